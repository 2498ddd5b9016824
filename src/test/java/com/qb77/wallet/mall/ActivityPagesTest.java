/*
 * Drives the mall's activity pages against the test backend. A choice page builds one card view
 * per activity type, two product lists load a first page and then more on pull-up, and a full-cut
 * page lets a coupon be received and switches its products by tab. Each test first resets state
 * through Mall.logout or Mall.login. It then waits with Mall.until, because the pages fetch over
 * the network and fill their views later.
 */
package com.qb77.wallet.mall;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.ui.activity.mall.activity.choice.MallChoiceActivity;
import com.qb77.wallet.ui.activity.mall.activity.hotsale.MallHotSaleActivity;
import com.qb77.wallet.ui.activity.mall.activity.intro.MallIntroActivity;
import com.qb77.wallet.ui.activity.mall.activity.reduce.MallActivityReduceActivity;
import com.qb77.wallet.ui.activity.mall.hot.MallHotActivity;
import com.qb77.wallet.view.MallIndexChoiceView;
import com.qb77.wallet.view.MallIndexCouponsActivityView;
import com.qb77.wallet.view.MallIndexLimitBuyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityPagesTest {

    /** What a pull up to the end does: the wrapper calls its listener. */
    private static void pullUp(PullToRefreshBase<?> view) {
        // Robolectric does not simulate the drag gesture, so the listener is read from the
        // wrapper's private field and called directly; if the screen never set an
        // OnRefreshListener2, the field is null and the call throws.
        PullToRefreshBase.OnRefreshListener2 listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        listener.onPullUpToRefresh(view);
    }

    @Test
    public void choiceListShowsOneViewPerActivityType() {
        // The choice and list pages are used logged out, so the mall state is reset and any
        // session cleared.
        Mall.logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallChoiceActivity.class).putExtra("title", "精选");
        MallChoiceActivity choice = Robolectric.buildActivity(MallChoiceActivity.class, intent).setup().get();
        // The pull-to-refresh wrapper with id content holds a ScrollView, and that ScrollView's
        // first child is the container the cards are added to.
        ScrollView scroll = ((PullToRefreshBase<ScrollView>) choice.findViewById(R.id.content)).getRefreshableView();
        ViewGroup cards = (ViewGroup) scroll.getChildAt(0);
        // Four cards come from the seed activities; the checks cover the types at 0, 1 and 3 and
        // the coupons card's title.
        Mall.until(() -> cards.getChildCount() == 4);
        assertTrue(cards.getChildAt(0) instanceof MallIndexChoiceView);
        assertTrue(cards.getChildAt(1) instanceof MallIndexCouponsActivityView);
        assertTrue(cards.getChildAt(3) instanceof MallIndexLimitBuyView);
        assertEquals("领券中心", Mall.text(cards.getChildAt(1), R.id.title));

        // The coupons card's more button starts the hot page for its activity; Robolectric records
        // the intent instead of launching it, so the extras are read back from the recorded
        // intent.
        cards.getChildAt(1).findViewById(R.id.btn_more).performClick();
        Intent hot = shadowOf(choice).getNextStartedActivity();
        assertEquals(MallHotActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("13", hot.getStringExtra("activityId"));
        assertEquals("7", hot.getStringExtra("type"));
    }

    @Test
    public void recommendedAndHotSaleListsPageOnPullUp() {
        Mall.logout();
        MallIntroActivity intro = Robolectric.buildActivity(MallIntroActivity.class).setup().get();
        // Mall.inner skips the outer view, which itself has the content id, and finds the inner
        // pull-to-refresh list with the same id.
        PullToRefreshBase<AbsListView> introGrid = Mall.inner(intro.findViewById(R.id.content), R.id.content);
        // The first page holds 20 items and a pull-up adds 9 more, so 29 means the second page was
        // appended, not swapped in for the first.
        Mall.until(() -> introGrid.getRefreshableView().getAdapter().getCount() == 20);
        pullUp(introGrid);
        Mall.until(() -> introGrid.getRefreshableView().getAdapter().getCount() == 29);

        MallHotSaleActivity hot = Robolectric.buildActivity(MallHotSaleActivity.class).setup().get();
        PullToRefreshBase<AbsListView> hotList = Mall.inner(hot.findViewById(R.id.content), R.id.content);
        // Mall.items unwraps a header and footer wrapper before counting, so only products are
        // counted; item 0 checks the order the backend returns them in.
        Mall.until(() -> Mall.items(hotList.getRefreshableView()).getCount() == 20);
        assertEquals("小米 移动电源", ((MallIndexProductDto) Mall.items(hotList.getRefreshableView()).getItem(0)).getName());
        pullUp(hotList);
        Mall.until(() -> Mall.items(hotList.getRefreshableView()).getCount() == 29);
    }

    @Test
    public void fullCutCouponsTagsAndReceivingACoupon() {
        // Receiving a coupon needs a logged-in user; the returned state is the backend's live data
        // for that account and is read back after the click.
        MallApi.State state = Mall.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallActivityReduceActivity.class).putExtra("activityId", "20");
        MallActivityReduceActivity reduce = Robolectric.buildActivity(MallActivityReduceActivity.class, intent).setup().get();
        View big = reduce.findViewById(R.id.btn_top_coupons);
        // The coupon fills in asynchronously, so the wait keys on the end of the amount text only.
        Mall.until(() -> Mall.text(big, R.id.text_amount).endsWith("10元"));
        assertEquals("满100元可用", Mall.text(big, R.id.text_desc));
        Mall.until(() -> "美的 电饭煲 4L".equals(Mall.text(reduce, R.id.name1)));
        assertEquals("满减专区", reduce.getTitle().toString());
        // The first tab of activity 20 shows 4 products in the grid.
        assertEquals(4, ((android.widget.GridView) reduce.findViewById(R.id.products)).getAdapter().getCount());

        // Getting the coupon sends a request; the received flag turns visible once the reply is
        // handled, and by then the backend holds fc1 and a new coupon whose rule is threshold 100,
        // amount 10.
        big.findViewById(R.id.btn_get_coupons).performClick();
        Mall.until(() -> big.findViewById(R.id.flag_has_get).getVisibility() == View.VISIBLE);
        assertTrue(state.receivedFullcut.contains("fc1"));
        assertEquals("100,10", state.coupons.get(state.coupons.size() - 1).get("rule").getAsString());

        TabLayout tabs = reduce.findViewById(R.id.indicator_tab);
        // Selecting the second tab reloads the products, which shows as the first name slot
        // changing.
        tabs.getTabAt(1).select();
        Mall.until(() -> "华为 麦芒7".equals(Mall.text(reduce, R.id.name1)));
    }
}
