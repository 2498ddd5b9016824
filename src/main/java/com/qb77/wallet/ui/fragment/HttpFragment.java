/*
 * Declares the HTTP success and failure callbacks that subclasses must implement, plus an optional
 * title listener that is only stored here; getOnGetTitleListener returns null until one is set.
 */
package com.qb77.wallet.ui.fragment;

public abstract class HttpFragment extends HomeFragment {

    private OnGetTitleListener mOnGetTitleListener;

    public interface OnGetTitleListener {
        void onGetTitle(String str);
    }

    public void setOnGetTitleListener(OnGetTitleListener onGetTitleListener) {
        mOnGetTitleListener = onGetTitleListener;
    }

    public OnGetTitleListener getOnGetTitleListener() {
        return mOnGetTitleListener;
    }

    //Http请求出错回调
    public abstract void onFailure(String errorCode, String msg);

    //Http请求成功回调
    public abstract void onResponse(int requestCode, String response);
}
