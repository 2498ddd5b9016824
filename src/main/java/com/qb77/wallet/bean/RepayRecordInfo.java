/*
 * Read-only amount and trade time, both kept as strings.
 */
package com.qb77.wallet.bean;

/**
 * 还款记录
 */
public class RepayRecordInfo {

    private String amount;
    private String tradeTime;

    public String getAmount() {
        return amount;
    }

    public String getTradeTime() {
        return tradeTime;
    }
}
