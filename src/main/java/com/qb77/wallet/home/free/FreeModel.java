/*
 * Holds the state that FreeFragment and FreePresenter share: a loading-dialog flag, an attach
 * flag, a one-shot toast text and a pending banner click id. Both classes write it, and
 * onRefreshView reads it on the main thread.
 */
package com.qb77.wallet.home.free;

public class FreeModel implements IFree.IFreeModel {

    private boolean isShowLoadingDialog = false;
    private boolean isAttach = false;
    private String mToastStr;
    /**
     * 0 means no banner redirect is pending; FreeFragment sets it back to 0 once used.
     */
    private int mClickId;

    public int getClickId() {
        return mClickId;
    }

    public void setClickId(int clickId) {
        mClickId = clickId;
    }

    public boolean isAttach() {
        return isAttach;
    }

    public void setAttach(boolean attach) {
        isAttach = attach;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String toastStr) {
        mToastStr = toastStr;
    }

    public boolean isShowLoadingDialog() {
        return isShowLoadingDialog;
    }

    public void setShowLoadingDialog(boolean showLoadingDialog) {
        isShowLoadingDialog = showLoadingDialog;
    }
}
