/*
 * Base for refreshable fragments: subclasses implement onRefreshView and can call
 * resetIndicatorLength to inset every tab view of a TabLayout by equal dp margins. The resize
 * reads the TabLayout's private mTabStrip field by reflection. It runs in a posted Runnable, so it
 * takes effect on a later pass of the UI thread's message queue.
 */
package com.qb77.wallet.ui.fragment;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public abstract class RefreshFragment extends CheckPermissionFragment {
    protected void resetIndicatorLength(final TabLayout indicatorTabView, final int margin) {
        indicatorTabView.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(indicatorTabView, margin, margin);
            }
        });
    }

    /**
     * 设置tabLayout的指示器的长度
     */
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels using the system display metrics; for example, 10dp at density 2.0
        // gives 20px. The int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly among the tabs, and the margins then
            // inset each tab from its neighbours.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    public abstract void onRefreshView();
}
