/*
 * Covers the recharge centre under Robolectric. The phone number entered sets the carrier shown
 * and narrows the data packs. Choosing a phone product opens a bill, and submitting it creates a
 * backend order and the pay screen. A video-membership option opens a bill named after it. The
 * second test creates an unpaid bill, opens its detail screen, and cancels it with a reason picked
 * in a popup. The backend state is checked after each step.
 */
package com.qb77.wallet.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.BillInfo;
import com.qb77.wallet.module.rechargecenter.RechargeBillActivity;
import com.qb77.wallet.module.rechargecenter.RechargeBillDetailActivity;
import com.qb77.wallet.module.rechargecenter.RechargeCenterActivity;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Built without an intent; the tests only need a logged-in user.
     */
    private static RechargeCenterActivity open() {
        return Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
    }

    @Test
    public void phoneOwnerProductsRechargeBillAndVideoMembership() {
        MallApi.State state = Mall.login();
        RechargeCenterActivity centre = open();
        // the screen only sets its title: the common bar shows it
        assertEquals(centre.getString(R.string.recharge_center), Mall.text(centre, R.id.action_bar_common_title));
        GridView phones = centre.findViewById(R.id.fragment_recharge_phone_grid);
        GridView flows = centre.findViewById(R.id.fragment_recharge_flow_grid);
        // The adapter is null until the products arrive, so it is checked before its count.
        Mall.until(() -> phones.getAdapter() != null && phones.getAdapter().getCount() == 2);
        ((EditText) centre.findViewById(R.id.fragment_recharge_phone)).setText("13300133000");
        Mall.until(() -> "中国电信".equals(Mall.text(centre, R.id.fragment_recharge_phone_belong)));
        // "13300133000" resolves to 中国电信, and that leaves one of the data packs, named "1G".
        assertEquals("only the carrier's data packs stay", 1, flows.getAdapter().getCount());
        assertEquals("1G", Mall.text(Mall.row(flows, 0), R.id.layout_recharge_item_name));

        // Clicks the item view inside the second phone row; the bill must show the entered number
        // and a price of 99.50.
        Mall.row(phones, 1).findViewById(R.id.layout_recharge_item).performClick();
        RechargeBillActivity bill = Mall.follow(centre, RechargeBillActivity.class).get();
        assertEquals("13300133000", Mall.text(bill, R.id.activity_recharge_bill_phone));
        assertEquals("售价99.50元", Mall.text(bill, R.id.activity_recharge_bill_price));
        bill.findViewById(R.id.activity_recharge_bill_submit).performClick();
        OnlinePayActivity pay = Mall.follow(bill, OnlinePayActivity.class).get();
        // The bill submit creates the first backend bill, whose number is passed to the pay screen
        // as "orderId".
        JsonObject order = Mall.bills(state).get(0);
        assertEquals(order.get("no").getAsString(), pay.getIntent().getStringExtra("orderId"));
        assertEquals("13300133000", order.get("rechargeAccount").getAsString());
        assertEquals("99.50", order.get("totalPay").getAsString());

        centre.findViewById(R.id.activity_recharge_center_video_member).performClick();
        // The membership layout exists only once the video tab is shown, so its lookup can return
        // null until then.
        Mall.until(() -> centre.findViewById(R.id.fragment_video_member_type_layout) != null);
        ViewGroup options = centre.findViewById(R.id.fragment_video_member_type_layout);
        Mall.until(() -> options.getChildCount() == 2);
        Mall.withText(options, "季卡").performClick();
        // The chosen option starts a video bill for the logged-in phone; that intent is then used
        // to build the bill screen and read its name.
        Intent video = shadowOf(centre).getNextStartedActivity();
        assertTrue(video.getBooleanExtra("video", false));
        assertEquals(Mall.PHONE, video.getStringExtra("phone"));
        assertEquals("视频会员 季卡", Mall.text(Robolectric.buildActivity(RechargeBillActivity.class, video).setup().get(),
                R.id.activity_recharge_bill_name));
        // The left bar button must finish the centre.
        centre.findViewById(R.id.action_bar_common_left).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void anUnpaidRechargeBillCanBeCancelledWithAReason() {
        MallApi.State state = Mall.login();
        RechargeCenterActivity centre = open();
        GridView phones = centre.findViewById(R.id.fragment_recharge_phone_grid);
        Mall.until(() -> phones.getAdapter() != null && phones.getAdapter().getCount() == 2);
        ((EditText) centre.findViewById(R.id.fragment_recharge_phone)).setText("13800138000");
        Mall.until(() -> "中国移动".equals(Mall.text(centre, R.id.fragment_recharge_phone_belong)));
        Mall.row(phones, 0).findViewById(R.id.layout_recharge_item).performClick();
        RechargeBillActivity bill = Mall.follow(centre, RechargeBillActivity.class).get();
        bill.findViewById(R.id.activity_recharge_bill_submit).performClick();
        // Waits for the backend to store the bill before reading it.
        Mall.until(() -> Mall.bills(state).size() == 1);

        // The stored bill JSON is turned into a BillInfo with Gson and handed to the detail screen
        // as "data".
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), RechargeBillDetailActivity.class)
                .putExtra("data", new Gson().fromJson(Mall.bills(state).get(0), BillInfo.class));
        RechargeBillDetailActivity screen = Robolectric.buildActivity(RechargeBillDetailActivity.class, detail).setup().get();
        assertEquals("待付款", Mall.text(screen, R.id.activity_recharge_bill_detail_state));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_recharge_bill_detail_action_layout).getVisibility());
        screen.findViewById(R.id.activity_recharge_bill_detail_action_cancel).performClick();
        // The cancel button opens a popup of reasons; the latest popup window is the one it just
        // showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Mall.withText(popup.getContentView(), "其他原因").performClick();
        popup.getContentView().findViewById(R.id.layout_cancel_bill_popup_window_confirm).performClick();
        Mall.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // After confirming, the screen finishes with RESULT_OK, and the bill moves to state 4 with
        // the chosen reason.
        assertEquals(4, Mall.bills(state).get(0).get("state").getAsInt());
        assertEquals("其他原因", Mall.bills(state).get(0).get("cancelReason").getAsString());
    }
}
