/*
 * Works through the saved-scan screens on top of ScanSteps. The first test scans from the flatbed,
 * saves the scan under a unique name, then previews, shares and prints that file, checking each
 * step through the intent the app starts and the path lists in CommonVariables. The second test
 * makes no scan: folder writes a file and records it with the app's database helper, then the
 * folder list is reached from the scan record tab, one folder is renamed through its title and the
 * other deleted from its row.
 */
package com.pt.mobileapp.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.view.ActivityFuncPrint;
import com.pt.mobileapp.view.ActivityScanImageFileListView;
import com.pt.mobileapp.view.ActivityScanImageFolderListView;
import com.pt.mobileapp.view.ActivityScanPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The saved scans: a scanned file previewed, shared and printed; folders opened, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ScanFilesTest {

    @Test
    public void aScannedFileIsPreviewedSharedAndPrinted() throws Exception {
        // One sheet on the glass, then the scan screen from the Scan tab.
        Activity scan = ScanSteps.scanScreen(ScanSteps.start("green"));
        ScanSteps.choose(scan, R.id.param_scan_source_btn, 0);   // the flatbed
        ScanSteps.scan(scan);
        // The number suffix keeps the name apart from scans of earlier runs.
        String name = ScanSteps.name("Note");
        Activity list = ScanSteps.save(scan, name);
        // The path at which the scan is expected to be saved as a jpg in the scan folder.
        String path = new File(ScanSteps.scanFolder(), name + ".jpg").getPath();

        ListView files = list.findViewById(R.id.scanimage_file_listview_Lv);
        files.performItemClick(files.getChildAt(0), 0, 0);
        // The preview start is read from the application's queue of started activities, and its
        // intent is then used to build the screen by hand.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityScanPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals("jpg", preview.getStringExtra("saveFormat"));
        // setup runs the screen through create, start and resume, so the ViewPager and its adapter
        // exist.
        ViewPager pages = Robolectric.buildActivity(ActivityScanPreview.class, preview).setup().get()
                .findViewById(R.id.id_viewpager);
        assertEquals(1, pages.getAdapter().getCount());
        // A drawable on the first page shows that the saved file was decoded.
        assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
        // Tapping the row also records the file as the one chosen, with the same path as the saved
        // scan.
        assertEquals(1, CommonVariables.scanImageFileChoosePath.size());
        assertEquals(new File(path), new File(CommonVariables.scanImageFileChoosePath.get(0)));

        // The first click on share turns on choosing mode, pick ticks the file, and the second
        // click sends it.
        list.findViewById(R.id.scanimage_file_listbtn_shareFinish_Btn).performClick();
        pick(files);
        list.findViewById(R.id.scanimage_file_listbtn_shareFinish_Btn).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity is a chooser; the share intent inside its EXTRA_INTENT must be
        // ACTION_SEND_MULTIPLE, with the saved file as its first stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(new File(path), new File(((Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)).getPath()));

        // Leaving share mode first lets the print button enter its own choosing mode, with the
        // same two-click pattern.
        list.findViewById(R.id.scanimage_file_listbtn_shareCancel_Btn).performClick();
        list.findViewById(R.id.scanimage_file_listbtn_Print_Btn).performClick();
        pick(files);
        list.findViewById(R.id.scanimage_file_listbtn_Print_Btn).performClick();
        Intent print = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityFuncPrint.class.getName(), print.getComponent().getClassName());
        assertEquals(1, CommonVariables.gPrintFaxJobPath.size());
        assertEquals(new File(path), new File(CommonVariables.gPrintFaxJobPath.get(0)));
        // The flag marks the print screen as started from the saved scans.
        assertTrue(CommonVariables.isStartUpScanPrint);
    }

    @Test
    public void foldersAreOpenedRenamedAndDeleted() throws Exception {
        Activity main = ScanSteps.start();
        // Two folders with one file each; the Letters file is kept to check that deleting its
        // folder removes it.
        File letter = folder("Letters", "letter.jpg");
        folder("Drafts", "draft.jpg");
        Host.idle(100);
        // The scan record tab opens the file list, whose back button leads on to the folder list.
        main.findViewById(R.id.tabbar_scan_record_btn).performClick();
        Activity files = Host.next();
        files.findViewById(R.id.scan_titlebar_back_Btn).performClick();
        Activity folders = Host.next();
        assertTrue(folders instanceof ActivityScanImageFolderListView);
        ListView list = folders.findViewById(R.id.scanimage_folder_listview);
        assertTrue(Host.texts(list).containsAll(Arrays.asList("Letters", "Drafts")));

        // open Drafts and rename it with its title
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity drafts = Host.next();
        assertTrue(drafts instanceof ActivityScanImageFileListView);
        assertTrue(Host.texts(drafts.getWindow().getDecorView()).contains("draft.jpg"));
        drafts.findViewById(R.id.scan_titlebar_centertitle_Tv).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.scanimage_folder_Et)).setText("Plans");
        // The positive button confirms the new name, which the title must then show.
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertTrue(Host.texts(drafts.getWindow().getDecorView()).contains("Plans"));

        // back to the folders; delete Letters with its row's delete button: the folder, its records and its file go
        drafts.onBackPressed();
        folders = Host.next();
        list = folders.findViewById(R.id.scanimage_folder_listview);
        assertTrue(Host.texts(list).contains("Plans"));
        // Row 0 is taken to be Letters, as the check after the deletion confirms.
        list.getChildAt(0).findViewById(R.id.scanimage_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertFalse(Host.texts(list).contains("Letters"));
        assertFalse(letter.exists());
        SQLiteDatabase db = new CustomDatabaseHelper(folders).getReadableDatabase();
        // start cleared both tables, so of the two file records only the one in the renamed folder
        // remains.
        assertEquals(1, db.rawQuery("select * from ScanImageFile", null).getCount());
        db.close();
    }

    /** Ticks the first file of the list in its choosing mode. */
    private static void pick(ListView files) {
        // Measuring and a 480 by 800 layout give the list its rows; without a layout getChildAt(0)
        // has no row to click.
        files.measure(0, 0);
        files.layout(0, 0, 480, 800);
        files.performItemClick(files.getChildAt(0), 0, 0);
    }

    /**
     * A folder with one scanned file, recorded with the app's own database calls: nothing in this version of the
     * app makes folders (its scans are recorded under folder id 9999), they come from the database as found.
     */
    private static File folder(String name, String file) throws Exception {
        // The file goes into the folder that scans use, which is created if it is missing; three
        // bytes give it content.
        File image = new File(ScanSteps.scanFolder(), file);
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        CustomDatabaseHelper helper = new CustomDatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // With 0 and the name the helper records the folder; its id, looked up by name, is then
        // stored with the file's record (type 1), together with the file name and its folder path
        // ending in a slash.
        helper.insertTableData(db, 0, name, null, null, null, null, "2026-01-01");
        String id = String.valueOf(helper.getScanImageFolderID(db, 0, name, "end"));
        helper.insertTableData(db, 1, null, id, file, image.getParent() + "/", "3", "2026-01-01");
        db.close();
        return image;
    }
}
