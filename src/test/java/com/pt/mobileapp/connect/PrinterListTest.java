package com.pt.mobileapp.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.view.ActivityPrinterList;
import com.pt.mobileapp.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The printer list opened from the main screen's status header: search, choose, connected. */
@RunWith(RobolectricTestRunner.class)
public class PrinterListTest {

    @After
    public void end() throws Exception {
        Phone.end();
    }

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

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(list.get().isFinishing());
        list.pause().stop().destroy();
        main.restart().resume();
        TextView header = main.get().findViewById(R.id.printer_view_tv);
        Phone.until(() -> header.getText().toString().contains(host));
        assertEquals("M6600 series\n" + host, header.getText().toString());
        assertEquals(host, RuntimeEnvironment.getApplication().getSharedPreferences("PrinterDeviceInfo", 0).getString("PrinterIPOrMAC", null));
    }

    @Test
    public void nothingFoundSaysSo() throws Exception {
        Phone.onNetwork(null);
        Phone.around("HomeNet");
        ActivityController<ActivityPrinterList> list = searchFrom(Phone.main());
        ListView rows = list.get().findViewById(R.id.printer_list_view);
        TextView empty = list.get().findViewById(R.id.printer_list_empty_tv);
        assertEquals(0, rows.getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(list.get().getString(R.string.printer_list_not_found), empty.getText().toString());
        list.get().findViewById(R.id.actionbar_back_btn).performClick();
        list.pause().stop().destroy();
    }
}
