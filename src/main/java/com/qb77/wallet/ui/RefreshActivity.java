/*
 * Base screen that runs initViewContainer and then initView from onCreate, and forwards permission
 * results to its own PermissionUtil. Every hook and callback here is empty until a subclass
 * overrides it.
 */
package com.qb77.wallet.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.util.PermissionUtil;

/**
 * A screen built in two steps, {@link #initViewContainer()} (the content view) and
 * {@link #initView()}, and redrawn from its data by {@link #onRefreshView()}.
 */
public class RefreshActivity extends BaseActivity implements PermissionUtil.OnPermissionResult {

    private PermissionUtil mPermissionUtil = new PermissionUtil();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViewContainer runs first so that the content view exists before initView looks up
        // its views.
        initViewContainer();
        initView();
    }

    public void initViewContainer() {
    }

    public void initView() {
    }

    public void onRefreshView() {
    }

    public PermissionUtil getPermissionUtil() {
        return mPermissionUtil;
    }

    @Override
    public void permissionResultSuccess(int requestCode) {
    }

    @Override
    public void permissionResultFailure(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system callback is passed on to the same PermissionUtil that getPermissionUtil hands
        // out.
        mPermissionUtil.requestPermissionsResult(requestCode, permissions, grantResults);
    }
}
