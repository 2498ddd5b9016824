/*
 * Holds one installment row, as RepaymentMultiActivity reads it from the JSON and
 * RepaymentMultiAdapter shows it.
 */
package com.qb77.wallet.module.repayment;

public class RepaymentMultiBean {

    public String period; // 分期数
    public String date; // 还款日期
    public String amount; // 还款金额
    public int state; // 还款状态(1:未还款；2：已结清；3：已逾期)

    public RepaymentMultiBean(String period, String date, String amount, int state) {
        this.period = period;
        this.date = date;
        this.amount = amount;
        this.state = state;
    }
}
