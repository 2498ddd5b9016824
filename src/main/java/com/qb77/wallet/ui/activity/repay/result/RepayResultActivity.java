/*
 * Shows the outcome of a repayment. initViewContainer copies intent extras into a Data object.
 * initView then binds views and listeners and calls onRefreshView, which reveals the success, fail
 * or timeout container for the status and fills it. initViewContainer must run first, because
 * rendering reads mData. Buttons close this screen, return to HomeActivity or open the dialer.
 */
package com.qb77.wallet.ui.activity.repay.result;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.ui.RefreshActivity;

public class RepayResultActivity extends RefreshActivity {

    private Data mData;

    private TextView mBankInfoView;

    private TextView mMoneyView;

    private TextView mMsgView;

    private TextView mChangePayBtn;

    private TextView mSuccessSubmitBtn;

    private TextView mFailSubmitBtn;

    private TextView mOutTimeSubmitBtn;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_repay_result);
        mData = new Data();
        Intent intent = getIntent();
        // A missing status extra defaults to success, so the success container shows unless told
        // otherwise.
        mData.setStatus(intent.getIntExtra("status", Constant.PAY_SUCCESS));
        // A missing channel defaults to 0, the bank-pay branch in renderFail.
        mData.setChannel(intent.getIntExtra("channel", 0));
        mData.setCardInfo(intent.getStringExtra("card_info"));
        mData.setAmount(intent.getStringExtra("amount"));
        // The failure reason is read from the "data" extra; if it is missing, the text is null.
        mData.setFailReason(intent.getStringExtra("data"));
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.string_to_repay));
        mBankInfoView = ((TextView) findViewById(R.id.text_bank_info));
        mMoneyView = ((TextView) findViewById(R.id.text_money));
        mMsgView = ((TextView) findViewById(R.id.text_msg));
        mChangePayBtn = ((TextView) findViewById(R.id.btn_go_other_pay));
        mChangePayBtn.setOnClickListener(this);
        mSuccessSubmitBtn = ((TextView) findViewById(R.id.btn_submit));
        mSuccessSubmitBtn.setOnClickListener(this);
        mFailSubmitBtn = ((TextView) findViewById(R.id.btn_go_home));
        mFailSubmitBtn.setOnClickListener(this);
        mOutTimeSubmitBtn = ((TextView) findViewById(R.id.btn_ok));
        mOutTimeSubmitBtn.setOnClickListener(this);
        findViewById(R.id.btn_contact).setOnClickListener(this);
        // Rendering needs both mData from initViewContainer and the views bound above.
        onRefreshView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_go_other_pay:
                finish();
                break;
            case R.id.btn_submit:
            case R.id.btn_ok:
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP finishes activities above an existing HomeActivity in the task,
                // including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_go_home:
                finish();
                break;

            case R.id.btn_contact: {
                Intent contactIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                // NEW_TASK launches the dialer in its own task.
                contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(contactIntent);
                break;
            }
            default:
                break;

        }
    }

    private void renderSuccess() {
        mBankInfoView.setText(mData.getCardInfo());
        final String str = getString(R.string.repay_record_need_pay_money);
        // The amount string is inserted through String.format into the repay_record_need_pay_money
        // template.
        mMoneyView.setText(String.format(str, mData.getAmount()));
    }

    private void renderFail() {
        mMsgView.setText(mData.getFailReason());
        // The reason text is set but the view is then hidden, so it does not appear here.
        mMsgView.setVisibility(View.GONE);
        // Channel 0 gives the title payment_btn_bank_pay and the switch button
        // payment_btn_ali_pay; any other channel swaps them.
        if (mData.getChannel() == 0) {
            setTitle(getString(R.string.payment_btn_bank_pay));
            mChangePayBtn.setText(getString(R.string.payment_btn_ali_pay));
        } else {
            setTitle(getString(R.string.payment_btn_ali_pay));
            mChangePayBtn.setText(getString(R.string.payment_btn_bank_pay));
        }
    }

    @Override
    public void onRefreshView() {
        final int status = mData.getStatus();
        // At most one container is made visible. PAY_NORMAL or unknown codes show none, and
        // visibility set by an earlier call is never cleared.
        if (status == Constant.PAY_SUCCESS) {
            findViewById(R.id.success_container).setVisibility(View.VISIBLE);
            renderSuccess();
        } else if (status == Constant.PAY_FAIL) {
            findViewById(R.id.fail_container).setVisibility(View.VISIBLE);
            renderFail();
        } else if (status == Constant.PAY_OUT) {
            findViewById(R.id.out_time_container).setVisibility(View.VISIBLE);
        }
    }
}
