/*
 * Maps action names to plugins in a static table filled once at class load; getPlugin returns null
 * for an unknown action. The payResult check against success is exact and case-sensitive, and null
 * data gives handler 4.
 */
package com.qb77.wallet.plugins.web;

import com.qb77.wallet.plugins.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页 sign(action, data) 调用的插件
 */
public class PluginManager {

    public interface Plugin {
        BaseResponse excute(String data);
    }

    private static final Map<String, Plugin> PLUGINS = new HashMap<>();

    static {
        // 支付成功回首页借款，否则关闭网页
        PLUGINS.put("payResult", data -> new BaseResponse("success".equals(data) ? 0 : 4));
        // 商城支付失败：关闭网页，支付页回到个人中心
        PLUGINS.put("mallPayResult", data -> new BaseResponse(5));
    }

    public static Plugin getPlugin(String action) {
        return PLUGINS.get(action);
    }
}
