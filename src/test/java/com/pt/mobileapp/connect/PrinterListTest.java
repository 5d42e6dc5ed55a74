package com.pt.mobileapp.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.view.ActivityPrinterConnectionGuide;
import com.pt.mobileapp.view.ActivityPrinterConnectionGuideAP;
import com.pt.mobileapp.view.ActivityPrinterList;
import com.pt.mobileapp.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The printer list opened from the main screen's status header: search, choose, connected; its connection guides. */
@RunWith(RobolectricTestRunner.class)
public class PrinterListTest {

    @After
    public void end() throws Exception {
        // Without the Wi-Fi service, the main screen's polling threads stop and cannot leak this
        // test's phone state into the next test.
        Phone.end();
    }

    /**
     * Phone.next throws AssertionError unless the header click started ActivityPrinterList. The
     * main screen is then stopped as a real switch would stop it. The hidden progress view is the
     * only sign that the search has ended; if it never hides, Phone.until gives up after about 90
     * s and the list is returned anyway.
     */
    private static ActivityController<ActivityPrinterList> searchFrom(ActivityController<MainActivity> main) throws Exception {
        main.get().findViewById(R.id.printer_view_layout).performClick();
        ActivityController<ActivityPrinterList> list = Phone.next(ActivityPrinterList.class);
        main.pause().stop();
        View progress = list.get().findViewById(R.id.printer_list_progress);
        Phone.until(() -> progress.getVisibility() != View.VISIBLE);
        return list;
    }

    @Test
    public void choosingTheFoundPrinterMakesItTheConnectedOne() throws Exception {
        Phone.onNetwork("HomeNet");
        Phone.around("HomeNet");
        ActivityController<MainActivity> main = Phone.main();
        ActivityController<ActivityPrinterList> list = searchFrom(main);
        ListView rows = list.get().findViewById(R.id.printer_list_view);
        String host = System.getProperty("pt.stub.host");
        assertEquals("M6600 series / " + host, rows.getAdapter().getItem(0));

        // Choosing the first row makes that printer the connected one and finishes the list.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(list.get().isFinishing());
        // The list is destroyed before the main screen restarts, so the main screen's restart and
        // resume see the choice already made.
        list.pause().stop().destroy();
        main.restart().resume();
        TextView header = main.get().findViewById(R.id.printer_view_tv);
        Phone.until(() -> header.getText().toString().endsWith("M6600 series\n" + host));
        // Phone.until returns quietly on timeout, so the condition is asserted again here.
        assertTrue(header.getText().toString().endsWith("M6600 series\n" + host));
        // The chosen host is persisted under PrinterIPOrMAC in the PrinterDeviceInfo preferences.
        assertEquals(host, RuntimeEnvironment.getApplication().getSharedPreferences("PrinterDeviceInfo", 0).getString("PrinterIPOrMAC", null));
    }

    @Test
    public void nothingFoundSaysSo() throws Exception {
        // no printer on the router: the stand-in is told, through its setup API, to join a network it cannot find,
        // and the driver's search asks an address where nothing answers
        Phone.onNetwork("HomeNet");
        Phone.around("HomeNet");
        ActivityController<MainActivity> main = Phone.main();
        HttpURLConnection setup = (HttpURLConnection) new URL("http://" + System.getProperty("pt.printer.ap") + "/WifiControlbyAPP").openConnection();
        setup.setDoOutput(true);
        setup.getOutputStream().write("{\"code\":2001,\"request\":{\"action\":\"link\",\"ssid\":\"Elsewhere\"}}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, setup.getResponseCode());
        String printers = System.getProperty("pt.stub.printers");
        System.setProperty("pt.stub.printers", System.getProperty("pt.stub.host") + ":1");
        ActivityController<ActivityPrinterList> list;
        try {
            list = searchFrom(main);
        } finally {
            System.setProperty("pt.stub.printers", printers);
        }
        ListView rows = list.get().findViewById(R.id.printer_list_view);
        TextView empty = list.get().findViewById(R.id.printer_list_empty_tv);
        // With nothing found, the list has no rows and the empty view shows the not-found string.
        assertEquals(0, rows.getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(list.get().getString(R.string.printer_list_not_found), empty.getText().toString());
        list.get().findViewById(R.id.actionbar_back_btn).performClick();
        list.pause().stop().destroy();
    }

    @Test
    public void theConnectionGuideLeadsBackToANewSearch() throws Exception {
        Phone.onNetwork("HomeNet");
        Phone.around("HomeNet");
        ActivityController<ActivityPrinterList> list = searchFrom(Phone.main());
        list.get().findViewById(R.id.printer_list_guide_btn).performClick();
        ActivityController<ActivityPrinterConnectionGuide> guide = Phone.next(ActivityPrinterConnectionGuide.class);
        list.pause().stop();
        Host.idle(100);
        View apButton = guide.get().findViewById(R.id.button);
        // The AP guide's button stays disabled until a model is chosen in the spinner.
        assertFalse(apButton.isEnabled());   // no model chosen yet
        // The property is cleared right after the looper runs the selection, so other tests keep
        // Robolectric's default spinner behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");   // selected after layout, as on a phone
        ((Spinner) guide.get().findViewById(R.id.printer_selection)).setSelection(10);   // M7300 Series
        // Running the looper lets the spinner's selection callback reach the guide, which enables
        // the button.
        Host.idle(100);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        apButton.performClick();

        ActivityController<ActivityPrinterConnectionGuideAP> ap = Phone.next(ActivityPrinterConnectionGuideAP.class);
        guide.pause().stop().destroy();
        TextView step1 = ap.get().findViewById(R.id.first_step_first);
        // The first step's text must begin with the string for the model chosen at index 10.
        assertTrue(step1.getText().toString().startsWith(ap.get().getString(R.string.printer_connect_M7300_step1_first)));
        View searchAgain = ap.get().findViewById(R.id.button2);
        // Search-again stays disabled until the connected checkbox is ticked.
        assertFalse(searchAgain.isEnabled());
        ap.get().findViewById(R.id.ConnectedCheckbox).performClick();
        searchAgain.performClick();
        assertTrue(ap.get().isFinishing());
        ap.pause().stop().destroy();

        list.restart().resume();
        View progress = list.get().findViewById(R.id.printer_list_progress);
        // The progress view shows as soon as the list resumes, so coming back from the AP guide
        // starts a new search.
        assertEquals(View.VISIBLE, progress.getVisibility());
        Phone.until(() -> progress.getVisibility() != View.VISIBLE);
        ListView rows = list.get().findViewById(R.id.printer_list_view);
        assertEquals("M6600 series / " + System.getProperty("pt.stub.host"), rows.getAdapter().getItem(0));
        list.get().findViewById(R.id.actionbar_back_btn).performClick();
        list.pause().stop().destroy();
    }
}
