/*
 * Response that Gson fills from the server's loginToken field; getToken returns that value, or
 * null if the field was absent.
 */
package com.qb77.wallet.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * 登录、修改密码返回的登录凭证
 */
public class TokenResponse extends Response {

    @SerializedName("loginToken")
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
