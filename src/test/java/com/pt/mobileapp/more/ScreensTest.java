/*
 * Starts single screens under Robolectric and checks that each does its own job. The web screens
 * load the address held in a system property, and the privacy screen loads the licence page for
 * the set language and then goes on to the guide. The demo screen saves a record and loads it
 * back, the Wi-Fi segment switches between two layouts, and the password help places one image
 * span on a marker. The tests share static state through CommonVariables and system properties, so
 * each test sets what it reads, and the web test removes its properties afterwards.
 */
package com.pt.mobileapp.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.utility.MyImageSpan;
import com.pt.mobileapp.view.ActivityGetPassword;
import com.pt.mobileapp.view.ActivityGuide;
import com.pt.mobileapp.view.ActivityMoreMall;
import com.pt.mobileapp.view.ActivityMoreSupplies;
import com.pt.mobileapp.view.ActivityMoreSupportConsult;
import com.pt.mobileapp.view.ActivityMoreSupportOfficial;
import com.pt.mobileapp.view.ActivityMoreWeibo;
import com.pt.mobileapp.view.ActivityPrivacy;
import com.pt.mobileapp.view.Activitylinkwifi;
import com.pt.mobileapp.view.demo.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The screens that nothing in the program starts: each does its own job when started. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void webScreensLoadTheirPagesFromTheSettings() {
        Host.prepare();
        // A LinkedHashMap keeps the screens in the order they were put, so they start one after
        // another in that order; each key is both the property suffix and the URL path.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("mall", ActivityMoreMall.class);
        screens.put("supplies", ActivityMoreSupplies.class);
        screens.put("consult", ActivityMoreSupportConsult.class);
        screens.put("official", ActivityMoreSupportOfficial.class);
        screens.put("weibo", ActivityMoreWeibo.class);
        String host = System.getenv().getOrDefault("PT_STUB_HOST", "127.0.0.1");
        try {
            for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
                String url = "http://" + host + "/" + screen.getKey();
                System.setProperty("pt.web." + screen.getKey(), url);
                Activity activity = Robolectric.buildActivity(screen.getValue()).setup().get();
                // The Robolectric WebView shadow records the last URL passed to loadUrl, and that
                // URL must equal the property's value.
                assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.content_wv)).getLastLoadedUrl());
            }
        } finally {
            // Clearing the properties in finally keeps them out of later tests even when an
            // assertion fails partway through the loop.
            screens.keySet().forEach(name -> System.clearProperty("pt.web." + name));
        }
    }

    @Test
    public void privacyShowsTheLicenceOfTheLanguageAndAcceptGoesToTheGuide() {
        Host.prepare();
        CommonVariables.currentSystemLanguage = "en"; // as the welcome screen sets it at the program's start
        Activity privacy = Robolectric.buildActivity(ActivityPrivacy.class).setup().get();
        // With "en" set, the expected asset name ends in -en.htm, so the language chooses which
        // page is loaded.
        assertEquals("file:///android_asset/licese-en.htm",
                shadowOf((WebView) privacy.findViewById(R.id.privacy_content)).getLastLoadedUrl());
        // Tapping accept must start ActivityGuide; the shadow's next started intent names the
        // component it targets.
        privacy.findViewById(R.id.privacy_accept).performClick();
        assertEquals(ActivityGuide.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void demoShowsWhatThePresenterLoadsFromTheModel() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        EditText id = demo.findViewById(R.id.id_edt);
        EditText first = demo.findViewById(R.id.first_name_edt);
        EditText last = demo.findViewById(R.id.last_name_edt);
        // Id 7 is saved with both names, and then the name fields are cleared, so the load that
        // follows must refill them from the saved record rather than leave the typed text in
        // place.
        id.setText("7");
        first.setText("Ada");
        last.setText("Lovelace");
        demo.findViewById(R.id.saveButton).performClick();
        first.setText("");
        last.setText("");
        demo.findViewById(R.id.loadButton).performClick();
        assertEquals(Arrays.asList("Ada", "Lovelace"), Arrays.asList(first.getText().toString(), last.getText().toString()));
        // An id with no saved record fills both fields with "not found".
        id.setText("8");
        demo.findViewById(R.id.loadButton).performClick();
        assertEquals(Arrays.asList("not found", "not found"), Arrays.asList(first.getText().toString(), last.getText().toString()));
    }

    @Test
    public void linkWifiSegmentSwitchesBetweenTheListAndManualEntry() {
        Activity link = Robolectric.buildActivity(Activitylinkwifi.class).setup().get();
        View list = link.findViewById(R.id.select_wifi_layout);
        View manual = link.findViewById(R.id.select_manually_layout);
        ((RadioButton) link.findViewById(R.id.button_two)).performClick();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(list.getVisibility(), manual.getVisibility()));
        ((RadioButton) link.findViewById(R.id.button_one)).performClick();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(list.getVisibility(), manual.getVisibility()));
    }

    @Test
    public void passwordHelpPutsTheQrIconWhereTheTextMarksIt() {
        Activity help = Robolectric.buildActivity(ActivityGetPassword.class).setup().get();
        // Both the title and the message of step four carry the marker.
        for (int view : new int[]{R.id.tv_title4, R.id.tv_message4}) {
            Spanned text = (Spanned) ((TextView) help.findViewById(view)).getText();
            List<MyImageSpan> spans = Arrays.asList(text.getSpans(0, text.length(), MyImageSpan.class));
            // Exactly one MyImageSpan must cover the text, and it must start on the '@' character,
            // which is where the text marks the icon.
            assertEquals(1, spans.size());
            assertEquals('@', text.charAt(text.getSpanStart(spans.get(0))));
        }
    }
}
