/*
 * Drives a mall order through the online pay screen against the in-process `Backend`, checking
 * both the screens shown and the backend's stored bills and payments. `checkout` opens a pre-order
 * for one product and follows its submit to the pay screen. `payWithCode` confirms the payment and
 * answers the SMS dialog. The first test fails once with a wrong code and then pays on the same
 * screen. The second switches card, cancels a payment that is still processing, then pays by
 * Alipay from a fresh pay screen built from the same intent. Every check on `Mall.bills(state)`
 * reads the first bill, which these flows create.
 */
package com.qb77.wallet.mall;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.qb77.wallet.R;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.ui.activity.order.PreOrderActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** Buys one cooker (199 - coupon 10) and lands on the pay screen with its bill loaded. */
    private static OnlinePayActivity checkout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreOrderActivity.class)
                .putExtra("data", "{\"productId\":\"4001\",\"jr_quantity\":1,\"money\":\"199.00\"}");
        PreOrderActivity order = Robolectric.buildActivity(PreOrderActivity.class, intent).setup().get();
        // The pre-order screen must show its amount before submit, or the pay screen may receive
        // an incomplete order.
        Mall.until(() -> "应还189.00元".equals(Mall.text(order, R.id.text_pay_amount)));
        order.findViewById(R.id.btn_submit).performClick();
        OnlinePayActivity pay = Mall.follow(order, OnlinePayActivity.class).get();
        Mall.until(() -> "189.00元".equals(Mall.text(pay, R.id.pay_amount)));
        return pay;
    }

    /** Confirms the payment and answers the SMS-code dialog with {@code code} (null: the one sent). */
    private static void payWithCode(OnlinePayActivity pay, String phone, String code) {
        // Clears any code stored for this phone, so the wait below is satisfied only by the code
        // sent for this tap; without it, a second call would find the earlier code and type it too
        // soon.
        Backend.get().smsCodes.remove(phone);
        // The confirm button takes one tap in two seconds.
        try {
            // 2100 ms leaves a 100 ms margin past the two-second window, so a second call within
            // one test still registers its tap.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            // Rethrows as unchecked so the helper needs no throws clause; the interrupt ends the
            // test.
            throw new IllegalStateException(e);
        }
        pay.findViewById(R.id.btn_submit).performClick();
        Mall.until(() -> Backend.get().smsCodes.containsKey(phone));
        Dialog dialog = Mall.dialog();
        ((EditText) dialog.findViewById(R.id.edit_code)).setText(code == null ? Backend.get().smsCodes.get(phone) : code);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void cardPayAWrongCodeFailsThenTheSentCodePays() {
        MallApi.State state = Mall.login();
        OnlinePayActivity pay = checkout();
        Mall.until(() -> "工商银行(1234)".equals(Mall.text(pay, R.id.text_bank_code)));
        String no = Mall.bills(state).get(0).get("no").getAsString();
        assertEquals(no, Mall.text(pay, R.id.text_no));

        // Picks a code that cannot match the one sent: if "000000" was sent it types "111111",
        // otherwise "000000". The lookup happens before `payWithCode` clears the map, so it only
        // sees a code left from earlier.
        payWithCode(pay, Mall.PHONE, "000000".equals(Backend.get().smsCodes.get(Mall.PHONE)) ? "111111" : "000000");
        com.qb77.wallet.ui.activity.mall.pay.result.fail.PayResultActivity fail =
                Mall.follow(pay, com.qb77.wallet.ui.activity.mall.pay.result.fail.PayResultActivity.class).get();
        assertEquals("短信验证码错误", Mall.text(fail, R.id.text_error));
        assertEquals(no, Mall.text(fail, R.id.text_order_no));
        // After the failed attempt, the bill's state stays 0 and the same order number is shown.
        assertEquals(0, Mall.bills(state).get(0).get("state").getAsInt());

        // Pays again on the same pay screen, this time with the code the backend stored.
        payWithCode(pay, Mall.PHONE, null);
        com.qb77.wallet.ui.activity.mall.pay.result.success.PayResultActivity success =
                Mall.follow(pay, com.qb77.wallet.ui.activity.mall.pay.result.success.PayResultActivity.class).get();
        assertEquals("189.00元", Mall.text(success, R.id.text_pay_amount));
        assertEquals(no, Mall.text(success, R.id.text_pay_no));
        // The order time must read as "yyyy-MM-dd HH:mm:ss", for example "2000-01-02 03:04:05".
        assertTrue(Mall.text(success, R.id.text_order_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("待发货", Mall.bills(state).get(0).get("stateStr").getAsString());
        assertEquals("1", state.payments.get(0).get("status").getAsString());
    }

    @Test
    public void anotherCardStillProcessingCanBeCancelledAndAlipayOpensItsPage() {
        MallApi.State state = Mall.login();
        OnlinePayActivity pay = checkout();
        Mall.until(() -> "工商银行(1234)".equals(Mall.text(pay, R.id.text_bank_code)));
        pay.findViewById(R.id.btn_other_pay).performClick();
        Dialog cards = Mall.dialog();
        RecyclerView list = cards.findViewById(R.id.view_card_list);
        // The card list loads after the dialog opens, so the wait is for all three cards; index 1
        // is then tapped.
        Mall.until(() -> list.getAdapter().getItemCount() == 3);
        Mall.tap(list, 1);
        cards.findViewById(R.id.btn_submit).performClick();
        Mall.until(() -> "招商银行(5678)".equals(Mall.text(pay, R.id.text_bank_code)));

        // Clears the dialogs Robolectric has recorded, so the card dialog opened above is not what
        // the SMS-code lookup finds next.
        ShadowDialog.reset();
        payWithCode(pay, Mall.PHONE, null);
        // Peeks without consuming, so the same intent is still there for `getNextStartedActivity`
        // to take.
        Mall.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent processing = shadowOf(pay).getNextStartedActivity();
        // Robolectric does not launch started activities, so the processing screen is built from
        // the captured intent.
        com.qb77.wallet.ui.activity.mall.pay.result.proccessing.PayResultActivity wait = Robolectric.buildActivity(
                com.qb77.wallet.ui.activity.mall.pay.result.proccessing.PayResultActivity.class, processing).setup().get();
        assertTrue(Mall.bills(state).get(0).get("paying").getAsBoolean());
        wait.findViewById(R.id.btn_repay).performClick();
        Mall.until(wait::isFinishing);
        assertEquals("the payment is called off", false, Mall.bills(state).get(0).get("paying").getAsBoolean());
        // Hands the processing screen's result code back to the pay screen, which must then start
        // the home screen with "goLoan".
        shadowOf(pay).receiveResult(processing, shadowOf(wait).getResultCode(), null);
        Intent home = shadowOf(pay).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("goLoan", home.getStringExtra("intentType"));

        // Reuses the first screen's intent, so the new pay screen loads the same order.
        OnlinePayActivity again = Robolectric.buildActivity(OnlinePayActivity.class, pay.getIntent()).setup().get();
        // the order and the pay config have both come in
        Mall.until(() -> "189.00元".equals(Mall.text(again, R.id.pay_amount)) && again.findViewById(R.id.alipay).isShown());
        again.findViewById(R.id.alipay).performClick();
        again.findViewById(R.id.btn_submit).performClick();
        Intent web = Mall.follow(again, WebActivity.class).getIntent();
        // The Alipay path opens a web page whose URL holds the linkpay path and the bill's number.
        assertTrue(web.getStringExtra("url").contains("/mall/linkpay/startup?"));
        assertTrue(web.getStringExtra("url").contains(Mall.bills(state).get(0).get("no").getAsString()));
    }
}
