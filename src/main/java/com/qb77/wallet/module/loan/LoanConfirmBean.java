/*
 * Holds one instalment row for LoanConfirmAdapter: its period number, plus amount and date as
 * ready-to-show text.
 */
package com.qb77.wallet.module.loan;

public class LoanConfirmBean {

    public int period;
    public String amount;
    public String date;

    public LoanConfirmBean(int period, String amount, String date) {
        this.period = period;
        this.amount = amount;
        this.date = date;
    }

}
