/*
 * Repayment screen for a loan order. It loads the order through a Presenter, lets the user enter
 * an amount and pick a coupon, pays by bank card or through an Alipay web page, and then opens a
 * result screen. The activity and the Presenter share one Data object: clicks and text edits
 * either write flags into it or call the Presenter. onRefreshView turns the current Data into
 * views, dialogs and navigation, clearing one-shot flags as it goes. initData reloads the order
 * when the views are set up, on every resume, on retry and after any started screen returns.
 */
package com.qb77.wallet.ui.activity.loan.pay;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.CouponsDetailDto;
import com.qb77.wallet.callback.OnViewDelayClickListener;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.http.response.RepaymentResponse;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.repay.result.RepayResultActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.ui.dialog.CouponsDialog;
import com.qb77.wallet.ui.dialog.MallHotFirstDialog;
import com.qb77.wallet.ui.dialog.MallPaymentNoticeDialog;
import com.qb77.wallet.ui.dialog.MultiPayDetailsDialog;
import com.qb77.wallet.ui.dialog.PayDetailsDialog;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.constant.ActivityRequestIdConstant;

/**
 * 描述：还款页面
 */
public class PaymentActivity extends RefreshActivity {
    private Presenter mPresenter;
    private Data mData;

    private LoadingHelperView mLoadingHelperView;
    private TextView mTotalLoanView; //左侧剩余还款金额
    private TextView mNeedPayView;  //当期应还
    private TextView mBankInfoView;  //银行信息
    private EditText mInputMoneyView;  //输入的金额
    private TextView mCouponTextView; //优惠券文字

