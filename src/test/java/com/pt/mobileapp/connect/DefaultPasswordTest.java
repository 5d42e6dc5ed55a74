/*
 * Checks that, after a printer's access point is joined from a QR code carrying a default
 * password, coming back to the main screen shows a reminder whose button starts
 * ActivityChangePassword. The scan, the join and the header check run first, then a simulated
 * return to the main screen, then the dialog search in tip(). The app's database sits at a fixed
 * path that outlives a test, so its ConnectionInfo table is emptied before anything runs.
 */
package com.pt.mobileapp.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Base64;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.view.ActivityChangePassword;
import com.pt.mobileapp.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A printer joined with its default password: back on the main screen, the user is reminded to change it. */
@RunWith(RobolectricTestRunner.class)
public class DefaultPasswordTest {

    @After
    public void end() throws Exception {
        // Removes this application's Wi-Fi service so the main screen's endless Wi-Fi polling
        // threads stop instead of writing into the next test.
        Phone.end();
    }

    @Test
    public void theReminderLeadsToTheChangePasswordScreen() throws Exception {
        // the database lies at the program's fixed path: no printer passwords from earlier runs
        new CustomDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("ConnectionInfo", null, null);
        Phone.onNetwork("HomeNet");
        Phone.around("HomeNet", "ZALTALOR-AP-6601");
        ActivityController<MainActivity> main = Phone.main();
        // NO_WRAP keeps the Base64 text free of a trailing newline, which would otherwise end up
        // inside the URL's PW value.
        String pw = Base64.encodeToString("12345678".getBytes(), Base64.NO_WRAP);
        QrConnectTest.scan(main, "http://shouji.zaltalor.cn/app.html?PD=M6600&SN=12346&SSID=ZALTALOR-AP-6601&PW=" + pw);
        // Polls until the app enables the network it added, then moves the phone onto that
        // network.
        Phone.joinEnabledNetwork();
        TextView header = main.get().findViewById(R.id.printer_view_tv);
        Phone.until(() -> header.getText().toString().startsWith("ZALTALOR-AP-6601"));

        // the user comes back to the main screen from another one
        main.pause().stop().restart().start().resume();
        Phone.until(() -> tip() != null);
        tip().findViewById(R.id.change_pass_guide_in).performClick();
        assertEquals(ActivityChangePassword.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Goes through every dialog Robolectric recorded as shown and returns the first one still
     * showing that holds the change-password button; null keeps Phone.until polling.
     */
    private static Dialog tip() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.change_pass_guide_in) != null) {
                return dialog;
            }
        }
        return null;
    }
}
