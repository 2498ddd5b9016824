/*
 * Plain state shared by OrderFragment and Presenter for the order list. The presenter writes the
 * fetched page, the loading status and the flags, and the fragment reads them in onRefreshView.
 * Only getters and setters touch the fields, so each side relies on the other to reset the values
 * it consumes.
 */
package com.qb77.wallet.home.order;

import com.qb77.wallet.bean.OrderMerchantDto;
import com.qb77.wallet.constant.LoadingStatus;

class Data{
    /**
     * Holds the latest fetched page until the fragment appends it to the adapter and sets it back
     * to null, so a later redraw does not add the same rows twice.
     */
    private OrderMerchantDto[] mOrderMerchantDtos;
    private int mCurrentProductType;
    private OrderMerchantDto mCurrentOrderMerchantDto;
    /**
     * Starting at LOADING makes the first request use the full-page loading view instead of a
     * dialog.
     */
    private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;
    private String mToastStr;
    private boolean isShowLoading = false;
    private boolean isAttach = false;
    /**
     * Page index sent with each request; 0 is the first page and makes the fragment replace the
     * list.
     */
    private int mPage = 0;

    public OrderMerchantDto getCurrentOrderMerchantDto() {
        return mCurrentOrderMerchantDto;
    }

    public void setCurrentOrderMerchantDto(OrderMerchantDto currentOrderMerchantDto) {
        mCurrentOrderMerchantDto = currentOrderMerchantDto;
    }

    public int getCurrentProductType() {
        return mCurrentProductType;
    }

    public void setCurrentProductType(int currentProductType) {
        mCurrentProductType = currentProductType;
    }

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

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }
}
