/*
 * Shared mutable state for the single-loan repayment screen, written by Presenter from network
 * callbacks and read by the activity in onRefreshView. It holds the page loading status, a
 * separate busy flag for secondary requests, the fetched payment DTO, the ratio text and the order
 * id that each request is built from.
 */
package com.qb77.wallet.ui.activity.repay.single;

import com.qb77.wallet.bean.AppSinglePaymentDto;
import com.qb77.wallet.constant.LoadingStatus;

class Data {

    /**
     * Overdue fee rate times 100 as text, e.g. 0.5 gives "50.0".
     */
    private String mRatio;

    /**
     * Starts as LOADING before any request completes.
     */
    private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;

    private boolean isShowLoading = false;

    /**
     * Set true only after canPayment succeeds; nothing here resets it.
     */
    private boolean isGoExtension = false;

    private AppSinglePaymentDto mPaymentDto;

    private String mToastStr;

    private String mOrderId;

    public String getRatio() {
        return mRatio;
    }

    public void setRatio(final String mRatio) {
        this.mRatio = mRatio;
    }

    public LoadingStatus getLoadingStatus() {
        return mLoadingStatus;
    }

    public void setLoadingStatus(final LoadingStatus mLoadingStatus) {
        this.mLoadingStatus = mLoadingStatus;
    }

    public boolean isGoExtension() {
        return isGoExtension;
    }

    public void setGoExtension(final boolean goExtension) {
        isGoExtension = goExtension;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(final boolean showLoading) {
        isShowLoading = showLoading;
    }

    public AppSinglePaymentDto getPaymentDto() {
        return mPaymentDto;
    }

    public void setPaymentDto(final AppSinglePaymentDto mPaymentDto) {
        this.mPaymentDto = mPaymentDto;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(final String mToastStr) {
        this.mToastStr = mToastStr;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(final String mOrderId) {
        this.mOrderId = mOrderId;
    }
}
