/*
 * One entry holding merchant and product ids and names, an int index status with explanation
 * texts, and amount bounds and loan term as strings. It also holds the allowed number choices, a
 * list of PlaceDto, channel, validity, label texts and operation fields. It is Serializable, and
 * only orderId has a setter. HomeActivity parses an array of these for the loan tab and a single
 * one for the mall order request.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页商户订单（借款产品及其当前订单）
 */
public class MerchantOrderInfo implements Serializable {

    /**
     * This is the only field with a setter, so callers can change it while every other field stays
     * as received.
     */
    private String orderId;
    private int indexStatus;
    private String statusExplain;
    private String statusMsg;
    private String merchantName;
    private int merchantId;
    private String productName;
    private int productId;
    private String productType;
    private String borrowAmount;
    /**
     * minAmount and maxAmount are strings, so compare them only after parsing: as text, "1000"
     * sorts before "500".
     */
    private String minAmount;
    private String maxAmount;
    private String loanTerm;
    private String loanType;
    private String borrowNumber;
    /**
     * allowNumber holds the choices as strings, separate from borrowNumber, and nothing here
     * checks that borrowNumber is one of them.
     */
    private List<String> allowNumber;
    private int placeId;
    private List<PlaceDto> placeDtoList;
    private String adCode;
    private int channel;
    /**
     * This is a primitive boolean, so a missing value reads as false.
     */
    private boolean valid;
    private List<String> labelDesc;
    private String canOperation;
    private String operationMsg;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getIndexStatus() {
        return indexStatus;
    }

    public String getStatusExplain() {
        return statusExplain;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getBorrowAmount() {
        return borrowAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getLoanTerm() {
        return loanTerm;
    }

    public String getLoanType() {
        return loanType;
    }

    public String getBorrowNumber() {
        return borrowNumber;
    }

    public List<String> getAllowNumber() {
        return allowNumber;
    }

    public int getPlaceId() {
        return placeId;
    }

    public List<PlaceDto> getPlaceDtoList() {
        return placeDtoList;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getChannel() {
        return channel;
    }

    public boolean isValid() {
        return valid;
    }

    public List<String> getLabelDesc() {
        return labelDesc;
    }

    public String getCanOperation() {
        return canOperation;
    }

    public String getOperationMsg() {
        return operationMsg;
    }
}
