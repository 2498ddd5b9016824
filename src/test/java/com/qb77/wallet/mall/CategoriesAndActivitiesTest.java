package com.qb77.wallet.mall;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.bean.MallTypeTreeDto;
import com.qb77.wallet.module.timelimitbuy.TimeLimitBuyActivity;
import com.qb77.wallet.ui.activity.mall.hot.MallHotActivity;
import com.qb77.wallet.ui.activity.mall.list.MallListActivity;
import com.qb77.wallet.ui.activity.mall.type.MallTypesActivity;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.widget.HeaderGridView;
import com.qb77.wallet.widget.PullToRefreshHeaderGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesAndActivitiesTest {

    @Test
    public void categoryTreeLeadsToListsAndActivity() {
        Mall.logout();
        MallTypesActivity types = Robolectric.buildActivity(MallTypesActivity.class).setup().get();
        ListView sub = types.findViewById(R.id.sub_types);
        RecyclerView top = types.findViewById(R.id.types_list);
        Mall.until(() -> top.getAdapter().getItemCount() == 2 && sub.getAdapter().getCount() == 3);
        MallTypeTreeDto phones = (MallTypeTreeDto) sub.getAdapter().getItem(1);
        assertEquals("手机", phones.getName());

        GridView leaves = Mall.row(sub, 1).findViewById(R.id.products);
        leaves.performItemClick(null, 0, 0);
        Intent list = shadowOf(types).getNextStartedActivity();
        assertEquals(MallListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("111", list.getStringExtra("category_id"));

        types.findViewById(R.id.banner).performClick();
        Intent activity = shadowOf(types).getNextStartedActivity();
        assertEquals(MallHotActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("10", activity.getStringExtra("activityId"));

        Mall.tap(top, 1);
        Mall.until(() -> sub.getAdapter().getCount() == 2);
        assertEquals("厨房电器", ((MallTypeTreeDto) sub.getAdapter().getItem(1)).getName());
        assertEquals(View.GONE, types.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void activityPageTagsProductsAndFirstVisitNotice() {
        Mall.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallHotActivity.class).putExtra("activityId", "10");
        MallHotActivity hot = Robolectric.buildActivity(MallHotActivity.class, intent).setup().get();
        PullToRefreshHeaderGridView grid = Mall.inner(hot.findViewById(R.id.content), R.id.content);
        HeaderGridView gridView = grid.getRefreshableView();
        Mall.until(() -> gridView.getAdapter().getCount() == 2 + 5);
        assertEquals("数码专区", hot.getTitle().toString());
        assertEquals("数码专区商品满99元包邮", ((TextView) Mall.dialog().findViewById(R.id.text_content)).getText().toString());

        gridView.performItemClick(null, 2, 0);
        Intent details = shadowOf(hot).getNextStartedActivity();
        assertEquals(MallDetailsWebActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("url").endsWith("productId=1001"));

        com.qb77.wallet.ui.view.TabLayout tags = hot.findViewById(R.id.indicator_tab);
        tags.performClick(1);
        Mall.until(() -> gridView.getAdapter().getCount() == 2 + 2);
        assertEquals("3001", ((MallIndexProductDto) gridView.getAdapter().getItem(2)).getSkuId());

        ShadowDialog.reset();
        Robolectric.buildActivity(MallHotActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 1500;
        Mall.until(() -> System.currentTimeMillis() > end);
        assertNull("the notice shows on the first visit only", ShadowDialog.getLatestDialog());

        // an activity that fails to load offers a retry instead of a blank page
        MallHotActivity gone = Robolectric.buildActivity(MallHotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallHotActivity.class).putExtra("activityId", "999")).setup().get();
        View retry = gone.findViewById(R.id.view_loading_helper);
        Mall.until(() -> retry.getVisibility() == View.VISIBLE);
    }

    @Test
    public void flashSaleCurrentAndComing() {
        Mall.logout();
        TimeLimitBuyActivity sale = Robolectric.buildActivity(TimeLimitBuyActivity.class).setup().get();
        ListView list = sale.findViewById(R.id.activity_time_limit_buy_list_view);
        Mall.until(() -> list.getAdapter().getCount() == 2);
        View soldOut = Mall.row(list, 1);
        assertEquals(sale.getString(R.string.go_to_see), Mall.text(soldOut, R.id.layout_time_limit_buy_item_action));
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.layout_time_limit_buy_item_card).getVisibility());
        assertTrue(Integer.parseInt(Mall.text(sale, R.id.activity_time_limit_buy_hour)) <= 2);

        sale.findViewById(R.id.activity_time_limit_buy_coming_soon).performClick();
        Mall.until(() -> list.getAdapter().getCount() == 1);
        assertEquals(sale.getString(R.string.soon_robbing), Mall.text(Mall.row(list, 0), R.id.layout_time_limit_buy_item_action));
    }
}
