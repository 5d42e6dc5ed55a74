package com.pt.mobileapp.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.view.ActivityWelcome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The steps that the scan tests share: the program's start with a printer, and the scan screen's actions. */
final class ScanSteps {
    private ScanSteps() {
    }

    /**
     * The program's start with the printer saved by an earlier connect and the phone on the printer's network;
     * each name puts one sheet of its own colour on the stand-in scanner's glass ("big": a large one).
     */
    static Activity start(String... glass) throws Exception {
        String host = System.getenv().getOrDefault("PT_STUB_HOST", "127.0.0.1");
        Host.printer();
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < glass.length; i++) {
            int w = glass[i].equals("big") ? 2500 : 120;
            BufferedImage img = new BufferedImage(w, w * 7 / 5, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < w; x++) {
                    img.setRGB(x, y, (x * 255 / w) << (8 * (i % 3)) | y % 256);
                }
            }
            File f = File.createTempFile(glass[i], ".png");
            f.deleteOnExit();
            ImageIO.write(img, "png", f);
            files.append(i > 0 ? "," : "").append(f.getPath());
        }
        System.setProperty("pt.stub.scanner.glass", files.toString());
        Host.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // the phone is joined to the network "Office", where the printer was found and saved
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"Office\"");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        app.getSharedPreferences("PrinterDeviceInfo", Context.MODE_PRIVATE).edit().putInt("PrinterConnectMode", 0)
                .putString("PrinterUseWiFiSSID", "Office").putString("PrinterName", "M6600 series")
                .putString("PrinterIPOrMAC", host).commit();
        // the app keeps its database at a fixed place outside the sandbox: no scans from earlier runs
        SQLiteDatabase db = new CustomDatabaseHelper(app).getWritableDatabase();
        db.delete("ScanImageFile", null, null);
        db.delete("ScanImageFolder", null, null);
        db.close();
        // a new process: no folder chosen yet (the tests share one JVM and its statics)
        ScanVariables.currentScanImageFolderID = null;
        Activity screen = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        for (Activity next = screen; next != null; next = Host.next()) {
            screen = next;
            Host.idle(3000);
        }
        return screen;
    }

    /** The Scan tab of the main screen, and its scan button. */
    static Activity scanScreen(Activity main) {
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        Host.idle(500);
        main.findViewById(R.id.tabbar_scan_scan_btn).performClick();
        return Host.next();
    }

    /** Opens the setting's list with its button and picks the entry at position. */
    static void choose(Activity scan, int button, int position) {
        scan.findViewById(button).performClick();
        ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.scan_PopupWindown_ListView);
        entries.performItemClick(null, position, position);
        Host.idle(100);
    }

    /** Starts the scan and waits for its end, when the progress dialog closes. */
    static void scan(Activity scan) {
        Button start = scan.findViewById(R.id.start_scan_btn);
        start.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(scan.getString(R.string.activity_func_scan_finish), start.getText().toString());
    }

    /** Finish: names the scan and saves it; returns the screen that opens. */
    static Activity save(Activity scan, String name) {
        scan.findViewById(R.id.start_scan_btn).performClick();
        Host.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.scanimage_folder_Et)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        return Host.next();
    }

    /** A name that no earlier run used (thumbnails stay in a fixed folder outside the sandbox). */
    static String name(String name) {
        return name + System.nanoTime() % 1000000;
    }

    /** The folder that the scan driver is given for the pages. */
    static File scanFolder() {
        return new File(Environment.getExternalStorageDirectory(), "ZALTALOR/Scan");
    }

    /** Whether a dialog that shows tells the message. */
    static boolean message(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && text.equals(message.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the check holds: the scan runs on the app's own threads. */
    static void waitFor(BooleanSupplier check) {
        for (int i = 0; i < 300 && !check.getAsBoolean(); i++) {
            Host.idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(check.getAsBoolean());
    }
}
