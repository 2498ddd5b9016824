/*
 * Holds one payment log entry that Gson fills from JSON keys such as orderNo, transId and
 * payLogId, with a plain getter and setter over each field. It implements Serializable, so it can
 * go through Java serialization together with its nested BindCardDto.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * orderNo 关联订单id
 * businessNo 流水单号
 */
public class PayLogDto implements Serializable{
    /**
     * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
     * removing fields makes earlier serialized copies fail to read back with
     * InvalidClassException.
     */
    @SerializedName("orderNo")
    private String mOrderNo;
    @SerializedName("transId")
    private String mTransId;
    @SerializedName("businessNo")
    private String mBusinessNo;
    /**
     * Boxed Integer, so a missing channel key leaves null.
     */
    @SerializedName("channel")
    private Integer mChannel;
    @SerializedName("tradeDate")
    private String mTradeDate;
    /**
     * orderAmount and transAmount stay as the server's text; they are not parsed or compared here.
     */
    @SerializedName("orderAmount")
    private String mOrderAmount;
    @SerializedName("transAmount")
    private String mTransAmount;
    @SerializedName("payLogId")
    private String mPayLogId;
    /**
     * Java serialization writes this nested object too, so whatever is stored here must itself be
     * Serializable, or writing a PayLogDto throws NotSerializableException.
     */
    @SerializedName("bindCardDto")
    private BindCardDto mBindCardDto;
    @SerializedName("status")
    private String mStatus;

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public String getTransId() {
        return mTransId;
    }

    public void setTransId(String transId) {
        mTransId = transId;
    }

    public String getBusinessNo() {
        return mBusinessNo;
    }

    public void setBusinessNo(String businessNo) {
        mBusinessNo = businessNo;
    }

    public Integer getChannel() {
        return mChannel;
    }

    public void setChannel(Integer channel) {
        mChannel = channel;
    }

    public String getTradeDate() {
        return mTradeDate;
    }

    public void setTradeDate(String tradeDate) {
        mTradeDate = tradeDate;
    }

    public String getOrderAmount() {
        return mOrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        mOrderAmount = orderAmount;
    }

    public String getTransAmount() {
        return mTransAmount;
    }

    public void setTransAmount(String transAmount) {
        mTransAmount = transAmount;
    }

    public String getPayLogId() {
        return mPayLogId;
    }

    public void setPayLogId(String payLogId) {
        mPayLogId = payLogId;
    }

    public BindCardDto getBindCardDto() {
        return mBindCardDto;
    }

    public void setBindCardDto(BindCardDto bindCardDto) {
        mBindCardDto = bindCardDto;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
