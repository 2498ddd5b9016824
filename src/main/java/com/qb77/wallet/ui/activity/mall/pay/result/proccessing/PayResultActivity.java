/*
 * Shows a payment whose outcome is still pending, and lets the user leave, dial a support number
 * or cancel the payment. The order number, transaction id, channel and source extras are read
 * before the views are set up. The channel then decides the submit label and the result code that
 * each exit returns. Cancelling sends a request, and onResponse picks the result code from the
 * returned status before closing.
 */
package com.qb77.wallet.ui.activity.mall.pay.result.proccessing;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.PayLogDto;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.http.HttpConstants;

import org.json.JSONObject;

/**
 * 支付结果 -处理中
 *
 */
public class PayResultActivity extends RefreshActivity {

	private TextView mSubmitBtn, mNoticeTextView, mRepayBtn;

	private String mOrderNo, mTransId, mSource;

	private int mChannel;

	@Override
	public void initViewContainer() {
		setContentView(R.layout.activity_mall_pay_processing);
		mOrderNo = getIntent().getStringExtra("order_no");
		mTransId = getIntent().getStringExtra("trans_id");
		// A missing channel extra counts as the Mall channel, so the Mall labels and result codes
		// apply.
		mChannel = getIntent().getIntExtra("channel", OnlinePayActivity.Channel.Mall.ordinal());
		mSource = getIntent().getStringExtra("from_mine");
	}

	@Override
	public void initView() {
		initActionBar();
		setTitle(getString(R.string.mall_pay_result_fail_activity_title));
		mSubmitBtn = (TextView) findViewById(R.id.btn_submit);
		mSubmitBtn.setOnClickListener(this);
		String label = getString(R.string.mall_pay_result_processing_activity_label);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				ContextCompat.getColor(this, R.color.color_DE4B39));
		SpannableString span = new SpannableString(label);
		// The colour span starts at character 18 of the label, so the label resource must be at
		// least 18 characters long or setSpan throws.
		span.setSpan(colorSpan, 18, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mNoticeTextView = (TextView) findViewById(R.id.text_notice);
		mNoticeTextView.setText(span);
		mNoticeTextView.setOnClickListener(this);
		mNoticeTextView.setMovementMethod(LinkMovementMethod.getInstance());


		mRepayBtn = (TextView) findViewById(R.id.btn_repay);
		mRepayBtn.setOnClickListener(this);
		label = getString(R.string.mall_payment_label_repay_text);
		span = new SpannableString(label);
		// The same span object also colours the repay label, from its second character to the end.
		span.setSpan(colorSpan, 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mRepayBtn.setText(span);
		mRepayBtn.setMovementMethod(LinkMovementMethod.getInstance());
		onRefreshView();
	}

	@Override
	protected void onClickLeft() {
		// Back returns 8 for the Mall channel and 9 for every other channel.
		if(mChannel == OnlinePayActivity.Channel.Mall.ordinal()) {
			setResult(8);
		} else {
			setResult(9);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_repay:
			onCancelPay();
			break;
		case R.id.text_notice: //联系我们
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.btn_contact:
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.btn_submit:
			// For Mall, submit returns 7 instead of back's 8, while other channels get 9 from both
			// exits.
			if(mChannel == OnlinePayActivity.Channel.Mall.ordinal()) {
				setResult(7);
			} else {
				setResult(9);
			}
			finish();
			break;
		}
	}

	@Override
	public void onResponse(int requestCode, Object result) {
		super.onResponse(requestCode, result);
		if(requestCode == HttpConstants.RequestCode.GET_MALL_PAY_CANCEL) {
			PayLogDto payLogDto = LibGsonUtil.str2Obj(String.valueOf(result), PayLogDto.class);
			// A reply that fails to parse or has no status leaves the page open. Status "3"
			// returns 9. Any other status returns RESULT_OK when the "from_mine" extra is
			// non-empty, and otherwise closes with no result set.
			if(payLogDto != null && !TextUtils.isEmpty(payLogDto.getStatus())) {
				if(payLogDto.getStatus().equals("3")) {
					setResult(9);
					finish();
				} else if(!TextUtils.isEmpty(mSource)) {
					setResult(RESULT_OK);
					finish();
				} else {
					finish();
				}
			}
		}
	}

	/**
	 * Sends the stored transaction and order ids, and the reply comes back to onResponse under the
	 * same request code.
	 */
	private void onCancelPay() {
		JSONObject json = new JSONObject();
		try {
			json.put("transId", mTransId);
			json.put("orderNo", mOrderNo);
		} catch (Exception e) {
		}
		onGetHttp(HttpConstants.RequestCode.GET_MALL_PAY_CANCEL, json);
	}

	@Override
	public void onRefreshView() {
		if(mChannel == OnlinePayActivity.Channel.Mall.ordinal()) {
			mSubmitBtn.setText(getString(R.string.payment_check_order));
		} else {
			mSubmitBtn.setText(getString(R.string.payment_back_home));
		}
	}

}
