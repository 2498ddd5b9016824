/*
 * Order record with string ids, an int state and its text, an int bill state, price fields kept as
 * strings and a nested ProductBillDto; getters only.
 */
package com.qb77.wallet.bean;

/**
 * 分期订单
 */
public class InstalmentOrderDto {

    private String no;
    private String orderId;
    /**
     * state and stateStr are stored independently, and no code here derives one from the other.
     */
    private int state;
    private String stateStr;
    private int billState;
    /**
     * The price fields are strings, so any arithmetic on them needs parsing first.
     */
    private String totalPrice;
    private String number;
    private String unit;
    private String transferPrice;
    private String serviceCharge;
    private ProductBillDto productBillDto;

    public String getNo() {
        return no;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public int getBillState() {
        return billState;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getNumber() {
        return number;
    }

    public String getUnit() {
        return unit;
    }

    public String getTransferPrice() {
        return transferPrice;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public ProductBillDto getProductBillDto() {
        return productBillDto;
    }
}
