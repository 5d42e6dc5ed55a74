/*
 * Checks the model layer without screens: ConfigFileReadWrite's writing and reading of the printer
 * info and of the scan, fax and print setting files through the static variable classes, and
 * CustomDatabaseHelper's database location, its scan folder and file rows, and its history rows.
 * Each check sets statics, writes, clears or changes them, reads back and compares, so the
 * assertions show what survives a round trip. The scan test tags its rows and files with a
 * nanoTime value, so that nothing left from other runs matches.
 */
package com.pt.mobileapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndDatabaseTest {
    /**
     * The Robolectric application, passed as the context to every config and database call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configFilesAreWrittenAndReadBack() {
        CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
        // The SSID keeps its surrounding quotes; after the round trip it comes back without them,
        // and it fills both the printer name and the current SSID, although the name was written
        // as null.
        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = "\"ZALTALOR-AP-12\"";
        CommonVariables.gAPPCurrentUsePrinterName = null;
        CommonVariables.gAPPCurrentUsePrinterIPOrMAC = "127.0.0.45";
        new ConfigFileReadWrite().writeInfoConfigFile(context);
        CommonVariables.gAPPCurrentUsePrinterConnectMode = 0;
        // All the fields that the read should fill are cleared, so the asserted values can only
        // come from the file.
        CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.gAPPCurrentSSID = null;
        new ConfigFileReadWrite().readInfoConfigFile(context);
        assertEquals(1, CommonVariables.gAPPCurrentUsePrinterConnectMode);
        assertEquals("ZALTALOR-AP-12", CommonVariables.gAPPCurrentUsePrinterName);
        assertEquals("ZALTALOR-AP-12", CommonVariables.gAPPCurrentSSID);
        assertEquals("127.0.0.45", CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
        // a printer reached without a Wi-Fi name is saved too
        CommonVariables.gAPPCurrentUsePrinterConnectMode = 0;
        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = null;
        CommonVariables.gAPPCurrentUsePrinterName = "M6600 series";
        CommonVariables.gAPPCurrentUsePrinterIPOrMAC = "127.0.0.46";
        new ConfigFileReadWrite().writeInfoConfigFile(context);
        CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.gAPPCurrentUsePrinterIPOrMAC = null;
        new ConfigFileReadWrite().readInfoConfigFile(context);
        assertEquals(0, CommonVariables.gAPPCurrentUsePrinterConnectMode);
        assertEquals("M6600 series", CommonVariables.gAPPCurrentUsePrinterName);
        assertEquals("127.0.0.46", CommonVariables.gAPPCurrentUsePrinterIPOrMAC);

        // first start seeds the files, a saved choice comes back at the next start
        new ConfigFileReadWrite.ScanConfigFileReadWrite().writeScanConfigFile(context, true);
        new ConfigFileReadWrite.FaxConfigFileReadWrite().writeFaxConfigFile(context, true);
        ScanVariables.scanParamValue.scanResolutionValue = 600;
        FaxVariables.faxParamValue.faxResolutionValue = 3;
        PrintVariables.PrintParamValue.printCopiesValue = "3";
        // Writing with false saves the current statics: scan resolution 600, fax resolution 3,
        // print copies "3".
        new ConfigFileReadWrite.ScanConfigFileReadWrite().writeScanConfigFile(context, false);
        new ConfigFileReadWrite.FaxConfigFileReadWrite().writeFaxConfigFile(context, false);
        new ConfigFileReadWrite.PrintConfigFileReadWrite().writePrintConfigFile(context, false);
        ScanVariables.scanParamValue.scanResolutionValue = 300;
        FaxVariables.faxParamValue.faxResolutionValue = 1;
        PrintVariables.PrintParamValue.printCopiesValue = "1";
        // After the statics are reset to 300, 1 and "1", seeding again with true does not
        // overwrite the saved files: the statics end up at the saved 600 and 3.
        new ConfigFileReadWrite.ScanConfigFileReadWrite().writeScanConfigFile(context, true);
        new ConfigFileReadWrite.FaxConfigFileReadWrite().writeFaxConfigFile(context, true);
        // The print settings are read back directly, restoring "3".
        new ConfigFileReadWrite.PrintConfigFileReadWrite().readPrintConfigFile(context);
        assertEquals(600, ScanVariables.scanParamValue.scanResolutionValue);
        assertEquals(3, FaxVariables.faxParamValue.faxResolutionValue);
        assertEquals("3", PrintVariables.PrintParamValue.printCopiesValue);
        // The defaults are put back, so later tests do not start from changed statics.
        ScanVariables.scanParamValue.scanResolutionValue = 300;
        FaxVariables.faxParamValue.faxResolutionValue = 1;
        PrintVariables.PrintParamValue.printCopiesValue = "1";
    }

    @Test
    public void theDatabaseIsKeptInTheAppsOwnFolderAndOneLeftOnSharedStorageMovesThere() {
        // A database file left on shared storage, which the helper is expected to move.
        File shared = new File("/storage/emulated/0/PANTUM/DB/AppDB.db");
        shared.getParentFile().mkdirs();
        // Any earlier copy is deleted first, so the table creation below does not fail.
        SQLiteDatabase.deleteDatabase(shared);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(shared, null);
        old.execSQL("create table FaxGroup (GroupId INTEGER primary key autoincrement, GroupName TEXT not null)");
        old.execSQL("insert into FaxGroup (GroupName) values ('Office')");
        // Version 13 is set on the old file before the helper opens it.
        old.setVersion(13);
        old.close();
        SQLiteDatabase db = new CustomDatabaseHelper(context).getReadableDatabase();
        // The helper's database is at the app's own AppDB.db path, the shared file is gone, and
        // its one FaxGroup row came along.
        assertEquals(context.getDatabasePath("AppDB.db").getPath(), db.getPath());
        assertFalse(shared.exists());
        assertEquals(Arrays.asList("Office"), names(db.rawQuery("select GroupName from FaxGroup", null), 0));
        db.close();
    }

    /**
     * Collects one column's strings from every row and closes the cursor, which cannot be read
     * again afterwards.
     */
    private static List<String> names(Cursor cursor, int column) {
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(column));
        }
        cursor.close();
        return names;
    }

    @Test
    public void scanFoldersFilesAndHistoryRowsAreAddedListedAndDeleted() throws Exception {
        Host.folders();
        CustomDatabaseHelper helper = new CustomDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A tag unique to this run, used in folder names, file names and history names.
        String tag = "t" + System.nanoTime();
        String dir = "/storage/emulated/0/PANTUM/Scan/";
        // Type 0 inserts a folder row named by the tag, and its id is looked up right after.
        assertTrue(helper.insertTableData(db, 0, tag, null, null, null, null, "2024-01-01"));
        String folder = String.valueOf(helper.getScanImageFolderID(db, 0, tag, "end"));
        File[] images = {new File(dir, tag + "_1.jpg"), new File(dir, tag + "_2.jpg")};
        for (File image : images) {
            assertTrue(image.createNewFile());
            // Type 1 inserts a file row carrying the parent folder's id, the file name and the
            // directory.
            helper.insertTableData(db, 1, null, folder, image.getName(), dir, "1", "2024-01-01");
        }
        assertEquals(2, helper.getScanImageFolderOrFileCount(db, 1, folder));
        // Column 1 of the folder rows holds their names.
        assertTrue(names(helper.getScanImageFolderOrFileData(db, 0, null), 1).contains(tag));

        // a file goes with its thumbnail in the cache
        CommonFunction.saveBitmapToLocal(tag + "_1", Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565));
        // Column 0 of the first file row is its id, which the delete call takes.
        Cursor first = helper.getScanImageFolderOrFileData(db, 1, folder);
        first.moveToFirst();
        // Deleting a file row also removes the image file and its thumbnail, named tag_1, under
        // the Scan/cache folder.
        assertTrue(helper.deleteTableData(db, 1, null, first.getString(0), null));
        first.close();
        assertFalse(images[0].exists());
        assertFalse(new File("/storage/emulated/0/PANTUM/Scan/cache", tag + "_1").exists());
        assertEquals(1, helper.getScanImageFolderOrFileCount(db, 1, folder));

        // a folder goes with its files
        assertTrue(helper.deleteTableData(db, 0, folder, null, null));
        // Deleting the folder removes its remaining file and all its file rows.
        assertFalse(images[1].exists());
        assertEquals(0, helper.getScanImageFolderOrFileCount(db, 1, folder));
        assertFalse(names(helper.getScanImageFolderOrFileData(db, 0, null), 1).contains(tag));

        // history: newest first, a file printed again is listed once
        helper.insertTableData_HistoryFileInfo(db, "print", tag + "a.pdf", "/docs/", "2024-01-01 10:00:00");
        helper.insertTableData_HistoryFileInfo(db, "print", tag + "b.pdf", "/docs/", "2024-01-01 11:00:00");
        helper.insertTableData_HistoryFileInfo(db, "print", tag + "a.pdf", "/docs/", "2024-01-01 12:00:00");
        // Worked order: a.pdf at 10:00, b.pdf at 11:00, a.pdf again at 12:00 gives a.pdf then
        // b.pdf, newest first with a.pdf once.
        List<String> history = names(helper.getHistoryFileData(db, 30), 1);
        // Drops rows from other runs that do not carry this tag.
        history.removeIf(name -> !name.startsWith(tag));
        // The rows are deleted before the assertion, so they go even if it fails.
        db.delete("HistoryFileInfo", "FileName like ?", new String[]{tag + "%"});
        assertEquals(List.of(tag + "a.pdf", tag + "b.pdf"), history);
    }
}
