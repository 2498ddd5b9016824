/*
 * Shows the shebao, gongjijin, email, jingdong and taobao authorization buttons and starts the
 * flow for whichever one is clicked. A click on an unselected button stores its id in the shared
 * QuotaModel and asks QuotaPresenter to fetch order info. The presenter's main-thread refresh
 * calls onRefreshView, which rebuilds every button's selected state from the DTO's types, then
 * passes the stored click to goAuth and clears it. Taobao runs a crawler after a phone-state
 * permission check and reports success back through the presenter. The other sources open a web
 * page whose URL carries the order id and phone.
 */
package com.qb77.wallet.home.quota;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.AddAmountDto;
import com.qb77.wallet.callback.OnCheckLoginStatusListener;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.web.EmailVerifyWebActivity;
import com.qb77.wallet.ui.dialog.ClearCacheDialog;
import com.qb77.wallet.ui.fragment.HomeFragment;
import com.qb77.wallet.view.LoadingHelperView;
import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;

public class QuotaFragment extends HomeFragment implements View.OnClickListener {

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private View mShebaoView;

	private View mGongjijinView;

	private View mEmailView;

	private View mJingdongView;

	private View mTaobaoView;

	private QuotaPresenter mPresentor;
	/**
	 * Created along with the fragment and passed to the presenter in onCreate, so the fragment,
	 * the presenter and its callbacks all read and write this one instance.
	 */
	private QuotaModel mData = new QuotaModel();

	private boolean isResume = true;

	private LoadingHelperView mLoadingView;

	private String mParam1;
	private String mParam2;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @return A new instance of fragment QuotaFragment.
	 */
	public static QuotaFragment newInstance(String param1, String param2) {
		QuotaFragment fragment = new QuotaFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public QuotaFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}

		mPresentor = new QuotaPresenter(this, mData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Clicks go to a login-status listener built around this fragment, not straight to
		// onClick.
		OnCheckLoginStatusListener l = new OnCheckLoginStatusListener(this);
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_quota, container, false);
		mLoadingView = (LoadingHelperView) v.findViewById(R.id.loading_view);
		mLoadingView.showContent();
		mShebaoView = v.findViewById(R.id.btn_auth_shebao);
		mGongjijinView = v.findViewById(R.id.btn_auth_gongjijin);
		mEmailView = v.findViewById(R.id.btn_auth_email);
		mJingdongView = v.findViewById(R.id.btn_auth_jingdong);
		mTaobaoView = v.findViewById(R.id.btn_auth_taobao);

		// Every button starts unselected, which makes it clickable into the fetch-then-goAuth path
		// until onRefreshView has a DTO to apply.
		mTaobaoView.setSelected(false);
		mShebaoView.setSelected(false);
		mJingdongView.setSelected(false);
		mEmailView.setSelected(false);
		mGongjijinView.setSelected(false);

