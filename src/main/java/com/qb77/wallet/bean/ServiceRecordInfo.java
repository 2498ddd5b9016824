/*
 * Record with a bill number, an int state and its text, a creation time string, a memo and a
 * nested ProductBillDto, the same nested type that InstalmentOrderDto holds; getters only.
 */
package com.qb77.wallet.bean;

/**
 * 售后申请记录
 */
public class ServiceRecordInfo {

    private String billNo;
    private int state;
    private String stateStr;
    private String createTimeStr;
    private String memo;
    private ProductBillDto productBillDto;

    public String getBillNo() {
        return billNo;
    }

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getMemo() {
        return memo;
    }

    public ProductBillDto getProductBillDto() {
        return productBillDto;
    }
}
