/*
 * Message for the web plugin layer with action fixed to mallPayResult, the key PluginManager looks
 * up, and the result text under data.
 */
package com.qb77.wallet.plugins.request;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

/**
 * 商城支付结果，交给 {@link com.qb77.wallet.plugins.web.PluginManager} 的 "mallPayResult" 插件
 */
public class MallPayResultRequest extends LibObject {

    @SerializedName("action")
    private String mAction = "mallPayResult";

    @SerializedName("data")
    private String mResult;

    public MallPayResultRequest(String result) {
        mResult = result;
    }
}
