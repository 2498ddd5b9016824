/*
 * Shows one order's installment repayment: amounts, dates, repayment type and an installment list,
 * with buttons to pay, open details, see records and read the overdue fee notice. loadData reads
 * orderId and the entrance type from the intent and asks Presenter to fetch the order. Presenter
 * writes the shared Data and triggers onRefreshView on the main thread, which redraws everything
 * from Data. The entrance type decides whether the detail block or the installment list is
 * visible.
 */
package com.qb77.wallet.ui.activity.repay.multi;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.AppInstallmentInfoDto;
import com.qb77.wallet.bean.AppInstallmentPaymentDto;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.loan.pay.PaymentActivity;
import com.qb77.wallet.ui.activity.record.multi.MultiRecordActivity;
import com.qb77.wallet.ui.activity.record.repay.RepayRecordActivity;
import com.qb77.wallet.ui.adapter.MultiRepayListAdapter;
import com.qb77.wallet.ui.dialog.MultiPayDetailsDialog;
import com.qb77.wallet.view.LoadingHelperView;

public class MultiRepayActivity extends RefreshActivity {

    private Data mData;
    private Presenter mPresenter;

    private LoadingHelperView mLoadingHelperView;
    private View mStatusView;
    private TextView mNeedPayView;
    private TextView mTitleView;
    private TextView mSourePayView;
    private TextView mOutFeeView;
    private TextView mBorrowTimeView;
    private TextView mBorrowLimitTimeView;
    private TextView mBorrowPayWayView;

    /**
     * Only ever hidden here, for statuses other than 9 and 13.
     */
    private View mSubmitView;

    /**
     * Shown only when the payment data reports hasRepayment as true.
     */
    private View mRepayRecordView;
    private RecyclerView mDataListView;

    private MultiRepayListAdapter mListDataAdapter;

