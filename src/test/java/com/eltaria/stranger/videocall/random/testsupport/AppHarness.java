/*
 * Lets Robolectric tests move through the app's screens as a user would and wait for asynchronous
 * work. open keeps one ActivityController in current and walks the previous one through pause,
 * stop and, when finishing, destroy; launch, follow and awaitStarted build on it and on the shadow
 * application's queue of started intents. await and awaitStarted both go through run, which
 * advances the paused main looper by real elapsed time so delayed tasks fire when they would on a
 * device. served and reportOnServer reach the local server through the cipher.ip property that
 * StandInRunner sets.
 */
package com.eltaria.stranger.videocall.random.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base class for tests that run the app as its users do, against the stand-in server.
 * <pre>
 * public class SomethingTest extends AppHarness {
 *     &#64;Test public void letsGoOpensLogin() {
 *         SGVCMainAct main = launch(SGVCMainAct.class);    // create, start, resume, visible
 *         main.findViewById(R.id.x).performClick();
 *         SGVCLoginAct login = follow(5000);               // the activity the app started next
 *         await(() -> login.isFinishing(), 5000);          // runs the main looper at real speed
 *         Intent external = awaitStarted(5000);            // any started intent, null on timeout
 *     }
 * }
 * </pre>
 * The runner starts the server once per JVM and sets cipher.ip/adtype/link/chatbroker;
 * System.getProperty(SIGNALING_URL) is its Socket.IO address (e.g. for a second user).
 * Before each test the manifest's content providers that Robolectric does not create are set up.
 */
@RunWith(StandInRunner.class)
public abstract class AppHarness {
    /**
     * The key of the system property that StandInRunner fills with the Socket.IO address.
     */
    public static final String SIGNALING_URL = "standin.signaling";

    /** The activity in front, as last opened by launch/open/follow. */
    protected ActivityController<? extends Activity> current;

    @Before
    public void setUpHost() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** ProcessLifecycleOwner is one per JVM: give the next test's app a fresh one. */
    @After
    public void resetProcessLifecycle() throws Exception {
        // Overwrites private fields by reflection, so it relies on these names existing in the
        // lifecycle library on the classpath; otherwise getDeclaredField throws
        // NoSuchFieldException. Zero counters with both sent flags true describe a process with no
        // started activity.
        Object owner = ProcessLifecycleOwner.get();
        set(owner, "mRegistry", new LifecycleRegistry((LifecycleOwner) owner));
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // Only the object's own class is searched, not its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The stand-in server's answer to a GET of this path, query included. */
    protected static String served(String path) throws IOException {
        try (InputStream in = new URL(System.getProperty("cipher.ip") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The query of the report that reached the stand-in server for this uuid, or null. */
    protected static JSONObject reportOnServer(String uuid) throws IOException, JSONException {
        // Expects the reports answer to be a JSON array of objects and returns the first whose
        // uuid field matches.
        JSONArray reports = new JSONArray(served("reports"));
        for (int i = 0; i < reports.length(); i++) {
            if (uuid.equals(reports.getJSONObject(i).optString("uuid"))) {
                return reports.getJSONObject(i);
            }
        }
        return null;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T launch(Class<T> activity) {
        return open(new Intent(app(), activity));
    }

    /** Opens an activity of the app as Android does: the one in front pauses, then stops. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        // The class comes from the intent's component, so an intent without an explicit component
        // fails here with a NullPointerException.
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        ActivityController<? extends Activity> previous = current;
        // The old activity pauses before the new one is set up and stops after it, as on Android;
        // an activity that is already destroyed is skipped.
        if (previous != null && !previous.get().isDestroyed()) {
            previous.pause();
        }
        // setup creates, starts and resumes the activity and makes it visible.
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        if (previous != null && !previous.get().isDestroyed()) {
            previous.stop();
            // Only a finishing activity is destroyed; any other is left stopped, and its
            // controller is no longer kept once current moves on.
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        current = next;
        return next.get();
    }

    /** Waits for the next activity the app starts and opens it. */
    protected <T extends Activity> T follow(long timeoutMs) {
        Intent intent = awaitStarted(timeoutMs);
        assertNotNull("the app started no activity", intent);
        return open(intent);
    }

    /** The next intent the app starts an activity with, or null when none comes in time. */
    protected static Intent awaitStarted(long timeoutMs) {
        // A one-element array lets the lambda hand back the intent, and each poll consumes one
        // intent from the queue.
        Intent[] started = new Intent[1];
        run(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }

    /** Runs the main looper at real speed until the condition holds; fails after the timeout. */
    protected static void await(BooleanSupplier condition, long timeoutMs) {
        if (!run(condition, timeoutMs)) {
            throw new AssertionError("condition not met within " + timeoutMs + " ms");
        }
    }

    /**
     * Each pass idles the looper by the wall time since the last pass, checks the condition, then
     * sleeps 10 ms, so a task posted 500 ms ahead runs on the first pass after 500 ms. The
     * condition is always checked before false is returned.
     */
    private static boolean run(BooleanSupplier condition, long timeoutMs) {
        long start = System.nanoTime();
        long last = start;
        while (true) {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            // timeoutMs is turned into nanoseconds to compare with the nanoTime difference.
            if (now - start > timeoutMs * 1_000_000) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
