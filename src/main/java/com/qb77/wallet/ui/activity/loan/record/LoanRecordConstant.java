/*
 * Holds one mutable static int, which is 0 unless assigned.
 */
package com.qb77.wallet.ui.activity.loan.record;

public class LoanRecordConstant {
    public static int RECORD_TYPE_NOT_REPAY;
}
