/*
 * Shows the delay records of one order in a list. initViewContainer creates a Data object and a
 * Presenter that share it, then requests the records for the "orderId" intent extra, and onResume
 * requests them again. When a request ends, the presenter calls onRefreshView on the main thread.
 * That method shows any pending toast, switches the loading helper between its loading, content
 * and retry views by status, and passes non-empty records to the adapter.
 */
package com.qb77.wallet.ui.activity.record.delay;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.adapter.DelayRecordListAdapter;
import com.qb77.wallet.view.LoadingHelperView;

public class DelayRecordActivity extends RefreshActivity {

    private RecyclerView mRecyclerView;
    private TextView mRepayTotalMoneyView;
    private LoadingHelperView mLoadingHelperView;

    private DelayRecordListAdapter mLoanAdapter;

    private Presenter mPresenter;
    private Data mData;

    @Override public void initViewContainer() {
        setContentView(R.layout.activity_delay_record);
        // Data must exist before the presenter is built, because the presenter keeps this same
        // instance and writes its results into it.
        mData = new Data();
        mPresenter = new Presenter(this,mData);
        initData();
    }

    @Override protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData(){
        // If the extra is missing or empty, no request is made, so nothing triggers onRefreshView
        // from here.
        String orderId = getIntent().getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            mPresenter.getOrderInfo(orderId);
        }
    }


    @Override public void initView() {
        initActionBar();
        setTitle(getString(R.string.single_repay_delay_record));
        mRecyclerView = (RecyclerView) findViewById(R.id.view_datas);
        mLoadingHelperView = (LoadingHelperView) findViewById(R.id.view_loading_helper);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mLoanAdapter = new DelayRecordListAdapter(this);
        mRecyclerView.setAdapter(mLoanAdapter);
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    @Override public void onRefreshView() {
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            // Cleared after it is shown so that a later refresh does not show the same toast
            // again.
            mData.setToastStr(null);
        }
        // Any status other than LOADING and SUCCESS, such as ERROR, falls through to the retry
        // view.
        if (mData.getLoadingStatus().equals(LoadingStatus.LOADING)) {
            mLoadingHelperView.showLoading();
        } else if (mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)) {
            mLoadingHelperView.showContent();
        } else {
            mLoadingHelperView.showRetryView();
        }

        // A null or empty record array leaves the adapter's current items unchanged.
        if(mData.getRecordInfos() == null || mData.getRecordInfos().length == 0) {

        } else {
            mLoanAdapter.addDatas(mData.getRecordInfos());
        }
    }
}
