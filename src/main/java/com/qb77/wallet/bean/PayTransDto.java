/*
 * Carries a payment transaction reply that Gson maps from JSON: the payUrl and cardId, plus the
 * transId, tradeDate and businessNo keys that PayLogDto also holds. Each field has a bare getter
 * and setter.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class PayTransDto {

    @SerializedName("cardId")
    private String mCardId;

    /**
     * channel is a String here, whereas PayLogDto and OrderMerchantDto keep it as Integer, so
     * values moved between them need converting.
     */
    @SerializedName("channel")
    private String mChannel;

    /**
     * Stored exactly as given; no URL check is done.
     */
    @SerializedName("payUrl")
    private String mPayUrl;

    @SerializedName("transId")
    private String mTransId;
    
    @SerializedName("tradeDate")
    private String mTradeDate;

    @SerializedName("businessNo")
    private String mBusinessNo;

    public String getCardId() {
        return mCardId;
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getPayUrl() {
        return mPayUrl;
    }

    public void setPayUrl(String payUrl) {
        mPayUrl = payUrl;
    }

    public String getTransId() {
        return mTransId;
    }

    public void setTransId(String transId) {
        mTransId = transId;
    }

    public String getTradeDate() {
        return mTradeDate;
    }

    public void setTradeDate(String tradeDate) {
        mTradeDate = tradeDate;
    }

    public String getBusinessNo() {
        return mBusinessNo;
    }

    public void setBusinessNo(String businessNo) {
        mBusinessNo = businessNo;
    }
}
