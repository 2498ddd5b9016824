/*
 * Holds the bank card screen's state as plain mutable fields. Presenter writes them from request
 * callbacks, and MyBankCardActivity reads them in onRefreshView to draw the page. The dialog text,
 * the toast text and the go-to-bind flag are one-shot signals that the activity resets after
 * acting on them.
 */
package com.qb77.wallet.ui.activity.bankcard;

import com.qb77.wallet.bean.BankCardInfo;
import com.qb77.wallet.constant.LoadingStatus;

public class Data {
    /**
     * Starts as LOADING so the first refresh shows the loading view before any response arrives.
     */
    private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;
    // 提示语
    private String mDialogStr;
    private String mToastStr;
    // 跳转绑卡页
    private boolean isGoBindCard = false;
    // 重新绑定 loading
    private boolean isShowLoading = false;
    // 银行卡信息
    private BankCardInfo mBankCardInfo;

    public LoadingStatus getLoadingStatus() {
        return mLoadingStatus;
    }

    public void setLoadingStatus(LoadingStatus mLoadingStatus) {
        this.mLoadingStatus = mLoadingStatus;
    }

    public String getDialogStr() {
        return mDialogStr;
    }

    public void setDialogStr(String mDialogStr) {
        this.mDialogStr = mDialogStr;
    }

    public boolean isGoBindCard() {
        return isGoBindCard;
    }

    public void setGoBindCard(boolean goBindCard) {
        isGoBindCard = goBindCard;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public BankCardInfo getBankCardInfo() {
        return mBankCardInfo;
    }

    public void setBankCardInfo(BankCardInfo mBankCardInfo) {
        this.mBankCardInfo = mBankCardInfo;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String mToastStr) {
        this.mToastStr = mToastStr;
    }
}
