/*
 * Drives the app's album, camera and print screens under Robolectric and checks the jobs that the
 * test printer records. The album is served from memory: choosePhotos writes two generated PNGs,
 * puts their paths in Photos.rows, registers Photos under the "media" authority and resets the
 * app's cached album statics. It then opens the main screen, selects both grid cells, presses
 * print and returns the print screen that opens. Each test starts from that screen (or, for the
 * camera, from the main screen) and reads the jobs through PrintDocumentTest.print.
 */
package com.pt.mobileapp.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.MyProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.view.ActivityFuncPrint;
import com.pt.mobileapp.view.ActivityPrintCamera;
import com.pt.mobileapp.view.ActivityPrintJobPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import stubdevice.StubPrinter;

/** Photos of the phone's album, chosen on the print tab's album page, printed with the print screen's options. */
@RunWith(RobolectricTestRunner.class)
public class PrintPhotoTest {
    /** The phone's photo library, as MediaStore serves it: the photos' files. */
    public static class Photos extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the test share one cursor;
         * choosePhotos replaces it on each call, before the provider is registered.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The same cursor is returned for every URI, projection, selection and order, so a
            // filtered or sorted query still sees both rows.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, which matches the files that photo writes.
            return "image/png";
        }

        /**
         * The album is read-only here: insert gives back no URI, and delete and update report zero
         * rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a w by h RGB PNG into dir and paints its top-left quarter in the graphics' default
     * colour, so the picture is not one flat colour; for 300 by 400 the filled part is 150 by 200.
     * Returns the file, whose path goes into the cursor.
     */
    static File photo(File dir, String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(0, 0, w / 2, h / 2);
        File f = new File(dir, name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Two photos in the album; the app started with its printer saved at the address (null: the stand-in's); both chosen. */
    static Activity choosePhotos(String printerAddress) throws Exception {
        // A new temporary folder on each call, so no test reads the files of an earlier one.
        File dir = Files.createTempDirectory("album").toFile();
        // DATA holds each file's path and BUCKET_DISPLAY_NAME its album; both photos go in
        // "Camera", one portrait (300 by 400) and one landscape (400 by 300).
        Photos.rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        Photos.rows.addRow(new Object[] {photo(dir, "a.png", 300, 400).getPath(), "Camera"});
        Photos.rows.addRow(new Object[] {photo(dir, "b.png", 400, 300).getPath(), "Camera"});
        // Registered under "media", the authority of MediaStore's URIs, so the app's album queries
        // reach Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        // the album is read once a process; a test's JVM outlives the app's process
        CommonVariables.gPhotoList = null;
        CommonVariables.gSearchAlbumPhotoStatus = 0;
        Activity main = Host.main(printerAddress);

        ((View) Host.find(main.getWindow().getDecorView(), "Photos").getParent()).performClick();
        // Gives the album page a second to load before the grid is read.
        Host.idle(1000);
        GridView grid = main.findViewById(R.id.album_grid_view);
        // Two cursor rows must give two cells; any other count means the album was not read again.
        assertEquals(2, grid.getCount());
        // Positions 0 and 1, with ids equal to their positions and no view, select both photos.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        main.findViewById(R.id.album_print_btn).performClick();
        return Host.next();
    }

    @Test
    public void twoPhotosFromTheAlbumPrintWithTwoCopies() throws Exception {
        Activity print = choosePhotos(null);
        assertEquals(ActivityFuncPrint.class, print.getClass());
        // Previewing first checks that both chosen photos became pages: the preview's ViewPager
        // adapter must hold 2.
        print.findViewById(R.id.preview).performClick();
        Activity preview = Host.next();
        assertEquals(ActivityPrintJobPreview.class, preview.getClass());
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.id_viewpager)).getAdapter().getCount());
        // Back to the print screen, where the copies are then set.
        preview.onBackPressed();
        ((EditText) print.findViewById(R.id.param_print_copies_btn)).setText("2");
        print.findViewById(R.id.start_print_btn).performClick();
        // collated: the driver sends one set, the app sends the job file once more for the second copy
        List<StubPrinter.PrintJob> jobs = PrintDocumentTest.print(print, 2);
        // With 2 copies and collation on, two jobs arrive, each carrying both photos as its 2
        // pages.
        assertEquals(2, jobs.size());
        for (StubPrinter.PrintJob job : jobs) {
            assertEquals("1", job.settings.get("collate"));
            assertEquals(2, job.pages.size());
            assertEquals(4736, job.pages.get(0).width);   // A4, the paper the screen shows
            assertEquals(6784, job.pages.get(0).height);
        }
    }

    @Test
    public void aPrinterThatDoesNotAnswerShowsTheError() throws Exception {
        // an address of the documentation range: nothing answers there
        Activity print = choosePhotos("192.0.2.1");
        // Waits up to 40 rounds of 250 ms sleep plus 250 ms idle, about 20 s, while the window
        // still shows the tip_printer_connected text, so the failed connection has settled before
        // printing is tried.
        for (int i = 0; i < 40 && Host.texts(print.getWindow().getDecorView()).contains(print.getString(R.string.tip_printer_connected)); i++) {
            Thread.sleep(250);
            Host.idle(250);
        }
        List<StubPrinter.PrintJob> jobs = PrintDocumentTest.print(print, 1);

        // No job reaches any printer, and the latest dialog is an AlertDialog whose message is
        // tip_printer_connected2.
        assertEquals(0, jobs.size());
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(print.getString(R.string.tip_printer_connected2), shadowOf(shown).getMessage().toString());
    }

    @Test
    public void cancelStopsTheJob() throws Exception {
        Activity print = choosePhotos(null);
        StubPrinter printer = Host.printer();
        // Jobs are counted first so that only those sent by this test are checked at the end.
        int before = printer.printJobs().size();
        print.findViewById(R.id.start_print_btn).performClick();
        // The dialog shown after the start button is taken as the printing progress dialog, whose
        // cancel button is pressed next.
        MyProgressDialog printing = (MyProgressDialog) ShadowDialog.getLatestDialog();
        printing.getCancelButton().performClick();
        // About 10 s (20 rounds of 250 ms sleep plus 250 ms idle) for the cancel to take effect.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(250);
            Host.idle(250);
        }

        assertFalse(printing.isShowing());
        // Every job recorded since the count must be incomplete; if none arrived, the loop checks
        // nothing.
        for (StubPrinter.PrintJob job : printer.printJobs().subList(before, printer.printJobs().size())) {
            assertFalse(job.complete);
        }
        print.onBackPressed();
    }

    @Test
    public void aCameraPictureIsPrinted() throws Exception {
        Activity main = Host.main();
        main.findViewById(R.id.takePhoto).performClick();
        Activity camera = Host.next();
        assertEquals(ActivityPrintCamera.class, camera.getClass());
        // the phone's camera app: the picture into the file that it is given, then RESULT_OK
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        // The camera screen asks for an image capture, and its EXTRA_OUTPUT URI names the file to
        // be written.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File picture = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 640 by 480 PNG is written to that path, as the camera app would write it.
        photo(picture.getParentFile(), picture.getName(), 640, 480);
        // RESULT_OK is fed back to the camera screen, which should then open the print screen.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Activity print = Host.next();
        assertEquals(ActivityFuncPrint.class, print.getClass());
        List<StubPrinter.PrintJob> jobs = PrintDocumentTest.print(print, 1);
        assertEquals(1, jobs.size());
        // One picture gives one job with one page.
        assertEquals(1, jobs.get(0).pages.size());
    }
}
