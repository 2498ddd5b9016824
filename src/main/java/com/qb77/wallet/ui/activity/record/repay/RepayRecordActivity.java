/*
 * Shows the repayment records of one order: a total amount line and a list. The order id comes
 * from the orderId intent extra, and each onResume requests the records through Presenter.
 * Presenter fills the shared Data and calls back onRefreshView on the main thread, which maps the
 * loading status onto LoadingHelperView and fills the views.
 */
package com.qb77.wallet.ui.activity.record.repay;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.RepayRecordInfo;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.adapter.RepayRecordListAdapter;
import com.qb77.wallet.view.LoadingHelperView;

public class RepayRecordActivity extends RefreshActivity {

    private Data mData;
    private Presenter mPresenter;

    private LoadingHelperView mLoadingHelperView;

    private TextView mRepayTotalMoneyView;

    private RecyclerView mRecyclerView;

    private RepayRecordListAdapter mLoanAdapter;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_repay_record);
        mData = new Data();
        mPresenter = new Presenter(this, mData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an orderId extra the screen closes at once, since there is nothing to load.
        String orderId = getIntent().getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            mPresenter.getOrderInfo(orderId);
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.single_repay_multi_record));
        mLoadingHelperView = findViewById(R.id.view_loading_helper);
        mLoadingHelperView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty id makes the presenter reuse the order id it stored on the first
                // request.
                mPresenter.getOrderInfo("");
            }
        });

        mRepayTotalMoneyView = findViewById(R.id.text_need_repay_money);
        mRecyclerView = findViewById(R.id.view_datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mLoanAdapter = new RepayRecordListAdapter(this);
        mRecyclerView.setAdapter(mLoanAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RepayRecordInfo itemInfo = mData.getRecordInfos()[position];
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onRefreshView() {
        // The toast text is cleared once shown so later refreshes do not repeat it.
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            mData.setToastStr(null);
        }

        // LOADING shows the spinner, SUCCESS the content, and any other status, such as ERROR, the
        // retry view.
        if (mData.getLoadingStatus().equals(LoadingStatus.LOADING)) {
            mLoadingHelperView.showLoading();
        } else if (mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)) {
            mLoadingHelperView.showContent();
        } else {
            mLoadingHelperView.showRetryView();
        }

        String repayNeedStr = getString(R.string.repay_record_need_pay_money);
        // The total line is set only when an amount arrived, with format filling the string
        // resource's placeholder; otherwise the view keeps its previous text.
        if(!TextUtils.isEmpty(mData.getTotalAmount())){
            mRepayTotalMoneyView.setText(String.format(repayNeedStr, mData.getTotalAmount()));
        }
        // A null or empty record array leaves the adapter untouched.
        if(mData.getRecordInfos() == null || mData.getRecordInfos().length == 0){
            return;
        }
        mLoanAdapter.addDatas(mData.getRecordInfos());
    }


}
