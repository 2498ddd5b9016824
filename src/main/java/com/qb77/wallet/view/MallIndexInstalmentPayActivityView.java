/*
 * Reuses MallIndexCouponsActivityView's banner, title and grid unchanged, and swaps only the grid
 * adapter for a MallIndexMultiPayAdapter with its own cell layout.
 */
package com.qb77.wallet.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.adapter.MallIndexCouponsAdapter;
import com.qb77.wallet.ui.adapter.MallIndexMultiPayAdapter;

public class MallIndexInstalmentPayActivityView extends MallIndexCouponsActivityView {
    public MallIndexInstalmentPayActivityView(Context context) {
        super(context);
    }

    public MallIndexInstalmentPayActivityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The super constructor calls this method, so the grid is built with this adapter from the
     * start.
     */
    @Override
    protected MallIndexCouponsAdapter getHotAdapter() {
        return new MallIndexMultiPayAdapter(getContext(), R.layout.cell_mall_index_multipay);
    }
}
