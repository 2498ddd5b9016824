/*
 * Supplies the tab views that IHorizontalTabNavigatorView lays out. getTabInstance returns a new
 * SXTabView for each call. That view's content is inflated from view_tab, its title is written
 * into the R.id.text child, and its selection flag is set on getRootView() so the layout's
 * selected-state drawables follow it.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class TabLayout extends IHorizontalTabNavigatorView {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TabView getTabInstance() {
        return new SXTabView(getContext());
    }

    public static class SXTabView extends IHorizontalTabNavigatorView.TabView {

        public SXTabView(Context context) {
            super(context);
        }

        @Override
        public void setText(CharSequence title) {
            ((TextView) getRootView().findViewById(R.id.text)).setText(title);
        }

        @Override
        public View initView() {
            // Inflating with a null parent means the layout_* attributes on view_tab's root are
            // not applied here.
            return LayoutInflater.from(getContext()).inflate(R.layout.view_tab, null);
        }

        @Override
        public void setSelected(boolean isSelected) {
            getRootView().setSelected(isSelected);
        }
    }
}
