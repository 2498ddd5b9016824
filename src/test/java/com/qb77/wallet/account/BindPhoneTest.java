/*
 * Tests moving an account to a new phone number. The new number is put in the app cache so the
 * bind screen prefills it, then a code is requested and typed in with an ID card, and a confirm
 * dialog decides. Confirming with the account's own ID card moves the same account to the new
 * number and leads to the success screen and then to the loan tab. Cancelling, or confirming with
 * an ID card the server doesn't know, leaves the account under its old number.
 */
package com.qb77.wallet.account;

import android.content.Intent;
import android.widget.EditText;

import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.ui.activity.settings.BindPhoneActivity;
import com.qb77.wallet.ui.activity.settings.BindPhoneSuccessActivity;
import com.qb77.wallet.util.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private static final String ID_CARD = "110101199002022345";
    private Backend backend;
    private Backend.Account account;

    @Before
    public void setUp() {
        backend = Backend.get();
        account = Accounts.create("13900000006", "abc12345", ID_CARD);
        // Clearing the new number's account and code means the smsCodes wait in fill sees only the
        // code this test asked for.
        backend.accounts.remove("13900000066");
        backend.smsCodes.remove("13900000066");
        Accounts.loginAs(account.phone);
        // The cached phone is what the bind screen prefills, as the first assertion in fill
        // checks.
        CacheManager.getCache().setPhone("13900000066");
    }

    /** Asks for a code for the prefilled number, types it and the ID card, and submits. */
    private BindPhoneActivity fill(String idCard) {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        assertEquals("13900000066", ((EditText) activity.findViewById(R.id.activity_bind_phone_number_et)).getText().toString());
        activity.findViewById(R.id.activity_bind_phone_verify_code).performClick();
        // Waits until the backend has recorded a code for the new number, then types that code.
        Await.until(() -> backend.smsCodes.containsKey("13900000066"));
        ((EditText) activity.findViewById(R.id.activity_bind_phone_verify_code_et)).setText(backend.smsCodes.get("13900000066"));
        ((EditText) activity.findViewById(R.id.activity_bind_phone_identity_code_et)).setText(idCard);
        activity.findViewById(R.id.activity_bind_phone_action).performClick();
        return activity;
    }

    @Test
    public void boundPhoneOpensSuccessThenTheLoanTab() {
        BindPhoneActivity activity = fill(ID_CARD);
        // Submitting opens a confirm dialog, and the bind goes ahead only from its confirm button.
        Accounts.clickInLatestDialog(R.id.layout_dialog_bind_phone_confirm);
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The same account object, not a copy, is now stored under the new number.
        assertSame(account, backend.accounts.get("13900000066"));

        BindPhoneSuccessActivity success = Robolectric.buildActivity(BindPhoneSuccessActivity.class, next).setup().get();
        success.findViewById(R.id.activity_bind_phone_success_action).performClick();
        Intent home = shadowOf(success).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The success button opens home with intentType goLoan.
        assertEquals("goLoan", home.getStringExtra("intentType"));
    }

    @Test
    public void cancelBindsNothingAndAnUnknownIdCardShowsTheServersReason() {
        // This ID card differs from the account's own ID_CARD.
        BindPhoneActivity activity = fill("110101199003033456");
        Accounts.clickInLatestDialog(R.id.layout_dialog_bind_phone_cancel);
        // Idles the main looper so the dismiss has run before the dialog is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Submitting again reopens the confirm dialog. Confirming now sends the unknown ID card,
        // and the server's reason shows in a single-content dialog.
        activity.findViewById(R.id.activity_bind_phone_action).performClick();
        Accounts.clickInLatestDialog(R.id.layout_dialog_bind_phone_confirm);
        Await.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_single_content) != null);
        assertEquals("该身份证未在本平台实名认证", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.layout_dialog_single_content)).getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The account is still stored under its original number.
        assertSame(account, backend.accounts.get("13900000006"));
    }
}
