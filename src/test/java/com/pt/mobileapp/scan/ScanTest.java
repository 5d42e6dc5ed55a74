/*
 * Drives the scan screen end to end with ScanSteps: it starts with a list of sheets, sets options
 * by clicking the real views, scans, and saves under a fresh name. Results are checked three ways:
 * the texts on the list screen that saving opens, the files in the scan folder, and, for PDF, the
 * page count read back with iText. The cancel and empty-glass tests wait for a message and then
 * check that the start button shows its start label again.
 */
package com.pt.mobileapp.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import com.lowagie.text.pdf.PdfReader;
import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.view.ActivityScanImageFileListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * Scanning from the Scan tab: the settings, the stand-in scanner's pages saved as JPG files or as one PDF and
 * recorded in the database, the scanned files listed; cancel, and an empty glass.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void twoPagesFromTheFeederAreSavedAsTwoJpgFiles() throws Exception {
        Activity scan = ScanSteps.scanScreen(ScanSteps.start("red", "blue"));
        ScanSteps.choose(scan, R.id.param_scan_source_btn, 1);   // the feeder takes every sheet
        ScanSteps.scan(scan);
        // A "1/2" label among the scan screen's texts shows that the feeder delivered the two
        // sheets as two pages.
        assertTrue(Host.texts(scan.getWindow().getDecorView()).contains("1/2"));
        // JPG output numbers its pages from 1 after an underscore, so a saved name N gives N_1.jpg
        // and N_2.jpg.
        String name = ScanSteps.name("Trip");
        Activity list = ScanSteps.save(scan, name);

        assertTrue(list instanceof ActivityScanImageFileListView);
        List<String> texts = Host.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(name + "_1.jpg") && texts.contains(name + "_2.jpg"));
        // Length above zero proves the files hold data, not just that the list names them.
        File folder = ScanSteps.scanFolder();
        assertTrue(new File(folder, name + "_1.jpg").length() > 0 && new File(folder, name + "_2.jpg").length() > 0);
        // the list made the thumbnails that it shows
        assertNotNull(CommonFunction.getBitmapFromLocal(name + "_2"));
    }

    @Test
    public void twoPagesSavedAsPdfGiveOnePdfOfTwoPages() throws Exception {
        Activity scan = ScanSteps.scanScreen(ScanSteps.start("red", "blue"));
        ScanSteps.choose(scan, R.id.param_scan_source_btn, 1);
        // The PDF format is picked in the more-settings panel and confirmed with the decided
        // button before the scan starts.
        scan.findViewById(R.id.param_scan_more_setting).performClick();
        scan.findViewById(R.id.setting_scan_file_format_PDF).performClick();
        scan.findViewById(R.id.setting_decided_btn).performClick();
        ScanSteps.scan(scan);
        String name = ScanSteps.name("Doc");
        Activity list = ScanSteps.save(scan, name);

        assertTrue(Host.texts(list.getWindow().getDecorView()).contains(name + ".pdf"));
        File folder = ScanSteps.scanFolder();
        // iText's PdfReader opens the saved file, and two pages must come from the two sheets.
        PdfReader pdf = new PdfReader(new File(folder, name + ".pdf").getPath());
        assertEquals(2, pdf.getNumberOfPages());
        // Closing releases the file handle the reader holds.
        pdf.close();
        // The filter keeps names with the "pdf_" prefix; none may be left once the PDF is written.
        String[] pages = folder.list((d, n) -> n.startsWith("pdf_"));
        assertEquals(0, pages.length);   // the scanned pages went into the PDF
    }

    @Test
    public void cancelStopsTheScan() throws Exception {
        Activity scan = ScanSteps.scanScreen(ScanSteps.start("big"));
        Button start = scan.findViewById(R.id.start_scan_btn);
        // Starting raises a dialog, and its negative button is the cancel; ShadowDialog hands back
        // the most recent one.
        start.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // the scan's watch thread and the cancel thread race: either tells of the cancel
        ScanSteps.waitFor(() -> ScanSteps.message(scan.getString(R.string.scanImage_Cancel_Success_Msg))
                || ScanSteps.message(scan.getString(R.string.printCancelSuccess_msg)));
        // The button going back to the start label shows the screen left its scanning state.
        assertEquals(scan.getString(R.string.activity_func_scan_start), start.getText().toString());
        // No "image_" files may be left behind by the cancelled scan.
        assertEquals(0, ScanSteps.scanFolder().list((d, n) -> n.startsWith("image_")).length);
    }

    @Test
    public void nothingOnTheGlassShowsTheError() throws Exception {
        // start() with no sheets leaves the glass empty, so the scan must report the no-paper
        // message.
        Activity scan = ScanSteps.scanScreen(ScanSteps.start());
        Button start = scan.findViewById(R.id.start_scan_btn);
        start.performClick();
        ScanSteps.waitFor(() -> ScanSteps.message(scan.getString(R.string.scanImage_ADFNoPaper_Msg)));
        assertEquals(scan.getString(R.string.activity_func_scan_start), start.getText().toString());
    }
}
