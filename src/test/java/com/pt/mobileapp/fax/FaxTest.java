package com.pt.mobileapp.fax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import com.pt.mobileapp.view.TabbarFragmentFax;
import com.pt.mobileapp.view.TabbarFragmentPrintNewAlbum;
import android.widget.ListView;
import org.robolectric.shadows.ShadowAlertDialog;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import org.robolectric.shadows.ShadowWifiInfo;
import java.util.Arrays;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.Collections;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.view.ActivityFaxBookList;
import com.pt.mobileapp.view.ActivityFuncFax;
import com.pt.mobileapp.view.MainActivity;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubdevice.StubPrinter;

@RunWith(RobolectricTestRunner.class)
public class FaxTest {
    private StubPrinter printer;

    @Before
    public void setUp() throws Exception {
        printer = Host.printer();
        Host.prepare();
        // the task list that the app reads for its current screen (empty under Robolectric)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // the printer that the connect flow saved (the saved printer file) and found connected
        RuntimeEnvironment.getApplication().getSharedPreferences("PrinterDeviceInfo", Context.MODE_PRIVATE).edit()
                .putInt("PrinterConnectMode", 0).putString("PrinterUseWiFiSSID", "Office")
                .putString("PrinterName", StubPrinter.DEFAULT_MODEL)
                .putString("PrinterIPOrMAC", System.getProperty("pt.stub.host")).commit();
        CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
        // the phone is on that Wi-Fi network
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Office");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(cm).setActiveNetworkInfo(network);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        FaxVariables.PhoneLastTimeList = new ArrayList<>();
    }

    /** The phone's media store, holding what gallery() put there. */
    public static class Gallery extends ContentProvider {
        static Cursor photos;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return photos; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Two photos in the phone's gallery (the media store that the album search asks). */
    private static void gallery() throws Exception {
        File dir = new File("/storage/emulated/0/DCIM/Camera");
        dir.mkdirs();
        MatrixCursor photos = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (int i = 0; i < 2; i++) {
            File f = new File(dir, "fax" + i + ".png");
            Bitmap b = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            for (int y = 20; y < 40 + 100 * i; y++) for (int x = 20; x < 180; x++) b.setPixel(x, y, Color.BLACK);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.addRow(new Object[] {f.getPath(), "Camera"});
        }
        Gallery.photos = photos;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        CommonVariables.gPhotoList = null;
        CommonVariables.gSearchAlbumPhotoStatus = 0;
    }

    /** From the main screen: the fax tab, its album page, both photos, and the fax screen that opens. */
    private static ActivityController<ActivityFuncFax> faxScreen() throws Exception {
        gallery();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle(1000);
        ((ViewGroup) main.get().findViewById(R.id.tabbar)).getChildAt(2).performClick();
        Host.idle(500);
        assertEquals(2, CommonVariables.gCurrentMainMenu);
        Fragment faxTab = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TabbarFragmentFax) {
                faxTab = f;
            }
        }
        ((ViewGroup) faxTab.getView().findViewById(R.id.tabbar_for_print)).getChildAt(1).performClick();
        Host.idle(1500);
        Fragment album = null;
        for (Fragment f : faxTab.getChildFragmentManager().getFragments()) {
            if (f instanceof TabbarFragmentPrintNewAlbum) {
                album = f;
            }
        }
        GridView grid = album.getView().findViewById(R.id.album_grid_view);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        album.getView().findViewById(R.id.album_print_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityFuncFax.class.getName(), next.getComponent().getClassName());
        assertEquals(2, CommonVariables.gPrintFaxJobPath.size());
        ActivityController<ActivityFuncFax> fax = Robolectric.buildActivity(ActivityFuncFax.class, next).setup();
        Host.idle(500);
        return fax;
    }

    /** Picks a row of the fax screen's resolution or paper popup. */
    private static void choose(ActivityFuncFax fax, int button, int row) {
        fax.findViewById(button).performClick();
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.scan_PopupWindown_ListView);
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(row), row, row);
        Host.idle(100);
    }

    @Test
    public void emptyNumberIsRefused() throws Exception {
        ActivityController<ActivityFuncFax> fax = faxScreen();
        int before = printer.faxJobs().size();
        fax.get().findViewById(R.id.start_fax_btn).performClick();
        Host.idle(500);
        assertEquals(fax.get().getString(R.string.phone_num_edit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Thread.sleep(1000);
        assertEquals(before, printer.faxJobs().size());
    }

    @Test
    public void contactPickedInPhoneBookFillsFaxScreen() throws Exception {
        // the phone's contacts, as MainActivity copies them into the fax contacts table (13)
        CustomDatabaseHelper db = new CustomDatabaseHelper(RuntimeEnvironment.getApplication());
        db.InsertCheckedPhoneForFax(db.getWritableDatabase(), 13, "Ann Lee", "5550001", "2026-01-01 10:00:00");
        ActivityController<ActivityFuncFax> fax = faxScreen();
        fax.get().findViewById(R.id.phone_num_btn).performClick();
        fax.pause().stop();
        ActivityFaxBookList book = (ActivityFaxBookList) Host.next();
        book.getTabHost().setCurrentTab(1);
        Host.idle(100);
        ListView contacts = book.findViewById(R.id.Fax_PhoneList);
        shadowOf(contacts).populateItems();
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        book.findViewById(R.id.buttonBadgeView).performClick();
        fax.restart().resume();
        Host.idle(500);
        EditText number = fax.get().findViewById(R.id.phone_num_edit);
        assertEquals("Ann Lee", number.getText().toString());
        assertEquals("5550001", FaxVariables.GetPhoneLatelyList().get(0).get("Item_Phone"));
    }

    @Test
    public void twoPagesToTwoNumbers() throws Exception {
        ActivityController<ActivityFuncFax> fax = faxScreen();
        ((EditText) fax.get().findViewById(R.id.phone_num_edit)).setText("5551234");
        fax.get().findViewById(R.id.phone_num_btn).performClick();
        fax.pause().stop();
        Activity book = Host.next();
        assertTrue(book instanceof ActivityFaxBookList);
        ((EditText) book.findViewById(R.id.Fax_PhoneNumEdit)).setText("5559876");
        book.findViewById(R.id.Fax_btnAddPhone).performClick();
        book.findViewById(R.id.buttonBadgeView).performClick();
        fax.restart().resume();
        Host.idle(500);
        assertTrue(((EditText) fax.get().findViewById(R.id.phone_num_edit)).getText().toString().startsWith("5551234, "));
        choose(fax.get(), R.id.param_fax_resolution_btn, 2);
        choose(fax.get(), R.id.param_fax_area_btn, 1);
        int before = printer.faxJobs().size();
        fax.get().findViewById(R.id.start_fax_btn).performClick();
        for (int i = 0; i < 60 && printer.faxJobs().size() == before; i++) {
            Thread.sleep(250);
            Host.idle(250);
        }
        assertEquals(before + 1, printer.faxJobs().size());
        StubPrinter.FaxJob job = printer.faxJobs().get(before);
        assertEquals(Arrays.asList("5551234", "5559876"), job.numbers);
        assertEquals(2, job.pages.size());
        assertEquals("2", job.settings.get("resolution"));
        assertEquals("1", job.settings.get("paper"));
        assertTrue(job.accepted);
    }
}
