/*
 * Hosts one LoanRecordFragment. The int "data" extra from the launching Intent is copied into the
 * fragment's arguments. On each refresh the fragment is hidden, then shown or added to
 * R.id.content only when Data's state is 2.
 */
package com.qb77.wallet.ui.activity.loan.record;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.fragment.loan.record.LoanRecordFragment;

public class LoanRecordActivity extends RefreshActivity {
    private FragmentManager mFragmentManager;
    private Data mData;
    private LoanRecordFragment mLoanRecordFragment;
    private Presenter mPresenter;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_loan_record);
        int type = getIntent().getIntExtra("data", 0);
        mLoanRecordFragment = initContent(type);
    }

    protected LoanRecordFragment initContent(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("data", type);
        LoanRecordFragment loanRecordFragment = new LoanRecordFragment();
        loanRecordFragment.setArguments(bundle);
        return loanRecordFragment;
    }


    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.mine_load_record));
        mData = new Data();
        mPresenter = new Presenter(this, mData);
        // Set before the refresh is requested; onRefreshView needs both this manager and the
        // fragment created in initViewContainer.
        mFragmentManager = getSupportFragmentManager();
        mPresenter.refreshView();
    }

    @Override
    public void onRefreshView() {
        // The transaction is committed only in the state-2 branch; in any other state it is
        // dropped, so the hide has no effect.
        FragmentTransaction ft = hideAllFragment();
        if (mData.getState() == 2) {
            // isAdded decides between show and add, so the fragment is added once and reused on
            // later refreshes.
            if (mLoanRecordFragment.isAdded()) {
                ft.show(mLoanRecordFragment);
            } else {
                ft.add(R.id.content, mLoanRecordFragment);
            }
            ft.commit();
        }
    }

    /**
     * 隐藏所有Fragment
     */
    private FragmentTransaction hideAllFragment() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mLoanRecordFragment.isAdded()) {
            ft.hide(mLoanRecordFragment);
        }
        return ft;
    }
}
