/*
 * Walks the start of the app: the splash, the storage permission, first-run consent, the guide
 * pager, and the main screen's one-time overlay. launch() builds ActivityWelcome, idles, and takes
 * the screen it started from Host.next(). The flags in the AppStartInfo preferences decide which
 * path is taken, and the tests both read and set them. button() and find() search the visible view
 * tree by text, and tap() sends real touch events so that enabled state counts. MainScreenTest
 * reuses launch(), appStartInfo() and button().
 */
package com.pt.mobileapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.view.ActivityAgreement;
import com.pt.mobileapp.view.ActivityGuide;
import com.pt.mobileapp.view.ActivityPrivacyDeclare;
import com.pt.mobileapp.view.ActivityPrivacyMain;
import com.pt.mobileapp.view.ActivityWelcome;
import com.pt.mobileapp.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: splash, storage, first-run consent and guide, and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        // Host.printer and Host.prepare run before every test, and Host.exit after it.
        Host.printer();
        Host.prepare();
    }

    @After
    public void tearDown() {
        Host.exit();
    }

    /** Launches the app as the launcher does and returns the screen that the splash opens. */
    static Activity launch() {
        // setup() runs the splash through create, start and resume; the screen it opens next is
        // returned after the idle.
        Robolectric.buildActivity(ActivityWelcome.class).setup();
        Host.idle(3000);
        return Host.next();
    }

    /**
     * Holds the isFirstIn and isFirstIntoGuide flags that choose between the first-run and
     * second-run paths.
     */
    static SharedPreferences appStartInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunGoesFromSplashThroughConsentAndGuideToMain() {
        Activity consent = launch();
        assertTrue(consent instanceof ActivityPrivacyMain);
        // the splash's device details
        assertEquals("en", CommonVariables.currentSystemLanguage);
        assertTrue(CommonVariables.screenWidth > 0 && CommonVariables.screenHeight > 0);
        assertEquals(35, CommonVariables.androidSDKVersion);

        // Ticking the box comes first, because the start button stays disabled until then.
        consent.findViewById(R.id.guide_comfirm).performClick();
        consent.findViewById(R.id.guide_start_btn).performClick();
        assertTrue(consent.isFinishing());
        Activity guide = Host.next();
        assertTrue(guide instanceof ActivityGuide);
        // Passing consent clears isFirstIn; getBoolean's default of true would otherwise hide a
        // missing key.
        assertFalse(appStartInfo().getBoolean("isFirstIn", true));

        ViewPager pager = guide.findViewById(R.id.view_pager);
        // The skip control is shown on the middle page and hidden on the last one (index 2).
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.to_skip).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.to_skip).getVisibility());
        guide.findViewById(R.id.to_Main).performClick();
        Activity main = Host.next();
        assertTrue(main instanceof MainActivity);

        // the first main screen lays the guide overlay over the QR button; "Got it" takes it away
        Host.idle(3000);
        // button() returns null unless the "Got it" text is on a visible view.
        View known = button(main, "Got it");
        assertNotNull(known);
        // Showing the overlay once clears isFirstIntoGuide, so the next run skips it.
        assertFalse(appStartInfo().getBoolean("isFirstIntoGuide", true));
        known.performClick();
        assertNull(button(main, "Got it"));
    }

    @Test
    public void secondRunGoesStraightToMainWithoutTheOverlay() {
        // With both flags false, launch() lands on MainActivity directly.
        appStartInfo().edit().putBoolean("isFirstIn", false).putBoolean("isFirstIntoGuide", false).commit();
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        Host.idle(3000);
        assertNull(button(main, "Got it"));
    }

    @Test
    public void consentStartIsDeadUntilTheBoxIsTickedAndTheLinksShowThePages() throws Exception {
        Activity consent = launch();
        View start = consent.findViewById(R.id.guide_start_btn);
        assertFalse(start.isEnabled());
        // A disabled view ignores touch events, whereas performClick would call its listener
        // regardless, so only tap() tests the dead button.
        tap(start);
        // Nothing started and the consent screen still open show that the tap had no effect.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(consent.isFinishing());

        // the two links inside the sentence, as a tap on them reaches them
        TextView sentence = consent.findViewById(R.id.guide_user_privacy_tip1);
        // The links are ClickableSpans inside the sentence's text; calling onClick reaches them as
        // a tap on the text would.
        ClickableSpan[] links = ((Spanned) sentence.getText()).getSpans(0, sentence.length(), ClickableSpan.class);
        links[0].onClick(sentence);
        assertPage(Host.next(), ActivityPrivacyDeclare.class, "AppPrivacy-en.htm");
        links[1].onClick(sentence);
        assertPage(Host.next(), ActivityAgreement.class, "licese-en.htm");
    }

    @Test
    public void deniedStorageAsksToOpenTheAppSettings() {
        // With storage denied, the splash asks for the permission instead of moving on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityWelcome splash = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        Host.idle(3000);
        // the system's prompt comes up instead of the next screen
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // The system prompt shows up as a started intent, and no other screen may follow it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the user answers the system's prompt with "deny"
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial a dialog appears, and its right button opens the system's details page
        // for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names the app's own package.
        assertEquals("package:com.pt.mobileapp", settings.getDataString());
    }

    private static void assertPage(Activity page, Class<?> type, String asset) throws Exception {
        assertTrue(type.isInstance(page));
        WebView web = page.findViewById(R.id.privacy_content);
        // Each page loads its HTML from the app's assets through the android_asset URL.
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws IOException if the named file is not among the assets.
        page.getAssets().open(asset).close();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down event and then an up 50 ms later at (1,1) form a tap that goes through the view's
        // own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle(500);
    }

    /** The shown button with this text on the screen, or null. */
    static View button(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree, so a button under an invisible parent is not
        // found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth-first in child order, and the first match is returned.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
