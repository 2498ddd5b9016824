package com.qb77.wallet.mall;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.BindCardDto;
import com.qb77.wallet.loans.Loans;
import com.qb77.wallet.ui.activity.mall.activity.normal.MallActivityNormalActivity;
import com.qb77.wallet.ui.activity.mall.details.MallDetailsActivity;
import com.qb77.wallet.ui.activity.order.PreOrderActivity;
import com.qb77.wallet.ui.adapter.OnlinePayCardListAdapter;
import com.qb77.wallet.widget.PullToRefreshHeaderGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void nativeDetailsAndNormalActivityShowWhatTheirCodeShows() {
        Mall.login();
        MallDetailsActivity details = Robolectric.buildActivity(MallDetailsActivity.class).setup().get();
        TabLayout tabs = details.findViewById(R.id.indicator_tab);
        ViewPager pages = details.findViewById(R.id.content);
        assertEquals("商品", tabs.getTabAt(0).getText().toString());
        assertEquals("详情", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, pages.getCurrentItem());
        details.findViewById(R.id.btn_submit).performClick();
        PreOrderActivity order = Mall.follow(details, PreOrderActivity.class).get();
        assertTrue("without goods the order screen closes", order.isFinishing());

        MallActivityNormalActivity normal = Robolectric.buildActivity(MallActivityNormalActivity.class).setup().get();
        PullToRefreshHeaderGridView grid = normal.findViewById(R.id.content);
        assertEquals("the header row: banner, indicator and tags", 2, grid.getRefreshableView().getAdapter().getCount());
        assertEquals(View.GONE, normal.findViewById(R.id.view_loading_helper).getVisibility());
        Loans.pull(grid, -400);
        assertFalse("a pull ends, as there is nothing more to load", grid.isRefreshing());
    }

    @Test
    public void theCardListMarksTheSelectedCard() {
        OnlinePayCardListAdapter cards = new OnlinePayCardListAdapter(RuntimeEnvironment.getApplication());
        cards.addDatas(new BindCardDto(), new BindCardDto());
        cards.select(1);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder row = cards.onCreateViewHolder(list, 0);
        cards.onBindViewHolder(row, 1);
        assertTrue(row.itemView.isSelected());
        cards.onBindViewHolder(row, 0);
        assertFalse(row.itemView.isSelected());
    }
}
