/*
 * Read-only data for one order: its id and number, its creation time as text, its delivery address
 * and its list of product bills. There are no setters, so the fields are filled by reflection.
 */
package com.qb77.wallet.bean;

import java.util.List;

/**
 * 可申请售后的订单
 */
public class AfterSalesInfo {

    private String billId;
    private String billNo;
    private String createTimeStr;
    private ReceiveAddressInfo billAddressDto;
    private List<ProductBillDto> productBillDtos;

    public String getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public ReceiveAddressInfo getBillAddressDto() {
        return billAddressDto;
    }

    public List<ProductBillDto> getProductBillDtos() {
        return productBillDtos;
    }
}
