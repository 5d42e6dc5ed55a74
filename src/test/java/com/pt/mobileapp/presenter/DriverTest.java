/*
 * Runs the search, print, scan and fax paths of the driver layer against the StubPrinter from Host
 * and checks what the printer records. Before each test, setUp fetches the printer, reads its
 * address from the pt.stub.host property and prepares the folders. Each test counts the printer's
 * jobs before acting and reads only the jobs added after that count, because the printer keeps
 * jobs from earlier tests. image writes the pictures that the print, scan and fax tests send, and
 * CommonFunctionTest reuses it for its PDF test.
 */
package com.pt.mobileapp.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.jnilib.LoadFaxLLD;
import com.pt.mobileapp.presenter.commonfunction.CommonLoadLLD;
import com.pt.mobileapp.presenter.printpresenter.PrintPresenter;
import com.pt.mobileapp.presenter.scanpresenter.ScanPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.view.ActivityFuncFax;

import org.apache.http.util.EncodingUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubdevice.StubPrinter;

/**
 * The driver jobs below the screens, through the presenters and the fax library calls as the program makes them,
 * against the stand-in printer.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverTest {
    /**
     * Shared across tests, so its job lists keep growing; tests index from a count taken
     * beforehand.
     */
    private StubPrinter printer;
    private String ip;

    @Before
    public void setUp() throws Exception {
        printer = Host.printer();
        // The printer's address comes from a system property, and every presenter call below
        // connects to it.
        ip = System.getProperty("pt.stub.host");
        Host.folders();
    }

    /** An image file (type png, jpg) of w x h with a black block in its upper left quarter. */
    static String image(String name, int w, int h, String type) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // A pixel is black when it lies in both the left half and the top half, and white
        // elsewhere; for 300 x 400 that means x below 150 and y below 200.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, x < w / 2 && y < h / 2 ? 0 : 0xffffff);
            }
        }
        // The type serves as both the file suffix and the ImageIO format name, so "png" writes a
        // PNG file.
        File f = File.createTempFile("page" + name, "." + type);
        ImageIO.write(img, type, f);
        return f.getPath();
    }

    @Test
    public void searchFindsTheStandInPrinter() {
        SearchPrinterDevicesPresenter search = new SearchPrinterDevicesPresenter(RuntimeEnvironment.getApplication());
        // Exactly one device must be found; getSearchPrinterDeviceInfo then fills the current
        // printer's name and address into CommonVariables.
        assertEquals(1, search.searchWifiPrinterDevices());
        search.getSearchPrinterDeviceInfo();
        assertEquals(StubPrinter.DEFAULT_MODEL, CommonVariables.gAPPCurrentUsePrinterName);
        assertEquals(ip, CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
        // The connection check rewrites the printer name: before it the name is the bare model,
        // and after it the model carries a prefix.
        assertTrue(search.getWifiPrinterConnectStatus(ip));
        assertEquals("Zaltalor " + StubPrinter.DEFAULT_MODEL, CommonVariables.gAPPCurrentUsePrinterName);
    }

    @Test
    public void twoPagesPrintedArriveAsTheDriverSentThem() throws Exception {
        int before = printer.printJobs().size();
        ArrayList<String> pages = new ArrayList<>(Arrays.asList(image("p1", 300, 400, "png"), image("p2", 400, 300, "png")));
        // two copies collated, as the print screen sets by default: the driver sends one, the presenter re-sends it
        int result = new PrintPresenter().startPrint(ip, 9100, "A4", 2, 0, true, pages);
        assertTrue("result " + result, result > 0);
        // Jobs reach the printer after startPrint returns, so the loop polls up to 100 times at 50
        // ms each, about five seconds, until two new jobs have arrived.
        for (int i = 0; i < 100 && printer.printJobs().size() < before + 2; i++) {
            Thread.sleep(50);
        }
        StubPrinter.PrintJob job = printer.printJobs().get(before);
        assertTrue(job.complete);
        assertEquals("1", job.settings.get("copies"));
        assertEquals(2, job.pages.size());
        assertEquals(4736, job.pages.get(1).width);
        assertEquals(6784, job.pages.get(1).height);
        // The second job must match the first byte for byte.
        assertArrayEquals(job.raw, printer.printJobs().get(before + 1).raw);
    }

    @Test
    public void scanGivesItsPageFiles() throws Exception {
        // The scanner glass takes its pages from the comma-separated image files in this property:
        // two pages, 200 x 300 and then 300 x 200.
        System.setProperty("pt.stub.scanner.glass", image("g1", 200, 300, "png") + "," + image("g2", 300, 200, "png"));
        // The document feeder is chosen as the source; because this value is static, it is put
        // back to flatbed after the loop so later tests see the other source.
        ScanVariables.scanParamValue.scanSourceValue = ScanVariables.SCAN_SOURCE.e_adf;
        ScanPresenter scan = new ScanPresenter();
        assertEquals(0, scan.startScan(ip));
        List<String> files = new ArrayList<>();
        // Pages are numbered from 1 and read until one does not exist; each page's progress is
        // polled until it reaches 100 or turns negative, and only 100 passes.
        for (int page = 1; scan.getCurrentScanPageExist(page); page++) {
            int progress;
            while ((progress = scan.getCurrentScanPageProgress(page)) >= 0 && progress < 100) {
                Thread.sleep(10);
            }
            assertEquals(100, progress);
            files.add(scan.getCurrentScanPagePath(page));
        }
        ScanVariables.scanParamValue.scanSourceValue = ScanVariables.SCAN_SOURCE.e_flatbed;
        assertEquals(2, files.size());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Decoding bounds only reads the size without the pixels; the second page must keep its
        // 300 x 200 size.
        BitmapFactory.decodeFile(files.get(1), o);
        assertEquals(300, o.outWidth);
        assertEquals(200, o.outHeight);
    }

    @Test
    public void faxReachesTheStandIn() throws Exception {
        int before = printer.faxJobs().size();
        // The fax screen is only built, because only its saveBmp is needed, which turns each
        // bitmap into the bytes handed to the fax library.
        ActivityFuncFax screen = Robolectric.buildActivity(ActivityFuncFax.class).get();
        LoadFaxLLD fax = CommonLoadLLD.loadFaxLLD();
        List<String> pages = Arrays.asList(image("f1", 300, 400, "png"), image("f2", 300, 400, "png"));
        assertEquals(0, fax.createConnect(ip));
        fax.setJobSetting(pages.size(), 1, 0, 1, new String[]{"010-1234"}, "/storage/emulated/0/PANTUM");
        for (int i = 0; i < pages.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(pages.get(i));
            // ISO-8859-1 maps each byte to one char of the same value, so the char array carries
            // the bytes unchanged.
            String s = EncodingUtils.getString(screen.saveBmp(bitmap), "ISO-8859-1");
            assertNotEquals(8, fax.setPagesSetting(s.toCharArray(), s.length(), 24, bitmap.getWidth(), bitmap.getHeight(), i, 0, 10));
        }
        assertEquals(0, fax.sendJobToFax());
        fax.closeConnect();
        StubPrinter.FaxJob job = printer.faxJobs().get(before);
        assertTrue(job.accepted);
        // The dialled number reaches the printer with its hyphen removed.
        assertEquals(Arrays.asList("0101234"), job.numbers);
        assertEquals(2, job.pages.size());
        // the page upright: the image's black upper left quarter is black on the fax, its lower right white
        StubPrinter.Page page = job.pages.get(0);
        // Fax pages use one bit per pixel, so a row takes the width divided by 8, rounded up; a
        // width of 300 gives (300 + 7) / 8 = 38 bytes.
        int stride = (page.width + 7) / 8;
        // The byte one eighth of the way down and a quarter of the way across lies in the upper
        // left quarter and must be -1, all eight bits set; the byte five eighths down and three
        // quarters across lies in the lower right and must be 0.
        assertEquals(-1, page.data[page.height / 8 * stride + stride / 4]);
        assertEquals(0, page.data[page.height * 5 / 8 * stride + stride * 3 / 4]);
    }

    @Test
    public void aPrinterThatDoesNotAnswerGivesTheErrorPath() throws Exception {
        String silent = "127.45.0.1";
        // At an address where nothing answers, search reports no connection, print and scan return
        // -1, and the fax connect returns a non-zero code.
        assertFalse(new SearchPrinterDevicesPresenter(RuntimeEnvironment.getApplication()).getWifiPrinterConnectStatus(silent));
        ArrayList<String> pages = new ArrayList<>(Arrays.asList(image("p", 100, 100, "png")));
        assertEquals(-1, new PrintPresenter().startPrint(silent, 9100, "A4", 1, 0, false, pages));
        assertEquals(-1, new ScanPresenter().startScan(silent));
        assertNotEquals(0, CommonLoadLLD.loadFaxLLD().createConnect(silent));
    }
}
