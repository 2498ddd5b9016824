/*
 * Describes a bound bank card (holder name, ID number, card number, region and bank codes, phone,
 * sign status, timestamps and an image link) plus a flag for whether a card is bound. Gson maps
 * each field to its SerializedName key, and two field names differ from their keys: mHasBindCard
 * reads hasBankCard and mBankImageUrl reads bankImgUrl. The empty constructor gives Gson a no-arg
 * constructor to instantiate with, while the long constructor builds a card in code.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class BankCardInfo {

    /**
     * Not assigned by the full constructor, so objects built there hold null here until
     * setHasBindCard is called.
     */
    @SerializedName("hasBankCard")
    private Boolean mHasBindCard;
    @SerializedName("name")
    private String mName;
    @SerializedName("idCard")
    private String mIdCard;
    /**
     * Both ids are boxed Long, so unboxing to long throws when the key was absent.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("borrowerId")
    private Long mBorrowerId;
    @SerializedName("cardNo")
    private String mCardNo;
    @SerializedName("provinceCode")
    private String mProvinceCode;
    @SerializedName("cityCode")
    private String mCityCode;
    @SerializedName("bankCode")
    private String mBankCode;
    @SerializedName("bankName")
    private String mBankName;
    @SerializedName("phone")
    private String mPhone;
    /**
     * Sign status and the two times are plain strings; no format is parsed or checked here.
     */
    @SerializedName("signStatus")
    private String mSignStatus;
    @SerializedName("createTime")
    private String mCreateTime;
    @SerializedName("updateTime")
    private String mUpdateTime;
    @SerializedName("bankImgUrl")
    private String mBankImageUrl;

    public Boolean getHasBindCard() {
        return mHasBindCard;
    }

    public void setHasBindCard(Boolean hasBindCard) {
        mHasBindCard = hasBindCard;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIdCard() {
        return mIdCard;
    }

    public void setIdCard(String idCard) {
        mIdCard = idCard;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getBorrowerId() {
        return mBorrowerId;
    }

    public void setBorrowerId(Long borrowerId) {
        mBorrowerId = borrowerId;
    }

    public String getCardNo() {
        return mCardNo;
    }

    public void setCardNo(String cardNo) {
        mCardNo = cardNo;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        mProvinceCode = provinceCode;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public String getBankCode() {
        return mBankCode;
    }

    public void setBankCode(String bankCode) {
        mBankCode = bankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getSignStatus() {
        return mSignStatus;
    }

    public void setSignStatus(String signStatus) {
        mSignStatus = signStatus;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * Returns the link text as received; nothing here validates it as a URL.
     */
    public String getBankImageUrl() {
        return mBankImageUrl;
    }

    public void setBankImageUrl(String bankImageUrl) {
        mBankImageUrl = bankImageUrl;
    }

    public BankCardInfo(){}

    /**
     * Fourteen positional parameters, twelve of them String, so a swapped pair such as
     * provinceCode and cityCode compiles unnoticed; the assignments follow the list in order.
     */
    public BankCardInfo(String name,
                        String idCard,
                        Long id,
                        Long borrowerId,
                        String cardNo,
                        String provinceCode,
                        String cityCode,
                        String bankCode,
                        String bankName,
                        String phone,
                        String signStatus,
                        String createTime,
                        String updateTime,
                        String bankImageUrl) {
        mName = name;
        mIdCard = idCard;
        mId = id;
        mBorrowerId = borrowerId;
        mCardNo = cardNo;
        mProvinceCode = provinceCode;
        mCityCode = cityCode;
        mBankCode = bankCode;
        mBankName = bankName;
        mPhone = phone;
        mSignStatus = signStatus;
        mCreateTime = createTime;
        mUpdateTime = updateTime;
        mBankImageUrl = bankImageUrl;
    }
}
