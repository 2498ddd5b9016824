/*
 * Home-screen presenter: keeps the given view and creates its own LoanModel.
 */
package com.qb77.wallet.home.loan;

/**
 * 首页
 */

public class LoanPresenter implements ILoan.ILoanPresenter {

    private ILoan.ILoanModel loanModel;
    private ILoan.ILoanView loanView;

    public LoanPresenter(ILoan.ILoanView loanView) {
        this.loanView = loanView;
        this.loanModel = new LoanModel();
    }
}
