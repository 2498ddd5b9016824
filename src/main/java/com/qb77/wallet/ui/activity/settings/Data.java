/*
 * State for the settings screen that the presenter writes and the activity reads on each refresh:
 * loading dialog visibility, whether logout succeeded, and a toast message waiting to be shown.
 */
package com.qb77.wallet.ui.activity.settings;

class Data {
    private boolean isExitSuccess = false;
    private boolean isShowLoading = false;
    private String mToastStr;

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public boolean isExitSuccess() {
        return isExitSuccess;
    }

    public void setExitSuccess(boolean exitSuccess) {
        isExitSuccess = exitSuccess;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String toastStr) {
        mToastStr = toastStr;
    }
}
