package com.qb77.wallet.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravirel.app.crawler.Activity.CrawlerAlipayVerifyActivity;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.OrderMerchantDto;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.home.free.FreeFragment;
import com.qb77.wallet.home.loan.LoanFragment;
import com.qb77.wallet.home.mall.MallFragment;
import com.qb77.wallet.home.mine.MineFragment;
import com.qb77.wallet.home.order.OrderFragment;
import com.qb77.wallet.home.quota.QuotaFragment;
import com.qb77.wallet.module.bill.BillActivity;
import com.qb77.wallet.module.loan.LoanActivity;
import com.qb77.wallet.module.shoppingcart.ShoppingCartActivity;
import com.qb77.wallet.ui.activity.SplashActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.ui.activity.mall.query.MallQueryActivity;
import com.qb77.wallet.ui.activity.repay.single.SingleRepayActivity;
import com.qb77.wallet.ui.activity.settings.SettingsActivity;
import com.qb77.wallet.ui.activity.web.EmailVerifyWebActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.widget.IndicatorView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.LoanApi;
import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        Backend.get();
    }

    @After
    public void tearDown() {
        Global.exit();
    }

    private static HomeActivity home(String intentType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("intentType", intentType);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static Intent next(Activity activity, Class<?> target) {
        Intent[] found = new Intent[1];
        Await.until(() -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theGuideShowsOnceThenHomeOnTheLoanTabAndTheTabsSwitch() {
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.splash_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        Await.until(() -> pager.getChildCount() > 0);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(guide, HomeActivity.class)).setup().get();
        assertNotNull(shown(home, LoanFragment.class));

        int[] tabs = {R.id.home_tab_free, R.id.home_tab_mall, R.id.home_tab_quota, R.id.home_tab_order, R.id.home_tab_mine, R.id.home_tab_loan};
        Class<?>[] types = {FreeFragment.class, MallFragment.class, QuotaFragment.class, OrderFragment.class, MineFragment.class, LoanFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertNotNull(types[i].getSimpleName(), shown(home, types[i].asSubclass(Fragment.class)));
        }

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertNotNull(next(later, HomeActivity.class));
    }

    @Test
    public void aRecreatedHomeTakesBackItsTabsInsteadOfAddingNewOnes() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.home_tab_mine).performClick();
        HomeActivity home = controller.recreate().get();
        int tabs = 0;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.home_container) {
                tabs++;
            }
        }
        // the loan tab and the mine tab, each once
        assertEquals(2, tabs);
    }

    @Test
    public void theLoanTabShowsTheStandInsDataAndItsButtonsRoute() {
        Backend.Account account = Sessions.newUser();
        HomeActivity home = home(null);
        LoanFragment loan = shown(home, LoanFragment.class);
        ListView single = loan.getView().findViewById(R.id.fragment_loan_single_recycler);
        ListView multi = loan.getView().findViewById(R.id.fragment_loan_multi_recycler);
        IndicatorView dots = loan.getView().findViewById(R.id.fragment_loan_indicator);
        Await.until(() -> single.getAdapter().getCount() > 0 && multi.getAdapter().getCount() == 1 && dots.getChildCount() == 2);
        ViewGroup marquee = loan.getView().findViewById(R.id.fragment_loan_marquee);
        assertTrue(marquee.getChildCount() > 0);
        // three notices, none read yet
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_right_point).getVisibility());

        for (int i = 0; i < single.getAdapter().getCount(); i++) {
            TextView button = single.getAdapter().getView(i, null, single).findViewById(R.id.layout_home_loan_item_button);
            if (home.getString(R.string.string_apply_now).equals(button.getText().toString())) {
                button.performClick();
                break;
            }
        }
        assertNotNull(next(home, LoanActivity.class).getSerializableExtra("extra"));

        // the index asks for the position: once permission is given, the fix is saved
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        shadowOf(manager).simulateLocation(fix);
        Await.until(() -> account.data.containsKey("position"));
        assertEquals("121.47,31.23", account.data.get("position"));
    }

    @Test
    public void theMallTabBuildsItsNavTabsAndShowsTheCartCount() {
        MallApi.state(Sessions.newUser()).cart.put("1", 2);
        HomeActivity home = home("go_mall_index");
        MallFragment mall = shown(home, MallFragment.class);
        ViewPager pages = mall.getView().findViewById(R.id.content);
        Await.until(() -> pages.getAdapter().getCount() > 0);
        TextView count = mall.getView().findViewById(R.id.text_shopping_num);
        Await.until(() -> "2".equals(count.getText().toString()));

        mall.getView().findViewById(R.id.btn_query).performClick();
        assertNotNull(next(home, MallQueryActivity.class));
        mall.getView().findViewById(R.id.view_shopping_cart_container).performClick();
        assertNotNull(next(home, ShoppingCartActivity.class));
    }

    @Test
    public void theOrdersTabAsksToLogInThenListsTheOrders() {
        HomeActivity home = home(null);
        home.changeIndex(4);
        OrderFragment orders = shown(home, OrderFragment.class);
        assertEquals(View.VISIBLE, orders.getView().findViewById(R.id.not_login_view).getVisibility());

        Backend.Account account = Sessions.newUser();
        LoanApi.State state = LoanApi.state(account);
        home.changeIndex(0);
        home.changeIndex(4);
        PullToRefreshListView list = orders.getView().findViewById(R.id.order_data_list_view);
        Await.until(() -> list.getRefreshableView().getAdapter() != null
                && list.getRefreshableView().getAdapter().getCount() > list.getRefreshableView().getHeaderViewsCount());
        assertEquals(View.GONE, orders.getView().findViewById(R.id.not_login_view).getVisibility());
        // an ended loan keeps its own state in the list and opens its detail
        LoanApi.Loan ended = state.loans.stream().filter(loan -> loan.status() == 6).findFirst().get();
        ListView view = list.getRefreshableView();
        for (int position = 1; position < view.getAdapter().getCount(); position++) {
            if (ended.orderId.equals(((OrderMerchantDto) view.getAdapter().getItem(position)).getOrderId())) {
                view.performItemClick(null, position, 0);
            }
        }
        assertEquals(ended.orderId, next(home, SingleRepayActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void theRaiseLimitTabOpensAnItemsPageAndShowsTaobaoDoneOnceAuthorised() {
        Sessions.newUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        home.changeIndex(3);
        QuotaFragment quota = shown(home, QuotaFragment.class);
        quota.getView().findViewById(R.id.btn_auth_shebao).performClick();
        assertTrue(next(home, EmailVerifyWebActivity.class).getStringExtra("url").contains("rongshebao"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        View taobao = quota.getView().findViewById(R.id.btn_auth_taobao);
        taobao.performClick();
        CrawlerStatus status = (CrawlerStatus) next(home, CrawlerAlipayVerifyActivity.class).getSerializableExtra("crawler_status");
        assertEquals("taobao", status.type);
        // the crawl reports the login done; back on the tab, Taobao shows done and isn't started again
        status.status = 2;
        CrawlerManager.getInstance().getCallback(status.taskid).onStatus(status);
        Await.until(() -> {
            controller.pause().resume();
            return taobao.isSelected();
        });
        taobao.performClick();
        assertEquals(home.getString(R.string.add_level_notice_has_access, home.getString(R.string.quato_notice_type_taobao)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMineTabShowsTheUserAndOpensItsMenu() {
        HomeActivity home = home("goUserCenter");
        MineFragment mine = shown(home, MineFragment.class);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.not_login_hint).getVisibility());
        mine.getView().findViewById(R.id.btn_header_container).performClick();
        assertNotNull(next(home, LoginActivity.class));

        Backend.Account account = Sessions.newUser();
        home = home("goUserCenter");
        MineFragment online = shown(home, MineFragment.class);
        TextView phone = online.getView().findViewById(R.id.fragment_phone);
        Await.until(() -> phone.getText().toString().startsWith(account.phone.substring(0, 3)));
        assertEquals(account.name, ((TextView) online.getView().findViewById(R.id.nickName)).getText().toString());
        online.getView().findViewById(R.id.fragment_mine_setting).performClick();
        assertNotNull(next(home, SettingsActivity.class));
        online.getView().findViewById(R.id.fragment_mine_repayment_layout).performClick();
        assertEquals(1, next(home, BillActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void theFreeTabShowsItsBannersAndApplyGoesToTheLoanTab() {
        HomeActivity home = home(null);
        home.changeIndex(1);
        FreeFragment free = shown(home, FreeFragment.class);
        IndicatorView dots = free.getView().findViewById(R.id.fragment_free_indicator);
        Await.until(() -> dots.getChildCount() == 2);
        free.getView().findViewById(R.id.fragment_free_apply).performClick();
        assertNotNull(shown(home, LoanFragment.class));
    }

    @Test
    public void aBannerOnAnOutsideHostOpensWithoutTheSession() throws Exception {
        String token = Sessions.login(Sessions.newUser().phone);
        HomeActivity home = home(null);
        home.changeIndex(1);
        FreeFragment free = shown(home, FreeFragment.class);
        ViewPager banners = free.getView().findViewById(R.id.fragment_free_view_pager);
        Await.until(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
        banners.getChildAt(0).findViewById(R.id.view_image).performClick();
        assertTrue(next(home, WebActivity.class).getStringExtra("url").endsWith("&loginToken=" + token));

        free.handleBanner(new JSONArray("[{\"url\":\"http://elsewhere.example/a\",\"title\":\"外链\",\"titleImg\":\"\"}]"));
        Await.until(() -> banners.getChildCount() == 1);
        banners.getChildAt(0).findViewById(R.id.view_image).performClick();
        Intent outside = next(home, WebActivity.class);
        assertEquals("http://elsewhere.example/a?channelId=3&terminalType=1", outside.getStringExtra("url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, outside).setup().get();
        assertEquals("http://elsewhere.example/a?channelId=3&terminalType=1",
                shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void anExpiredLoginOpensTheLoginScreen() {
        Backend.Account account = Sessions.newUser();
        Backend.get().sessions.values().remove(account.phone);
        HomeActivity home = home("goUserCenter");
        assertNotNull(next(home, LoginActivity.class));
        assertFalse(Global.isOnline());
    }
}
