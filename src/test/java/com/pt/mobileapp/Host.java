package com.pt.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.pt.mobileapp.view.ActivityWelcome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubdevice.StubPrinter;

/**
 * The host's part, for the start and the tests: the stand-in printer on this machine with the settings that point
 * the driver at it, Fresco without its native loader, the permissions granted as a user would, and the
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
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        // the screen on top, as a phone reports it to ActivityManager.getRunningTasks
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Top());
    }

    /**
     * For a test that begins past the start: prepares the sandbox, then the start's own step that makes the app's
     * folders on the shared storage (the splash screen's storage thread); the splash ends before it moves on.
     */
    public static void folders() throws InterruptedException {
        prepare();
        ActivityController<ActivityWelcome> splash = Robolectric.buildActivity(ActivityWelcome.class).setup();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals(ActivityWelcome.class.getName() + "$readWriteSDCardThread")) {
                thread.join();
            }
        }
        splash.pause().stop().destroy();
    }

    private static final class Top implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle state) {
            onActivityResumed(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = activity.getComponentName();
            shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Runs the main looper for the given time, as the app's delays and posts expect. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Brings up the screen that the app asked for last, or returns null when it asked for none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null && intent.getComponent() == null) {
            // an implicit intent: the screen that the manifest's intent filters give it, as a phone resolves it
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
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

    /**
     * The phone on the Wi-Fi network "Office" with the stand-in printer, that printer saved as the app's printer the way
     * its printer file keeps it, the first-run screens already seen, the shared storage mounted; then the app's start up to its main screen.
     */
    public static Activity main() throws Exception {
        return main(null);
    }

    /** The same with the printer saved at another address (null: the stand-in printer's). */
    public static Activity main(String printerAddress) throws Exception {
        printer();
        printerAddress = printerAddress != null ? printerAddress : System.getProperty("pt.stub.host");
        prepare();
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.getSharedPreferences("AppStartInfo", 0).edit().putBoolean("isFirstIn", false).commit();
        app.getSharedPreferences("PrinterDeviceInfo", 0).edit().putInt("PrinterConnectMode", 0)
                .putString("PrinterUseWiFiSSID", "Office").putString("PrinterName", StubPrinter.DEFAULT_MODEL)
                .putString("PrinterIPOrMAC", printerAddress).commit();
        Robolectric.buildActivity(ActivityWelcome.class).setup();
        idle(3000);
        Activity main = next();
        idle(3000);
        return main;
    }

    /** The view under root that shows the text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
