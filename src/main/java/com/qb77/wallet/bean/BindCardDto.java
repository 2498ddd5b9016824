/*
 * Bank-card record read from JSON by Gson. Each SerializedName annotation maps a server key to an
 * m-prefixed field, and plain getters and setters expose the fields without the prefix. Apart from
 * isSelect, all values are strings or a boxed Integer, taken as sent with no parsing or checks.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 绑定银行卡返回实体对象
 */

public class BindCardDto implements Serializable {

    /**
     * The JSON key must match the annotation value exactly; renaming the Java field alone does not
     * change the mapping.
     */
    @SerializedName("cardId")
    private String mCardId;//银行卡Id

    @SerializedName("bankCode")
    private String mBankCode;//所属银行英文编码

    @SerializedName("bankName")
    private String mBankName;//所属银行中文名称

    @SerializedName("bankThumbnail")
    private String mBankThumbnail;//银行的缩略图片地址

    @SerializedName("cardType")
    private String mCardType;//银行类型

    @SerializedName("cardCodeSub")
    private String mCardCodeSub;//银行卡后四位

    /**
     * Held as a string, so compare it with "1" or "2" rather than as a number.
     */
    @SerializedName("defaultFlag")
    private String mDefaultFlag;//是否默认卡，（1.默认 2非默认）

    @SerializedName("validDate")
    private String mValidDate;//储蓄卡无此项

    /**
     * This boxed Integer stays null when the key is absent, and unboxing it in a numeric
     * comparison then throws NullPointerException.
     */
    @SerializedName("status")
    private Integer mStatus;//银行卡状态 (1.正常 2.失效）

    @SerializedName("updateAt")
    private String mUpdateAt;//更新时间

    /**
     * Carries no annotation and is kept per object; it starts false and changes only through
     * setSelect.
     */
    private boolean isSelect = false;//是否选中

    public void setCardId(String cardId) {
        this.mCardId = cardId;
    }

    public void setBankCode(String bankCode) {
        this.mBankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.mBankName = bankName;
    }

    public void setBankThumbnail(String bankThumbnail) {
        this.mBankThumbnail = bankThumbnail;
    }

    public void setCardType(String cardType) {
        this.mCardType = cardType;
    }

    public void setCardCodeSub(String cardCodeSub) {
        this.mCardCodeSub = cardCodeSub;
    }

    public void setValidDate(String validDate) {
        this.mValidDate = validDate;
    }

    public void setStatus(Integer status) {
        this.mStatus = status;
    }

    public void setUpdateAt(String updateAt) {
        this.mUpdateAt = updateAt;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCardId() {
        return mCardId;
    }

    public String getBankCode() {
        return mBankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public String getBankThumbnail() {
        return mBankThumbnail;
    }

    public String getCardType() {
        return mCardType;
    }

    /**
     * Returns the stored suffix string unchanged; no masking or length check is applied here.
     */
    public String getCardCodeSub() {
        return mCardCodeSub;
    }

    public String getDefaultFlag() {
        return mDefaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.mDefaultFlag = defaultFlag;
    }

    public String getValidDate() {
        return mValidDate;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public String getUpdateAt() {
        return mUpdateAt;
    }
}
