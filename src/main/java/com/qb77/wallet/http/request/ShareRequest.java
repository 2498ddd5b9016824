/*
 * Request body for reporting a successful share; Gson writes the type number under the key
 * shareType.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 分享成功上报的请求参数
 */
public class ShareRequest extends Request {

    @SerializedName("shareType")
    private int mShareType;

    public ShareRequest(int shareType) {
        mShareType = shareType;
    }
}
