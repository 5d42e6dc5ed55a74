/*
 * Checks the website path: the address typed on the print tab opens the web screen, whose preview
 * button turns the loaded page into job files, and the print screen sends them as one job.
 * WebViewStandIn is installed as WebView's shadow, so the page height comes from its static
 * pageHeight, which is set before any page loads.
 */
package com.pt.mobileapp.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.view.ActivityFuncPrint;
import com.pt.mobileapp.view.ActivityWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubdevice.StubPrinter;

/** A web page, its address typed on the print tab's website page, captured as pages and printed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewStandIn.class)
public class PrintWebsiteTest {
    @Test
    public void aWebPageIsCapturedAsPagesAndPrints() throws Exception {
        Activity main = Host.main();
        // a page one and a half screens long: one page of a screen's height, then the rest
        WebViewStandIn.pageHeight = main.getResources().getDisplayMetrics().heightPixels * 3 / 2;
        ((View) Host.find(main.getWindow().getDecorView(), main.getString(R.string.tabbar_print_website)).getParent()).performClick();
        Host.idle(1000);
        EditText address = main.findViewById(R.id.website_et);
        address.setText(System.getProperty("pt.stub.host") + "/Club/Summer-Fixtures.html");
        // A touch release at x = width - 1, y = 1 lands on the field's right edge, which is what
        // opens the web screen here.
        address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, address.getWidth() - 1, 1, 0));

        Activity web = Host.next();
        Host.idle(1000);
        assertEquals(ActivityWebview.class, web.getClass());
        assertEquals("http://" + System.getProperty("pt.stub.host") + "/Club/Summer-Fixtures.html",
                shadowOf((WebView) web.findViewById(R.id.content_wv)).getLastLoadedUrl());
        // The preview button must be enabled before it is clicked.
        assertTrue(web.findViewById(R.id.preview_btn).isEnabled());
        web.findViewById(R.id.preview_btn).performClick();
        Activity print = Host.next();
        assertEquals(ActivityFuncPrint.class, print.getClass());
        // The page of one and a half screens is captured as two job files; on a screen 800 pixels
        // high the page is 1200, split into 800 and 400.
        assertEquals(2, CommonVariables.gPrintFaxJobPath.size());

        List<StubPrinter.PrintJob> jobs = PrintDocumentTest.print(print, 1);
        assertEquals(1, jobs.size());
        // Both captures are sent as the 2 pages of one job.
        assertEquals(2, jobs.get(0).pages.size());
    }
}
