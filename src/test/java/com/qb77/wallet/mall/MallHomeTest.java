/*
 * Checks, under Robolectric, that a logged-out user opening the home screen at the mall index sees
 * a filled-in recommend tab and an activity tab, and that tapping its items starts the right
 * screens. The test finds the MallFragment among the home activity's fragments, then waits until
 * both tabs are attached as its child fragments. It then reads the recommend tab's views and
 * clicks them, taking each started intent from the home activity's shadow. The order matters:
 * every `getNextStartedActivity` call consumes one intent, so each click is checked straight after
 * it.
 */
package com.qb77.wallet.mall;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.qb77.wallet.R;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.home.mall.MallFragment;
import com.qb77.wallet.ui.activity.mall.activity.hotsale.MallHotSaleActivity;
import com.qb77.wallet.ui.activity.mall.hot.MallHotActivity;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.ui.fragment.mall.MallHotActivityFragment;
import com.qb77.wallet.ui.fragment.mall.RecommendFragment;
import com.qb77.wallet.widget.PullToRefreshHeaderGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    /**
     * Returns the first child fragment of `mall` that is an instance of `type`, or null while none
     * is attached; the wait below relies on that null.
     */
    private static <T extends Fragment> T tab(MallFragment mall, Class<T> type) {
        for (Fragment f : mall.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void recommendAndActivityTabsFromTheIndexAndAProductOpensItsPage() {
        Mall.logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("intentType", "go_mall_index");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        MallFragment mall = null;
        // Keeps the last MallFragment found; if there is none, `mall` stays null and the first
        // `tab` call throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MallFragment) {
                mall = (MallFragment) f;
            }
        }
        // The lambda needs an effectively final variable, and `mall` is reassigned in the loop, so
        // a final copy is taken.
        MallFragment shown = mall;
        Mall.until(() -> tab(shown, RecommendFragment.class) != null && tab(shown, MallHotActivityFragment.class) != null);
        View recommend = tab(mall, RecommendFragment.class).getView();
        ViewGroup rows = recommend.findViewById(R.id.activity_list_view);
        // The list's three rows must exist before the banner of the row at index 1 is clicked
        // below.
        Mall.until(() -> rows.getChildCount() == 3);
        assertEquals(4, ((GridView) recommend.findViewById(R.id.types_view)).getAdapter().getCount());
        assertEquals("为你推荐", Mall.text(recommend, R.id.intro_title));
        assertEquals("商品精选", Mall.text(recommend, R.id.activity_title));
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.double_banner_view).getVisibility());
        ViewGroup seckill = recommend.findViewById(R.id.seck_kill_view);
        assertEquals(home.getString(R.string.recommend_fragment_label_limit_time_buy), Mall.text(seckill, R.id.title));
        // The hour text must parse as a whole number, so an empty or non-numeric value fails here
        // with a NumberFormatException.
        assertTrue(Integer.parseInt(Mall.text(seckill, R.id.hour)) <= 2);

        ListView intro = recommend.findViewById(R.id.intro_list_view);
        // Clicks the first intro item with no view and id 0; only the position selects the product
        // whose page must open.
        intro.performItemClick(null, 0, 0);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MallDetailsWebActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("url").endsWith("productId=1001"));

        // Clicks the view of the first tile in the types grid, which must start the hot-activity
        // screen with id "10" and its title.
        Mall.row((GridView) recommend.findViewById(R.id.types_view), 0).performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        assertEquals(MallHotActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals("10", tile.getStringExtra("activityId"));
        assertEquals("数码专区", tile.getStringExtra("title"));
        rows.getChildAt(1).findViewById(R.id.banner).performClick();
        assertEquals(MallHotSaleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        View activityTab = tab(mall, MallHotActivityFragment.class).getView();
        PullToRefreshHeaderGridView grid = Mall.inner(activityTab, R.id.content);
        // The activity tab loads on its own; the test ends once its grid adapter holds 2 + 5 = 7
        // items.
        Mall.until(() -> grid.getRefreshableView().getAdapter().getCount() == 2 + 5);
    }
}
