/*
 * Checks the bank card screen against the backend. An empty account shows the empty view, binding
 * a card through the bind screen shows its bank and masked number, and a rebind replaces that
 * card. The second test covers refusals: rebind with the agreement unchecked, rebind with no card,
 * a rebind the server did not agree to, and an unsupported card. After each bind the test runs
 * controller.pause().resume() and waits for the screen to show the new card.
 */
package com.qb77.wallet.account;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.module.bindcard.BindCardActivity;
import com.qb77.wallet.ui.activity.bankcard.MyBankCardActivity;
import com.qb77.wallet.ui.dialog.BindCardDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    private Backend backend;
    private Backend.Account account;

    @Before
    public void setUp() {
        backend = Backend.get();
        // Each test gets its own account and a logged-in session before any screen is built.
        account = Accounts.create("13900000008", "abc12345", "110101199004044567");
        Accounts.loginAs(account.phone);
    }

    private static String text(MyBankCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(MyBankCardActivity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** Fills the bind screen the "bind" or "rebind" button opened, and submits it. */
    private BindCardActivity bind(Intent intent, String cardNo) {
        // setup runs create, start and resume, so the views exist before they are filled.
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.activity_bind_card_no)).setText(cardNo);
        ((EditText) bind.findViewById(R.id.activity_bind_card_phone)).setText(account.phone);
        // Removing any earlier code first means the wait below ends only when the new code has
        // been sent.
        backend.smsCodes.remove(account.phone);
        bind.findViewById(R.id.activity_bind_card_code_btn).performClick();
        Await.until(() -> backend.smsCodes.containsKey(account.phone));
        ((EditText) bind.findViewById(R.id.activity_bind_card_code)).setText(backend.smsCodes.get(account.phone));
        bind.findViewById(R.id.activity_bind_card_submit).performClick();
        return bind;
    }

    @Test
    public void emptyThenBoundThenRebound() {
        ActivityController<MyBankCardActivity> controller = Robolectric.buildActivity(MyBankCardActivity.class).setup();
        MyBankCardActivity activity = controller.get();
        Await.until(() -> shown(activity, R.id.container_empty_view));

        activity.findViewById(R.id.btn_submit).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The empty-state button sends from_mine 2, and the rebind button below sends 3.
        assertEquals("2", intent.getStringExtra("from_mine"));
        BindCardActivity bind = bind(intent, "6222020000000001234");
        Await.until(bind::isFinishing);

        controller.pause().resume();
        Await.until(() -> shown(activity, R.id.container_content_view));
        assertEquals("中国工商银行", text(activity, R.id.text_bank_name));
        // Only the last four digits show: 6222020000000001234 appears as **** **** **** 1234.
        assertEquals("**** **** **** 1234", text(activity, R.id.text_card_number));

        activity.findViewById(R.id.btn_rebind).performClick();
        // Unlike the first bind, the rebind screen is started asynchronously, so the test waits
        // for it to be queued.
        Await.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("3", intent.getStringExtra("from_mine"));
        bind = bind(intent, "6217000000000005678");
        Await.until(bind::isFinishing);

        controller.pause().resume();
        Await.until(() -> "中国建设银行".equals(text(activity, R.id.text_bank_name)));
        assertEquals("**** **** **** 5678", text(activity, R.id.text_card_number));
    }

    @Test
    public void rebindNeedsTheAgreementAndTheServersConsent() {
        MyBankCardActivity activity = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        Await.until(() -> shown(activity, R.id.container_empty_view));
        ((CheckBox) activity.findViewById(R.id.btn_agreement)).setChecked(false);
        // With the agreement unchecked, the click shows this toast at once, and no wait is needed.
        activity.findViewById(R.id.btn_rebind).performClick();
        assertEquals(activity.getString(R.string.toast_error_not_check_rebind_agreement), ShadowToast.getTextOfLatestToast());

        // no card yet: the server refuses and its reason shows in the dialog
        ((CheckBox) activity.findViewById(R.id.btn_agreement)).setChecked(true);
        activity.findViewById(R.id.btn_rebind).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof BindCardDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您还没有绑定银行卡", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_single_content)).getText().toString());
        // No bind screen is started when the server refuses the rebind.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        // a rebind the server did not agree to, and a card it does not serve, are refused
        Intent rebind = new Intent(activity, BindCardActivity.class).putExtra("from_mine", "3");
        // Opening the bind screen directly with from_mine 3 skips the rebind step, and the submit
        // ends in a refusal toast.
        BindCardActivity refused = bind(rebind, "6222020000000001234");
        Await.until(() -> "请先确认更换银行卡".equals(ShadowToast.getTextOfLatestToast()));
        // The unsupported card uses an intent without from_mine and is refused already at the code
        // request.
        BindCardActivity unknown = Robolectric.buildActivity(BindCardActivity.class, new Intent(activity, BindCardActivity.class)).setup().get();
        ((EditText) unknown.findViewById(R.id.activity_bind_card_no)).setText("9999990000000001234");
        ((EditText) unknown.findViewById(R.id.activity_bind_card_phone)).setText(account.phone);
        unknown.findViewById(R.id.activity_bind_card_code_btn).performClick();
        Await.until(() -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));
        // The refused bind screen has not finished, and no card was stored on the account.
        assertFalse(refused.isFinishing() || account.data.containsKey("bankCard"));
    }
}
