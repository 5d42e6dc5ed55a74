package com.pt.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubdevice.StubPrinter;

/**
 * The host's part, for the start and the tests: the stand-in printer on this machine with the settings that point
 * the driver at it, Fresco without its native loader, the storage permission granted as a user would, and the
 * screens that the app starts brought up one after the other.
 */
public final class Host {
    private static StubPrinter printer;

    private Host() {
    }

    /** Starts the stand-in printer once, on the print port that the app uses, and points the settings at it. */
    public static synchronized StubPrinter printer() throws Exception {
        if (printer == null) {
            // another loopback address (environment PT_STUB_HOST) lets runs side by side each have their own
            String host = System.getenv().getOrDefault("PT_STUB_HOST", "127.0.0.1");
            System.setProperty("pt.stub.host", host);
            printer = StubPrinter.start(9100);
            System.setProperty("pt.stub.printers", host + ":" + printer.port());
            System.setProperty("pt.printer.ap", host + ":" + printer.port());
        }
        return printer;
    }

    /** Prepares the sandbox before an activity of the app starts. */
    public static void prepare() {
        SoLoader.setInTestMode();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper for the given time, as the app's delays and posts expect. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Brings up the screen that the app asked for last, or returns null when it asked for none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // a device lists the app's own task with the screen on top; the app reads it (getRunningTasks)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The end of the app's process (MainActivity ends it with System.exit, which a test cannot do): stops the threads
     * that the app started, so that they do not run on into the next test.
     */
    @SuppressWarnings({"deprecation", "removal"})
    public static void exit() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.pt.mobileapp.")) {
                thread.stop();
            }
        }
    }

    /** The texts that a screen shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
