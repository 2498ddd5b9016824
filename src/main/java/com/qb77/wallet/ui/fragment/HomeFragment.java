/*
 * Calls onViewResume when the fragment becomes visible, either on resume while shown or, if
 * resumed while hidden, on the later onHiddenChanged to shown.
 */
package com.qb77.wallet.ui.fragment;

public abstract class HomeFragment extends RefreshFragment {
    //恢复时处于隐藏状态，显示时需补调onViewResume
    private boolean isResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onViewResume();
        } else {
            isResume = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResume) {
            onViewResume();
            isResume = false;
        }
    }

    protected abstract void onViewResume();
}
