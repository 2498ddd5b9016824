/*
 * Groups the empty view, model and presenter contracts under ILoan.
 */
package com.qb77.wallet.home.loan;

public interface ILoan {



    interface ILoanView{



    }
    interface ILoanModel {



    }
    interface ILoanPresenter{



    }
}
