/*
 * Sends JSON requests for the order info and for the Taobao authorization notice, writing the DTO
 * and the loading flag into the shared QuotaModel. Each request refreshes the view once right
 * after it is queued and again from its callback. refreshView posts to a main-looper Handler, so
 * the fragment's onRefreshView always runs on the main thread.
 */
package com.qb77.wallet.home.quota;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.AddAmountDto;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.Request;
import com.qb77.wallet.http.request.TaobaoAuthRequest;
import com.qb77.wallet.ui.fragment.RefreshFragment;

import org.json.JSONObject;

public class QuotaPresenter {

	private RefreshFragment mFragment;
	private QuotaModel mData;
	private Handler mHandler;

	public void getOrderInfo() {
		JSONObject jo = null;
		try {
			jo = new JSONObject(new Request().toString());
		} catch (Exception ex) {
		}

		// If the request body cannot be built, the method returns without setting loading or
		// refreshing, and any stored click id stays pending.
		if (jo == null) {
			return;
		}
		mData.setLoading(true);
		HttpUtils.postAsyncWithParamJson("/v3/app/addamount", jo,
				new OkhttpCallback() {
					@Override
					public void onResponse(String result) {
						final AddAmountDto addAmountDto = LibGsonUtil.str2Obj(
								result, AddAmountDto.class);
						// On failure this assignment is skipped, so the previous DTO and its
						// button states remain.
						mData.setAddAmountDto(addAmountDto);
						mData.setLoading(false);
						refreshView();
					}

					@Override
					public void onFailure(String errCode, String msg) {
						super.onFailure(errCode, msg);
						mData.setLoading(false);
						refreshView();
					}
				});

		// Runs before the response, so the view shows the loading state at once.
		refreshView();
	}

	public void informTaobaoAuth() {
		JSONObject jo = null;
		try {
			// Needs a DTO already stored in the model. The response body is ignored and only the
			// loading flag is cleared.
			jo = new JSONObject(new TaobaoAuthRequest(mData.getAddAmountDto()
					.getOrderId().toString(), "1").toString());
		} catch (Exception ex) {
		}

		if (jo == null) {
			return;
		}
		mData.setLoading(true);
		HttpUtils.postAsyncWithParamJson(
				"/v3/app/rong/taobao/authenticationTaoBao.do", jo, new OkhttpCallback() {
					@Override
					public void onResponse(String result) {
						mData.setLoading(false);
						refreshView();
					}

					@Override
					public void onFailure(String errCode, String msg) {
						super.onFailure(errCode, msg);
						mData.setLoading(false);
						refreshView();
					}
				});

		refreshView();
	}

	public RefreshFragment getFragment() {
		return mFragment;
	}

	public void setFragment(RefreshFragment mFragment) {
		this.mFragment = mFragment;
	}

	public QuotaModel getData() {
		return mData;
	}

	public void setData(QuotaModel mData) {
		this.mData = mData;
	}

	private void refreshView() {
		mHandler.sendEmptyMessage(0);
	}

	public QuotaPresenter(RefreshFragment fragment, QuotaModel data) {
		mFragment = fragment;
		mData = data;
		// The message content is ignored: any message posted to this handler triggers a full
		// onRefreshView on the main thread.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mFragment.onRefreshView();
			}
		};

	}

}
