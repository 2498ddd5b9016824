/*
 * installWeChat registers a package under the client's name so the SDK finds it installed. answer
 * builds the reply the client would send and delivers it to the app's WXEntryActivity. answer
 * needs a request intent captured from a share, because the reply echoes that request's
 * transaction and app id.
 */
package com.qb77.wallet.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.qb77.wallet.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the WeChat app: installed on the device, it answers a share request through the app's
 * WXEntryActivity the way WeChat does.
 */
class Shares {

    static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void answer(Intent request, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // Echoes the request's transaction so the reply can be paired with it.
        resp.transaction = request.getStringExtra("_wxapi_basereq_transaction");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + request.getStringExtra("_mmessage_content").replaceAll(".*appid=", "");
        // The checksum extra is computed from the same content, SDK version and package the intent
        // carries, so those three must stay in step.
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", 2)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // Only create runs, so the reply is handled by whatever the entry activity does in that
        // step.
        Robolectric.buildActivity(WXEntryActivity.class, reply).create();
    }

    /**
     * The success code tests pass to answer.
     */
    static final int OK = BaseResp.ErrCode.ERR_OK;
}
