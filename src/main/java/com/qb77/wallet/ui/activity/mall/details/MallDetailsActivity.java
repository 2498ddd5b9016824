/*
 * Shows a product in two swipeable pages, an info fragment and a web fragment, with a two-tab
 * strip kept in step with the pager. Selecting a tab moves the pager using the Integer tag stored
 * on the tab. Landing on a page selects the matching tab, so either control drives the other.
 * mCurrentIndex stops a tab selection from moving the pager to the page already shown. The
 * action-bar back button and a submit button go through the shared onClick, and submit opens the
 * pre-order screen.
 */
package com.qb77.wallet.ui.activity.mall.details;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.order.PreOrderActivity;
import com.qb77.wallet.ui.fragment.MallInfoFragment;
import com.qb77.wallet.ui.fragment.login.WebFragment;

public class MallDetailsActivity extends RefreshActivity {
    private TabLayout mIndicatorTabView;
    private ViewPager mViewPager;
    private int mCurrentIndex = 0;
    private MallInfoFragment mInfoFragment;
    private WebFragment mWebFragment;
    /**
     * The adapter is created at field initialisation, but getItem reads the fragment fields only
     * when the pager asks. initView assigns them before setAdapter, so they are set by then;
     * position 0 is the info page and 1 the web page.
     */
    private FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return mInfoFragment;
            } else {
                return mWebFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_mall_details);
    }

    @Override
    public void initView() {
        // From KitKat on, the status bar is made translucent, the decor view fits system windows
        // and the layout's status-bar view is made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setFitsSystemWindows(true);
            findViewById(R.id.action_bar_status_bar).setVisibility(View.VISIBLE);
        }

        mIndicatorTabView = (TabLayout) findViewById(R.id.indicator_tab);
        mIndicatorTabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab added below carries an Integer tag equal to its page index, and this
                // cast and unboxing depend on it.
                int index = (Integer) tab.getTag();
                // mViewPager is still null while the tabs are being added, so this check keeps
                // selection callbacks from that phase away from the pager.
                if (mViewPager != null && mCurrentIndex != index) {
                    mCurrentIndex = index;
                    mViewPager.setCurrentItem(index, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TabLayout.Tab tabItem1 = mIndicatorTabView.newTab();
        tabItem1.setText(R.string.mall_details_title_mall);
        tabItem1.setTag(0);
        mIndicatorTabView.addTab(tabItem1);

        tabItem1 = mIndicatorTabView.newTab();
        tabItem1.setText(R.string.mall_details_title_details);
        tabItem1.setTag(1);
        mIndicatorTabView.addTab(tabItem1);

        findViewById(R.id.action_bar_common_left).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        mInfoFragment = new MallInfoFragment();
        mWebFragment = new WebFragment();
        mViewPager = (ViewPager) findViewById(R.id.content);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = mIndicatorTabView.getTabAt(position);
                // Only an unselected tab is selected, so a page change caused by a tab tap does
                // not select that tab again.
                if (!tab.isSelected()) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_bar_common_left:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // Starts the pre-order screen with no extras.
                startActivity(new Intent(MallDetailsActivity.this, PreOrderActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshView() {

    }
}
