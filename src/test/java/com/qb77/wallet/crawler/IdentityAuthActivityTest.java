/*
 * Robolectric test that drives the identity step through to the ID-card scan screen and checks the
 * error text shown when that scan fails. AuthUtils.handleStep is given an empty step object from a
 * plain host activity, and the identity screen is built from the intent it starts. The scan
 * screen's result is then handed back to the identity screen by hand, and the result view is
 * checked.
 */
package com.qb77.wallet.crawler;

import android.app.Activity;
import android.content.Intent;

import com.qb77.wallet.R;
import com.qb77.wallet.module.identityauth.IdentityAuthActivity;
import com.qb77.wallet.util.AuthUtils;
import com.sensetime.sample.common.idcard.IdCardActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdentityAuthActivityTest {

    @Before
    public void setUp() {
        // Its return value is discarded, so only the side effect of Backend.get() matters to these
        // tests.
        Backend.get();
    }

    @Test
    public void scanScreenReturnsTheOcrErrorCodeToTheIdentityStep() {
        // the identity step, asked for until the ID photos are in
        AuthUtils.handleStep(Robolectric.setupActivity(Activity.class), new JSONObject());
        // The intent is read from the application's shadow rather than the host's, so the test
        // does not depend on which context handleStep starts it from.
        Intent step = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IdentityAuthActivity identity = Robolectric.buildActivity(IdentityAuthActivity.class, step).setup().get();
        identity.findViewById(R.id.activity_identity_auth_scan).performClick();
        Intent scan = shadowOf(identity).getNextStartedActivity();
        assertEquals(IdCardActivity.class.getName(), scan.getComponent().getClassName());

        // no licence file is shipped, so the OCR reports it and the scan screen closes with its code
        IdCardActivity card = Robolectric.buildActivity(IdCardActivity.class, scan).setup().get();
        assertTrue(card.isFinishing());
        // Robolectric does not deliver activity results on its own, so the finished scan screen's
        // result code and intent are passed back by hand.
        shadowOf(identity).receiveResult(scan, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // Error code 2 is what the scan screen returns when no licence file is present, and the
        // identity screen puts it into its result text.
        assertEquals("身份证识别失败（错误码 2），请重试", ((android.widget.TextView) identity.findViewById(R.id.activity_identity_auth_result)).getText().toString());
    }
}
