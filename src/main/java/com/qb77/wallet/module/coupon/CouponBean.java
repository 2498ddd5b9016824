/*
 * Plain holder for one coupon's fields, all public, with no behavior beyond its constructor.
 */
package com.qb77.wallet.module.coupon;

public class CouponBean {


    public String createTimeStr;
    public int effective;
    public String expiryTimeStr;
    public String itemName;
    public int loanAmount;
    public String distributeTypeName;
    public int distributeType;
    public int number;
    public int amount;
    public String createTime;
    public String expiryTime;
    public int useNumber;
    public int totalNumber;
    public int isOverTime;
    public String instructions;

    /**
     * Sets ten of the fifteen fields. createTimeStr, effective, expiryTimeStr, itemName and
     * loanAmount keep their defaults, null or zero, unless assigned directly afterward.
     */
    public CouponBean(String distributeTypeName, int distributeType, int number, int amount, String createTime, String expiryTime, int useNumber, int totalNumber, int isOverTime, String instructions) {
        this.distributeTypeName = distributeTypeName;
        this.distributeType = distributeType;
        this.number = number;
        this.amount = amount;
        this.createTime = createTime;
        this.expiryTime = expiryTime;
        this.useNumber = useNumber;
        this.totalNumber = totalNumber;
        this.isOverTime = isOverTime;
        this.instructions = instructions;
    }


}
