/*
 * Shows the user's loan records in a list, with a loading/retry helper view and an empty-state
 * view that has a button to go borrow. Presenter fetches the records into the shared Data and then
 * calls onRefreshView on the main thread. onRefreshView maps the loading status onto the helper
 * view and chooses between the list and the empty view. A fetch starts on every onResume and on
 * every retry tap. Tapping a row opens the single-period or the multi-period repay screen for that
 * order.
 */
package com.qb77.wallet.ui.fragment.loan.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.LoanInfo;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.constant.LoanType;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.ui.activity.repay.multi.MultiRepayActivity;
import com.qb77.wallet.ui.activity.repay.single.SingleRepayActivity;
import com.qb77.wallet.ui.adapter.LoanListAdapter;
import com.qb77.wallet.ui.fragment.RefreshFragment;
import com.qb77.wallet.view.LoadingHelperView;

public class LoanRecordFragment extends RefreshFragment {

	private View mRootContainer;

	private RecyclerView mListView;

	private View mNoLoanView;

	private Data mData = new Data();

	private LoanListAdapter mLoanAdapter;

	private Presenter mPresenter;

	private LoadingHelperView mLoadingHelperView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied to the
		// root view.
		mRootContainer = inflater.inflate(R.layout.fragment_loan_record, null);
		mLoadingHelperView = (LoadingHelperView) mRootContainer.findViewById(R.id.view_loading_helper);
		mLoadingHelperView.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.getLoanRecords();
			}
		});
		mListView = (RecyclerView) mRootContainer.findViewById(R.id.view_loan_list);
		mNoLoanView = mRootContainer.findViewById(R.id.view_no_loan);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mListView.setLayoutManager(layoutManager);
		mLoanAdapter = new LoanListAdapter(getActivity());
		mListView.setAdapter(mLoanAdapter);

		mListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				Intent intent;

				// position indexes the Data array directly, so the adapter's rows must keep the
				// same order and count as that array.
				LoanInfo loanInfo = mData.getLoanRecords()[position];
				// Any product type other than LoanType.SINGLE goes to the multi-period screen.
				if (loanInfo.getProductType().equals(LoanType.SINGLE)) {
					//单期
					intent = new Intent(getActivity(), SingleRepayActivity.class);
				} else {
					//多期
					intent = new Intent(getActivity(), MultiRepayActivity.class);
				}
				// The order id is always passed as a string under "orderId", whatever its numeric
				// type.
				intent.putExtra("orderId", String.valueOf(loanInfo.getOrderId()));
				startActivity(intent);
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
		mRootContainer.findViewById(R.id.btn_go_borrow).setOnClickListener(this);
		// Replaces the Data created at the field. The presenter and the row click listener both
		// read this new instance, because the listener reads the field at click time.
		mData = new Data();
		mPresenter = new Presenter(this, mData);
		if (getArguments() != null) {
			// Without arguments the type stays 0; a value of 1 turns on status filtering in
			// Presenter.
			mData.setType(getArguments().getInt("data"));
		}
		return mRootContainer;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_go_borrow) {

			Intent intent = new Intent(getActivity(), HomeActivity.class);
			intent.putExtra("intentType", "goLoan");
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the first load needs no separate call.
		mPresenter.getLoanRecords();
	}

	@Override
	public void onRefreshView() {
		// ERROR, and any other status besides LOADING and SUCCESS, shows the retry view.
		if (mData.getLoadingStatus().equals(LoadingStatus.LOADING)) {
			mLoadingHelperView.showLoading();
		} else if (mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)) {
			mLoadingHelperView.showContent();
		} else {
			mLoadingHelperView.showRetryView();
		}

		// A null array and an empty array both show the empty view. The array is null when no
		// answer has come yet, or when only failures or -111 answers came.
		if (mData.getLoanRecords() == null || mData.getLoanRecords().length == 0) {
			mNoLoanView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mNoLoanView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// On every redraw that has records, the adapter is handed the whole array.
			mLoanAdapter.addDatas(mData.getLoanRecords());
		}
	}
}
