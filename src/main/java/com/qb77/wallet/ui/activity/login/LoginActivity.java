/*
 * Hosts two login forms as fragments, switched by a two-tab TabLayout, and starts the BqsDF
 * library once the runtime permissions it lists are held. Both fragments are built in onCreate and
 * reused for the activity's life. Selecting a tab hides one fragment and shows or adds the other
 * in R.id.content. It also copies the phone from the hidden form into the shown one. A successful
 * BqsDF run stores its blackbox string in CacheManager's cache. A phone sent back from
 * ForgetPasswordActivity with RESULT_OK is put into the normal-login form.
 */
package com.qb77.wallet.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.bqs.risk.df.android.BqsDF;
import com.bqs.risk.df.android.BqsParams;
import com.bqs.risk.df.android.OnBqsDFListener;
import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.fragment.login.normal.NormalLoginFragment;
import com.qb77.wallet.ui.fragment.login.sms.SMSLoginFragment;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.Logger;

import java.lang.reflect.Field;

/**
 * Responsible for manage login fragments
 */
public class LoginActivity extends RefreshActivity {
	// fragments
	private NormalLoginFragment mNormalLoginFragment;
	private SMSLoginFragment mSMSLoginFragment;

	private FragmentManager mFragmentManager;

	private TabLayout mIndicatorTabView;

	/**
	 * Request code for the BqsDF permission request; onRequestPermissionsResult matches on it
	 * before starting the library.
	 */
	private static final int REQUEST_CODE_BQS = 7;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// cache all fragments
		mFragmentManager = getSupportFragmentManager();
		// Single instances kept in fields, so hide and show reuse the same fragment and the tab
		// listener can read the phone from either one.
		mSMSLoginFragment = new SMSLoginFragment();
		mNormalLoginFragment = new NormalLoginFragment();

		super.onCreate(savedInstanceState);
		// 权限管理
		if (hasPermissions(BqsDF.getRuntimePermissions())) {
			// 拥有所有权限，继续执行
			initBqs();
		} else {
			// 申请权限
			requestNeedPermissions(BqsDF.getRuntimePermissions(), REQUEST_CODE_BQS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// initBqs runs only if every listed permission is now held; if any was refused, nothing
		// here starts the library.
		if (requestCode == REQUEST_CODE_BQS && hasPermissions(BqsDF.getRuntimePermissions())) {
			// 权限已授予，继续执行
			initBqs();
		}
	}

	private void initBqs() {

		/*
		 * 设置BQS插件必要的参数
		 */
		BqsParams params = new BqsParams();
		params.setPartnerId("beadwallet");// 合作伙伴标识
		params.setDevMode(false);// true — 开发模式（连测试环境的服务器接口）； false —
									// 生产模式 （连正式环境的服务器接口）
		BqsDF.initialize(this, params);

		// 设置BQS结果回调的监听
		BqsDF.setOnBqsDFListener(new OnBqsDFListener() {

			@Override
			public void onSuccess(String blackbox) {
				// 成功收集数据，保存返回的标识
				Logger.i("bqs success");
				// Only success writes the cache; onFailure below just logs and leaves the stored
				// key untouched.
				CacheManager.getCache().setBqsKey(blackbox);
			}

			@Override
			public void onFailure(String resultCode, String resultMsg) {
				// 收集数据过程中出现失败
				Logger.i("bqs failure");
			}
		});
	}

	@Override
	public void initView() {
		// change some attr of TabLayout
		mIndicatorTabView = (TabLayout) findViewById(R.id.indicator_tab);
		// 设置tab之间的分隔线
		LinearLayout child = (LinearLayout) mIndicatorTabView.getChildAt(0);
		// Child 0 of a TabLayout is its tab strip, a LinearLayout; SHOW_DIVIDER_MIDDLE draws the
		// drawable between tabs but not at either end.
		child.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		child.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.indeccator_devider));
		mIndicatorTabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Tag 1, the tab labelled R.string.register, shows SMSLoginFragment; any other tag
				// shows NormalLoginFragment. The phone is read from the outgoing form before the
				// incoming one is shown, so a number typed in one carries over.
				if (1 == (int) tab.getTag()) {
					FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
					// On the first selection neither fragment is in the manager yet, so hide is
					// skipped and add places the new one in R.id.content; later selections just
					// show the existing instance.
					if (mNormalLoginFragment.isAdded()) {
						fragmentTransaction.hide(mNormalLoginFragment);
					}
					mSMSLoginFragment.setPhone(mNormalLoginFragment.getPhone());
					if (mSMSLoginFragment.isAdded()) {
						fragmentTransaction.show(mSMSLoginFragment).commit();
					} else {
						fragmentTransaction.add(R.id.content, mSMSLoginFragment).commit();
					}
				} else {
					FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
					if (mSMSLoginFragment.isAdded()) {
						fragmentTransaction.hide(mSMSLoginFragment);
					}
					mNormalLoginFragment.setPhone(mSMSLoginFragment.getPhone());
					if (mNormalLoginFragment.isAdded()) {
						fragmentTransaction.show(mNormalLoginFragment).commit();
					} else {
						fragmentTransaction.add(R.id.content, mNormalLoginFragment).commit();
					}
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		TabLayout.Tab tab = mIndicatorTabView.newTab();
		tab.setText(R.string.login);
		tab.setTag(0);
		// Adding the first tab to an empty TabLayout selects it, which fires the listener above
		// with tag 0 and adds NormalLoginFragment. That is why the listener is registered before
		// the tabs are added.
		mIndicatorTabView.addTab(tab);
		tab = mIndicatorTabView.newTab();
		tab.setText(R.string.register);
		tab.setTag(1);
		mIndicatorTabView.addTab(tab);
		// Posted so the margin change runs on the UI thread after this setup has finished.
		mIndicatorTabView.post(new Runnable() {
			@Override
			public void run() {
				setIndicator(mIndicatorTabView, 30, 30);
			}
		});
	}

