/*
 * refreshView posts an empty message to a main-looper Handler, whose handleMessage calls
 * onRefreshView on the given activity, so refreshes run on the main thread from any calling
 * thread; the Data passed in is only stored.
 */
package com.qb77.wallet.ui.activity.loan.record;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qb77.wallet.ui.RefreshActivity;

public class Presenter {
    private RefreshActivity mActivity;
    private Data mData;
    private Handler mHandler;

    public void refreshView() {
        mHandler.sendEmptyMessage(0);
    }

    public Presenter(RefreshActivity activity, Data data) {
        mActivity = activity;
        mData = data;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };
    }
}
