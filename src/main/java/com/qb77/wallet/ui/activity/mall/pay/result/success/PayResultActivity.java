/*
 * Shows a completed payment from the PayLogDto passed as the "data" extra: the amount with a yuan
 * suffix, the order number, the pay method and the formatted trade time. The channel extra picks
 * the submit label and the result codes that submit and back return.
 */
package com.qb77.wallet.ui.activity.mall.pay.result.success;

import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.PayLogDto;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.util.CommonUtil;

/**
 * 支付结果 -成功
 *
 */
public class PayResultActivity extends RefreshActivity {

	private TextView mAmountView, mOrderNoView, mPayMethodView, mOrderTimeView, mSubmitView;

	private PayLogDto mPayLogDto;

	private int mChannel;

	@Override
	public void initViewContainer() {
		setContentView(R.layout.activity_mall_pay_success);
		mPayLogDto = (PayLogDto)getIntent().getSerializableExtra("data");
		mChannel = getIntent().getIntExtra("channel", OnlinePayActivity.Channel.Mall.ordinal());
		// finish() only schedules the close, so code after this call still runs, and onRefreshView
		// checks the DTO for null again before reading it.
		if(mPayLogDto == null) finish();
	}

	@Override
	public void initView() {
		initActionBar();
		setTitle(getString(R.string.mall_pay_result_success_activity_title));
		mAmountView = (TextView) findViewById(R.id.text_pay_amount);
		mOrderNoView = (TextView) findViewById(R.id.text_pay_no);
		mPayMethodView = (TextView) findViewById(R.id.text_pay_method);
		mOrderTimeView = (TextView) findViewById(R.id.text_order_time);
		mSubmitView = (TextView) findViewById(R.id.btn_submit);
		mSubmitView.setOnClickListener(this);
		onRefreshView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			if(mChannel == OnlinePayActivity.Channel.Mall.ordinal()) {
				setResult(7); //查看订单
			} else {
				// Non-Mall channels return 6 here but 9 on back, while the Mall channel returns 7
				// and 8.
				setResult(6);
			}
			finish();
			break;
		}
	}

	@Override
	protected void onClickLeft() {
		if(mChannel == OnlinePayActivity.Channel.Mall.ordinal()) {
			setResult(8); //关闭页面
		} else {
			setResult(9);
		}
		finish();
	}

	@Override
	public void onRefreshView() {
		if(mChannel == OnlinePayActivity.Channel.Mall.ordinal()) {
			mSubmitView.setText(getString(R.string.payment_check_order));
		} else {
			mSubmitView.setText(getString(R.string.string_take_money));
		}
		if(mPayLogDto == null) return;
		mAmountView.setText(mPayLogDto.getTransAmount() + getString(R.string.string_yuan));
		mOrderNoView.setText(mPayLogDto.getOrderNo());
		String[] payMethods = getResources().getStringArray(R.array.array_mall_pay_type);
		// The pay method always shows the first entry of the pay-type array, whatever the DTO
		// holds.
		mPayMethodView.setText(payMethods[0]);
		mOrderTimeView.setText(CommonUtil.getFormatTimeStr(mPayLogDto.getTradeDate()));
	}

}