    @Override
    public void initViewContainer() {
        // The Presenter and this activity share this single Data instance, and every other method
        // reads mData, so it must be set here first.
        mPresenter = new Presenter(this, mData = new Data());
        setContentView(R.layout.activity_payment);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_bank_pay:
                // The channel is recorded before the request, so a later result screen reports
                // bank card (0).
                mData.setPayChannel(0);
                if (mData.getPayType() == Constant.KEY_PAYMENT_TYPE_SINGLE) {
                    onMobClick("a_danqi_yinhangka");
                } else {
                    onMobClick("a_duoqi_yinhangka");
                }
                // The coupon is passed as its discount id text or null, and the amount as the raw
                // text of the field.
                mPresenter.goBankPay(1, mData.getChoosedCoupon() == null ? null : mData.getChoosedCoupon().getDiscountId().toString(), mInputMoneyView.getText().toString());
                break;
            case R.id.btn_ali_pay:
                // Alipay first asks for confirmation; the channel and the request are set only
                // when the user presses OK.
                showPayNoticeDialog();
                break;
            case R.id.btn_coupons:
                // Acts only once the order response has loaded.
                if (mData.getResponse() != null) {
                    mPresenter.clickCoupons(mInputMoneyView.getText().toString(), mData.getResponse().getLeftRepaymentAmount());
                }
                break;
            case R.id.btn_details:
                if (mData.getResponse() != null) {
                    showLoanDetails();
                }
                break;
            case R.id.btn_total_pay:
                // Single-period sets isLeft, so onRefreshView puts the current-period amount in
                // the field; multi-period sets isTotal, so it puts the whole remaining amount
                // there.
                if (mData.getResponse() != null) {
                    if (mData.getPayType() == Constant.KEY_PAYMENT_TYPE_SINGLE) {
                        mData.setLeft(true);
                    } else {
                        mData.setTotal(true);
                    }
                    mPresenter.refreshView();
                }
                break;
        }
    }

    private void showPayNoticeDialog() {
        try {
            // Any exception while building or showing the dialog is only logged, and the tap then
            // does nothing.
            final MallHotFirstDialog dialog = new MallHotFirstDialog(this);
            dialog.initText(getString(R.string.pay_notice_alipay_text));
            dialog.initTitle(getString(R.string.pay_notice_alipay_title));
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    if (mData.getPayType() == Constant.KEY_PAYMENT_TYPE_SINGLE) {
                        onMobClick("a_danqi_zhifubao");
                    } else {
                        onMobClick("a_duoqi_zhifubao");
                    }

                    // 1 makes the result screen report Alipay; the web page itself opens only when
                    // onRefreshView later finds isGoAlipay set.
                    mData.setPayChannel(1);
                    mPresenter.checkAliPay(1, mData.getChoosedCoupon() == null ? null : mData.getChoosedCoupon().getDiscountId().toString(), mInputMoneyView.getText().toString());
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.payment_title));
        mNeedPayView = (TextView) findViewById(R.id.text_need_repay_money);
        mLoadingHelperView = (LoadingHelperView) findViewById(R.id.view_loading_helper);
        // Retry repeats the order load with the same intent extras.
        mLoadingHelperView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mTotalLoanView = (TextView) findViewById(R.id.text_total);
        mBankInfoView = (TextView) findViewById(R.id.text_bank_info);
        mInputMoneyView = (EditText) findViewById(R.id.text_pay_money);
        mInputMoneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content) && mData.getResponse() != null) {
                    try {
                        float value = Float.parseFloat(content);
                        float maxValue = Float.parseFloat(mData.getResponse().getLeftRepaymentAmount());
                        if (value > maxValue) {
                            content = String.valueOf((int) maxValue);
                            mInputMoneyView.setText(content);
                        } else if (value < maxValue){
                            if(mData.getChoosedCoupon()!=null){ //隐藏优惠券
                                mData.setChoosedCoupon(null);
                                onRefreshView();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mCouponTextView = (TextView) findViewById(R.id.btn_coupon_visible);

        findViewById(R.id.btn_details).setOnClickListener(new OnViewDelayClickListener(this));
        findViewById(R.id.btn_total_pay).setOnClickListener(new OnViewDelayClickListener(this));
        findViewById(R.id.btn_coupons).setOnClickListener(new OnViewDelayClickListener(this));
        findViewById(R.id.btn_bank_pay).setOnClickListener(new OnViewDelayClickListener(this));
        findViewById(R.id.btn_ali_pay).setOnClickListener(new OnViewDelayClickListener(this));

        // initData also runs on every onResume, so the order is requested again each time the
        // screen comes back to the front.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request and result codes are, so the amounts reflect a payment made
        // on the result screen; onResume, which follows, loads once more.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing payType falls back to single-period.
        int payType = intent.getIntExtra("payType", Constant.KEY_PAYMENT_TYPE_SINGLE);
        mData.setPayType(payType);
        String orderId = intent.getStringExtra("orderId");
        // Without an order id no request is made, and the loading status stays as it was, which is
        // LOADING on first entry.
        if (!TextUtils.isEmpty(orderId)) {
            mPresenter.getOrderInfo(orderId);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onClickRight() {
        try {
            new MallPaymentNoticeDialog(this).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshView() {
        // This method can run many times; each block either mirrors Data or acts on a one-shot
        // flag and then clears that flag.
        if (mData.isShowLoading()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }

        // Any status other than LOADING or SUCCESS shows the retry view.
        if (mData.getLoadingStatus().equals(LoadingStatus.LOADING)) {
            mLoadingHelperView.showLoading();
        } else if (mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)) {
            mLoadingHelperView.showContent();
        } else {
            mLoadingHelperView.showRetryView();
        }

        if (mData.isGoAlipay()) {
            Intent intent = new Intent(this, WebActivity.class);
            // The Alipay payment runs in a WebActivity page. The order id, the trimmed amount, the
            // location and, when one is chosen, the coupon id go as query parameters; payType and
            // terminalType are fixed at 1.
            String link = HttpConstants.URL_BASE + "/v3/app/ybjPayment/appCheckLogin/alipay";
            String extra = link + "?orderId=" + mData.getOrderId() + "&payType=1&terminalType=1&payMoney="
                    + mInputMoneyView.getText().toString().trim()
                    + "&longitude="+mData.getLongitude()
                    + "&latitude="+mData.getLatitude()
                    + "&city="+mData.getCity();
            if (mData.getChoosedCoupon() != null) {
                extra += ("&distributeId=" + mData.getChoosedCoupon().getDiscountId());
            }

            intent.putExtra("url", extra);
            intent.putExtra("title", getString(R.string.payment_btn_ali_pay));
            startActivity(intent);
            // Cleared after launch, so the next refresh does not open the page again.
            mData.setGoAlipay(false);
        }
        // Status goes back to -1 before each result screen starts, so it opens once. The success
        // branch reads the bank name from the response, so it needs the order response to be
        // loaded. Each outcome uses its own request code, but onActivityResult reloads the same
        // way for all of them.
        if (mData.getPayStatus() == 0) { //成功
            mData.setPayStatus(-1);
            Intent intent = new Intent(this, RepayResultActivity.class);
            intent.putExtra("status", 0);
            intent.putExtra("channel", mData.getPayChannel());
            intent.putExtra("card_info", mData.getResponse().getBankName() + " (" + mData.getResponse().getCardNoEnd() + ")");
            intent.putExtra("amount", mInputMoneyView.getText().toString());
            startActivityForResult(intent, ActivityRequestIdConstant.PAY_SUCCESS);
        } else if (mData.getPayStatus() == 1) { //失败
            mData.setPayStatus(-1);
            Intent intent = new Intent(this, RepayResultActivity.class);
            intent.putExtra("status", 1);
            intent.putExtra("channel", mData.getPayChannel());
            intent.putExtra("data", mData.getPayFailReason());
            startActivityForResult(intent, ActivityRequestIdConstant.PAY_FAIL);
        } else if (mData.getPayStatus() == 2) { //处理中
            mData.setPayStatus(-1);
            Intent intent = new Intent(this, RepayResultActivity.class);
            intent.putExtra("status", 2);
            intent.putExtra("channel", mData.getPayChannel());
            startActivityForResult(intent, ActivityRequestIdConstant.PAY_OUT);
        }

        // The text is cleared once shown, so each toast appears once.
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            mData.setToastStr(null);
        }

        if (mData.isGetCoupons()) {
            showCouponsDialog();
            mData.setGetCoupons(false);
        }
        RepaymentResponse response = mData.getResponse();
        // Until the order response arrives, only loading, navigation, toast and dialog state are
        // handled.
        if (response == null) return;

        mTotalLoanView.setText(response.getLeftRepaymentAmount()); //左侧剩余还款金额
        mNeedPayView.setText(response.getNeedRepayAmount()); //当期应还
        mBankInfoView.setText(response.getBankName() + " (" + response.getCardNoEnd() + ")");  //银行信息

        // A null hasUseCoupon counts as no usable coupon.
        boolean canUse = response.getHasUseCoupon() == null ? false : response.getHasUseCoupon().booleanValue();
        if (mData.getChoosedCoupon() != null) {
            String couponText = "";
            // Type 1 shows the cash label followed by the formatted amount, or the label alone
            // when the amount is empty; every other type shows the interest-free label.
            if(mData.getChoosedCoupon().getDistributeType()==1){ //礼金
                String coupons_type_cash = getString(R.string.coupons_type_cash);
                String mine_load_totals = getString(R.string.mine_load_totals);
                String money = TextUtils.isEmpty(mData.getChoosedCoupon().getAmount()) ? "" : String.format(mine_load_totals, mData.getChoosedCoupon().getAmount());
                couponText = coupons_type_cash +" "+ money;
            }else{ //免息
                couponText = getString(R.string.coupons_type_no_lixi);
            }

            mCouponTextView.setText(couponText);
        } else {
            if (canUse) {
                mCouponTextView.setText(R.string.payment_label_coupon_state_visible);
            } else {
                mCouponTextView.setText(R.string.payment_label_coupon_state_invisible);
            }
        }


        // Coupons can be chosen only for single-period payment; multi-period shows the total-pay
        // container instead.
        if (mData.getPayType() == Constant.KEY_PAYMENT_TYPE_SINGLE) { //单期
            findViewById(R.id.btn_coupons).setVisibility(View.VISIBLE);
            findViewById(R.id.view_multi_total_pay_container).setVisibility(View.GONE);
        } else { //多期
            findViewById(R.id.btn_coupons).setVisibility(View.GONE);
            findViewById(R.id.view_multi_total_pay_container).setVisibility(View.VISIBLE);
        }

        // setText runs the amount watcher, which may clear a chosen coupon and call onRefreshView
        // again before the flag is reset on the next line. If both flags are set, isTotal is
        // applied second and its amount stays.
        if (mData.isLeft()) {
            mInputMoneyView.setText(response.getNeedRepayAmount());
            mData.setLeft(false);
        }

        if (mData.isTotal()) {
            mInputMoneyView.setText(response.getLeftRepaymentAmount());
            mData.setTotal(false);
        }

    }

    private void showCouponsDialog() {
        // Nothing is shown while no coupon list is stored.
        final CouponsDetailDto[] coupons = mData.getCoupons();
        if (coupons != null) {
            final CouponsDialog dialog = new CouponsDialog(this);
            dialog.setDatas(coupons);
            dialog.setChooseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = dialog.getChooseIndex();
                    // A negative index means nothing was picked, and the previous choice is kept.
                    if (index >= 0) {
                        mData.setChoosedCoupon(coupons[index]);
                        onRefreshView();
                    }
                }
            });
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    private void showLoanDetails() {
        RepaymentResponse response = mData.getResponse();
        if (response != null) {
            PayDetailsDialog mDialog = null;
            // Both dialogs get the same five amounts from the response; MultiPayDetailsDialog fits
            // a PayDetailsDialog variable, so it is a subtype of it.
            if (mData.getPayType() == Constant.KEY_PAYMENT_TYPE_SINGLE) { // 单期
                PayDetailsDialog dialog = new PayDetailsDialog(this);
                dialog.setParams(response.getBorrowAmount(), response.getZjwAmount(),
                        response.getTotalRepaymentAmount(), response.getAlreadyRepayMoney(),
                        response.getOverdueAmount()
                );
                mDialog = dialog;
            } else {
                MultiPayDetailsDialog dialog = new MultiPayDetailsDialog(this);
                dialog.setParams(response.getBorrowAmount(), response.getZjwAmount(),
                        response.getTotalRepaymentAmount(), response.getAlreadyRepayMoney(),
                        response.getOverdueAmount()
                );
                mDialog = dialog;
            }
            try {
                mDialog.show();
            } catch (Exception e) {
            }
        }
    }
}
