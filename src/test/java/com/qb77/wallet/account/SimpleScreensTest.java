/*
 * Smoke-checks that several plain screens build and show a known title or text. opens builds an
 * activity through setup and searches its decor view tree for a shown TextView with the given
 * string.
 */
package com.qb77.wallet.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.module.card.CardActivity;
import com.qb77.wallet.module.invitation.InvitationActivity;
import com.qb77.wallet.module.raiders.RaidersActivity;
import com.qb77.wallet.ui.activity.WxServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {

    /**
     * Depth-first search. A TextView whose text matches returns its isShown, which is false if it
     * or any ancestor is hidden, and the parent then keeps searching its other children. Buttons
     * count too, being TextViews.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean opens(Class<? extends Activity> screen, int text) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return shows(activity.getWindow().getDecorView(), activity.getString(text));
    }

    @Test
    public void registeredScreensShowTheirLayouts() {
        assertTrue(opens(InvitationActivity.class, R.string.invitation_title));
        assertTrue(opens(CardActivity.class, R.string.card_title));
        assertTrue(opens(RaidersActivity.class, R.string.raiders_title));
        // The same screen is opened twice to find both its title and its content text.
        assertTrue(opens(WxServiceActivity.class, R.string.wx_service));
        assertTrue(opens(WxServiceActivity.class, R.string.wx_service_content));
    }
}
