/*
 * Holds the state shared by DelayRecordActivity and its Presenter. The presenter writes the order
 * id, the loading status and the parsed delay records, and the activity reads them in
 * onRefreshView. A toast message is shown once by the activity and then cleared.
 */
package com.qb77.wallet.ui.activity.record.delay;

import com.qb77.wallet.bean.DelayRecordInfo;
import com.qb77.wallet.constant.LoadingStatus;

public class Data {

    /**
     * Starts as LOADING so that a refresh before any response arrives shows the loading view.
     */
    private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;

    private String mToastStr;

    private String mTotalAmount;

    private String mOrderId;

    /**
     * Stays null until a successful response is parsed; the activity treats null and an empty
     * array the same way.
     */
    private DelayRecordInfo[] recordInfos;

    public LoadingStatus getLoadingStatus() {
        return mLoadingStatus;
    }

    public void setLoadingStatus(LoadingStatus mLoadingStatus) {
        this.mLoadingStatus = mLoadingStatus;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String toastStr) {
        this.mToastStr = toastStr;
    }

    public String getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(String mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public DelayRecordInfo[] getRecordInfos() {
        return recordInfos;
    }

    public void setRecordInfos(DelayRecordInfo[] recordInfos) {
        this.recordInfos = recordInfos;
    }
}
