/*
 * Runs one Robolectric pass over the app from a plain main method. main starts the Backend and
 * publishes its URL as a system property, then runs the single test method start through JUnitCore
 * so that RobolectricTestRunner and the @Config and @GraphicsMode settings apply. start builds the
 * activity, polls the main looper until the list fills or time runs out, then prints and draws the
 * screen. main prints any failure traces, stops the backend and turns the JUnit result into the
 * process exit code.
 */
package info.quavono.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import info.quavono.science.GestionActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the backend replacement on a free local port, the
 * feedhub.backend setting pointing the app at it, then the launcher activity GestionActivity. The
 * host's part is a device ANDROID_ID and idling the main looper until home has loaded. Prints the
 * texts on screen and writes target/home.png. JUnit is only the way Robolectric is driven here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w400dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The order matters: the backend must be running and the property set before JUnitCore builds
     * the activity, and System.exit must come last because it ends the JVM.
     */
    public static void main(String[] args) throws Exception {
        Backend backend = new Backend("stubs/backend/data.json");
        backend.start();
        // A system property is used because it is visible inside the Robolectric run, which
        // executes in the same JVM.
        System.setProperty("feedhub.backend", backend.url());
        System.out.println("Backend replacement on " + backend.url());
        // Request.method limits the run to start; calling start() directly would skip the runner,
        // so no Android environment would exist.
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        // Exit code 0 only when the run had no failures, otherwise 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @org.junit.Test
    public void start() throws Exception {
        // Written before the activity is built, so the value is already present while the activity
        // runs its lifecycle.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-start");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is attached and measured.
        GestionActivity activity = Robolectric.buildActivity(GestionActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        // Home has loaded once the list shows rows; background loads answer on the main looper.
        long end = System.currentTimeMillis() + 30000;
        // The loop stops at five rows or after 30 seconds. A timeout is not treated as a failure:
        // the texts and screenshot are still produced with whatever has loaded.
        while (System.currentTimeMillis() < end && rows(root) < 5) {
            Thread.sleep(100);
            // The sleep lets background work finish; idle() then runs the callbacks it posted to
            // the paused main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }

        printTexts(root);

        // The size comes from the w400dp-h1000dp qualifiers. createBitmap rejects a zero width or
        // height, so the view must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs returns false when target already exists, which is harmless here.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Counts the children of the list's first child, not of the list itself, so the five-row
     * threshold applies to that nested group. Returns 0 while the list is not yet in the tree.
     */
    private static int rows(View root) {
        View list = root.findViewById(info.quavono.science.R.id.recycler_view);
        return list == null ? 0 : ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildCount();
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested first, so Button labels are printed too. Views are visited depth
        // first in child order, so the printout follows the layout order.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
