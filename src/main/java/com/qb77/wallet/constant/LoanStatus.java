package com.qb77.wallet.constant;

/**
 * 还款状态值
 */
public class LoanStatus {

    // 逾期值
    public static final int OUT = 13;

    // 还款中值
    public static final int PAYING = 9;

    // 已还款值
    public static final int END = 6;
}
