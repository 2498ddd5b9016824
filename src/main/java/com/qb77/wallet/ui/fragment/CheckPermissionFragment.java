/*
 * Base fragment that sends runtime permission requests through one PermissionUtil instance;
 * subclasses override permissionResultSuccess or permissionResultFailure to receive the outcome.
 */
package com.qb77.wallet.ui.fragment;

import android.os.Build;
import android.support.annotation.NonNull;

import com.qb77.wallet.base.BaseFragment;
import com.qb77.wallet.util.PermissionUtil;

public class CheckPermissionFragment extends BaseFragment implements PermissionUtil.OnPermissionResult {

    private PermissionUtil mPermissionUtil = new PermissionUtil();

    @Override
    public void permissionResultSuccess(int requestCode) {

    }

    @Override
    public void permissionResultFailure(int requestCode) {

    }

    /**
     * Below Android M, permissions are granted at install time, so this returns true without a
     * request; otherwise it returns PermissionUtil.requestPermission's result.
     */
    protected boolean requestPermissions(int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mPermissionUtil.requestPermission(this, requestCode, permissions);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system callback goes to the same PermissionUtil instance that issued the request.
        mPermissionUtil.requestPermissionsResult(requestCode, permissions, grantResults);
    }
}
