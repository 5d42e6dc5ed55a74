/*
 * Opens the main screen's More tab in the locale that @Config sets, taps each row, and turns each
 * result into a "name -> target" string that is compared with the expected list for that locale.
 * rows reads the result from the shadow application's queue of started activities, or from the
 * latest dialog when no intent was started. Two tests follow the About and Support rows into their
 * screens, checking the labels, links, the phone row's visibility and the permission request
 * before a call.
 */
package com.pt.mobileapp.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The More tab of the main screen: its rows by locale, the links they fire and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /** Opens the main screen, taps the fourth tab and returns the More list. */
    private static ListView moreTab() throws Exception {
        Host.printer();
        Host.prepare();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        Host.idle(500);
        // The More list lives on the main screen once the fourth tab is chosen.
        return main.findViewById(R.id.tabbar_more_list_view);
    }

    /** Taps every row; each gives "name -> what it started" (the link, the screen, or the dialog shown). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks with a null view; only the position and id, both i, are passed.
            list.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each row sees only what its
            // own click started.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A dialog shown by an earlier row can still be the latest one, which is why it must
            // be showing and hold the Wi-Fi Direct button to count as the setting dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // An intent with a component gives its short class name; any other intent gives its
            // action and data.
            String to = intent == null ? (dialog != null && dialog.isShowing()
                    && dialog.findViewById(R.id.qrscan_tip2_wifi_direct_btn) != null ? "setting dialog" : "nothing")
                    : intent.getComponent() != null ? intent.getComponent().getShortClassName()
                    : intent.getAction() + " " + intent.getData();
            // The row's label is the "iconName" value of its adapter item.
            rows.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("iconName") + " -> " + to);
        }
        return rows;
    }

    @Test
    public void enUsListsSocialLinksSuppliesSupportAndAbout() throws Exception {
        // The default locale has seven rows: four link rows, then Supplies, Support and About.
        assertEquals(Arrays.asList(
                "Facebook -> android.intent.action.VIEW https://www.facebook.com",
                "Twitter -> android.intent.action.VIEW https://twitter.com",
                "LinkedIn -> android.intent.action.VIEW https://www.linkedin.com",
                "YouTube -> android.intent.action.VIEW https://www.youtube.com",
                "Supplies -> android.intent.action.VIEW https://supplies.example.com",
                "Support -> .view.ActivityMoreSupport",
                "About -> .view.ActivityMoreAboutMain"), rows(moreTab()));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void zhCnListsPrinterSettingMallSuppliesSupportAndAbout() throws Exception {
        // The zh-CN list has five rows, starting with the Wi-Fi setup dialog.
        assertEquals(Arrays.asList(
                "Printer Wi-Fi setup -> setting dialog",
                "Online shop -> android.intent.action.VIEW https://shop.example.com",
                "Supplies -> android.intent.action.VIEW https://supplies.example.com",
                "Support -> .view.ActivityMoreSupport",
                "About -> .view.ActivityMoreAboutMain"), rows(moreTab()));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void otherLocalesListPrinterSettingThenTheSevenRows() throws Exception {
        // de-DE gives eight rows; rows 2 to 4 are not checked here.
        List<String> rows = rows(moreTab());
        assertEquals(8, rows.size());
        assertEquals("Printer Wi-Fi setup -> setting dialog", rows.get(0));
        assertEquals("Facebook -> android.intent.action.VIEW https://www.facebook.com", rows.get(1));
        assertEquals("Supplies -> android.intent.action.VIEW https://supplies.example.com", rows.get(5));
        assertEquals("Support -> .view.ActivityMoreSupport", rows.get(6));
        assertEquals("About -> .view.ActivityMoreAboutMain", rows.get(7));
    }

    @Test
    public void aboutLeadsToAgreementPrivacyAndTheVersion() throws Exception {
        ListView list = moreTab();
        // Position 6 is About in the default locale's list.
        list.performItemClick(null, 6, 6);
        Activity about = Host.next();
        ListView items = about.findViewById(R.id.tabbar_more_list_view);
        List<String> opened = new ArrayList<>();
        Activity screen = null;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The label is the first text of the row view that the adapter builds.
            String label = Host.texts(items.getAdapter().getView(i, null, items)).get(0);
            items.performItemClick(null, i, i);
            screen = Host.next();
            opened.add(screen.getClass().getSimpleName());
            // each row is labelled with the title of the screen that it opens
            assertTrue(label, Host.texts(screen.getWindow().getDecorView()).contains(label));
        }
        // The three rows open their screens in this order; the last one shows the version "1.0".
        assertEquals(Arrays.asList("ActivityAgreement", "ActivityPrivacyDeclare", "ActivityMoreAbout"), opened);
        assertTrue(Host.texts(screen.getWindow().getDecorView()).contains("1.0"));
    }

    @Test
    public void supportOpensTheSiteAndTheConsultPageAndHidesThePhoneOutsideZhCn() throws Exception {
        // Position 5 is Support in the default locale's list.
        moreTab().performItemClick(null, 5, 5);
        Activity support = Host.next();
        // Outside zh-CN the phone row is hidden.
        assertEquals(View.GONE, support.findViewById(R.id.phone).getVisibility());
        support.findViewById(R.id.home).performClick();
        // The links are started from the support screen itself, so its own shadow queue holds
        // them.
        assertEquals("https://www.example.com", shadowOf(support).getNextStartedActivity().getDataString());
        support.findViewById(R.id.consult).performClick();
        assertEquals("https://support.example.com/chat", shadowOf(support).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void zhCnHotLineAsksForThePhonePermissionThenCalls() throws Exception {
        // Position 3 is Support in the five-row zh-CN list.
        moreTab().performItemClick(null, 3, 3);
        Activity support = Host.next();
        View phone = support.findViewById(R.id.phone);
        assertEquals(View.VISIBLE, phone.getVisibility());
        phone.performClick();
        // Tapping the phone row first requests CALL_PHONE; the request itself shows up as a
        // started activity with the REQUEST_PERMISSIONS action.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(support).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(support).getNextStartedActivity().getAction());
        // the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is passed in by hand with request code 0; only then is the ACTION_CALL intent
        // with the tel: uri started.
        support.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getDataString());
    }
}
