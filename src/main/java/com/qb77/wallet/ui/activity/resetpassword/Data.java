/*
 * Holds the reset-password screen's state, which the presenter writes and the activity reads on
 * each refresh: whether the loading dialog shows, whether the update succeeded, and a toast
 * message waiting to be shown.
 */
package com.qb77.wallet.ui.activity.resetpassword;

public class Data {
    private boolean isUpdateSuccess = false;
    private boolean isShowLoading = false;
    private String mToastStr;

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public boolean isUpdateSuccess() {
        return isUpdateSuccess;
    }

    public void setUpdateSuccess(boolean updateSuccess) {
        isUpdateSuccess = updateSuccess;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String toastStr) {
        mToastStr = toastStr;
    }
}