		mTaobaoView.setOnClickListener(l);
		mShebaoView.setOnClickListener(l);
		mJingdongView.setOnClickListener(l);
		mEmailView.setOnClickListener(l);
		mGongjijinView.setOnClickListener(l);
		return v;
	}

	@Override
	protected String getClassSimpleName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onRefreshView returns at once while this flag is false, so presenter callbacks that
		// arrive after detach never touch the views.
		mData.setAttach(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mData.setAttach(false);
	}

	@Override
	protected void onViewResume() {

		// Offline, clearing the DTO and refreshing leaves every button unselected and skips
		// dispatching any pending click.
		if (Global.isOnline()) {
			mPresentor.getOrderInfo();
		} else {
			mData.setAddAmountDto(null);
			onRefreshView();
		}
	}

	@Override
	public void onClick(View v) {
		// A selected button is one whose type id the server did not list in types, so the click
		// only shows a toast and makes no request.
		if (v.isSelected()) {
			// already authorized: show a tip instead
			String type = "";
			int id = v.getId();
			switch (id) {
				case R.id.btn_auth_taobao:
					type = getString(R.string.quato_notice_type_taobao);
					break;
				case R.id.btn_auth_shebao:
					type = getString(R.string.quato_notice_type_shebao);
					break;
				case R.id.btn_auth_jingdong:
					type = getString(R.string.quato_notice_type_jd);
					break;
				case R.id.btn_auth_email:
					type = getString(R.string.quato_notice_type_email);
					break;
				case R.id.btn_auth_gongjijin:
					type = getString(R.string.quato_notice_type_gongjijin);
					break;
			}
			showToast(String.format(getString(R.string.add_level_notice_has_access), type));
			return;
		}
		// onRefreshView consumes this id once a DTO is held. If a DTO from an earlier fetch is
		// still present, the refresh that getOrderInfo posts immediately dispatches the click
		// before the new response arrives.
		mData.setClickId(v.getId());
		mPresentor.getOrderInfo();

	}

	protected void startTaboAuth() {
		CrawlerCallBack callBack = new CrawlerCallBack() {
			@Override
			public void onCallBack(CrawlerStatus crawlerStatus) {
				// Only status 2 sends the Taobao notice to the server; every other status is
				// ignored.
				if (crawlerStatus.status == 2) {
					tellServer();
				}
			}
		};
		CrawlerStatus status = new CrawlerStatus();
		status.privatekey = "YOUR_PRIVATE_KEY";
		// A DTO with an order id must be held here. goAuth, which leads here, only runs from
		// onRefreshView when a DTO is present.
		status.taskid = mData.getAddAmountDto().getOrderId().toString();
		status.type = "taobao";
		status.appname = getActivity().getPackageName();
		status.merchant_id = "YOUR_MERCHANT_ID";
		CrawlerManager.getInstance().startCrawlerByType(callBack, status);
	}

	@Override
	public void permissionResultSuccess(int requestCode) {
		// Request code 2 matches the one used in goTaobaoAuth, so a granted permission resumes the
		// crawler start.
		if (requestCode == 2) {
			startTaboAuth();
		}
	}

	@Override
	public void permissionResultFailure(int requestCode) {

	}

	private void tellServer() {
		mPresentor.informTaobaoAuth();
	}

	private String resetUrl(String url) {

		AddAmountDto amountDto = mData.getAddAmountDto();
		if (amountDto != null) {
			// Example: url U with order id 42 and phone P becomes
			// U?orderId=42&authChannel=1&phone=P. With no DTO the url is returned unchanged.
			url += "?orderId=" + amountDto.getOrderId() + "&authChannel=1";
			url += "&phone=" + amountDto.getPhone();
		}
		return url;

	}

	protected void goTaobaoAuth() {
		// Below API 23 there is no runtime permission request, so the crawler starts directly.
		if (Build.VERSION.SDK_INT < 23) {
			startTaboAuth();

		} else {
			// When this returns true the crawler starts now. Otherwise startTaboAuth waits for
			// permissionResultSuccess with code 2.
			if (requestPermissions(2, new String[]{Manifest.permission.READ_PHONE_STATE})) {
				startTaboAuth();
			}
		}
	}

	protected void goAuth(int id, AddAmountDto amountDto) {

		Intent intent = null;
		String url = null, title = null;
		switch (id) {
			case R.id.btn_auth_taobao: {
				((BaseActivity) getActivity()).onMobClick("a_taobao");
				goTaobaoAuth();
			}
				break;
			case R.id.btn_auth_shebao: {
				((BaseActivity) getActivity()).onMobClick("a_shebao");
				url = HttpConstants.UPDATE_LEVEL.URL_REDIRECT_SHEBAO;
			}
				break;
			case R.id.btn_auth_jingdong: {
				// A null loan flag counts as false and leads to the confirm dialog instead of the
				// JD page.
				if (amountDto.getLoan() != null && amountDto.getLoan()) {
					((BaseActivity) getActivity()).onMobClick("a_jingdong");
					url = HttpConstants.UPDATE_LEVEL.URL_REDIRECT_JD;
					title = getActivity().getString(R.string.quoto_title_info_verify);
				} else {
					goJDConfirmDialog();
				}
			}
				break;
			case R.id.btn_auth_email: {
				((BaseActivity) getActivity()).onMobClick("a_youxiang");
				url = HttpConstants.UPDATE_LEVEL.URL_REDIRECT_EMAIL;
				title = getActivity().getString(R.string.quoto_title_info_verify);
			}
				break;
			case R.id.btn_auth_gongjijin: {
				((BaseActivity) getActivity()).onMobClick("a_gongjijin");
				url = HttpConstants.UPDATE_LEVEL.URL_REDIRECT_GONGJIJIN;
			}
				break;
		}
		// Taobao and the JD dialog branch leave url null, so no web page is opened for them. Only
		// the jingdong and email cases set a title.
		if (!TextUtils.isEmpty(url)) {
			intent = new Intent(getActivity(), EmailVerifyWebActivity.class);
			intent.putExtra("url", resetUrl(url));
			if (!TextUtils.isEmpty(title)) {
				intent.putExtra("title", title);
			}
			startActivity(intent);
		}
	}

	public void goJDConfirmDialog() {
		ClearCacheDialog dialog = new ClearCacheDialog(getActivity()).setOnOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				intent.putExtra("intentType", "goLoan");
				startActivity(intent);
			}
		});
		dialog.setParams(getString(R.string.auth_notice_jd), getString(R.string.btn_go_request));
		// Any exception from show is swallowed, leaving no dialog and no error.
		try {
			dialog.show();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onRefreshView() {
		if (!mData.isAttach()) {
			return;
		}
		// The loading flag is set by the presenter before each request and cleared in its
		// callbacks.
		if (mData.isLoading()) {
			showLoadingDialog();
		} else {
			dismissLoadingDialog();
		}

		AddAmountDto amountDto = mData.getAddAmountDto();

		if (amountDto != null) {

			// All buttons are reset first, then each is selected unless its type id appears in
			// types.
			initBtnState();
			Integer[] types = amountDto.getTypes();

			// Example: types {5, 8} leaves shebao and taobao unselected (clickable) and selects
			// gongjijin, email and jingdong.
			if (checkState(5, types)) {
				// 社保
				mShebaoView.setSelected(false);
			} else {
				mShebaoView.setSelected(true);
			}
			if (checkState(6, types)) {
				// 公积金
				mGongjijinView.setSelected(false);
			} else {
				mGongjijinView.setSelected(true);
			}
			if (checkState(7, types)) {
				// 邮箱
				mEmailView.setSelected(false);
			} else {
				mEmailView.setSelected(true);
			}
			if (checkState(8, types)) {
				// 淘宝
				mTaobaoView.setSelected(false);
			} else {
				mTaobaoView.setSelected(true);
			}
			if (checkState(9, types)) {
				// 京东
				mJingdongView.setSelected(false);
			} else {
				mJingdongView.setSelected(true);
			}
			// Dispatch happens only after the button states are applied, and the id is reset to 0
			// so one click opens one flow.
			if (mData.getClickId() != 0) {
				goAuth(mData.getClickId(), amountDto);
				mData.setClickId(0);
			}
		} else {
			initBtnState();
		}
	}

	/**
	 * Returns true only when id equals a non-null entry. A null or empty array gives false, so
	 * onRefreshView then selects every button.
	 */
	private boolean checkState(int id, Integer[] types) {
		boolean result = false;
		if (types != null && types.length > 0) {
			for (Integer type : types) {
				if (type != null && id == type) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	private void initBtnState() {
		mTaobaoView.setSelected(false);
		mShebaoView.setSelected(false);
		mJingdongView.setSelected(false);
		mEmailView.setSelected(false);
		mGongjijinView.setSelected(false);
	}

	@Override
	public void onDestroy() {
		// Crawler callbacks are unregistered only when a DTO is held.
		if (mData.getAddAmountDto() != null) {
			CrawlerManager.getInstance().unRegisterAllCallBack();
		}
		super.onDestroy();
	}

}
