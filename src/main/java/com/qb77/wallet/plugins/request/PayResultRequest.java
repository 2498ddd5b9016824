/*
 * Message with action fixed to payResult, matching the PluginManager key, and the result under
 * data; that plugin checks data for exactly success.
 */
package com.qb77.wallet.plugins.request;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

/**
 * 还款/借款支付结果，交给 {@link com.qb77.wallet.plugins.web.PluginManager} 的 "payResult" 插件
 */
public class PayResultRequest extends LibObject {

    @SerializedName("action")
    private String mAction = "payResult";

    @SerializedName("data")
    private String mResult;

    public PayResultRequest(String result) {
        mResult = result;
    }
}
