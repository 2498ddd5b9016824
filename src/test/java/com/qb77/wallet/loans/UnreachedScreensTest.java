/*
 * Builds, with Robolectric, screens that no flow of the app opens and checks that each still
 * renders and reacts: the extension-record activity shows its title, a pay notice dialog shows,
 * and an auth dialog takes its text, hides its cancel button and runs its confirm callback, all
 * driven through the dialog's public setters.
 */
package com.qb77.wallet.loans;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.module.extension.ExtensionRecordActivity;
import com.qb77.wallet.ui.dialog.PayNoticeDialog;
import com.qb77.wallet.ui.dialog.PreOrderGoAuthDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 10: what nothing starts still shows what its code shows. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    static {
        // the stand-in's address must be set before any screen loads HttpConstants
        Backend.get();
    }

    @Test
    public void extensionRecordAndTheTwoDialogsShow() {
        ExtensionRecordActivity record = Robolectric.buildActivity(ExtensionRecordActivity.class).setup().get();
        assertEquals("分批还款记录", ((TextView) record.findViewById(R.id.action_bar_common_title)).getText().toString());

        // The dialogs need an activity context to attach their window to, so a bare Activity is
        // built and set up only to host them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayNoticeDialog notice = new PayNoticeDialog(host);
        notice.show();
        assertTrue(notice.isShowing());

        PreOrderGoAuthDialog auth = new PreOrderGoAuthDialog(host);
        // A one-element array lets the lambda record the click, since a captured local must be
        // effectively final.
        boolean[] ok = new boolean[1];
        auth.setOkListener(v -> ok[0] = true);
        auth.initText("请先完成认证");
        auth.initConfirmBtn("去认证");
        auth.show();
        assertEquals("请先完成认证", ((TextView) auth.findViewById(R.id.text_content)).getText().toString());
        // With only a confirm label set, the cancel button is expected to stay gone.
        assertEquals(View.GONE, auth.findViewById(R.id.btn_cancel).getVisibility());
        // Clicking ok must both run the listener and, as asserted below, dismiss the dialog.
        auth.findViewById(R.id.btn_ok).performClick();
        assertTrue(ok[0]);
        assertFalse(auth.isShowing());
    }
}
