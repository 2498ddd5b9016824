/*
 * Sets up the process when the application starts. It publishes itself as instance, initialises
 * the xUtils and crawler helpers, and registers the share platforms. It also tracks which activity
 * is in front for Global. It listens on the local broadcast bus for a go-to-login message, which
 * logs out and opens the login screen from wherever the user is.
 */
package com.qb77.wallet;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.lorvemex.share.ShareManager;

import com.bravirel.app.crawler.Util.CommonUtil;
import com.qb77.wallet.constant.IntentConstant;
import com.qb77.wallet.ui.activity.login.LoginActivity;

import org.xutils.x;

public class LoanApplication extends Application {

    public static LoanApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because Global.getLocalBroadcastManager below reads it.
        instance = this;
        x.Ext.init(this);
        CommonUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Global.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only when the paused activity is still the one recorded, so a pause that
                // arrives after another screen has resumed doesn't wipe that screen.
                if (Global.getCurrentActivity() == activity) {
                    Global.setCurrentActivity(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // 未登录（-111）时打开登录页
        Global.getLocalBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other broadcasts on the ACTIVITY action are ignored; only a type extra equal to
                // GO_LOGIN acts.
                if (IntentConstant.Type.GO_LOGIN.equals(intent.getStringExtra("type"))) {
                    Global.exit();
                    Intent login = new Intent(instance, LoginActivity.class);
                    // Starting an activity from the application context rather than from an
                    // activity requires a new task.
                    login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    instance.startActivity(login);
                }
            }
        }, new IntentFilter(IntentConstant.Action.ACTIVITY));
        // 分享平台
        ShareManager.initQQ(this, "1106000000");
        ShareManager.initWeiBo(this, "3600000000");
        ShareManager.initWeChat(this, "wx0000000000000000", "00000000000000000000000000000000");
    }
}
