/*
 * Plain mutable screen state shared by reference: MallFragment creates one instance, passes it to
 * Presenter, sets the attach flag in onAttach and clears it in onDetach, so that onRefreshView can
 * return early while detached. Every member is a plain getter or setter with no validation.
 */
package com.qb77.wallet.home.mall;

import com.qb77.wallet.bean.OrderMerchantDto;
import com.qb77.wallet.constant.LoadingStatus;

class Data {
    private boolean isShowLoading = false;
    private String mToastStr;

    /**
     * Starts as LOADING, so any read before the first setter call sees the loading state.
     */
    private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;
    private OrderMerchantDto[] mOrderMerchantDtos;

    private boolean isAttach = false;

    public boolean isAttach() {
        return isAttach;
    }

    public void setAttach(boolean attach) {
        isAttach = attach;
    }

    public OrderMerchantDto[] getOrderMerchantDtos() {
        return mOrderMerchantDtos;
    }

    public void setOrderMerchantDtos(OrderMerchantDto[] orderMerchantDtos) {
        mOrderMerchantDtos = orderMerchantDtos;
    }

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

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }
}
