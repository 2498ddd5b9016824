/*
 * Base of the request bodies: through Gson names it gives every subclass channelId 1, the city
 * stored in SharedPreferences under "city" (read when each request is constructed), and a
 * mobileSeq value.
 */
package com.qb77.wallet.http.request;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;
import com.qb77.wallet.Global;
import com.qb77.wallet.util.SharedPreferencesUtils;

import java.util.Random;

/**
 * 请求参数基类
 */
public class Request extends LibObject {
    // 渠道号
    @SerializedName("channelId")
    private int mChannel = 1;

    // 城市编码
    @SerializedName("city")
    private String mCity = SharedPreferencesUtils.getString("city");

    @SerializedName("mobileSeq")
    private String mDeviceSeq;

    public Request() {
        // PUBLISH and PRE_PUBLISH builds send the stored "deviceId"; other builds send the string
        // form of a Random object created with a fixed seed.
        if (Global.getReleaseEnv().equals(Global.BUILD_ENV.PUBLISH) || Global.getReleaseEnv().equals(Global.BUILD_ENV.PRE_PUBLISH)) {
            mDeviceSeq = SharedPreferencesUtils.getString("deviceId");
        } else {
            // 用作测试
            mDeviceSeq = String.valueOf(new Random(123123123));
        }
    }

    public String getDeviceSeq() {
        return mDeviceSeq;
    }

    public void setDeviceSeq(String deviceSeq) {
        mDeviceSeq = deviceSeq;
    }

}
