/*
 * Helpers shared by the mall tests. until is the only way the tests wait: it advances the main
 * looper in small steps so replies and delayed posts land, and it fails after a time limit. login
 * and logout reset the backend's mall state and set or clear the app session. follow turns an
 * intent the app recorded into a live activity, and the rest read views, adapter rows and the
 * latest dialog.
 */
package com.qb77.wallet.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qb77.wallet.Global;
import com.qb77.wallet.core.Sessions;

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
    /**
     * The seed account's phone; login uses it for the session, the cache and the backend lookup,
     * so all three agree.
     */
    static final String PHONE = "13800138000";

    /**
     * Runs the main looper, letting its clock move on (screens post delayed work), until a
     * condition holds or 10 s have passed.
     */
    static void until(java.util.function.BooleanSupplier condition) {
        // The limit is wall time, not looper time: each turn idles the looper 50 ms on its clock,
        // then sleeps 20 ms of real time so replies from other threads can arrive.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // After the deadline the condition is tried once more, so a late success still passes;
        // otherwise the assertion fails with a fixed message.
        org.junit.Assert.assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The descendant of {@code root} (not root itself) with the id. */
    static <T extends View> T inner(View root, int id) {
        // Only the children are searched, which skips root when it shares the id; the first child
        // with a match wins, null means none, and a root that is no ViewGroup makes the cast
        // throw.
        android.view.ViewGroup group = (android.view.ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    static MallApi.State login() {
        // Backend.get runs first so the backend exists before its mall state is reset and the
        // account is looked up.
        Backend backend = Backend.get();
        MallApi.reset();
        Sessions.login(PHONE);
        com.qb77.wallet.util.CacheManager.getCache().setPhone(PHONE);
        // The returned state is the live one for the account, so tests can seed it before opening
        // screens and read it afterwards.
        return MallApi.state(backend.accounts.get(PHONE));
    }

    /** The bills the mall made for the account (the list also holds the loan part's bills). */
    static java.util.List<com.google.gson.JsonObject> bills(MallApi.State state) {
        // Only bills carrying a fromMall property are kept, in the order the state lists them.
        java.util.List<com.google.gson.JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject b : state.bills) {
            if (b.has("fromMall")) {
                out.add(b);
            }
        }
        return out;
    }

    static void logout() {
        // Makes sure the backend is set up, clears the mall state and calls Global.exit to end the
        // session.
        Backend.get();
        MallApi.reset();
        Global.exit();
    }

    /** The activity {@code from} started last, built and resumed from its intent. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // The wait uses peek, which leaves the intent in place; getNextStartedActivity then
        // removes it, so the next follow sees the following start.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The list's own items, without the header and footer rows the list adds. */
    static android.widget.Adapter items(AdapterView<?> list) {
        android.widget.Adapter adapter = list.getAdapter();
        // Unwraps a HeaderViewListAdapter; any other adapter is returned as is.
        return adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(AdapterView<?> list, int position) {
        // Builds a fresh row from the adapter with no recycled view; clicks on it run the
        // listeners the adapter binds, even though the row is not in the list's hierarchy.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The view under {@code root} that shows exactly {@code text}, or null. */
    static View withText(View root, String text) {
        // Depth-first in child order; the first match is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item at {@code position} of a laid-out RecyclerView, as a finger would. */
    static void tap(android.support.v7.widget.RecyclerView list, int position) {
        // Waits until a layout has created the holder, then taps its centre in the list's
        // coordinates: down and up at the same point, 50 ms apart.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        View child = list.findViewHolderForAdapterPosition(position).itemView;
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    static Dialog dialog() {
        // Waits for a dialog that is actually showing, not one only created, and returns the
        // latest one.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
