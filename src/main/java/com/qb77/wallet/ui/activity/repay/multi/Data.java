/*
 * Shared state of the installment repayment screen, written by Presenter from network callbacks
 * and read by MultiRepayActivity in onRefreshView.
 */
package com.qb77.wallet.ui.activity.repay.multi;

import com.qb77.wallet.bean.AppInstallmentPaymentDto;
import com.qb77.wallet.constant.LoadingStatus;

class Data {

    private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;

    private String mToastStr;

    /**
     * Drives a modal loading dialog for the product-info request, separate from the page-level
     * loading status.
     */
    private boolean isShowLoading;

    private String mOrderId;

    /**
     * Overdue fee rate as percent text; a non-empty value means the notice dialog is pending, and
     * the activity clears it after showing.
     */
    private String mRatio;
    /**
     * Null until the installment response arrives; the activity skips all detail views while it is
     * null.
     */
    private AppInstallmentPaymentDto mPaymentDto;

    public LoadingStatus getLoadingStatus() {
        return mLoadingStatus;
    }

    public void setLoadingStatus(LoadingStatus loadingStatus) {
        mLoadingStatus = loadingStatus;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public String getRatio() {
        return mRatio;
    }

    public void setRatio(String ratio) {
        mRatio = ratio;
    }

    public AppInstallmentPaymentDto getPaymentDto() {
        return mPaymentDto;
    }

    public void setPaymentDto(AppInstallmentPaymentDto paymentDto) {
        mPaymentDto = paymentDto;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String toastStr) {
        mToastStr = toastStr;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
