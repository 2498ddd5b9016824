/*
 * Shows the repayment details of one loan order, identified by the "orderId" intent extra, and
 * links to the repayment, extension, record and agreement screens. Data holds the screen state and
 * is shared with Presenter, which loads the order and runs the checks. onRefreshView redraws the
 * screen from whatever Data holds. Toast, extension navigation and the ratio dialog are one-shot
 * flags, cleared as soon as they are used so a later refresh does not repeat them.
 * initViewContainer must run before initView, because the click listeners and the first load use
 * the Data and Presenter it creates.
 */
package com.qb77.wallet.ui.activity.repay.single;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.AppLoanFeeDto;
import com.qb77.wallet.bean.AppSinglePaymentDto;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.extension.ExtensionActivity;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.loan.pay.PaymentActivity;
import com.qb77.wallet.ui.activity.record.delay.DelayRecordActivity;
import com.qb77.wallet.ui.activity.record.repay.RepayRecordActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.ui.dialog.RepayDetailsDialog;
import com.qb77.wallet.ui.dialog.RepayFeeDialog;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.view.LoadingHelperView;

/**
 * 订单详细-信息页
 */
public class SingleRepayActivity extends RefreshActivity {

    /**
     * State shared with Presenter; one instance per activity, created in initViewContainer.
     */
    private Data mData;
    /**
     * Built on the same Data instance, so whatever the presenter writes there is what
     * onRefreshView renders.
     */
    private Presenter mPresenter;

    private TextView mRequestTimeView;   //申请时间

    private TextView mNeedPayMoneyView;     //本期应还
    private TextView mHasPayView;           //本期到账
    private TextView mFinalPayView;         //最后还款日
    private TextView mLackTimeView;         //留给你的时间

    private TextView mLoanTotalView;            //借款金额
    private TextView mOtherTotalView;           //总费用

    /**
     * Paid-amount section, made visible only for status 6 and hidden for statuses 9 and 13.
     */
    private View mRepayedContainer;
    private TextView mRepayedView;
    private TextView mCopounView;

    /**
     * Hidden only in the status 6 branch; no code here makes it visible again.
     */
    private View mSubmitContainer;
    private View mRepayingContainer;
    private View mDelayContainer;
    private View mCouponContainer;
    private TextView mDelayDaysView;    //天数
    private TextView mDelayFeeView;     //逾期费用
    private TextView mNoticeTitleView; //期限提醒
    private TextView mRepayTimeLabelView;
    /**
     * Hidden when extension is not allowed or when the order has any repayment or extension
     * record; nothing here shows it again.
     */
    private View mNoticeView;
    private TextView mStatusView;

    private View mDelayView;        //延期按钮
    private View mRepayRecordBtn;
    private View mDelayRecordBtn;

    private LoadingHelperView mLoadingHelperView;

