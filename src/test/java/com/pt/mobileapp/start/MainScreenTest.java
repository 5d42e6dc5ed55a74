/*
 * Checks the main screen of an app already past its first run. setUp marks both first-run flags
 * false in AppStartInfo, so launch() goes straight to MainActivity. The tab tests click JPTabBar
 * children and find the current page with shown(), which picks the visible, resumed fragment. The
 * Wi-Fi tests shape the shadowed WifiManager with joined() and read it back with configured().
 * CommonVariables holds static flags that outlive a test, so the Wi-Fi tests set the ones they
 * depend on before launching.
 */
package com.pt.mobileapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.JPTabBar;
import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.view.ActivityPrintCamera;
import com.pt.mobileapp.view.MainActivity;
import com.pt.mobileapp.view.TabbarFragmentFax;
import com.pt.mobileapp.view.TabbarFragmentMore;
import com.pt.mobileapp.view.TabbarFragmentPrint;
import com.pt.mobileapp.view.TabbarFragmentPrintDocument;
import com.pt.mobileapp.view.TabbarFragmentPrintNewAlbum;
import com.pt.mobileapp.view.TabbarFragmentPrintWebsite;
import com.pt.mobileapp.view.TabbarFragmentScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The main screen of a second run: its four tabs, the print tab's entries, and the printer's network. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        // Host.printer and Host.prepare run before each test in the same order as in StartTest.
        Host.printer();
        Host.prepare();
        // commit() writes synchronously, so the flags are in place before the splash reads them.
        StartTest.appStartInfo().edit().putBoolean("isFirstIn", false).putBoolean("isFirstIntoGuide", false).commit();
    }

    @After
    public void tearDown() {
        // Host.exit runs after every test so the next one starts fresh.
        Host.exit();
    }

    /**
     * launch() followed by a 3000 ms idle; the cast fails with ClassCastException if the splash
     * opened any other screen.
     */
    private static MainActivity main() {
        Activity main = StartTest.launch();
        Host.idle(3000);
        return (MainActivity) main;
    }

    /** The fragment whose page the pager of this fragment manager shows. */
    private static Fragment shown(FragmentManager fragments) {
        // The pager's current page is the one whose user-visible hint is set and that is resumed;
        // other cached pages fail one of the two checks.
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.isResumed()) {
                return fragment;
            }
        }
        // null here makes the caller's getClass() throw, which fails the test.
        return null;
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        MainActivity main = main();
        assertTrue(Host.texts(main.findViewById(R.id.printer_status_layout))
                .contains(main.getString(R.string.actionbar_add_printer)));
        // the animated search image: Fresco's request names an animated GIF among the app's resources
        SimpleDraweeView searching = main.findViewById(R.id.printer_status_searching_iv);
        // Fresco's controller text carries the request URI; the regex captures the resource id
        // after the package name.
        Matcher uri = Pattern.compile("uri=res://com.pt.mobileapp/(\\d+)").matcher(searching.getController().toString());
        assertTrue(uri.find());
        // The first three bytes of a GIF file are the ASCII signature "GIF", so reading them
        // proves the resource is a GIF image.
        byte[] head = new byte[3];
        main.getResources().openRawResource(Integer.parseInt(uri.group(1))).read(head);
        assertEquals("GIF", new String(head, StandardCharsets.US_ASCII));

        JPTabBar tabs = main.findViewById(R.id.tabbar);
        // Exactly four tabs, and the print tab is shown before any click.
        assertEquals(4, tabs.getTabsCount());
        assertEquals(TabbarFragmentPrint.class, shown(main.getSupportFragmentManager()).getClass());
        Class<?>[] pages = {TabbarFragmentPrint.class, TabbarFragmentScan.class, TabbarFragmentFax.class, TabbarFragmentMore.class};
        // Visiting 1, 2, 3 and then 0 also proves that returning to the first tab works; the pages
        // array is indexed by tab position.
        for (int tab : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(tab).performClick();
            Host.idle(500);
            assertEquals(pages[tab], shown(main.getSupportFragmentManager()).getClass());
            // The global gCurrentMainMenu must follow the clicked tab's index.
            assertEquals(tab, CommonVariables.gCurrentMainMenu);
        }
    }

    @Test
    public void printTabShowsDocumentsAlbumWebPageAndOpensTheCamera() {
        MainActivity main = main();
        Fragment print = shown(main.getSupportFragmentManager());
        // The print fragment holds its own tab bar, and its child fragment manager holds the entry
        // pages.
        JPTabBar entries = print.getView().findViewById(R.id.tabbar_for_print);
        Class<?>[] pages = {TabbarFragmentPrintDocument.class, TabbarFragmentPrintNewAlbum.class, TabbarFragmentPrintWebsite.class};
        assertEquals(pages[0], shown(print.getChildFragmentManager()).getClass());
        // Entries 1 and 2 first, then 0, so switching back to documents is checked too.
        for (int entry : new int[]{1, 2, 0}) {
            entries.getChildAt(entry).performClick();
            Host.idle(500);
            assertEquals(pages[entry], shown(print.getChildFragmentManager()).getClass());
        }

        print.getView().findViewById(R.id.takePhoto).performClick();
        // The started intent is taken from the application shadow and resolved through the package
        // manager, so it may be implicit and still name ActivityPrintCamera.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPrintCamera.class.getName(),
                main.getPackageManager().resolveActivity(camera, 0).activityInfo.name);
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone's Wi-Fi as the system reports it: joined to the network ssid. */
    private static void joined(String ssid) {
        // WifiConfiguration keeps the SSID wrapped in double quotes, while WifiInfo's SSID is set
        // bare.
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // addNetwork both adds the configuration and gives the id the connection info points at.
        shadowOf(info).setNetworkId(wifi().addNetwork(config));
        // COMPLETED supplicant state marks the connection as fully established.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi()).setConnectionInfo(info);
    }

    /** Whether the phone keeps the network ssid among its configured networks. */
    private static boolean configured(String ssid) {
        // Matches against the quoted form that joined() stored.
        for (WifiConfiguration config : wifi().getConfiguredNetworks()) {
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSavedPrinterNetworkIsOfferedOnResumeAndJoinedOnYes() {
        // an earlier run joined the printer's own network and saved it
        RuntimeEnvironment.getApplication().getSharedPreferences("PrinterConnectInfo", Context.MODE_PRIVATE).edit()
                .putString("PrinterSSid", "DIRECT-6a-Printer").putString("PrinterPass", "12345678").commit();
        // The phone is on the home network, so the saved printer network differs from the current
        // one.
        joined("Home");
        // a new process starts with these (a test before may have left them set)
        CommonVariables.gIsAlreadyInApp = false;
        CommonVariables.gIsAPPCallSystemActivity = false;
        CommonVariables.gIsNeedChangeWiFiConnect = true;
        CommonVariables.gIsShowExchangeToAPDialog = false;
        main();

        // The tip view is found inside the latest dialog, and its root view gives access to the
        // dialog's other buttons.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.exchange_tip).getRootView();
        String tip = ((TextView) dialog.findViewById(R.id.exchange_tip)).getText().toString();
        // The tip must name both the saved printer network and the current one.
        assertTrue(tip, tip.contains("DIRECT-6a-Printer") && tip.contains("Home"));
        // The printer network is only added to the configured list once the user confirms.
        assertFalse(configured("DIRECT-6a-Printer"));
        dialog.findViewById(R.id.sure_con).performClick();
        assertTrue(configured("DIRECT-6a-Printer"));
    }

    @Test
    public void goingToTheBackgroundOnAPrinterNetworkLeavesIt() {
        // The phone starts already joined to the printer's network.
        joined("DIRECT-6a-Printer");
        CommonVariables.gIsNeedDisconnectAP = true; // as a new process starts
        MainActivity main = main();
        // the user presses Home: the system puts the app's process in the background and stops the screen
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(main.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // Pausing alone keeps the network; only the stop that follows removes it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertTrue(configured("DIRECT-6a-Printer"));
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        assertFalse(configured("DIRECT-6a-Printer"));
    }
}
