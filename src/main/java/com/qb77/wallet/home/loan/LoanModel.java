package com.qb77.wallet.home.loan;

/**
 * 首页
 */

public class LoanModel implements ILoan.ILoanModel {
}
