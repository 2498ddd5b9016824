package com.qb77.wallet.constant;

/**
 * Index counts 0 to 11 in declaration order, while status is a separate code that is not ordered.
 */
public enum OrderStatus {
	
	NO_ORDER(0, 0), // 没有产生订单
	DRAFT(1, 1), // 用户草稿
	AUDITING(2, 2), // 审核中
	/**
	 * From here the status differs from the index; AUDITED maps to 4 and END, though last but one,
	 * maps to 6.
	 */
	AUDITED(3, 4), // 审核成功
	RELOAN(4, 5), // 审核失败
	INJECT(5, 7), // 用户成功借款
	CANCEL(6, 8), // 用户放弃借款
	WAITING(7, 9), // 待还款
	/**
	 * Status 13 equals LoanStatus.OUT, and END's 6 equals LoanStatus.END; LoanStatus.PAYING is 9,
	 * which is WAITING here, not LOANING (14).
	 */
	OVERDUE(8, 13), // 逾期
	LOANING(9, 14), // 还款中
	END(10, 6),// 结束
	CONFIRM(11, 15); // 待借款
	
	private int mIndex;
	private int mStatus;
	
	OrderStatus(int index, int status) {
		mIndex = index;
		mStatus = status;
	}
	
	public int getIndex() {
		return mIndex;
	}
	
	public int getStatus() {
		return mStatus;
	}
}
