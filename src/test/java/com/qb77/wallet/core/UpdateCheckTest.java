/*
 * Checks the update prompt raised by HomeActivity against the version the Backend reports in
 * CoreApi.version. Equal versions show no dialog. A newer version shows a dialog whose button
 * downloads the file into the external cache.
 */
package com.qb77.wallet.core;

import android.app.Dialog;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import backend.CoreApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void onlyANewerVersionIsOfferedAndItsFileDownloaded() throws Exception {
        Backend.get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // There is no condition to wait for here, so the looper runs for a fixed 1.5 seconds to
        // let the check finish before asserting that no dialog appeared.
        long end = System.currentTimeMillis() + 1500;
        Await.until(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());

        CoreApi.version.addProperty("appVersion", "1.0.1");
        // The finally block restores 1.0.0 because CoreApi.version is static and shared with later
        // tests.
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("V1.0.1", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
            dialog.findViewById(R.id.tv_update).performClick();
            // With version 1.0.1 the file is expected at sxjdh/sxjdh_1.0.1.apk under the external
            // cache dir, holding the text wallet 1.0.1.
            File apk = new File(home.getExternalCacheDir(), "sxjdh/sxjdh_1.0.1.apk");
            Await.until(() -> apk.length() > 0);
            assertEquals("wallet 1.0.1", new String(Files.readAllBytes(apk.toPath())));
        } finally {
            CoreApi.version.addProperty("appVersion", "1.0.0");
        }
    }

    @Test
    public void versionsCompareByTheirPartsSo1Point1IsNewerThan1Point0Point0() {
        Backend.get();
        // Compared part by part, 1.1 against 1.0.0 is decided at the second part, where 1 > 0, so
        // the dialog appears.
        CoreApi.version.addProperty("appVersion", "1.1");
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("V1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version)).getText().toString());
        } finally {
            CoreApi.version.addProperty("appVersion", "1.0.0");
        }
    }
}
