/*
 * Sends the given token under loginToken along with the common Request fields.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class LogoutRequest extends Request {

    @SerializedName("loginToken")
    private String mToken;

    public LogoutRequest(String token) {
        mToken = token;
    }
}
