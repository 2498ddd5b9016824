/*
 * Drives the feedback screen through its form and checks what the Backend records. A valid entry
 * is stored with its content, contact and type, and the screen closes. Content that is too short,
 * or a contact that doesn't match the expected format, gets a toast and sends nothing.
 */
package com.qb77.wallet.core;

import android.widget.EditText;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.activity.feedback.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.CoreApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        Backend.get();
        // Emptied before each test, so the first test's entry sits at index 0 and the second test
        // can expect a size of 0.
        CoreApi.FEEDBACK.clear();
    }

    /**
     * Builds a fresh screen on each call, picks the btn_type_repay type, fills both fields and
     * submits; callers inspect the result.
     */
    private FeedbackActivity fill(String content, String contact) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.btn_type_repay).performClick();
        ((EditText) activity.findViewById(R.id.input_content)).setText(content);
        ((EditText) activity.findViewById(R.id.input_contact)).setText(contact);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void feedbackReachesTheServerWithItsTypeAndContact() {
        FeedbackActivity activity = fill("还款页面一直在加载", "13800138000");
        // The screen finishing is what this waits for before reading the stored entry.
        Await.until(activity::isFinishing);
        Map<String, String> stored = CoreApi.FEEDBACK.get(0);
        assertEquals("还款页面一直在加载", stored.get("content"));
        assertEquals("13800138000", stored.get("contact"));
        assertEquals("2", stored.get("type"));
        assertEquals(activity.getString(R.string.feedback_submit_notice_add_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortTextOrBadContactIsRefusedWithoutARequest() {
        FeedbackActivity activity = fill("太短", "13800138000");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.feedback_submit_notice_less), ShadowToast.getTextOfLatestToast());

        FeedbackActivity other = fill("还款页面一直在加载", "bad@mail");
        // Waits for this exact text, because the first screen's toast stays the latest one until
        // the second toast appears.
        Await.until(() -> other.getString(R.string.feedback_submit_notice_address_not_valid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing() || other.isFinishing());
        assertEquals(0, CoreApi.FEEDBACK.size());
    }
}
