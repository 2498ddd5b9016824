/*
 * Verification-code body that sends phone, code and an int type with the common Request fields.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class VerifyCodeRequest extends Request {

    @SerializedName("phone")
    private String mMobile;

    @SerializedName("code")
    private String mCode;

    /**
     * Serialized as "type" and sent exactly as given.
     */
    @SerializedName("type")
    private int type;

    public VerifyCodeRequest(String mobile, String code,int type) {
        mMobile = mobile;
        mCode = code;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The accessors for mCode keep the field's prefix, getmCode and setmCode, unlike the other
     * accessors here.
     */
    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }
}
