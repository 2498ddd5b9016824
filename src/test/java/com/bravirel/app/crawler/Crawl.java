/*
 * A test sets the backend address with server, then starts a task through start, which hands a
 * Recorder to CrawlerManager. It opens each screen the SDK starts with next, fills the screen
 * through input and waits with settle before checking. Fields are found by the title shown beside
 * them, the way a user finds them, rather than by id.
 */
package com.bravirel.app.crawler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qb77.wallet.core.Await;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the crawler tests share: the stand-in, a task as the app starts it, a callback that keeps
 * the statuses it hears, and the screens the SDK starts.
 */
public class Crawl {

    public static void server() {
        // Set before start so that the crawl talks to the test backend.
        System.setProperty("crawler.api.server", Backend.get().address());
    }

    public static CrawlerStatus status(String type, String taskid) {
        CrawlerStatus status = new CrawlerStatus();
        status.taskid = taskid;
        status.type = type;
        status.privatekey = "YOUR_PRIVATE_KEY";
        status.merchant_id = "YOUR_MERCHANT_ID";
        status.appname = "test";
        return status;
    }

    public static class Recorder extends CrawlerCallBack {
        /**
         * A copy-on-write list and a volatile field, so the test can read them while callbacks are
         * still arriving.
         */
        public final List<Integer> statuses = new CopyOnWriteArrayList<>();
        public volatile CrawlerStatus last;

        @Override
        public void onCallBack(CrawlerStatus crawlerStatus) {
            last = crawlerStatus;
            statuses.add(crawlerStatus.status);
        }

        public void await(int status) {
            // Polls through Await until the status has been heard at least once, at any position
            // in the list.
            Await.until(() -> statuses.contains(status));
        }
    }

    public static Recorder start(CrawlerStatus status) {
        Recorder recorder = new Recorder();
        CrawlerManager.getInstance().startCrawlerByType(recorder, status);
        return recorder;
    }

    /** The next screen started, built and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails before building anything when no screen was started or a different one was.
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, using
        // the started Intent so that its extras arrive.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until no call to the crawler server is under way and its answer was handled. */
    public static void settle() {
        try {
            // HttpExecutor keeps its OkHttpClient in a static field named client, which is read
            // here by reflection with a null receiver.
            java.lang.reflect.Field field = com.bravirel.app.crawler.http.HttpExecutor.class.getDeclaredField("client");
            field.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) field.get(null)).dispatcher();
            // Waiting for both running and queued calls to reach 0 before idling the main looper
            // lets callbacks posted back to the main thread run before the test checks the screen.
            Await.until(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once instead of skipping the wait.
            throw new IllegalStateException(e);
        }
    }

    public static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The input of the form row titled so, as the user finds it. */
    public static EditText input(Activity activity, String title) {
        EditText input = find(activity.getWindow().getDecorView(), title);
        assertNotNull("no field " + title, input);
        return input;
    }

    /**
     * Depth-first: a group counts as the row when one direct child is a TextView showing exactly
     * the title and another is an EditText, and then its first EditText is returned. For example,
     * a LinearLayout holding a title TextView and an EditText yields that EditText. Otherwise the
     * children are searched in order, and the first match wins.
     */
    private static EditText find(View view, String title) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        boolean titled = false;
        EditText input = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // EditText is itself a TextView, so it is tested first, and a field's own text never
            // counts as its title.
            if (child instanceof EditText) {
                input = input == null ? (EditText) child : input;
            } else if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                titled = true;
            }
        }
        if (titled && input != null) {
            return input;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            EditText found = find(group.getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
