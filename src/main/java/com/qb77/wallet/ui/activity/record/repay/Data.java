/*
 * Holds the repayment record screen's state: Presenter fills it from network callbacks and
 * RepayRecordActivity reads it in onRefreshView. The loading status starts at LOADING, so a
 * refresh before any response shows the loading view.
 */
package com.qb77.wallet.ui.activity.record.repay;

import com.qb77.wallet.bean.RepayRecordInfo;
import com.qb77.wallet.constant.LoadingStatus;

public class Data {

    private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;

    private String mToastStr;

    private String mTotalAmount;

    /**
     * Kept so that a later getOrderInfo call with an empty id reuses the last non-empty one.
     */
    private String mOrderId;

    /**
     * Null until a response arrives; the activity skips a null or empty array.
     */
    private RepayRecordInfo[] recordInfos;

    public LoadingStatus getLoadingStatus() {
        return mLoadingStatus;
    }

    public void setLoadingStatus(LoadingStatus loadingStatus) {
        mLoadingStatus = loadingStatus;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String toastStr) {
        mToastStr = toastStr;
    }

    public String getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        mTotalAmount = totalAmount;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public RepayRecordInfo[] getRecordInfos() {
        return recordInfos;
    }

    public void setRecordInfos(RepayRecordInfo[] recordInfos) {
        this.recordInfos = recordInfos;
    }
}
