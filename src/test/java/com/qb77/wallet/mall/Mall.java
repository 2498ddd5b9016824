package com.qb77.wallet.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qb77.wallet.Global;
import com.qb77.wallet.core.Await;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the mall tests: the stand-in with the seed state, the seed user logged in, and
 * following the screens the app starts.
 */
class Mall {
    static final String PHONE = "13800138000";

    static MallApi.State login() {
        Backend backend = Backend.get();
        MallApi.reset();
        backend.login(PHONE);
        Global.setUserToken(backend.tokenOf(PHONE));
        return MallApi.state(backend.accounts.get(PHONE));
    }

    static void logout() {
        Backend.get();
        MallApi.reset();
        Global.exit();
    }

    /** The activity {@code from} started last, built and resumed from its intent. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
