/*
 * Holds the quota screen's state, shared between the fragment and the presenter: the pending
 * clicked button id, a loading flag, an attached flag that gates view refreshes, the latest order
 * DTO from the server and a toast string.
 */
package com.qb77.wallet.home.quota;

import com.qb77.wallet.bean.AddAmountDto;

public class QuotaModel {

	
	/**
	 * Zero means no click is waiting. The fragment sets it back to 0 after passing it to goAuth.
	 */
	private int mClickId;
	private boolean isLoading=false;
	private boolean isAttach=false;
	
	
	public boolean isAttach() {
		return isAttach;
	}

	public void setAttach(boolean isAttach) {
		this.isAttach = isAttach;
	}


	private AddAmountDto mAddAmountDto;
	
	private String mToastStr;

	
	
	public int getClickId() {
		return mClickId;
	}

	public void setClickId(int mClickId) {
		this.mClickId = mClickId;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public AddAmountDto getAddAmountDto() {
		return mAddAmountDto;
	}

	public void setAddAmountDto(AddAmountDto mAddAmountDto) {
		this.mAddAmountDto = mAddAmountDto;
	}

	public String getToastStr() {
		return mToastStr;
	}

	public void setToastStr(String mToastStr) {
		this.mToastStr = mToastStr;
	}

	
	
}
