/*
 * Base for Robolectric tests that drive GestionActivity against a local Backend. Setup and
 * teardown bracket each test. The static helpers launch the activity, poll while idling the main
 * looper, tap views as a touch would, type searches, and read rows and visible texts. All waiting
 * goes through waitFor, which settle and launchHome build on, with a 10-second limit.
 */
package info.quavono.science;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.util.SettingsDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import info.quavono.utils.AppDatabase;
import info.quavono.utils.SettingsStore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend replacement, the setting that points the app at it, a device
 * ANDROID_ID and an empty settings database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Written as ANDROID_ID for every test; the consent tests look up the backend's stored answers
     * by this value.
     */
    protected static final String DEVICE = "device-test";
    protected Backend backend;

    @Before
    public void startHost() throws Exception {
        // SettingsDatabase keeps its helper in statics, which would outlive this test's files.
        for (String name : new String[]{"helper", "database"}) {
            Field field = SettingsDatabase.class.getDeclaredField(name);
            field.setAccessible(true);
            // A null receiver is allowed because both fields are static; the next use of
            // SettingsDatabase then opens against this test's files.
            field.set(null, null);
        }
        backend = new Backend("stubs/backend/data.json");
        backend.start();
        // The backend address goes into the feedhub.backend system property before any activity
        // launches, so every launch in the test points at this server.
        System.setProperty("feedhub.backend", backend.url());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
    }

    @After
    public void stopHost() throws InterruptedException {
        // The app's background requests queued so far finish before the server goes.
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time, so the latch counts down only after every task
        // queued before it. The wait is capped at 30 seconds, and the server stops either way.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        backend.stop();
    }

    protected SettingsStore settings() {
        // Built fresh over the app's database on each call, so a test reads whatever the app has
        // written up to that moment.
        return new SettingsStore(new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase());
    }

    /** Idles the main looper, giving background work time, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so one that already holds returns after a
            // single pass. Otherwise it retries every 20 ms and fails once 10 seconds have gone
            // by.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets background work and timers run for a while, idling the main looper. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Because this rests on waitFor's 10-second limit, millis must stay below it: settle(1500)
        // returns normally, while settle(12000) would fail with a timeout.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static GestionActivity launch() {
        return Robolectric.buildActivity(GestionActivity.class).setup().get();
    }

    /** Launches and waits until the home list shows rows. */
    protected static GestionActivity launchHome() {
        GestionActivity activity = launch();
        waitFor(() -> rows(activity).size() > 0);
        return activity;
    }

    /** The rows the list of the current screen shows. */
    protected static List<View> rows(Activity activity) {
        List<View> rows = new ArrayList<>();
        View list = activity.findViewById(R.id.recycler_view);
        if (list != null) {
            // Rows are the children of the list view's first child, not of the list itself; a
            // screen without the list gives an empty result.
            ViewGroup container = (ViewGroup) ((ViewGroup) list).getChildAt(0);
            for (int i = 0; i < container.getChildCount(); i++) {
                rows.add(container.getChildAt(i));
            }
        }
        return rows;
    }

    /** Every visible text under view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, null);
        return texts;
    }

    /** The visible view that shows exactly this text, or null. */
    protected static TextView textView(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // Collects every visible text but keeps only TextViews whose text matches exactly; the
        // first match in depth-first order is returned.
        collect(root, new ArrayList<>(), view -> {
            if (view.getText().toString().equals(text)) {
                found.add(view);
            }
        });
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the view: the first clickable one from it up its parents takes the click, as a touch does. */
    protected static void click(View view) {
        // Climbs while the view is not clickable and its parent is a View; the root's parent is
        // not a View, so the loop stops there even if nothing is clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper before the test
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a query in the search bar and releases a key, which confirms it. */
    protected static void search(Activity activity, String query) {
        EditText field = (EditText) activity.findViewById(R.id.editText_search);
        field.setText(query);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    protected static Intent nextStartedActivity(Activity activity) {
        // Removes and returns the next recorded start, so consecutive calls give successive starts
        // and null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void collect(View view, List<String> texts, java.util.function.Consumer<TextView> visitor) {
        // A hidden view cuts off its whole subtree, so text under a GONE or INVISIBLE parent is
        // skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons and edit fields are read as text and never descended
        // into.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (visitor != null) {
                visitor.accept((TextView) view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, visitor);
            }
        }
    }
}
