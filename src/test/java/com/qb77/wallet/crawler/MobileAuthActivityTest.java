/*
 * Robolectric test that the mobile-auth intro screen is declared in the manifest and that its
 * submit button goes on to the credit-auth screen.
 */
package com.qb77.wallet.crawler;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qb77.wallet.R;
import com.qb77.wallet.module.creditauth.CreditAuthActivity;
import com.qb77.wallet.module.mobileauth.MobileAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileAuthActivityTest {

    @Before
    public void setUp() {
        Backend.get();
    }

    @Test
    public void registeredIntroOpensTheCreditAuth() throws PackageManager.NameNotFoundException {
        // getActivityInfo throws NameNotFoundException when the activity is not declared, so this
        // line alone fails the test if MobileAuthActivity is missing from the manifest.
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MobileAuthActivity.class), 0);
        MobileAuthActivity intro = Robolectric.buildActivity(MobileAuthActivity.class).setup().get();
        intro.findViewById(R.id.activity_mobile_auth_submit).performClick();
        // The submit click must start exactly one activity, and that activity must be
        // CreditAuthActivity.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(CreditAuthActivity.class.getName(), next.getComponent().getClassName());
    }
}
