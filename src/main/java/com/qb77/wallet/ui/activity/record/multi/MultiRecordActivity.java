/*
 * Lists the installment entries of one order. initViewContainer creates the shared Data and
 * Presenter. initView sets up the list and a retry action and requests the entries for the
 * "orderId" intent extra, and onResume requests them again. Each finished request reaches
 * onRefreshView on the main thread, which shows any pending toast, picks the loading, content or
 * retry view by status, and passes non-empty entries to the adapter.
 */
package com.qb77.wallet.ui.activity.record.multi;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.qb77.wallet.R;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.ui.CheckLoginActivity;
import com.qb77.wallet.ui.adapter.MultiRepayListAdapter;
import com.qb77.wallet.view.LoadingHelperView;

public class MultiRecordActivity extends CheckLoginActivity {

    private RecyclerView mRecyclerView;

    private MultiRepayListAdapter mLoanAdapter;

    private Presenter mPresenter;
    private Data mData;

    private LoadingHelperView mLoadingHelperView;

    @Override public void initViewContainer() {
        // Uses the delay record layout, which supplies the view_datas list and the
        // view_loading_helper view that initView looks up.
        setContentView(R.layout.activity_delay_record);
        mData = new Data();
        // No request is made here; initView and onResume send it.
        mPresenter = new Presenter(this, mData);
    }

    private void initData() {
        String orderId = getIntent().getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            mPresenter.getOrderInfo(orderId);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        initData();
    }

    @Override public void initView() {
        initActionBar();
        setTitle(getString(R.string.multi_repay_multi_infos));
        mLoadingHelperView = (LoadingHelperView) findViewById(R.id.view_loading_helper);
        // Retry sends the same request again for the order id in the intent.
        mLoadingHelperView.setOnRetryClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                initData();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.view_datas);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mLoanAdapter = new MultiRepayListAdapter(this);
        mRecyclerView.setAdapter(mLoanAdapter);
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                    }

                    @Override public void onLongClick(View view, int position) {

                    }
                }));
        // Sent only after the loading helper and adapter are assigned, since onRefreshView uses
        // both.
        initData();
    }

    @Override public void onRefreshView() {
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            // Cleared after it is shown so that a later refresh does not repeat the toast.
            mData.setToastStr(null);
        }

        // Any status other than LOADING and SUCCESS, including ERROR, shows the retry view.
        if (mData.getLoadingStatus().equals(LoadingStatus.LOADING)) {
            mLoadingHelperView.showLoading();
        } else if (mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)) {
            mLoadingHelperView.showContent();
        } else {
            mLoadingHelperView.showRetryView();
        }

        // A null or empty array leaves the adapter's current items unchanged.
        if (mData.getRecordInfos() == null || mData.getRecordInfos().length == 0) {

        } else {
            mLoanAdapter.addDatas(mData.getRecordInfos());
        }
    }
}
