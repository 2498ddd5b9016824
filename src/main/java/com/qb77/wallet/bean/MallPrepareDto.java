/*
 * Holds three Strings that Gson parses from the "transId", "tradeDate" and "businessNo" keys, each
 * with a plain getter and setter.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallPrepareDto {
    @SerializedName("transId")
    private String mTransId;
    /**
     * The trade date stays the raw string; nothing here parses or validates it.
     */
    @SerializedName("tradeDate")
    private String mTradeDate;
    @SerializedName("businessNo")
    private String mBusinessNo;

    public String getTransId() {
        return mTransId;
    }

    public void setTransId(String transId) {
        this.mTransId = transId;
    }

    public String getTradeDate() {
        return mTradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.mTradeDate = tradeDate;
    }

    public String getBusinessNo() {
        return mBusinessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.mBusinessNo = businessNo;
    }


}
