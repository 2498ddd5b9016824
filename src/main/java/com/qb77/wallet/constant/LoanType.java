/*
 * Loan kinds as boxed Integer constants: SINGLE is 1 and MULTI is 2.
 */
package com.qb77.wallet.constant;

public class LoanType {

	/**
	 * 单期借款
	 */
	public static final Integer SINGLE = new Integer(1);

	/**
	 * 多期借款
	 */
	public static final Integer MULTI = new Integer(2);

}
