package com.qb77.wallet.loans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.qb77.wallet.core.Await;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.core.Sessions;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Backend;
import backend.LoanApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a fresh logged-in account on the stand-in (with its own copy of the loan seed),
 * and following the app from one screen to the next.
 */
public final class Loans {

    private Loans() {
    }

    static Backend.Account login() {
        return Sessions.newUser();
    }

    static LoanApi.State state(Backend.Account account) {
        return LoanApi.state(account);
    }

    /** Waits for the screen to start another one and returns that intent. */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the screen to start the given one and builds it from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent intent = next(from);
        while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(to.getName())) {
            intent = next(from);
        }
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    /** Posts to the stand-in as the app's presenters do and waits for the answer's result. */
    static String post(String path, Map<String, ?> params) {
        String[] result = new String[1];
        HttpUtils.postAsyncWithParamJson(path, new JSONObject(params), new OkhttpCallback() {
            @Override
            public void onResponse(String r) {
                result[0] = r;
            }

            @Override
            public void onFailure(String code, String msg) {
                result[0] = "fail " + code + " " + msg;
            }
        });
        Await.until(() -> result[0] != null);
        return result[0];
    }

    /** The dialog on top, once it shows. */
    static Dialog dialog() {
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Enters a code in the code dialog on top and confirms it. */
    static void enterCode(int field, int confirm, String code) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(field)).setText(code);
        dialog.findViewById(confirm).performClick();
    }

    /** Drags a pull-to-refresh view: up (positive) loads more, down (negative) refreshes. */
    public static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> view, float up) {
        // a pull starts at the end it pulls from
        view.getRefreshableView().scrollTo(0, up > 0 ? 100000 : 0);
        long t = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 500, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 0, 500 - up, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 0, 500 - up, 0));
    }

    /** Taps a laid-out row of a list as a finger would. */
    static void tap(android.support.v7.widget.RecyclerView list, int position) {
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1600, exactly));
        list.layout(0, 0, 480, 1600);
        android.view.View row = list.getChildAt(position);
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 10, row.getTop() + 5, 0));
    }
}
