/*
 * Exercises repayment: paying a single loan by card from the home list, the payment screen's rules
 * for amounts, coupons and Alipay, a refused card, and the instalment and overdue summaries. Each
 * test logs in a fresh account and checks both the screen text and the Backend's state, whose
 * cardBalance the card payments draw on. The payment helper opens the screen for an order and pay
 * type and waits for its total, since the other fields on that screen fill from the same load.
 */
package com.qb77.wallet.loans;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.module.repayment.RepaymentMultiActivity;
import com.qb77.wallet.module.repayment.RepaymentSingleActivity;
import com.qb77.wallet.ui.activity.loan.pay.PaymentActivity;
import com.qb77.wallet.ui.activity.repay.multi.MultiRepayActivity;
import com.qb77.wallet.ui.activity.repay.result.RepayResultActivity;
import com.qb77.wallet.ui.activity.repay.single.SingleRepayActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.ui.dialog.CouponsDialog;
import com.qb77.wallet.util.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Backend;
import backend.LoanApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {

    static {
        // Backend.get() runs once when the class loads, ahead of every test in it.
        Backend.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The order id and pay type go in as intent extras; every call here passes pay type 0.
     */
    private static PaymentActivity payment(String orderId, int payType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("orderId", orderId).putExtra("payType", payType);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // Waiting for text_total keeps the test's input and clicks from reaching the screen before
        // its order has loaded.
        Await.until(() -> text(pay, R.id.text_total).length() > 0);
        return pay;
    }

    @Test
    public void aSingleLoanRepaidByCardShowsTheResultAndEndsTheOrder() throws Exception {
        Backend.Account account = Loans.login();
        // on the home tab the first product shows its repaying loan 10006
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView products = home.findViewById(R.id.fragment_loan_single_recycler);
        Await.until(() -> products.getAdapter() != null && products.getAdapter().getCount() >= 2);
        // getView(0, ...) builds a fresh first row, and its button opens the single repayment
        // summary for 10006.
        products.getAdapter().getView(0, null, products).findViewById(R.id.layout_home_loan_item_button).performClick();
        RepaymentSingleActivity summary = Loans.follow(home, RepaymentSingleActivity.class);
        // 10006 owes 2040.00 over a 14-day term, and its extension entry is visible.
        Await.until(() -> "2040.00".equals(text(summary, R.id.activity_repayment_single_amount)));
        assertEquals("14天", text(summary, R.id.activity_repayment_single_term));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.activity_repayment_single_extension).getVisibility());
        summary.findViewById(R.id.activity_repayment_single_submit).performClick();

        PaymentActivity pay = Loans.follow(summary, PaymentActivity.class);
        // The bound card's label ends with its last four digits in parentheses.
        assertEquals("招商银行 (6688)", text(pay, R.id.text_bank_info));
        EditText money = pay.findViewById(R.id.text_pay_money);
        // The amount field fills with the full 2040.00 owed before anything is typed.
        Await.until(() -> "2040.00".equals(money.getText().toString()));
        pay.findViewById(R.id.btn_bank_pay).performClick();
        // A card payment leads to the result screen, whose success panel states the amount owed.
        RepayResultActivity result = Loans.follow(pay, RepayResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.success_container).getVisibility());
        assertEquals("应还2040.00元", text(result, R.id.text_money));

        LoanApi.Loan loan = Loans.state(account).loan("10006");
        // After the payment 10006 is at status 6 and the card holds 2960.00: 2960.00 + 2040.00 =
        // 5000.00, the balance the card started from.
        assertEquals(6, loan.status());
        assertEquals(new BigDecimal("2960.00"), Loans.state(account).cardBalance);
        SingleRepayActivity detail = Robolectric.buildActivity(SingleRepayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleRepayActivity.class).putExtra("orderId", "10006")).setup().get();
        // Reopened, the detail shows the paid label, hides the submit area and shows the repayment
        // records button.
        Await.until(() -> "2040.00".equals(text(detail, R.id.view_need_pay_money)));
        assertEquals(detail.getString(R.string.single_repay_has_pay_unit), text(detail, R.id.text_label_notice_title));
        assertEquals(View.GONE, detail.findViewById(R.id.container_submit).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_repay_record).getVisibility());
    }

    @Test
    public void amountsCouponsAndAlipayFollowTheScreensRules() throws Exception {
        Backend.Account account = Loans.login();
        PaymentActivity pay = payment("10006", 0);
        EditText money = pay.findViewById(R.id.text_pay_money);
        money.setText("3000");
        // Typing 3000, more than the 2040 owed, is cut back to 2040 as it is entered, with no
        // decimals.
        assertEquals("2040", money.getText().toString());
        money.setText("12.345");
        // 12.345 has three decimals, and the pay button answers with the input-error toast.
        pay.findViewById(R.id.btn_bank_pay).performClick();
        Await.until(() -> pay.getString(R.string.payment_notice_input_error).equals(ShadowToast.getTextOfLatestToast()));
        money.setText("100");
        // With a partial amount of 100 the coupons button only shows a toast, the one tied to
        // using coupons on full repayment.
        pay.findViewById(R.id.btn_coupons).performClick();
        Await.until(() -> pay.getString(R.string.toast_notice_full_repay_use_coupons).equals(ShadowToast.getTextOfLatestToast()));
        // Alipay is not installed at this point, so after its confirm dialog the check-failed
        // toast appears.
        pay.findViewById(R.id.btn_ali_pay).performClick();
        Loans.dialog().findViewById(R.id.btn_ok).performClick();
        Await.until(() -> pay.getString(R.string.payment_text_check_alipay_failed).equals(ShadowToast.getTextOfLatestToast()));

        // an order that did not load: its coupons button does nothing
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("orderId", "99999").putExtra("payType", 0);
        PaymentActivity failed = Robolectric.buildActivity(PaymentActivity.class, unknown).setup().get();
        // Order 99999 does not exist on the Backend; its load ends with the 订单不存在 (order not
        // found) toast, and the coupons tap after it only has to run without throwing.
        Await.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        failed.findViewById(R.id.btn_coupons).performClick();

        // the full amount with the 20 yuan cash coupon: the card is charged 20 less (a new screen:
        // its buttons drop a second tap within two seconds)
        PaymentActivity full = payment("10006", 0);
        Await.until(() -> "2040.00".equals(((EditText) full.findViewById(R.id.text_pay_money)).getText().toString()));
        full.findViewById(R.id.btn_coupons).performClick();
        // The coupons dialog lists two coupons; index 0 is chosen directly on CouponsDialog and OK
        // applies it, so the button reads 现金券 20元 (cash coupon, 20 yuan).
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof CouponsDialog);
        RecyclerView coupons = Loans.dialog().findViewById(R.id.view_datas);
        assertEquals(2, coupons.getAdapter().getItemCount());
        CouponsDialog dialog = (CouponsDialog) Loans.dialog();
        dialog.setChooseIndex(0);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("现金券 20元", text(full, R.id.btn_coupon_visible));
        full.findViewById(R.id.btn_bank_pay).performClick();
        Loans.follow(full, RepayResultActivity.class);
        // The 20 coupon lowers the charge to 2040.00 - 20.00 = 2020.00, and 5000.00 - 2020.00 =
        // 2980.00 left on the card.
        assertEquals(new BigDecimal("2980.00"), Loans.state(account).cardBalance);
        assertEquals(6, Loans.state(account).loan("10006").status());

        // Alipay, once installed, opens its page for the amount
        PackageInfo alipay = new PackageInfo();
        // Installing a package with Alipay's package name in the shadow PackageManager makes the
        // app find Alipay installed.
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        PaymentActivity other = payment("10003", 0);
        ((EditText) other.findViewById(R.id.text_pay_money)).setText("500");
        other.findViewById(R.id.btn_ali_pay).performClick();
        Loans.dialog().findViewById(R.id.btn_ok).performClick();
        Intent web = Loans.next(other);
        // Intents for other screens are skipped until the WebActivity one; its url carries orderId
        // 10003, payType 1, terminalType 1 and the 500 entered.
        while (web.getComponent() == null || !web.getComponent().getClassName().equals(WebActivity.class.getName())) {
            web = Loans.next(other);
        }
        assertTrue(web.getStringExtra("url").contains("orderId=10003&payType=1&terminalType=1&payMoney=500"));
    }

    @Test
    public void aRefusedCardShowsTheFailurePanelWithTheOtherWayToPay() {
        Backend.Account account = Loans.login();
        // Lowering the card to 100, below the 2040.00 owed, makes the card payment fail.
        Loans.state(account).cardBalance = new BigDecimal("100");
        PaymentActivity pay = payment("10006", 0);
        Await.until(() -> ((EditText) pay.findViewById(R.id.text_pay_money)).length() > 0);
        pay.findViewById(R.id.btn_bank_pay).performClick();
        RepayResultActivity result = Loans.follow(pay, RepayResultActivity.class);
        // The fail panel replaces the success one, and its other-way button offers Alipay.
        assertEquals(View.VISIBLE, result.findViewById(R.id.fail_container).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.success_container).getVisibility());
        assertEquals(result.getString(R.string.payment_btn_ali_pay), text(result, R.id.btn_go_other_pay));
    }

    @Test
    public void instalmentLoansShowTheirScheduleAndOverdueLoansTheirFee() {
        Loans.login();
        CacheManager.getCache().setCurrentOrderId("10004");
        // Built with no extras, the multi summary shows the order set as current in CacheManager,
        // here 10004.
        RepaymentMultiActivity summary = Robolectric.buildActivity(RepaymentMultiActivity.class).setup().get();
        ListView schedule = summary.findViewById(R.id.activity_repayment_multi_list_view);
        Await.until(() -> schedule.getAdapter() != null);
        assertEquals(3, schedule.getAdapter().getCount());
        // 2120.00 left is the two unpaid instalments of 1060.00 each; the first of the three rows
        // shows cleared.
        assertEquals("2120.00元", text(summary, R.id.activity_repayment_multi_amount));
        assertEquals(summary.getString(R.string.string_cleared), ((TextView) schedule.getAdapter().getView(0, null, schedule)
                .findViewById(R.id.layout_repayment_multi_item_state)).getText().toString());

        // a repaying instalment loan can be paid from its detail
        MultiRepayActivity detail = Robolectric.buildActivity(MultiRepayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiRepayActivity.class).putExtra("orderId", "10004")).setup().get();
        Await.until(() -> "2120.00".equals(text(detail, R.id.text_need_pay)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.container_submit).getVisibility());
        detail.findViewById(R.id.btn_repay).performClick();
        // Repaying from the instalment detail starts the next screen with payType 1.
        Intent next = Loans.next(detail);
        assertEquals(1, next.getIntExtra("payType", 0));

        // 10003 fell due 6 days ago: 0.5% a day on 1020.00
        CacheManager.getCache().setCurrentOrderId("10003");
        RepaymentSingleActivity overdue = Robolectric.buildActivity(RepaymentSingleActivity.class).setup().get();
        // The overdue block is only checked after the load makes it visible.
        Await.until(() -> overdue.findViewById(R.id.activity_repayment_single_overdue).getVisibility() == View.VISIBLE);
        assertEquals("6天", text(overdue, R.id.activity_repayment_single_overdue_day));
        // Worked: 1020.00 × 0.5% × 6 days = 30.60 overdue fee, and 1020.00 + 30.60 = 1050.60 owed.
        assertEquals("30.60元", text(overdue, R.id.activity_repayment_single_overdue_cost));
        assertEquals("1050.60", text(overdue, R.id.activity_repayment_single_amount));
    }
}
