/*
 * Holds the state of the loan record screen. Presenter writes it and LoanRecordFragment reads it
 * in onRefreshView, and both use the one instance passed into the Presenter constructor. In the
 * shown flow only the loading status, the type and the records are read.
 */
package com.qb77.wallet.ui.fragment.loan.record;

import com.qb77.wallet.bean.LoanInfo;
import com.qb77.wallet.constant.LoadingStatus;

public class Data {

	private boolean isRefreshList = false;

	private boolean isShowLoading = false;

	private boolean isShowLoadingDialog = false;

	private boolean isShowNetError = false;

	/**
	 * Set from the fragment's "data" argument. A value of 1 makes Presenter drop records whose
	 * status is null or 6, and any other value keeps every record.
	 */
	private int mType = 0;

	/**
	 * Starts as LOADING, so a redraw before the first request already shows the loading state.
	 */
	private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;

	public LoadingStatus getLoadingStatus() {
		return mLoadingStatus;
	}

	public void setLoadingStatus(LoadingStatus loadingStatus) {
		mLoadingStatus = loadingStatus;
	}

	public boolean isShowLoadingDialog() {
		return isShowLoadingDialog;
	}

	public void setShowLoadingDialog(boolean showLoadingDialog) {
		isShowLoadingDialog = showLoadingDialog;
	}

	public boolean isShowNetError() {
		return isShowNetError;
	}

	public void setShowNetError(boolean showNetError) {
		isShowNetError = showNetError;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public boolean isShowLoading() {
		return isShowLoading;
	}

	public void setShowLoading(boolean showLoading) {
		isShowLoading = showLoading;
	}

	public boolean isRefreshList() {
		return isRefreshList;
	}

	public void setRefreshList(boolean refreshList) {
		isRefreshList = refreshList;
	}

	private String mToastStr;

	/**
	 * Null until the first parsed response; after that Presenter replaces it with a new array,
	 * which is empty when nothing passed the filter.
	 */
	private LoanInfo[] mLoanRecords;

	public LoanInfo[] getLoanRecords() {
		return mLoanRecords;
	}

	public void setLoanRecords(LoanInfo[] loanRecords) {
		mLoanRecords = loanRecords;
	}

	public String getToastStr() {
		return mToastStr;
	}

	public void setToastStr(String toastStr) {
		mToastStr = toastStr;
	}
}
