/*
 * Fetches the loan record list over HTTP, filters it by the screen type and stores it in Data,
 * then has the fragment redraw. The status becomes LOADING before the request and SUCCESS on any
 * response. It becomes ERROR on failures, except for code -111. Every redraw is posted to a
 * Handler on the main looper, so onRefreshView runs on the main thread whatever thread the
 * callback uses.
 */
package com.qb77.wallet.ui.fragment.loan.record;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.LoanInfo;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.Request;
import com.qb77.wallet.http.response.LoanRecordsResponse;
import com.qb77.wallet.ui.fragment.RefreshFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Presenter {

	private Data mData;

	private RefreshFragment mFragment;

	private Handler mHandler;

	public void getLoanRecords() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(new Request().toString());
		} catch (Exception ignored) { }
		// If the request body does not parse as JSON, nothing is sent and the status stays as it
		// was.
		if (jsonObject == null) return;

		// 设置等待状态
		mData.setLoadingStatus(LoadingStatus.LOADING);

		HttpUtils.postAsyncWithParamJson("/v3/app/payment/appCheckLogin/getLoanRecordList", jsonObject, new OkhttpCallback() {
			@Override
			public void onResponse(String response) {
				mData.setLoadingStatus(LoadingStatus.SUCCESS);	// 设置加载成功状态

				LoanRecordsResponse loanRecordsResponse = LibGsonUtil.str2Obj(response, LoanRecordsResponse.class);
				if (loanRecordsResponse != null) {
					List<LoanInfo> loanInfos = new ArrayList<>();
					if (mData.getType() != 1) {
						try {
							// A null datas array throws inside addAll and the exception is
							// swallowed, which leaves the list empty.
							Collections.addAll(loanInfos, loanRecordsResponse.getDatas());
						} catch (Exception ignore) { }
					} else if (loanRecordsResponse.getDatas() != null) {
						// 6：还款成功，该状态及无状态的借款不显示给用户。
						for (LoanInfo loanInfo : loanRecordsResponse.getDatas()) {
							if ((loanInfo.getStatusId() != null) && (loanInfo.getStatusId() != 6)) {
								loanInfos.add(loanInfo);
							}
						}
					}
					// The array is sized to the list, so an empty list gives a length-0 array,
					// which the fragment shows as the empty view.
					mData.setLoanRecords(loanInfos.toArray(new LoanInfo[loanInfos.size()]));
				}
				refreshView();
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				// With code -111 the status stays LOADING, as it was set at the start of this
				// call.
				if (!errCode.equals("-111")) { //非无记录错误码。
					mData.setLoadingStatus(LoadingStatus.ERROR);
				}
				super.onFailure(errCode, errMsg);
				refreshView();
			}
		});
		// This redraw is posted before the response arrives, so the loading state is drawn first.
		refreshView();
	}

	private void refreshView() {
		mHandler.sendEmptyMessage(0);
	}

	public Presenter(RefreshFragment fragment, Data data) {
		mFragment = fragment;
		mData = data;

		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mFragment.onRefreshView();
			}
		};
	}
}
