/*
 * Exercises the product list screen under Robolectric: opening it by category, paging with
 * pull-up, sorting by price, sales and newness, and filtering by brand from the side drawer.
 * `products` waits for an exact item count and then reads that many items from the list's adapter.
 * `first` gives the first item as "name price", or "" when the list is empty, for polls that wait
 * for a new order to arrive. The second test checks that a brand load that fails when no category
 * is given leaves paging to continue from page 2.
 */
package com.qb77.wallet.mall;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.ui.activity.mall.list.MallListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /**
     * A null `extra` opens the screen with no extras, as the no-category test needs.
     */
    private MallListActivity open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallListActivity.class);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        return Robolectric.buildActivity(MallListActivity.class, intent).setup().get();
    }

    private static PullToRefreshListView list(MallListActivity a) {
        return a.findViewById(R.id.product_list);
    }

    /** The products the list shows, waiting until there are {@code count} of them. */
    private static List<MallIndexProductDto> products(MallListActivity a, int count) {
        android.widget.Adapter adapter = Mall.items(list(a).getRefreshableView());
        Mall.until(() -> adapter.getCount() == count);
        List<MallIndexProductDto> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add((MallIndexProductDto) adapter.getItem(i));
        }
        return out;
    }

    /**
     * Looks the adapter up on each call, so a poll sees the list's current first item.
     */
    private static String first(MallListActivity a) {
        android.widget.Adapter items = Mall.items(list(a).getRefreshableView());
        Object item = items.getCount() == 0 ? null : items.getItem(0);
        return item == null ? "" : ((MallIndexProductDto) item).getName() + " " + ((MallIndexProductDto) item).getPrice();
    }

    /**
     * Compares prices as BigDecimal because string order is wrong for numbers: "999.00" sorts
     * after "1999.00" as text, but 999.00 < 1999.00 as a number. Equal neighbours pass in either
     * direction.
     */
    private static void assertPricesOrdered(List<MallIndexProductDto> items, boolean ascending) {
        for (int i = 1; i < items.size(); i++) {
            int c = new BigDecimal(items.get(i - 1).getPrice()).compareTo(new BigDecimal(items.get(i).getPrice()));
            assertTrue(items.get(i - 1).getPrice() + " then " + items.get(i).getPrice(), ascending ? c <= 0 : c >= 0);
        }
    }

    @Test
    public void categoryPagedSortedAndFilteredByBrand() {
        Mall.logout();
        MallListActivity a = open("category_id", "111");
        // The first page holds 20 items; the pull-up below must bring the list to 22.
        assertEquals(20, products(a, 20).size());
        assertEquals(View.GONE, a.findViewById(R.id.footer).getVisibility());
        a.onPullUpToRefresh(list(a));
        products(a, 22);
        assertEquals(View.VISIBLE, a.findViewById(R.id.footer).getVisibility());

        // The first price click must give a descending order and the second an ascending one; the
        // poll waits for the ascending list to begin at 999.00 before checking it.
        a.findViewById(R.id.btn_price_filter).performClick();
        assertPricesOrdered(products(a, 20), false);
        a.findViewById(R.id.btn_price_filter).performClick();
        Mall.until(() -> first(a).endsWith(" 999.00"));
        assertPricesOrdered(products(a, 20), true);

        a.findViewById(R.id.btn_sales_filter).performClick();
        Mall.until(() -> first(a).startsWith("小米8 "));
        a.findViewById(R.id.btn_news_filter).performClick();
        Mall.until(() -> first(a).startsWith("华为 荣耀V20 "));

        // The drawer callback is called directly, as the brand grid is filled when it runs.
        a.findViewById(R.id.btn_brand_filter).performClick();
        a.onDrawerOpened(a.findViewById(R.id.right_drawer));
        View brands = a.findViewById(R.id.brand_grid_view);
        Mall.until(() -> Mall.withText(brands, "小米") != null);
        Mall.withText(brands, "小米").performClick();
        a.findViewById(R.id.btn_ok).performClick();
        // After filtering by "小米", all 10 listed products must have "米" in their names.
        for (MallIndexProductDto p : products(a, 10)) {
            assertTrue(p.getName(), p.getName().contains("米"));
        }
    }

    @Test
    public void aFailedBrandLoadDoesNotMoveThePageCounter() {
        Mall.logout();
        MallListActivity a = open(null, null);
        products(a, 20);
        a.onDrawerOpened(a.findViewById(R.id.right_drawer));
        // With no category id, opening the drawer makes the brand request fail with this toast.
        Mall.until(() -> "缺少参数cateId".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        a.onPullUpToRefresh(list(a));
        // A pull-up after that failure must still load page 2, bringing the list from 20 to 29
        // items.
        assertEquals("page 2 follows page 1", 29, products(a, 29).size());
    }
}