	/**
	 * 通过反射设置tab间距
	 *
	 * @param tabs
	 * @param leftDip
	 * @param rightDip
	 */
	public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
		// Reads the tab strip by reflection, then gives each tab view zero padding, width 0 and
		// weight 1, so the tabs split the strip evenly apart from the margins.
		Class<?> tabLayout = tabs.getClass();
		Field tabStrip = null;
		try {
			// This reads a private TabLayout field by name (design 28 names the tab strip
			// slidingTabIndicator). If the field is missing, tabStrip stays null and the next line
			// throws.
			tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		tabStrip.setAccessible(true);
		LinearLayout ll_tab = null;
		try {
			ll_tab = (LinearLayout) tabStrip.get(tabs);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Converts dip to pixels with the system display metrics, e.g. 30 dip at density 2.0 gives
		// 60 px; the int cast drops any fraction.
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
				Resources.getSystem().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
				Resources.getSystem().getDisplayMetrics());

		for (int i = 0; i < ll_tab.getChildCount(); i++) {
			View child = ll_tab.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			// A new LayoutParams replaces the tab's own, so any other layout settings the tab view
			// had are lost.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
					1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_go_dynamic_login:
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			// Request code 1 links this launch to the check in onActivityResult.
			startActivityForResult(intent, 1);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1 is used, and its "phone" extra fills the
		// normal-login form only.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String phone = data.getStringExtra("phone");
			mNormalLoginFragment.setPhone(phone);
		}
	}

	@Override
	public void onRefreshView() {

	}

	public void switchDynamicLogin() {
		// Selecting tab 0 fires onTabSelected, which swaps back to NormalLoginFragment. If tab 0
		// is already selected, only onTabReselected runs, and it does nothing.
		mIndicatorTabView.getTabAt(0).select();
	}

	@Override
	public void initViewContainer() {
		setContentView(R.layout.activity_login);
	}
}