    /**
     * Creates the layout, Data and Presenter before initView wires listeners that depend on them.
     */
    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_single_repay);
        mData = new Data();
        mPresenter = new Presenter(this, mData);
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.single_repay_title));

        //加载loading
        mLoadingHelperView = (LoadingHelperView) findViewById(R.id.view_loading_helper);
        //点击重试
        mLoadingHelperView.setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry repeats the same order load with the orderId already stored in Data.
                mPresenter.getLoanInfo();
            }
        });

        mRequestTimeView = (TextView) findViewById(R.id.view_request_time);

        mNeedPayMoneyView = (TextView) findViewById(R.id.view_need_pay_money);
        mLoanTotalView = (TextView) findViewById(R.id.view_loan_total);
        mHasPayView = (TextView) findViewById(R.id.view_has_pay_money);
        mOtherTotalView = (TextView) findViewById(R.id.view_other_total_money);
        mFinalPayView = (TextView) findViewById(R.id.view_final_pay_time);
        mLackTimeView = (TextView) findViewById(R.id.view_lack_time);

        mNoticeTitleView = (TextView) findViewById(R.id.text_label_notice_title);
        mRepayTimeLabelView = (TextView) findViewById(R.id.text_repay_time);
        mNoticeView = findViewById(R.id.label_notice);
        mStatusView = (TextView) findViewById(R.id.view_status);

        mRepayingContainer = findViewById(R.id.container_repaying);
        mDelayContainer = findViewById(R.id.container_delay);
        mSubmitContainer = findViewById(R.id.container_submit);
        mCouponContainer = findViewById(R.id.container_coupon);
        mRepayedContainer = findViewById(R.id.container_has_repay);
        // These sections stay hidden until the loaded status picks which of them to show.
        mRepayingContainer.setVisibility(View.GONE);
        mDelayContainer.setVisibility(View.GONE);

        mCouponContainer.setVisibility(View.GONE);
        mRepayedContainer.setVisibility(View.GONE);


        mCopounView = (TextView) findViewById(R.id.view_label_coupon);
        mDelayDaysView = (TextView) findViewById(R.id.view_delay_days);
        mDelayFeeView = (TextView) findViewById(R.id.view_delay_fee);
        mRepayedView = (TextView) findViewById(R.id.view_repay_money);

        findViewById(R.id.btn_repay_details).setOnClickListener(this);

        mDelayView = findViewById(R.id.btn_go_delay);
        mDelayView.setOnClickListener(this);

        mRepayRecordBtn = findViewById(R.id.btn_repay_record);
        mRepayRecordBtn.setOnClickListener(this);
        mDelayRecordBtn = findViewById(R.id.btn_delay_record);
        mDelayRecordBtn.setOnClickListener(this);

        findViewById(R.id.btn_borrow_agreement).setOnClickListener(this);
        findViewById(R.id.btn_other_total_fee).setOnClickListener(this);
        findViewById(R.id.btn_repay).setOnClickListener(this);
        findViewById(R.id.btn_yuqi_fee).setOnClickListener(this);


        // A missing or empty orderId closes the screen before any request; the return keeps
        // getLoanInfo from running with no id.
        String orderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        mData.setOrderId(orderId.toString());
        mPresenter.getLoanInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefreshView() {

        // The message is cleared after it is shown, so the next refresh does not show it again.
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            mData.setToastStr(null);
        }

        // Any status other than LOADING or SUCCESS, such as a failure, shows the retry view.
        if (mData.getLoadingStatus().equals(LoadingStatus.LOADING)) {
            mLoadingHelperView.showLoading();
        } else if (mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)) {
            mLoadingHelperView.showContent();
        } else {
            mLoadingHelperView.showRetryView();
        }


        // The blocking dialog follows Data's flag on every refresh, separate from the inline
        // loading helper above.
        if (mData.isShowLoading()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }

        // The flag is reset before launching so a later refresh cannot open the extension screen
        // twice; the orderId is passed both as an extra and through the cache.
        if (mData.isGoExtension()) {
            mData.setGoExtension(false);
            Intent intent = new Intent(this, ExtensionActivity.class);
            intent.putExtra("orderId", mData.getOrderId());
            CacheManager.getCache().setCurrentOrderId(mData.getOrderId());
            startActivity(intent);
        }

        // A non-empty ratio is inserted into the notice template and shown once, then cleared.
        if (!TextUtils.isEmpty(mData.getRatio())) {
            String msg = getString(R.string.dialog_content_out_date_notice);
            showDialogMultiContent(getString(R.string.dialog_title_out_date_notice), String.format(msg, mData.getRatio()), getString(R.string.btn_i_know));
            mData.setRatio(null);
        }

        AppSinglePaymentDto dto = mData.getPaymentDto();

        // Until the order has loaded, the fields below keep their layout defaults.
        if (dto != null) {

            // Status 9 shows the remaining amount and the due time. A status matching none of
            // these branches leaves the section visibility from earlier refreshes unchanged.
            if (dto.getStatusId().compareTo(9) == 0) {
                mRepayingContainer.setVisibility(View.VISIBLE);
                mDelayContainer.setVisibility(View.GONE);
                mStatusView.setVisibility(View.GONE);
                mRepayedContainer.setVisibility(View.GONE);
                mRepayTimeLabelView.setText(getString(R.string.single_repay_final_pay));
                mNeedPayMoneyView.setText(dto.getLeftRepaymentAmount());
                mFinalPayView.setText(dto.getRepayTime());
            } else if (dto.getStatusId().compareTo(13) == 0) {
                mFinalPayView.setText(dto.getRepayTime());
                mRepayingContainer.setVisibility(View.GONE);
                mDelayContainer.setVisibility(View.VISIBLE);
                mStatusView.setVisibility(View.VISIBLE);
                mRepayedContainer.setVisibility(View.GONE);
                mStatusView.setText(R.string.single_delay_label_delay);
                mRepayTimeLabelView.setText(getString(R.string.single_repay_final_pay));
                mNeedPayMoneyView.setText(dto.getLeftRepaymentAmount());

            } else if (dto.getStatusId().compareTo(6) == 0) {
                mFinalPayView.setText(dto.getRealRepayTime());
                mSubmitContainer.setVisibility(View.GONE);
                mRepayingContainer.setVisibility(View.GONE);
                mDelayContainer.setVisibility(View.GONE);
                mStatusView.setVisibility(View.GONE);
                mRepayedContainer.setVisibility(View.VISIBLE);
                mNoticeTitleView.setText(getString(R.string.single_repay_has_pay_unit));
                // The coupon line appears only when a coupon amount is present and is hidden
                // otherwise.
                if (!TextUtils.isEmpty(dto.getCouponAmount())) {
                    //有优惠券
                    mCouponContainer.setVisibility(View.VISIBLE);
                    String stringTmp = getString(R.string.single_repay_coupon_label);
                    mCopounView.setText(String.format(stringTmp, dto.getCouponAmount()));
                } else {
                    mCouponContainer.setVisibility(View.GONE);
                }
                mRepayTimeLabelView.setText(getString(R.string.repay_record_repay_time));
                mNeedPayMoneyView.setText(dto.getAlreadyRepayMoney());

            }

            // A null overdue day or empty overdue amount is formatted as an empty string, so the
            // template still renders without a number.
            mDelayDaysView.setText(String.format(getString(R.string.single_repay_lack_days), dto.getOverdueDay() == null ? "" : dto.getOverdueDay().toString()));
            mDelayFeeView.setText(String.format(getString(R.string.mine_load_totals), TextUtils.isEmpty(dto.getOverdueAmount()) ? "" : dto.getOverdueAmount()));

            mRequestTimeView.setText(dto.getApplyTime());
            mLoanTotalView.setText(String.format(getString(R.string.mine_load_totals), dto.getBorrowAmount()));
            mRepayedView.setText(String.format(getString(R.string.mine_load_totals), dto.getAlreadyRepayMoney()));
            mHasPayView.setText(String.format(getString(R.string.mine_load_totals), dto.getArrivalAmount()));
            mOtherTotalView.setText(String.format(getString(R.string.mine_load_totals), dto.getLoanFee()));

            // Uses the same days template as the overdue days, filled with the days remaining
            // until repayment.
            mLackTimeView.setText(String.format(getString(R.string.single_repay_lack_days), dto.getDistanceRepaymentDay().toString()));

            // Null flags count as no repayment and zero extensions.
            boolean hasRepay = dto.getHasRepayment() == null ? false : dto.getHasRepayment();
            int extendCount = dto.getHasExtendCount() == null ? 0 : dto.getHasExtendCount();


            // Extension is offered only when canExtend is explicitly true; null is treated the
            // same as false.
            if (dto.getCanExtend() == null || dto.getCanExtend() == false) {
                mDelayView.setVisibility(View.GONE);
                mNoticeView.setVisibility(View.GONE);
            } else {
                mDelayView.setVisibility(View.VISIBLE);
            }


            // Both record buttons are hidden only when there is neither a repayment nor an
            // extension. Otherwise the notice is hidden and each button is shown if its own
            // condition holds. A button whose condition is false keeps its earlier visibility,
            // e.g. hasRepay false with extendCount 2 shows only the delay record button.
            if (!hasRepay && extendCount <= 0) {
                mRepayRecordBtn.setVisibility(View.GONE);
                mDelayRecordBtn.setVisibility(View.GONE);
            } else {
                mNoticeView.setVisibility(View.GONE);
                if (hasRepay) {
                    mRepayRecordBtn.setVisibility(View.VISIBLE);
                }
                if (extendCount > 0) {
                    mDelayRecordBtn.setVisibility(View.VISIBLE);
                }
            }

        }


    }


    @Override
    public void onClick(View v) {
        // Calls super first so the base activity still handles its own clicks, such as the action
        // bar.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_repay_details:
                showLoanDetails();
                break;
            case R.id.btn_other_total_fee:
                showLoanFeeDetails();
                break;
            case R.id.btn_yuqi_fee:
                // The overdue fee request goes through the presenter; its result comes back
                // through Data.
                mPresenter.getYuqiInfo();
                break;
            case R.id.btn_borrow_agreement:
                //借款协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getString(R.string.activity_title_water_agreement));
                intent.putExtra("url", HttpConstants.H5.URL_SERVICE_SINGLE_AGREEMENT);
                startActivity(intent);
                break;
            // Only triggers the presenter's check. Opening the extension screen happens later in
            // onRefreshView, once Data's goExtension flag is set.
            case R.id.btn_go_delay:
                //校验
                mPresenter.checkDelay();
                break;
            case R.id.btn_repay_record:
                //还款记录
                intent = new Intent(this, RepayRecordActivity.class);
                intent.putExtra("orderId", mData.getOrderId());
                startActivity(intent);
                break;
            case R.id.btn_delay_record:
                //延期记录
                intent = new Intent(this, DelayRecordActivity.class);
                intent.putExtra("orderId", mData.getOrderId());
                startActivity(intent);
                break;
            case R.id.btn_repay:
                //立即还款
                intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("orderId", mData.getOrderId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Does nothing until the order has loaded. An exception thrown while showing the dialog is
     * swallowed, so the screen stays as it was.
     */
    private void showLoanDetails() {

        AppSinglePaymentDto dto = mData.getPaymentDto();
        if (dto != null) {
            RepayDetailsDialog dialog = new RepayDetailsDialog(this);
            // Passes the borrowed amount, the zjw amount, the total repayment and the amount
            // already repaid, in that order.
            dialog.setParams(dto.getBorrowAmount(), dto.getZjwAmount(), dto.getTotalRepaymentAmount(), dto.getAlreadyRepayMoney());
            try {
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Needs both the order and its fee breakdown. The three fee parts go to the dialog along with
     * the total loan fee, and a null at either level means no dialog.
     */
    private void showLoanFeeDetails() {
        AppSinglePaymentDto dto = mData.getPaymentDto();
        if (dto != null) {
            AppLoanFeeDto feeDto = dto.getFeeDto();
            if(feeDto != null){
                RepayFeeDialog dialog = new RepayFeeDialog(this);
                dialog.setParams(feeDto.getLoanFeeOne(), feeDto.getLoanFeeTwo(), feeDto.getLoanFeeThree(), dto.getLoanFee());
                try {
                    dialog.show();
                } catch (Exception e) {

                }
            }
        }
    }
}
