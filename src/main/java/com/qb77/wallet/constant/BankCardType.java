/*
 * Card kinds whose getType gives 1 for Savings and 2 for Credit.
 */
package com.qb77.wallet.constant;

public enum BankCardType {
	// 1储蓄卡 2信用卡
	Savings(1), Credit(2);

	private int mType;

	BankCardType(int type) {
		this.mType = type;
	}

	public int getType() {
		return mType;
	}
}
