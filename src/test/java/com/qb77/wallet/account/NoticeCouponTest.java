package com.qb77.wallet.account;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.coupon.CouponActivity;
import com.qb77.wallet.module.notice.NoticeActivity;
import com.qb77.wallet.module.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeCouponTest {
    private Backend.Account account;

    @Before
    public void setUp() {
        Backend.get();
        account = Accounts.create("13900000009", "abc12345", null);
        Accounts.loginAs(account.phone);
    }

    private static ListView loadedList(NoticeActivity activity) {
        ListView list = activity.findViewById(R.id.activity_notice_list_view);
        Await.until(() -> list.getAdapter().getCount() == 10);
        return list;
    }

    @Test
    public void noticesPageOnPullUp() {
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = loadedList(activity);
        PullToRefreshScrollView pull = activity.findViewById(R.id.activity_notice_pull);
        pull.getRefreshableView().scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 100, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 100, 0));
        Await.until(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void noticeOpensItsDetailAndStaysRead() {
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = loadedList(activity);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_notice_item_flag).getVisibility());
        row.findViewById(R.id.layout_notice_item).performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("noticeDetail", detail.getStringExtra("type"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, detail).setup().get();
        assertEquals(HttpConstants.URL_NOTICE_DETAIL + "?terminalType=1&loginToken=" + Global.getUserToken() + "&id=1",
                shadowOf((WebView) web.findViewById(R.id.activity_web_view_content)).getLastLoadedUrl());

        Await.until(() -> account.data.containsKey("readNotices") && ((Set<?>) account.data.get("readNotices")).contains("1"));
        ListView reloaded = loadedList(Robolectric.buildActivity(NoticeActivity.class).setup().get());
        View again = reloaded.getAdapter().getView(0, null, reloaded);
        assertEquals(View.GONE, again.findViewById(R.id.layout_notice_item_flag).getVisibility());
    }

    @Test
    public void couponTabsCountAndListEachStatus() {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RadioButton unused = activity.findViewById(R.id.activity_coupon_unused);
        ListView list = activity.findViewById(R.id.activity_coupon_list_view);
        Await.until(() -> "未使用(2)".equals(unused.getText().toString()) && list.getAdapter().getCount() == 2);
        assertEquals("已使用(1)", ((RadioButton) activity.findViewById(R.id.activity_coupon_used)).getText().toString());
        assertEquals("已过期(1)", ((RadioButton) activity.findViewById(R.id.activity_coupon_expired)).getText().toString());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.layout_coupon_item_action).getVisibility());

        ((RadioButton) activity.findViewById(R.id.activity_coupon_used)).setChecked(true);
        Await.until(() -> list.getAdapter().getCount() == 1);
        View used = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, used.findViewById(R.id.layout_coupon_item_action).getVisibility());
        assertTrue(((android.widget.TextView) used.findViewById(R.id.layout_coupon_item_amount)).getText().toString().equals("10"));

        // a tab left before its page came in adds nothing to the next one
        ((RadioButton) activity.findViewById(R.id.activity_coupon_expired)).setChecked(true);
        unused.setChecked(true);
        Await.until(() -> list.getAdapter().getCount() >= 2);
        Await.settle();
        assertEquals(2, list.getAdapter().getCount());
    }
}
