/*
 * Opens the contract viewer for an order as a logged-in borrower. It checks that the title from
 * the intent is shown and that the backend's PDF is saved under the external cache dir. The
 * download completes asynchronously, so the test polls the file's length before reading it.
 */
package com.qb77.wallet.account;

import android.content.Intent;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.ui.activity.pdf.PdfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    @Before
    public void setUp() {
        Backend.get();
        Accounts.create("13900000012", "abc12345", null);
    }

    private PdfActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("title", "借款合同").putExtra("orderId", "ORD12");
        return Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
    }

    @Test
    public void contractFromTheServerIsDownloadedAndShown() throws Exception {
        Accounts.loginAs("13900000012");
        PdfActivity activity = open();
        assertEquals("借款合同", ((TextView) activity.findViewById(R.id.action_bar_common_title)).getText().toString());
        // The file is named after the orderId extra inside a temp folder of the external cache.
        File file = new File(activity.getExternalCacheDir() + "/temp/ORD12.pdf");
        Await.until(() -> file.length() > 0);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        // US-ASCII decoding is enough because both checked parts, the PDF header and the text
        // naming the order and phone, are plain ASCII.
        assertTrue(text.startsWith("%PDF") && text.contains("Loan contract ORD12, borrower 13900000012"));
    }
}
