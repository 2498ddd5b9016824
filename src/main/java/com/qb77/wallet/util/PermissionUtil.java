/*
 * requestPermission resolves the target to its activity, collects the permissions not yet granted
 * and asks only for those. If the target implements OnPermissionResult, it is kept as the
 * listener. The target must then pass its onRequestPermissionsResult call to
 * requestPermissionsResult, which reports success or failure to that listener.
 */
package com.qb77.wallet.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for an activity or a fragment and reports the answer to it as an
 * {@link OnPermissionResult}.
 */
public class PermissionUtil {

    private OnPermissionResult mResult;

    /**
     * True when every permission is held already; else asks for the missing ones and answers later.
     */
    public boolean requestPermission(Object target, int requestCode, String... permissions) {
        // The target must be a support Fragment or an Activity; anything else fails the cast.
        Activity activity = target instanceof Fragment ? ((Fragment) target).getActivity() : (Activity) target;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only one listener is kept, so a second request before the first reply replaces it.
        mResult = target instanceof OnPermissionResult ? (OnPermissionResult) target : null;
        String[] asked = missing.toArray(new String[0]);
        // A fragment asks through its own requestPermissions, so the result comes back to that
        // fragment.
        if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(asked, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, asked, requestCode);
        }
        return false;
    }

    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mResult == null) {
            return;
        }
        // An empty result array, as when the request is cancelled, counts as a failure.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mResult.permissionResultSuccess(requestCode);
        } else {
            mResult.permissionResultFailure(requestCode);
        }
    }

    public interface OnPermissionResult {
        void permissionResultSuccess(int requestCode);

        void permissionResultFailure(int requestCode);
    }
}
