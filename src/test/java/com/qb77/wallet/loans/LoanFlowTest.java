/*
 * Drives the loan journey through real screens under Robolectric against the Backend's per-account
 * state: applying for a product from the home list, finishing the auth steps, and signing on the
 * confirm screen. Each test logs in a fresh account through Loans.login, acts on views, then
 * checks both the screen text and the Backend's LoanApi.Loan record. The tests read that record's
 * status after each step, so a status change shows up on the same object. Loans.follow waits for
 * the next started activity and builds it, so each test moves from screen to screen in the order
 * the app starts them.
 */
package com.qb77.wallet.loans;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MerchantOrderInfo;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.module.creditauth.CreditAuthActivity;
import com.qb77.wallet.module.loan.LoanActivity;
import com.qb77.wallet.module.loan.LoanConfirmActivity;
import com.qb77.wallet.module.loan.LoanStateActivity;
import com.qb77.wallet.module.loan.MallCouponActivity;
import com.qb77.wallet.ui.activity.authlist.AuthListActivity;
import com.qb77.wallet.util.CacheManager;

import cn.waterelephant.lib.utils.LibGsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;
import backend.LoanApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoanFlowTest {

    static {
        // Backend.get() runs once when the class loads, ahead of every test in it and before any
        // test logs in.
        Backend.get();
    }

    /**
     * Reads the text of a view by id as a String; the id must name a TextView on that screen or
     * the cast throws ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void applyWithChosenAmountTermAndPurposeThenTheCreditSubmitAndSigningLendIt() throws Exception {
        Backend.Account account = Loans.login();
        // the home tab lists the merchants' products; product 2 has no order yet
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView products = home.findViewById(R.id.fragment_loan_single_recycler);
        // The product list fills asynchronously, so the test waits until the adapter exists and
        // holds at least the two rows it uses.
        Await.until(() -> products.getAdapter() != null && products.getAdapter().getCount() >= 2);
        // getView(1, null, ...) inflates a fresh row for the second product instead of using the
        // one on screen; the click only reaches the app because the test relies on the adapter
        // wiring the button's handler while it builds the row.
        products.getAdapter().getView(1, null, products).findViewById(R.id.layout_home_loan_item_button).performClick();
        LoanActivity loan = Loans.follow(home, LoanActivity.class);
        assertEquals("小象金融", text(loan, R.id.action_bar_common_title));
        assertEquals("1000", text(loan, R.id.activity_loan_amount));

        ((SeekBar) loan.findViewById(R.id.activity_loan_seek)).setProgress(10);
        // Progress 10 on the seek bar, set just above, shows 1500 where the screen opened at 1000;
        // that 1500 is the amount the Backend order must carry later.
        assertEquals("1500", text(loan, R.id.activity_loan_amount));
        RadioGroup terms = loan.findViewById(R.id.activity_loan_term_rg);
        // Three term buttons are offered and the third reads 21天 (21 days); clicking it and then
        // the second purpose button fills the form before Apply is pressed.
        assertEquals(3, terms.getChildCount());
        assertEquals("21天", ((RadioButton) terms.getChildAt(2)).getText().toString());
        terms.getChildAt(2).performClick();
        ((RadioGroup) loan.findViewById(R.id.activity_loan_for)).getChildAt(1).performClick();
        loan.findViewById(R.id.activity_loan_apply).performClick();

        // Apply creates the order on the Backend and leads to the auth list screen.
        AuthListActivity list = Loans.follow(loan, AuthListActivity.class);
        // The new order is the last entry in the account's loan list; it must also be the current
        // order id held by CacheManager, with status 1 and amount 1500.
        LoanApi.Loan order = Loans.state(account).loans.get(Loans.state(account).loans.size() - 1);
        assertEquals(order.orderId, CacheManager.getCache().getCurrentOrderId());
        assertEquals(1, order.status);
        assertEquals(1500, order.amount.intValue());
        // Posts with platform 1 to the same home endpoint the app uses and checks that the second
        // merchant order in the answer now carries the chosen 21-day term.
        assertEquals("21天", LibGsonUtil.str2Obj(Loans.post("/v3/app/order/a8/getIndexMerchantOrder.do",
                Collections.singletonMap("platform", "1")), MerchantOrderInfo[].class)[1].getLoanTerm());

        // the auth steps (their screens have tests of their own), then the credit page's submit
        for (int step = 1; step <= 5; step++) {
            // Steps 1 to 5 are marked done directly on the Backend instead of through their own
            // screens, before the mobile entry of the list is opened.
            LoanApi.finishStep(account, step);
        }
        list.findViewById(R.id.activity_auth_list_mobile).performClick();
        CreditAuthActivity credit = Loans.follow(list, CreditAuthActivity.class);
        // The credit page's check box is ticked before its submit is pressed; after the submit the
        // app goes back to the home screen.
        credit.findViewById(R.id.activity_credit_auth_check).performClick();
        credit.findViewById(R.id.activity_credit_auth_submit).performClick();
        HomeActivity verified = Loans.follow(credit, HomeActivity.class);
        // order is the Backend's own record, so its status reads 4 here without fetching the order
        // again.
        assertEquals(4, order.status);

        // the loan tab offers the withdrawal, and signing lends the loan
        ListView rows = verified.findViewById(R.id.fragment_loan_single_recycler);
        // A one-slot array lets the waiting lambda hand back the button it found, since a lambda
        // cannot assign a local variable.
        TextView[] take = new TextView[1];
        // The wait ends only when the adapter holds two rows and the second row's button reads 去提现
        // (go withdraw); that button is then kept in take[0].
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2
                && "去提现".equals((take[0] = rows.getAdapter().getView(1, null, rows).findViewById(R.id.layout_home_loan_item_button)).getText().toString()));
        take[0].performClick();
        LoanConfirmActivity confirm = Loans.follow(verified, LoanConfirmActivity.class);
        // The confirm screen loads its amounts asynchronously, so the test waits for non-empty
        // text before checking 1500.00元.
        Await.until(() -> text(confirm, R.id.activity_loan_confirm_amount).length() > 0);
        assertEquals("1500.00元", text(confirm, R.id.activity_loan_confirm_amount));
        ((CheckBox) confirm.findViewById(R.id.activity_loan_confirm_agree)).setChecked(true);
        ((CheckBox) confirm.findViewById(R.id.activity_loan_confirm_agree1)).setChecked(true);
        // With both agreement boxes ticked, Take Money shows a dialog whose confirm button lends
        // the loan, which ends on the loan state screen with the order at status 9.
        confirm.findViewById(R.id.activity_loan_confirm_take_money).performClick();
        Loans.dialog().findViewById(R.id.layout_dialog_multi_content_confirm).performClick();
        Loans.follow(confirm, LoanStateActivity.class);
        assertEquals(9, order.status);
    }

    @Test
    public void signingASingleLoanRefusesAWrongVoiceCodeThenLendsAndShowsTheProducts() throws Exception {
        Backend.Account account = Loans.login();
        // Order 10001 is made the current order and the confirm screen is started with the single
        // extra set to single.
        CacheManager.getCache().setCurrentOrderId("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanConfirmActivity.class).putExtra("single", "single");
        LoanConfirmActivity confirm = Robolectric.buildActivity(LoanConfirmActivity.class, intent).setup().get();
        Await.until(() -> text(confirm, R.id.activity_loan_confirm_amount).length() > 0);
        // The order shows 1000.00元 lent, 25.00元 cost and 1020.00元 to repay, each with two decimals
        // and a 元 suffix.
        assertEquals("1000.00元", text(confirm, R.id.activity_loan_confirm_amount));
        assertEquals("25.00元", text(confirm, R.id.activity_loan_confirm_cost));
        assertEquals("1020.00元", text(confirm, R.id.activity_loan_confirm_repay_amount));

        confirm.findViewById(R.id.activity_loan_confirm_take_money).performClick();
        // With no agreement ticked, Take Money only shows the need-agree-service toast and goes no
        // further.
        assertEquals(confirm.getString(R.string.string_need_agree_service), ShadowToast.getTextOfLatestToast());
        ((CheckBox) confirm.findViewById(R.id.activity_loan_confirm_agree)).setChecked(true);
        ((CheckBox) confirm.findViewById(R.id.activity_loan_confirm_agree1)).setChecked(true);
        confirm.findViewById(R.id.activity_loan_confirm_take_money).performClick();
        // a first loan reads the arbitration notice, then the voice code is asked for
        Loans.dialog().findViewById(R.id.layout_dialog_multi_content_confirm).performClick();
        // Sending the voice code makes the Backend store a code on the order; the wait on
        // order.code below depends on that.
        Loans.dialog().findViewById(R.id.layout_dialog_voice_send).performClick();
        LoanApi.Loan order = Loans.state(account).loan("10001");
        Await.until(() -> order.code != null);
        // Prefixing x makes the entry differ from the real code, so it is refused with the 验证码错误
        // (wrong code) toast and the order stays at status 4.
        Loans.enterCode(R.id.layout_dialog_voice_code_et, R.id.layout_dialog_voice_confirm, "x" + order.code);
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, order.status);

        // A second Take Money goes straight to the code dialog, and the real code lends the loan
        // this time.
        confirm.findViewById(R.id.activity_loan_confirm_take_money).performClick();
        Loans.enterCode(R.id.layout_dialog_voice_code_et, R.id.layout_dialog_voice_confirm, order.code);
        LoanStateActivity state = Loans.follow(confirm, LoanStateActivity.class);
        assertEquals(9, order.status);
        // A single loan produces exactly one instalment on the Backend.
        assertEquals(1, order.insts.size());
        TextView back = state.findViewById(R.id.activity_loan_state_back);
        // The back button reads 返回首页 (back to home) once the state screen's load ends; its grid
        // then lists two products.
        Await.until(() -> "返回首页".equals(back.getText().toString()));
        assertEquals(2, ((android.widget.GridView) state.findViewById(R.id.activity_loan_state_grid)).getAdapter().getCount());
    }

    @Test
    public void anInstalmentLoanShowsItsScheduleAndCouponAndTakesTheWithholdCode() throws Exception {
        Backend.Account account = Loans.login();
        CacheManager.getCache().setCurrentOrderId("10002");
        // Built without the single extra, the confirm screen loads the current order 10002 as an
        // instalment loan with a three-row schedule.
        LoanConfirmActivity confirm = Robolectric.buildActivity(LoanConfirmActivity.class).setup().get();
        android.widget.ListView schedule = confirm.findViewById(R.id.activity_loan_confirm_multi_list);
        Await.until(() -> schedule.getAdapter() != null);
        assertEquals(3, schedule.getAdapter().getCount());
        // getView(2, ...) builds the third schedule row, whose amount is 1060.00.
        TextView amount = schedule.getAdapter().getView(2, null, schedule).findViewById(R.id.layout_loan_confirm_item_amount);
        assertEquals("1060.00", amount.getText().toString());

        // the bought coupon's agreement shows its detail
        CheckBox couponAgree = confirm.findViewById(R.id.activity_loan_confirm_coupon_agree);
        // The coupon agreement's text holds a ClickableSpan; calling the first span's onClick
        // directly opens the coupon detail as a tap on that link would.
        assertEquals(android.view.View.VISIBLE, couponAgree.getVisibility());
        ((Spanned) couponAgree.getText()).getSpans(0, couponAgree.length(), ClickableSpan.class)[0].onClick(couponAgree);
        MallCouponActivity coupon = Loans.follow(confirm, MallCouponActivity.class);
        assertEquals("100元", text(coupon, R.id.activity_mall_coupon_top_amount));
        assertEquals("30天", text(coupon, R.id.activity_mall_coupon_validity_term));

        confirm.findViewById(R.id.activity_loan_confirm_take_money).performClick();
        // The coupon box must be ticked as well: with it unticked Take Money only shows the
        // need-mall-coupon-agree toast.
        assertEquals(confirm.getString(R.string.need_mall_coupon_agree), ShadowToast.getTextOfLatestToast());
        couponAgree.setChecked(true);
        ((CheckBox) confirm.findViewById(R.id.activity_loan_confirm_agree)).setChecked(true);
        ((CheckBox) confirm.findViewById(R.id.activity_loan_confirm_agree1)).setChecked(true);
        confirm.findViewById(R.id.activity_loan_confirm_take_money).performClick();
        Loans.dialog().findViewById(R.id.layout_dialog_multi_content_confirm).performClick();
        // This loan's code dialog uses the verify send button and the code field ids, not the
        // voice dialog the single loan used.
        Loans.dialog().findViewById(R.id.layout_dialog_verify_send).performClick();
        LoanApi.Loan order = Loans.state(account).loan("10002");
        Await.until(() -> order.code != null);
        Loans.enterCode(R.id.layout_dialog_code_et, R.id.layout_dialog_verify_confirm, order.code);
        Loans.follow(confirm, LoanStateActivity.class);
        assertEquals(9, order.status);
        // The instalment loan is lent with three instalments on the Backend.
        assertEquals(3, order.insts.size());
        
    }
}
