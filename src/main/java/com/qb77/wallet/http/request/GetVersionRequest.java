/*
 * Version query that sends appType 23 and the given store channel string with the common Request
 * fields.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class GetVersionRequest extends Request {
    @SerializedName("appType")
    private int mAppType = 23;

    @SerializedName("storeNameChannel")
    private String mStoreNameChannel;

    public GetVersionRequest(String storeNameChannel) {
        mStoreNameChannel = storeNameChannel;
    }

}
