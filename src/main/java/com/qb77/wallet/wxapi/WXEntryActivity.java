/*
 * Receives WeChat SDK callbacks. On creation, and again for each new intent, it passes the current
 * intent to the WeChat share plugin from ShareManager when one has been initialized, then finishes
 * at once, so it never shows its own UI.
 */
package com.qb77.wallet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lorvemex.share.ShareManager;
import cn.lorvemex.share.plugin.WeChatPlugin;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatPlugin baseSharePlugin = ShareManager.isInitWeChatPlugin();
        if (baseSharePlugin != null) {
            baseSharePlugin.handleIntent(getIntent(), baseSharePlugin);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent below returns the new callback and not the
        // one that launched the activity.
        setIntent(intent);
        WeChatPlugin baseSharePlugin = ShareManager.isInitWeChatPlugin();
        if (baseSharePlugin != null) {
            baseSharePlugin.handleIntent(getIntent(), baseSharePlugin);
        }
        finish();
    }
}
