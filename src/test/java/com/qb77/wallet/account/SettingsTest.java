/*
 * Walks the settings screen as a logged-in user: clearing the cache, opening the about and share
 * pages, reaching the password and phone screens, and logging out. Each button is clicked and the
 * intent it starts is read back from the shadow activity, with confirmation dialogs answered
 * through Accounts.clickInLatestDialog. Logging out must clear Global's online state and also drop
 * the session on the backend.
 */
package com.qb77.wallet.account;

import android.content.Intent;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.resetpassword.ResetPasswdActivity;
import com.qb77.wallet.ui.activity.settings.BindPhoneActivity;
import com.qb77.wallet.ui.activity.settings.SettingsActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;
import cn.lorvemex.share.activity.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsClearTheCacheOpenAboutAndShareAndLogOut() throws Exception {
        Backend.get();
        Accounts.create("13900000005", "abc12345", null);
        String token = Accounts.loginAs("13900000005");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // A file planted in the cache dir must be gone once the clear is confirmed. No wait
        // follows, so the deletion must happen during the OK click.
        File cached = new File(activity.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        activity.findViewById(R.id.btn_clear_cache).performClick();
        Accounts.clickInLatestDialog(R.id.btn_ok);
        assertFalse(cached.exists());

        activity.findViewById(R.id.btn_about_us).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(HttpConstants.H5.URL_ABOUT_US, about.getStringExtra("url"));

        activity.findViewById(R.id.btn_share_app).performClick();
        // Share is started for a result, so its intent is read from the for-result queue.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(activity.getString(R.string.share_setting_title), share.getStringExtra("share_title"));
        // The share icon travels as bytes in the intent.
        assertNotNull(share.getByteArrayExtra("share_icon"));

        activity.findViewById(R.id.btn_reset_passwd).performClick();
        assertEquals(ResetPasswdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_bind_phone).performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_exit).performClick();
        Accounts.clickInLatestDialog(R.id.btn_ok);
        // Logout completes asynchronously; after the screen finishes, the old token must have no
        // session on the backend.
        Await.until(activity::isFinishing);
        assertFalse(Global.isOnline());
        assertNull(Backend.get().sessions.get(token));
    }
}
