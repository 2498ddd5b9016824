/*
 * Holds one order-with-merchant record as Gson maps it from JSON. Each @SerializedName key is
 * copied into the matching private field, and the paired getters and setters only read or replace
 * that field, with no checks or conversion. Amounts, terms and times stay as the text the server
 * sent. Ids, channel and status codes use boxed Integer, so a key missing from the JSON leaves
 * null rather than 0. The two arrays, allowNumber and placeDtoList, are stored and returned by
 * reference.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

/**
 * None of the accessors below validates its argument, so null or empty values are stored and
 * returned unchanged.
 */
public class OrderMerchantDto extends LibObject {

    /**
     * The JSON key is policyNumber even though the field and its accessors use the InsuranceNo
     * name, so a search for the wire name lands here.
     */
    @SerializedName("policyNumber")
    private String mInsuranceNo;

    @SerializedName("mallState")
    private String mMallState;

    @SerializedName("mallNo")
    private String mMallNo;

    /**
     * Filled from the merchantName key, while the accessors keep the field's own spelling,
     * getMechantName and setMechantName.
     */
    @SerializedName("merchantName")
    private String mMechantName;

    /**
     * Array of strings from allowNumber; it stays null, not empty, when the key is absent, so
     * callers must check it before reading its length.
     */
    @SerializedName("allowNumber")
    private String[] mAllowNumber;

    @SerializedName("placeId")
    private Integer mPlaceId;

    @SerializedName("loanType")
    private String mLoanType;

    /**
     * Nested PlaceDto objects, one per element of the placeDtoList JSON array; like allowNumber,
     * it is null when the key is missing.
     */
    @SerializedName("placeDtoList")
    private PlaceDto[] mPlaceDtoList;

    @SerializedName("channel")
    private Integer mChannel;

    /**
     * Boxed Integer, so an absent or null remainingContractTime stays null, and unboxing it into
     * an int throws NullPointerException.
     */
    @SerializedName("remainingContractTime")
    private Integer mRemainingContractTime;

    @SerializedName("statusExplain")
    private String mStatusExplain;

    @SerializedName("statusMsg")
    private String mStatusMsg;

    @SerializedName("indexStatus")
    private Integer mIndexStatus;

    /**
     * borrowAmount, maxAmount and minAmount are Strings, so the server's text is kept as-is and
     * the caller must parse it before any comparison or arithmetic.
     */
    @SerializedName("borrowAmount")
    private String mBorrowAmount;

    @SerializedName("maxAmount")
    private String mMaxAmount;

    @SerializedName("minAmount")
    private String mMinAmount;

    @SerializedName("borrowNumber")
    private String mBorrowNumber;

    /**
     * Creation time kept as raw text; this class does no date parsing.
     */
    @SerializedName("createTime")
    private String mCreateTime;

    @SerializedName("loanTerm")
    private String mLoanTerm;

    @SerializedName("productType")
    private Integer mProductType;

    @SerializedName("merchantId")
    private Integer mMerchantId;

    @SerializedName("orderId")
    private String mOrderId;

    @SerializedName("orderNo")
    private String mOrderNo;

    @SerializedName("productId")
    private Integer mProductId;

    @SerializedName("productName")
    private String mProductName;

    public String getInsuranceNo() {
        return mInsuranceNo;
    }

    public void setInsuranceNo(String insuranceNo) {
        mInsuranceNo = insuranceNo;
    }

    public String getMallState() {
        return mMallState;
    }

    public void setMallState(String mallState) {
        mMallState = mallState;
    }

    public String getMallNo() {
        return mMallNo;
    }

    public void setMallNo(String mallNo) {
        mMallNo = mallNo;
    }

    public String getMechantName() {
        return mMechantName;
    }

    public void setMechantName(String mechantName) {
        mMechantName = mechantName;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this object's state.
     */
    public String[] getAllowNumber() {
        return mAllowNumber;
    }

    public void setAllowNumber(String[] allowNumber) {
        mAllowNumber = allowNumber;
    }

    public Integer getPlaceId() {
        return mPlaceId;
    }

    public void setPlaceId(Integer placeId) {
        mPlaceId = placeId;
    }

    public String getLoanType() {
        return mLoanType;
    }

    public void setLoanType(String loanType) {
        mLoanType = loanType;
    }

    public PlaceDto[] getPlaceDtoList() {
        return mPlaceDtoList;
    }

    /**
     * Stores the caller's array by reference, so later changes the caller makes to it show through
     * getPlaceDtoList.
     */
    public void setPlaceDtoList(PlaceDto[] placeDtoList) {
        mPlaceDtoList = placeDtoList;
    }

    public Integer getChannel() {
        return mChannel;
    }

    public void setChannel(Integer channel) {
        mChannel = channel;
    }

    public Integer getRemainingContractTime() {
        return mRemainingContractTime;
    }

    public void setRemainingContractTime(Integer remainingContractTime) {
        mRemainingContractTime = remainingContractTime;
    }

    public String getStatusExplain() {
        return mStatusExplain;
    }

    public void setStatusExplain(String statusExplain) {
        mStatusExplain = statusExplain;
    }

    public String getStatusMsg() {
        return mStatusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        mStatusMsg = statusMsg;
    }

    public Integer getIndexStatus() {
        return mIndexStatus;
    }

    public void setIndexStatus(Integer indexStatus) {
        mIndexStatus = indexStatus;
    }

    public String getBorrowAmount() {
        return mBorrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        mBorrowAmount = borrowAmount;
    }

    public String getMaxAmount() {
        return mMaxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        mMaxAmount = maxAmount;
    }

    public String getMinAmount() {
        return mMinAmount;
    }

    public void setMinAmount(String minAmount) {
        mMinAmount = minAmount;
    }

    public String getBorrowNumber() {
        return mBorrowNumber;
    }

    public void setBorrowNumber(String borrowNumber) {
        mBorrowNumber = borrowNumber;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public String getLoanTerm() {
        return mLoanTerm;
    }

    public void setLoanTerm(String loanTerm) {
        mLoanTerm = loanTerm;
    }

    public Integer getProductType() {
        return mProductType;
    }

    public void setProductType(Integer productType) {
        mProductType = productType;
    }

    public Integer getMerchantId() {
        return mMerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        mMerchantId = merchantId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public Integer getProductId() {
        return mProductId;
    }

    public void setProductId(Integer productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }
}