    /**
     * Taken from the multi_pay_entrance extra; defaults to MULTI_PAY_ENTRANCE_USER_CENTER when the
     * extra is absent.
     */
    private int mEntranceType;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_multi_repay);
        mData = new Data();
        mPresenter = new Presenter(this, mData);
        // loadData also sets mEntranceType, which initView reads when choosing the visible
        // container.
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("orderId");
        // Without an orderId no request is made and the page keeps the initial LOADING status.
        if (!TextUtils.isEmpty(orderId)) {
            mData.setOrderId(orderId);
            mPresenter.getLoanInfo();
        }
        mEntranceType = intent.getIntExtra("multi_pay_entrance", Constant.MULTI_PAY_ENTRANCE_USER_CENTER);
    }

    private void showLoanDetails() {
        // Does nothing until the payment data has loaded; otherwise fills MultiPayDetailsDialog
        // with the five amounts.
        AppInstallmentPaymentDto paymentDto = mData.getPaymentDto();
        if (paymentDto != null) {
            MultiPayDetailsDialog dialog = new MultiPayDetailsDialog(this);
            dialog.setParams(paymentDto.getBorrowAmount(), paymentDto.getZjwAmount(),
                    paymentDto.getTotalRepaymentAmount(), paymentDto.getAlreadyRepayMoney(), paymentDto.getOverdueAmount());
            // Any exception from show() is dropped, so a failed show leaves the page unchanged.
            try {
                dialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.single_repay_title));
        mLoadingHelperView = findViewById(R.id.view_loading_helper);
        mLoadingHelperView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry rereads the intent and repeats the same request.
                loadData();
            }
        });

        mTitleView = findViewById(R.id.text_label_title);
        mNeedPayView = findViewById(R.id.text_need_pay);
        mSourePayView = findViewById(R.id.text_source_money);
        mOutFeeView = findViewById(R.id.text_out_fee);
        mBorrowTimeView = findViewById(R.id.text_borrow_time);
        mBorrowLimitTimeView = findViewById(R.id.text_borrow_limit_time);
        mBorrowPayWayView = findViewById(R.id.text_borrow_pay_way);
        mRepayRecordView = findViewById(R.id.container_repay_record);
        mStatusView = findViewById(R.id.view_status);
        // Hidden until a loaded status of 13 turns it on in onRefreshView.
        mStatusView.setVisibility(View.GONE);

        mSubmitView = findViewById(R.id.container_submit);

        // Clicks on these views reach onClick below, which switches on the view id.
        findViewById(R.id.btn_multi_record).setOnClickListener(this);
        findViewById(R.id.btn_repay).setOnClickListener(this);
        findViewById(R.id.btn_details).setOnClickListener(this);
        findViewById(R.id.btn_yuqi).setOnClickListener(this);
        findViewById(R.id.container_repay_record).setOnClickListener(this);

        mDataListView = findViewById(R.id.view_datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataListView.setLayoutManager(linearLayoutManager);

        mListDataAdapter = new MultiRepayListAdapter(this);
        mDataListView.setAdapter(mListDataAdapter);
        mDataListView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every row opens the same payment screen as btn_repay, with the order id and
                // payType 1.
                AppInstallmentInfoDto dto = mData.getPaymentDto().getInstallmentInfoList()[position];
                Intent intent = new Intent(MultiRepayActivity.this, PaymentActivity.class);
                intent.putExtra("orderId", mData.getOrderId());
                intent.putExtra("payType", 1);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        View loanInfoContainer = findViewById(R.id.container_details_info);
        View installmentContainer = findViewById(R.id.container_list_info);
        // The user-center entrance shows the loan detail block; any other entrance, such as the
        // home one, shows the installment list instead.
        if (mEntranceType == Constant.MULTI_PAY_ENTRANCE_USER_CENTER) {
            loanInfoContainer.setVisibility(View.VISIBLE);
            installmentContainer.setVisibility(View.GONE);
        } else {
            loanInfoContainer.setVisibility(View.GONE);
            installmentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshView() {
        // The toast is shown once, then cleared so a later refresh does not repeat it.
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            mData.setToastStr(null);
        }

        // LOADING shows the spinner, SUCCESS the content, anything else the retry view.
        if (mData.getLoadingStatus().equals(LoadingStatus.LOADING)) {
            mLoadingHelperView.showLoading();
        } else if (mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)) {
            mLoadingHelperView.showContent();
        } else {
            mLoadingHelperView.showRetryView();
        }

        // Separate from the page state: a modal dialog stays up while the product-info request
        // runs.
        if (mData.isShowLoading()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
        // The ratio is the percent text stored by Presenter; clearing it right after showing makes
        // the notice appear once per request rather than on every refresh.
        if (!TextUtils.isEmpty(mData.getRatio())) {
            String contentStr = getString(R.string.dialog_content_out_date_notice);
            showDialogMultiContent(getString(R.string.dialog_title_out_date_notice), String.format(contentStr, mData.getRatio()), getString(R.string.btn_i_know));
            mData.setRatio(null);
        }
        AppInstallmentPaymentDto paymentDto = mData.getPaymentDto();
        if (paymentDto != null) {
            // Status 9 (repaying) and 13 (overdue) show the unpaid amount, 13 also the status view;
            // a null or any other status shows the amount already repaid and hides submit.
            if (paymentDto.getStatusId() == null || (paymentDto.getStatusId().compareTo(new Integer(13)) != 0 && paymentDto.getStatusId().compareTo(9) != 0)) {
                String needStr = getString(R.string.mine_load_totals);
                mNeedPayView.setText(String.format(needStr, paymentDto.getAlreadyRepayMoney()));
                mTitleView.setText(getString(R.string.payment_label_has_pay));
                mSubmitView.setVisibility(View.GONE);
                mStatusView.setVisibility(View.GONE);
            } else {
                mStatusView.setVisibility(paymentDto.getStatusId() == 13 ? View.VISIBLE : View.GONE);
                // In this branch the title and submit views are not touched, so they keep their
                // layout state or whatever an earlier refresh set.
                mNeedPayView.setText(paymentDto.getLeftRepaymentAmount());
            }

            // A null hasRepayment counts as false and hides the repayment record entry.
            if (paymentDto.getHasRepayment() != null && paymentDto.getHasRepayment()) {
                mRepayRecordView.setVisibility(View.VISIBLE);
            } else {
                mRepayRecordView.setVisibility(View.GONE);
            }
            mSourePayView.setText(paymentDto.getBorrowAmount());
            mOutFeeView.setText(paymentDto.getOverdueAmount());
            mBorrowTimeView.setText(paymentDto.getSubmitTime());
            String agreementLimitTimeStr = getString(R.string.multi_repay_agreement_limit_time);
            // The contract start and end times fill the two placeholders of the limit-time string.
            mBorrowLimitTimeView.setText(String.format(agreementLimitTimeStr,
                    paymentDto.getContractStartTime(), paymentDto.getContractEndTime()));
            mBorrowPayWayView.setText(paymentDto.getRepayTypeStr());

            // The adapter gets the installment list on every refresh that has payment data.
            mListDataAdapter.addDatas(paymentDto.getInstallmentInfoList());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_details:
                showLoanDetails();
                break;
            case R.id.btn_multi_record:
                Intent intent1 = new Intent(this, MultiRecordActivity.class);
                intent1.putExtra("orderId", mData.getOrderId());
                startActivity(intent1);
                break;
            case R.id.btn_repay:
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("orderId", mData.getOrderId());
                intent.putExtra("payType", 1);
                startActivity(intent);
                break;
            case R.id.btn_yuqi:
                // The fee rate comes back through Data as the ratio and shows as a notice in
                // onRefreshView.
                mPresenter.getYuqiInfo();
                break;
            case R.id.container_repay_record:
                // RepayRecordActivity closes itself if the orderId extra is empty, so this entry
                // works only after an id was read.
                Intent intent2 = new Intent(this, RepayRecordActivity.class);
                intent2.putExtra("orderId", mData.getOrderId());
                startActivity(intent2);
                break;
        }
    }


}
