/*
 * Code-based login body that sends phone, code, appStoreCode, password, bqsKey, lon, lat and
 * giftPage along with the common Request fields.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 验证码登录的请求参数
 */
public class VerifyCodeLoginRequest extends Request {
    @SerializedName("phone")
    private String mMobile;

    @SerializedName("code")
    private String mCode;

    @SerializedName("appStoreCode")
    private String appStoreCode;

    @SerializedName("password")
    private String password;

    @SerializedName("bqsKey")
    private String bqsKey;

    /**
     * lon and lat are Strings, so the caller decides their number format.
     */
    @SerializedName("lon")
    private String lon;

    @SerializedName("lat")
    private String lat;

    @SerializedName("giftPage")
    private int giftPage;

    /**
     * Takes eight arguments by position in the order mobile, code, appStoreCode, password, bqsKey,
     * lon, lat, giftPage. Seven of them are Strings, so swapped arguments still compile and are
     * sent under the wrong names.
     */
    public VerifyCodeLoginRequest(String mobile, String mCode,String appStoreCode,String password,String bqsKey,String lon,String lat,int giftPage) {
        mMobile = mobile;
        this.mCode = mCode;
        this.appStoreCode = appStoreCode;
        this.password = password;
        this.bqsKey = bqsKey;
        this.lon = lon;
        this.lat = lat;
        this.giftPage = giftPage;
    }


    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }
}
