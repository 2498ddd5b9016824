/*
 * A fragment that only inflates the mall info layout; its refresh hook does nothing.
 */
package com.qb77.wallet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qb77.wallet.R;

public class MallInfoFragment extends RefreshFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters on the layout file's root element
        // are not applied.
        return inflater.inflate(R.layout.fragment_mall_info, null);
    }

    @Override
    public void onRefreshView() {

    }
}
