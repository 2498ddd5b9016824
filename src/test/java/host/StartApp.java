/*
 * start() runs its steps in order: resolve and build the launcher activity, jump its guide pager
 * and tap through, build the activity the guide started, wait four seconds, then print and save
 * the home screen. find and collect both walk the view tree depth-first from a decor view: find
 * stops at the first match, and collect skips hidden subtrees. idle pumps the main looper against
 * the wall clock.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in its host, Robolectric, against the backend
 * stand-in. It launches the manifest's launcher activity, taps through the first-run guide into
 * the home screen, waits for the first answers, prints the visible texts and saves a PNG of the
 * window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + Backend.get().address());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The query is limited to this app's package and the launcher category. get(0) takes the
        // first match and throws if the manifest declares none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity guide = Robolectric.buildActivity(launcherClass, main).setup().get();
        show("launcher " + launcherClass.getSimpleName(), guide);

        ViewPager pager = (ViewPager) find(guide.getWindow().getDecorView(), ViewPager.class);
        if (pager != null) {
            // Page index 2 is set without animation, the looper runs for a moment, and then the
            // pager's last child view is clicked. When there is no pager, the guide gets no tap.
            pager.setCurrentItem(2, false);
            idle(200);
            pager.getChildAt(pager.getChildCount() - 1).performClick();
        }
        // Either way, the next screen comes from the first intent the guide started, and it is
        // built with that same intent so its extras arrive.
        Intent next = shadowOf(guide).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(4000);
        show("then " + home.getClass().getSimpleName(), home);

        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and a width or height of 0 makes
        // createBitmap throw. Real pixels are drawn only because of the NATIVE graphics mode on
        // the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist. PNG is lossless, so the quality of 100 has no effect.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved to " + png.getAbsolutePath());
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void show(String title, Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + title + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
