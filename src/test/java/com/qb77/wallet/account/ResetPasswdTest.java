/*
 * Exercises the change-password screen against the test backend. submit opens a fresh screen,
 * fills the old, new and repeat fields and clicks; tests then wait for the screen to finish or for
 * a toast. A successful change must replace the session: Global takes the backend's new token and
 * the old token's session is gone. A failed change leaves the stored password untouched.
 */
package com.qb77.wallet.account;

import android.widget.EditText;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.ui.activity.resetpassword.ResetPasswdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswdTest {
    /**
     * The backend's record for this phone; its password field shows what the server stored.
     */
    private Backend.Account account;

    @Before
    public void setUp() {
        Backend.get();
        account = Accounts.create("13900000004", "old12345", null);
    }

    /**
     * Returns right after the click; the outcome arrives asynchronously, so callers wait on it.
     */
    private ResetPasswdActivity submit(String old, String newPwd, String repeat) {
        ResetPasswdActivity activity = Robolectric.buildActivity(ResetPasswdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_old_passwd)).setText(old);
        ((EditText) activity.findViewById(R.id.input_new_passwd)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.input_repeat_passwd)).setText(repeat);
        activity.findViewById(R.id.btn_reset_passwd_submit).performClick();
        return activity;
    }

    @Test
    public void changedPasswordKeepsTheNewToken() {
        // loginAs returns the session token, kept here to show it is dropped after the change.
        String oldToken = Accounts.loginAs(account.phone);
        ResetPasswdActivity activity = submit("old12345", "new12345", "new12345");
        Await.until(activity::isFinishing);
        assertEquals("new12345", account.password);
        assertEquals(Backend.get().tokenOf(account.phone), Global.getUserToken());
        assertNotEquals(oldToken, Global.getUserToken());
        assertNull(Backend.get().sessions.get(oldToken));
    }

    @Test
    public void wrongOldPasswordOrMismatchKeepsThePassword() {
        Accounts.loginAs(account.phone);
        ResetPasswdActivity mismatch = submit("old12345", "new12345", "other123");
        // When new and repeat differ, the toast shows the app's own resource string rather than a
        // server message.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mismatch.getString(R.string.reset_passwd_notice_passwd_not_same), ShadowToast.getTextOfLatestToast());

        ResetPasswdActivity wrong = submit("bad12345", "new12345", "new12345");
        // A wrong old password brings the server's refusal, and neither screen finishes.
        Await.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mismatch.isFinishing() || wrong.isFinishing());
        assertEquals("old12345", account.password);
    }
}
