/*
 * Shows a failed payment by copying the error text and order number from the launching intent into
 * two text views when the view is built, and closes itself when the submit button is pressed.
 */
package com.qb77.wallet.ui.activity.mall.pay.result.fail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;

/**
 * 支付结果 -失败
 *
 */
public class PayResultActivity extends RefreshActivity {

	private TextView mErrorMsg, mOrderNoView;

	@Override
	public void initViewContainer() {
		setContentView(R.layout.activity_mall_pay_fail);
	}



	@Override
	public void initView() {
		initActionBar();
		setTitle(getString(R.string.mall_pay_result_fail_activity_title));
		findViewById(R.id.btn_submit).setOnClickListener(this);
		mOrderNoView = (TextView) findViewById(R.id.text_order_no);
		mErrorMsg = (TextView) findViewById(R.id.text_error);
		onRefreshView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			finish();
			break;
		}
	}

	@Override
	public void onRefreshView() {
		// The "data" extra replaces the layout's own error text only when it is non-empty, so a
		// missing message leaves the default wording on screen.
		String msg = getIntent().getStringExtra("data");
		if(!TextUtils.isEmpty(msg)) {
			mErrorMsg.setText(msg);
		}
		String orderNo = getIntent().getStringExtra("order_no");
		mOrderNoView.setText(orderNo);
	}

}
