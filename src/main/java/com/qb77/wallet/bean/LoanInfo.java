/*
 * Loan summary read by Gson: order id, page status, time, amount, product type and name, period
 * count and term text. The constructor fills the six core fields. Product name and term text are
 * set only through their setters, so objects built by the constructor start with both null.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

/**
 * 贷款信息实体对象
 */

public class LoanInfo extends LibObject {

    //订单id
    @SerializedName("orderId")
    private Long mOrderId;

    /**
     * Boxed Integer that is null when absent or not set; unbox it only after a null check.
     */
    @SerializedName("statusId")
    private Integer mStatusId;//页面状态

    @SerializedName("loanTime")
    private String mLoanTime;//放款时间/还款时间

    @SerializedName("amount")
    private String mAmount;//金额

    @SerializedName("productType")
    private Integer mProductType;//产品类型

    @SerializedName("productName")
    private String mProductName;//产品名称

    /**
     * The JSON key totalNumber maps to mNper, which is read through getNper and setNper.
     */
    @SerializedName("totalNumber")
    private Integer mNper; //剩余期数

    @SerializedName("termStr")
    private String mTermStr; //期限

    /**
     * Parameters run orderId, statusId, productType, amount, loanTime, nper, unlike the field
     * order. Because amount and loanTime are both strings, passing them in swapped positions still
     * compiles.
     */
    public LoanInfo(Long orderId, Integer statusId, Integer productType, String amount, String loanTime, Integer nper) {
        this.mOrderId = orderId;
        this.mStatusId = statusId;
        this.mProductType = productType;
        this.mNper = nper;
        this.mAmount = amount;
        this.mLoanTime = loanTime;
    }

    public String getTermStr() {
        return mTermStr;
    }

    public void setTermStr(String termStr) {
        this.mTermStr = termStr;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public Integer getNper() {
        return mNper;
    }

    public void setNper(Integer nper) {
        this.mNper = nper;
    }

    public Long getOrderId() {
        return mOrderId;
    }

    public void setOrderId(Long orderId) {
        this.mOrderId = orderId;
    }

    public Integer getStatusId() {
        return mStatusId;
    }

    public void setStatusId(Integer statusId) {
        this.mStatusId = statusId;
    }

    public Integer getProductType() {
        return mProductType;
    }

    public void setProductType(Integer productType) {
        this.mProductType = productType;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public String getLoanTime() {
        return mLoanTime;
    }

    public void setLoanTime(String loanTime) {
        this.mLoanTime = loanTime;
    }
}
