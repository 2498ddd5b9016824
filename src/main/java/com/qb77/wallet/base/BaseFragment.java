/*
 * Gives fragments the same helpers as the screens, borrowing the host where it can. The listener
 * is set when the fragment attaches to a host that implements OnBaseListener and is dropped on
 * detach. It is therefore null before attach, after detach, or under any other host. The loading
 * dialog calls forward to a BaseActivity host and do nothing otherwise.
 */
package com.qb77.wallet.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.qb77.wallet.util.UIUtils;

/**
 * Base of the fragments: {@link #listener} is the host activity, which sends their requests.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected OnBaseListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBaseListener) {
            listener = (OnBaseListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that requests aren't sent through a host the fragment has left.
        listener = null;
    }

    @Override
    public void onClick(View v) {
    }

    protected String getClassSimpleName() {
        return getClass().getSimpleName();
    }

    public void showToast(String msg) {
        UIUtils.showToast(msg);
    }

    public void showLoadingDialog() {
        // getActivity is null while detached, and instanceof is false for null, so this is a no-op
        // in that case too.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asked through the host activity, which gets the answer.
     */
    public void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
    }
}
