package com.pt.mobileapp.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.view.FloatWindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubdevice.StubPrinter;

/** A colour printer's state, as its status monitor reports it while the print screen is open. */
@RunWith(RobolectricTestRunner.class)
public class PrinterStatusTest {
    /** The print screen's printer label once it shows the text, or as it is after 30 s. */
    static String label(Activity print, int text) throws Exception {
        TextView label = print.findViewById(R.id.printer_status_connected_tv);
        for (int i = 0; i < 120 && !print.getString(text).contentEquals(label.getText()); i++) {
            Thread.sleep(250);
            Host.idle(250);
        }
        return label.getText().toString();
    }

    @Test
    public void aColourPrinterReportsLowTonerThenNoPaper() throws Exception {
        // the printer at the stand-in's address is a colour model (series ADF_C_GDI)
        Host.printer();
        StubPrinter colour = StubPrinter.start(0, "M7100 series");
        System.setProperty("pt.stub.printers", System.getProperty("pt.stub.host") + ":" + colour.port());
        System.setProperty("pt.printer.ap", System.getProperty("pt.stub.host") + ":" + colour.port());
        colour.setStatus(1, 10, 1);

        Activity print = PrintPhotoTest.choosePhotos(null);
        print.findViewById(R.id.start_print_btn).performClick();
        // the phone runs the service that the print screen starts; Robolectric only records the request
        Intent monitor = null;
        for (int i = 0; i < 120 && monitor == null; i++) {
            Thread.sleep(250);
            Host.idle(250);
            monitor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(FloatWindowService.class.getName(), monitor.getComponent().getClassName());
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, monitor).create().startCommand(0, 1);
        assertEquals(print.getString(R.string.status_n_error_toner_warning_1), label(print, R.string.status_n_error_toner_warning_1));

        colour.setStatus(15, 10, 1);
        assertEquals(print.getString(R.string.status_n_error_paper_out_1), label(print, R.string.status_n_error_paper_out_1));
        service.destroy();
        print.onBackPressed();
    }
}
