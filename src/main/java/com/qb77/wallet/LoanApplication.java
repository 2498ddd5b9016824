package com.qb77.wallet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.xutils.x;

public class LoanApplication extends Application {

    public static LoanApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Global.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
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
    }
}
