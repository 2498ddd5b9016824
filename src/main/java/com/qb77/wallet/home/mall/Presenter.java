/*
 * Posts refresh requests to a Handler bound to the main looper, so refreshView may be called from
 * any thread and onRefreshView still runs on the main thread. The message content is ignored: each
 * message triggers one onRefreshView call on the fragment given to the constructor.
 */
package com.qb77.wallet.home.mall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qb77.wallet.ui.fragment.RefreshFragment;

public class Presenter {
    private RefreshFragment mRefreshFragment;
    private Data mData;
    private Handler mHandler;

    public void refreshView() {
        mHandler.sendEmptyMessage(0);
    }

    public Presenter(RefreshFragment refreshFragment, Data data) {
        mRefreshFragment = refreshFragment;
        mData = data;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mRefreshFragment.onRefreshView();
            }
        };
    }

    public Handler getHandler() {
        return mHandler;
    }
}
