/*
 * Robolectric tests of extending a loan from its detail screen, paid by card, in one case that
 * succeeds and one that is refused. The extension helper opens the detail for an order, waits for
 * it to load, follows the delay button to the extension screen and ticks the agreement. The tests
 * then pay and check the state screen along with the loan, the card balance and the due date
 * stored on the backend.
 */
package com.qb77.wallet.loans;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.module.extension.ExtensionActivity;
import com.qb77.wallet.module.extension.ExtensionStateActivity;
import com.qb77.wallet.ui.activity.repay.single.SingleRepayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Backend;
import backend.LoanApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

    static {
        Backend.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the loan's detail, as the user goes: check, then the extension screen. */
    private static ExtensionActivity extension(String orderId) {
        SingleRepayActivity detail = Robolectric.buildActivity(SingleRepayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleRepayActivity.class).putExtra("orderId", orderId)).setup().get();
        // The delay button is pressed only after the request time has loaded, so the detail is
        // filled in first.
        Await.until(() -> text(detail, R.id.view_request_time).length() > 0);
        detail.findViewById(R.id.btn_go_delay).performClick();
        ExtensionActivity extension = Loans.follow(detail, ExtensionActivity.class);
        Await.until(() -> text(extension, R.id.activity_extension_day).length() > 0);
        ((CheckBox) extension.findViewById(R.id.activity_extension_agree)).setChecked(true);
        return extension;
    }

    @Test
    public void anExtensionByCardPaysTheFeeAndMovesTheDueDate() throws Exception {
        Backend.Account account = Loans.login();
        LoanApi.Loan loan = Loans.state(account).loan("10006");
        ExtensionActivity extension = extension("10006");
        // The expected date is today plus 23 days, and the 14 matches the displayed extension
        // length.
        String newDate = LocalDate.now().plusDays(9 + 14).toString();
        assertEquals("14天", text(extension, R.id.activity_extension_day));
        assertEquals(newDate, text(extension, R.id.activity_extension_date));
        assertEquals("40.00元", text(extension, R.id.activity_extension_cost));

        extension.findViewById(R.id.activity_extension_bank_pay).performClick();
        ExtensionStateActivity state = Loans.follow(extension, ExtensionStateActivity.class);
        assertEquals("展期成功", text(state, R.id.activity_extension_state_name));
        assertTrue(extension.isFinishing());
        assertEquals(1, loan.extensions.size());
        // The 40.00 fee is taken from the card, so 4960.00 means a starting balance of 5000.00.
        assertEquals(new BigDecimal("4960.00"), Loans.state(account).cardBalance);
        // The first instalment's date moves to the new due date.
        assertEquals(newDate, loan.insts.get(0).date.toString());
    }

    @Test
    public void aRefusedExtensionShowsTheFailureText() throws Exception {
        Backend.Account account = Loans.login();
        // 10006 can be extended, but the card cannot pay the fee
        Loans.state(account).cardBalance = new BigDecimal("10");
        ExtensionActivity extension = extension("10006");
        extension.findViewById(R.id.activity_extension_bank_pay).performClick();
        ExtensionStateActivity state = Loans.follow(extension, ExtensionStateActivity.class);
        assertEquals("展期失败", text(state, R.id.activity_extension_state_name));
        // The detail text carries the backend's insufficient-balance message for the card.
        assertTrue(text(state, R.id.activity_extension_state_detail).contains("招商银行（尾号6688）卡内余额不足"));
        // On failure the extension screen stays open, so the user can go back and retry.
        assertFalse(extension.isFinishing());
        assertEquals(0, Loans.state(account).loan("10006").extensions.size());
    }
}
