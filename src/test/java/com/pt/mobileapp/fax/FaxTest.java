/*
 * Drives the fax flow from end to end under Robolectric: each test reaches the fax screen from the
 * main screen's fax tab, acts on it, and then checks either the app's shared static state or the
 * fax job that the printer from Host records. setUp puts the saved printer preferences, the
 * connect status, the Wi-Fi and connectivity shadows and the mounted external storage in place
 * before any screen opens, so the app sees a connected printer on the phone's own network. Screens
 * started through open are kept in the static screens list and torn down after each test. The
 * helpers build on one another in a fixed order: faxScreen runs gallery before faxTab so that the
 * album page finds the two photos, and send polls the printer until one more job has arrived.
 */
package com.pt.mobileapp.fax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.view.ActivityFaxBookList;
import com.pt.mobileapp.view.ActivityFuncFax;
import com.pt.mobileapp.view.ActivityPrintDocumentList;
import com.pt.mobileapp.view.DocumentTabbarFragmentHistory;
import com.pt.mobileapp.view.DocumentTabbarFragmentOthers;
import com.pt.mobileapp.view.MainActivity;
import com.pt.mobileapp.view.TabbarFragmentFax;
import com.pt.mobileapp.view.TabbarFragmentPrintDocument;
import com.pt.mobileapp.view.TabbarFragmentPrintNewAlbum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubdevice.StubPrinter;

/**
 * Fax, from the main screen: the fax tab's album and document pages lead to the fax screen, the phone book hands
 * numbers back to it, and its job reaches the stand-in fax device; the documents list's history page lists what was
 * faxed. The host's part: the connected printer as the connect flow saves it, the phone on that Wi-Fi, the task list,
 * the shared storage at the code's fixed paths, the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class FaxTest {
    /**
     * The device from Host.printer(); its faxJobs() list grows by one for each job received, which
     * send and emptyNumberIsRefused compare against a count taken beforehand.
     */
    private StubPrinter printer;

    @Before
    public void setUp() throws Exception {
        printer = Host.printer();
        Host.folders();
        // the printer that the connect flow saved (the saved printer file) and found connected
        RuntimeEnvironment.getApplication().getSharedPreferences("PrinterDeviceInfo", Context.MODE_PRIVATE).edit()
                .putInt("PrinterConnectMode", 0).putString("PrinterUseWiFiSSID", "Office")
                .putString("PrinterName", StubPrinter.DEFAULT_MODEL)
                .putString("PrinterIPOrMAC", System.getProperty("pt.stub.host")).commit();
        // Marks the printer as connected in the app's static state, so the screens act as if the
        // connect flow had already succeeded.
        CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
        // the phone is on that Wi-Fi network
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The same SSID as the PrinterUseWiFiSSID value saved above, so the phone and the saved
        // printer are on one network.
        shadowOf(wifi).setSSID("Office");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // A connected Wi-Fi NetworkInfo, registered both as the TYPE_WIFI entry and as the active
        // network, so either kind of lookup finds Wi-Fi up.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(cm).setActiveNetworkInfo(network);
        // mTypeName is set through reflection, so getTypeName() returns "WIFI" for the Wi-Fi entry
        // and "MOBILE" for every other entry that the manager lists.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // the phone's shared storage is where the code's fixed paths point
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        // Environment.getExternalStorageState() now reports MEDIA_MOUNTED, so code that checks the
        // state before using /storage/emulated/0 goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Resets the static recent-numbers list so each test starts empty;
        // contactPickedInPhoneBookFillsFaxScreen reads element 0 of it afterwards.
        FaxVariables.PhoneLastTimeList = new ArrayList<>();
    }

    /**
     * Static because open and the other helpers are static; tearDown empties it after every test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Starts a screen with the intent that the app gave. The screens above the main one end with the test, as all
     * windows are laid out here (the main one stays: its end ends the process).
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and can pass the isShown check in tap.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        if (type != MainActivity.class) {
            screens.add(screen);
        }
        return screen;
    }

    @After
    public void tearDown() {
        // Each screen goes through pause and stop before destroy, the order that Android itself
        // follows when it ends an activity.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Cleared so that the next test does not try to end the same controllers again.
        screens.clear();
    }

    /** The phone's media store, holding what gallery() put there. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by gallery() before the provider is created; query returns this same cursor for
         * every uri and selection, and null if gallery() never ran.
         */
        static Cursor photos;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return photos; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The phone's contacts provider: Ann Lee with one number, in no group. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers by uri: the contacts uri gets one row with id 7 that has a phone number, the
         * phone uri gets that contact's number, and any other uri gets an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contacts.addRow(new Object[] {"7", "Ann Lee", "1"});
                return contacts;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor numbers = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DATA1});
                // Only a selection that is exactly "contact_id = 7", as built from
                // Phone.CONTACT_ID, gets the number row; any other selection gets an empty numbers
                // cursor.
                if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7")) {
                    numbers.addRow(new Object[] {"5550001"});
                }
                return numbers;
            }
            // Other queries, such as the groups lookup, get an empty cursor with the group title
            // and id columns, which leaves the contact in no group.
            return new MatrixCursor(new String[] {ContactsContract.Groups.TITLE, ContactsContract.Groups._ID});
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Two photos in the phone's gallery (the media store that the album search asks). */
    private static void gallery() throws Exception {
        // The Camera folder matches the "Camera" bucket name that each cursor row carries.
        File dir = new File("/storage/emulated/0/DCIM/Camera");
        dir.mkdirs();
        MatrixCursor photos = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (int i = 0; i < 2; i++) {
            File f = new File(dir, "fax" + i + ".png");
            // Each photo is 200 by 280, which is 56000 pixels, and starts all white.
            Bitmap b = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            // Black rows run from y = 20 up to 40 + 100 * i: photo 0 gets rows 20 to 39 (20 × 160
            // = 3200 pixels, about 6 %), and photo 1 gets rows 20 to 139 (120 × 160 = 19200
            // pixels, about 34 %), the tall bar that the page test looks for.
            for (int y = 20; y < 40 + 100 * i; y++) for (int x = 20; x < 180; x++) b.setPixel(x, y, Color.BLACK);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // PNG is lossless and ignores the quality value, so the black and white pixels are
                // kept exactly.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each row holds the file's absolute path in DATA and the bucket name, the two columns
            // in this cursor.
            photos.addRow(new Object[] {f.getPath(), "Camera"});
        }
        Gallery.photos = photos;
        // Registers Gallery under MediaStore.AUTHORITY, so resolver queries on media store uris
        // reach it and get the cursor built above.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        // The cached photo list and the search status are reset, so the album page does not use
        // album state left from an earlier test.
        CommonVariables.gPhotoList = null;
        CommonVariables.gSearchAlbumPhotoStatus = 0;
    }

    /** The main screen with its fax tab chosen. */
    private static Fragment faxTab() {
        // A null intent starts the main screen as a launch would, with no extras.
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        Host.idle(1000);
        // Child 2 of the tab bar is the third tab, the fax tab, as the assertion that
        // gCurrentMainMenu is 2 confirms.
        tap(((ViewGroup) main.get().findViewById(R.id.tabbar)).getChildAt(2));
        Host.idle(500);
        assertEquals(2, CommonVariables.gCurrentMainMenu);
        // The fax tab fragment is looked up by type among the main activity's fragments.
        return child(main.get().getSupportFragmentManager(), TabbarFragmentFax.class);
    }

    private static <T extends Fragment> T child(FragmentManager fm, Class<T> type) {
        // Returns the first fragment of the type, in the order that the manager lists them; if
        // none matches, the test fails with an AssertionError naming the class.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** From the main screen: the fax tab, its album page, both photos, and the fax screen that opens. */
    private static ActivityController<ActivityFuncFax> faxScreen() throws Exception {
        gallery();
        Fragment faxTab = faxTab();
        // Child 1 of the fax tab's own bar opens its album page.
        tap(((ViewGroup) faxTab.getView().findViewById(R.id.tabbar_for_print)).getChildAt(1));
        Host.idle(1500);
        Fragment album = child(faxTab.getChildFragmentManager(), TabbarFragmentPrintNewAlbum.class);
        GridView grid = album.getView().findViewById(R.id.album_grid_view);
        // populateItems makes the adapter build and lay out the grid's child views, so
        // getChildAt(0) and getChildAt(1) are not null.
        shadowOf(grid).populateItems();
        // Clicking positions 0 and 1 selects both photos, first then second.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The print button starts the fax screen only as an intent; that intent is taken from the
        // shadow application's queue of started activities and opened by hand below.
        tap(album.getView().findViewById(R.id.album_print_btn));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityFuncFax.class.getName(), next.getComponent().getClassName());
        // Both selected photo paths are already in gPrintFaxJobPath before the fax screen opens.
        assertEquals(2, CommonVariables.gPrintFaxJobPath.size());
        ActivityController<ActivityFuncFax> fax = open(ActivityFuncFax.class, next);
        Host.idle(500);
        return fax;
    }

    /** Clicks a view that the user can see. */
    private static void tap(View view) {
        // Fails the test unless the view and all of its ancestors are visible and attached, so a
        // view that the user could not see cannot be tapped.
        assertTrue(view.isShown());
        view.performClick();
    }

    /** Picks a row of the fax screen's resolution or paper popup. */
    private static void choose(ActivityFuncFax fax, int button, int row) {
        // The button opens a popup window; the newest popup that the shadow application knows is
        // taken as the one it opened.
        tap(fax.findViewById(button));
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.scan_PopupWindown_ListView);
        shadowOf(rows).populateItems();
        // Rows are zero-based, so row 2 is the third entry of the list.
        rows.performItemClick(rows.getChildAt(row), row, row);
        Host.idle(100);
    }

    /** Presses the start button and waits for the job that the stand-in fax device receives. */
    private StubPrinter.FaxJob send(ActivityFuncFax fax) throws Exception {
        // The count is taken before the tap, so the new job is the one at index before.
        int before = printer.faxJobs().size();
        tap(fax.findViewById(R.id.start_fax_btn));
        // Up to 60 rounds of 250 ms sleep plus idling, about 15 s or more; the real sleeps give
        // threads outside the main looper time to deliver the job.
        for (int i = 0; i < 60 && printer.faxJobs().size() == before; i++) {
            Thread.sleep(250);
            Host.idle(250);
        }
        // Exactly one new job must have arrived; if none came within the rounds, this fails.
        assertEquals(before + 1, printer.faxJobs().size());
        return printer.faxJobs().get(before);
    }

    @Test
    public void emptyNumberIsRefused() throws Exception {
        // The phone number field is left empty before start is pressed.
        ActivityController<ActivityFuncFax> fax = faxScreen();
        int before = printer.faxJobs().size();
        tap(fax.get().findViewById(R.id.start_fax_btn));
        Host.idle(500);
        // The dialog's message must equal the phone_num_edit string resource.
        assertEquals(fax.get().getString(R.string.phone_num_edit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A further second passes, so a job sent late would still show in the count below.
        Thread.sleep(1000);
        assertEquals(before, printer.faxJobs().size());
    }

    @Test
    public void contactPickedInPhoneBookFillsFaxScreen() throws Exception {
        // a contact on the phone, which the main screen copies into the phone book
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        // The contacts provider is registered before faxScreen opens the main screen, which copies
        // the contact into the phone book.
        ActivityController<ActivityFuncFax> fax = faxScreen();
        tap(fax.get().findViewById(R.id.phone_num_btn));
        // The fax screen is paused and stopped while the phone book is in front of it, as happens
        // on a device.
        fax.pause().stop();
        ActivityFaxBookList book = (ActivityFaxBookList) Host.next();
        // Switches the phone book to its second tab before its Fax_PhoneList is read.
        book.getTabHost().setCurrentTab(1);
        Host.idle(100);
        ListView contacts = book.findViewById(R.id.Fax_PhoneList);
        shadowOf(contacts).populateItems();
        int row = 0;
        // Rows are scanned from the top until one whose texts contain the contact's name.
        while (!Host.texts(contacts.getChildAt(row)).contains("Ann Lee")) {
            row++;
        }
        contacts.performItemClick(contacts.getChildAt(row), row, row);
        // The badge button hands the picked entries back to the fax screen.
        tap(book.findViewById(R.id.buttonBadgeView));
        // Bringing the fax screen back through restart and resume lets it read what the phone book
        // returned.
        fax.restart().resume();
        Host.idle(500);
        EditText number = fax.get().findViewById(R.id.phone_num_edit);
        // The field shows the contact's name, while the recent-numbers list holds the number
        // 5550001 behind it.
        assertEquals("Ann Lee", number.getText().toString());
        assertEquals("5550001", FaxVariables.GetPhoneLatelyList().get(0).get("Item_Phone"));
    }

    @Test
    public void faxedDocumentIsInFaxHistory() throws Exception {
        // A plain text file in the shared Documents folder, which the documents list is expected
        // to find.
        File memo = new File("/storage/emulated/0/Documents/memo.txt");
        memo.getParentFile().mkdirs();
        Files.write(memo.toPath(), "Meeting at ten.\nRoom 4.\n".getBytes("UTF-8"));
        Fragment faxTab = faxTab();
        Host.idle(3000);
        // the fax tab's documents page: TXT
        GridView types = child(faxTab.getChildFragmentManager(), TabbarFragmentPrintDocument.class).getView().findViewById(R.id.gridView);
        shadowOf(types).populateItems();
        // Cell 4, the fifth type cell, is TXT as the comment above says; clicking it starts the
        // documents list through an intent.
        types.performItemClick(types.getChildAt(4), 4, 4);
        Intent listIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ActivityPrintDocumentList> list = open(ActivityPrintDocumentList.class, listIntent);
        Host.idle(500);
        // The Others page of the documents list holds the text files.
        ListView files = child(list.get().getSupportFragmentManager(), DocumentTabbarFragmentOthers.class).getView().findViewById(R.id.tabbar_document_pdf);
        shadowOf(files).populateItems();
        int row = 0;
        // Each adapter item is a map, and the file is found by its DocumentName value.
        while (!"memo.txt".equals(((Map<?, ?>) files.getAdapter().getItem(row)).get("DocumentName"))) {
            row++;
        }
        files.performItemClick(files.getChildAt(row), row, row);
        Intent next = null;
        // Up to 40 rounds of about 250 ms each, since the fax screen starts only after the
        // document is prepared.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(250);
            Host.idle(250);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ActivityFuncFax.class.getName(), next.getComponent().getClassName());
        ActivityController<ActivityFuncFax> fax = open(ActivityFuncFax.class, next);
        Host.idle(500);
        ((EditText) fax.get().findViewById(R.id.phone_num_edit)).setText("5554321");
        // The job carries exactly the one typed number.
        assertEquals(Collections.singletonList("5554321"), send(fax.get()).numbers);
        // the documents list again, its history page
        list = open(ActivityPrintDocumentList.class, listIntent);
        ((ViewPager) list.get().findViewById(R.id.document_list_viewpager)).setCurrentItem(6);
        Host.idle(500);
        // setCurrentItem(6) above selects page 6 of the view pager, the history page whose
        // fragment is looked up here.
        View history = child(list.get().getSupportFragmentManager(), DocumentTabbarFragmentHistory.class).getView();
        ListView rows = history.findViewById(R.id.tabbar_document_pdf);
        shadowOf(rows).populateItems();
        // The faxed file's name must appear among the history rows' texts.
        assertTrue(Host.texts(rows).contains("memo.txt"));
    }

    @Test
    public void twoPagesToTwoNumbers() throws Exception {
        ActivityController<ActivityFuncFax> fax = faxScreen();
        ((EditText) fax.get().findViewById(R.id.phone_num_edit)).setText("5551234");
        // The phone book opens while the field already holds the typed number.
        tap(fax.get().findViewById(R.id.phone_num_btn));
        fax.pause().stop();
        Activity book = Host.next();
        assertTrue(book instanceof ActivityFaxBookList);
        ((EditText) book.findViewById(R.id.Fax_PhoneNumEdit)).setText("5559876");
        // Adds the number typed into the book's own field to its list, and the badge button then
        // returns it.
        tap(book.findViewById(R.id.Fax_btnAddPhone));
        tap(book.findViewById(R.id.buttonBadgeView));
        fax.restart().resume();
        Host.idle(500);
        // The returned number is appended after the typed one with ", " between them.
        assertTrue(((EditText) fax.get().findViewById(R.id.phone_num_edit)).getText().toString().startsWith("5551234, "));
        // Row 2 of the resolution popup and row 1 of the paper popup; the job's settings then read
        // "2" and "1".
        choose(fax.get(), R.id.param_fax_resolution_btn, 2);
        choose(fax.get(), R.id.param_fax_area_btn, 1);
        StubPrinter.FaxJob job = send(fax.get());
        assertEquals(Arrays.asList("5551234", "5559876"), job.numbers);
        assertEquals(2, job.pages.size());
        assertEquals("2", job.settings.get("resolution"));
        assertEquals("1", job.settings.get("paper"));
        // The job must have been accepted by the device.
        assertTrue(job.accepted);
    }

    @Test
    public void thePageOnScreenIsTheOneThatTheCheckboxAndThisPageTake() throws Exception {
        ActivityController<ActivityFuncFax> fax = faxScreen();
        // The preview paths are in page order, so first is page 1 and second is page 2.
        String first = CommonVariables.gPrintFaxPreviewJobPath.get(0), second = CommonVariables.gPrintFaxPreviewJobPath.get(1);
        // on page 1 the user drags toward page 2, so that the gallery builds it, and lets go where the drag began
        View gallery = fax.get().findViewById(R.id.preview_page);
        int[] at = new int[2];
        gallery.getLocationInWindow(at);
        // The touches go to the centre of the preview, in window coordinates.
        float x = at[0] + gallery.getWidth() / 2f, y = at[1] + gallery.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        fax.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving 20 px left starts a drag toward page 2, which makes the gallery build that page.
        fax.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - 20, y, 0));
        // The finger comes back to 2 px right of where it went down and is lifted there, leaving
        // page 1 on screen, as the "1/2" check requires.
        fax.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x + 2, y, 0));
        fax.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x + 2, y, 0));
        fax.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + 2, y, 0));
        Host.idle(1000);
        assertEquals("1/2", ((TextView) fax.get().findViewById(R.id.page_indicator_tv)).getText().toString());
        // Unchecking page 1 leaves only page 2 in the job; checking it again restores both in page
        // order.
        tap(fax.get().findViewById(R.id.file_fax_checked));
        assertEquals(Collections.singletonList(second), CommonVariables.gPrintFaxJobPath);
        tap(fax.get().findViewById(R.id.file_fax_checked));
        assertEquals(Arrays.asList(first, second), CommonVariables.gPrintFaxJobPath);
        EditText number = fax.get().findViewById(R.id.phone_num_edit);
        // the field that the user types in has the focus (the host's part: Robolectric reports no focus by itself)
        shadowOf(fax.get()).setCurrentFocus(number);
        // Typing into the focused field, with focus set just above.
        number.setText("5551234");
        // the region "this page" in the settings drawer
        tap(fax.get().findViewById(R.id.param_fax_more_setting));
        // the drawer slides in as the screen is drawn, frame by frame
        View screen = fax.get().getWindow().getDecorView();
        // A canvas the size of the whole window, drawn into in place of the screen.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames 16 ms apart, about 640 ms, so the drawer's slide-in animation can run.
        for (int i = 0; i < 40; i++) {
            Host.idle(16);
            screen.draw(frame);
        }
        // Chooses "this page" and confirms the setting before sending.
        tap(fax.get().findViewById(R.id.setting_fax_region_this));
        tap(fax.get().findViewById(R.id.setting_decided_btn));
        Host.idle(500);
        StubPrinter.FaxJob job = send(fax.get());
        // With "this page", only the page on screen is faxed.
        assertEquals(1, job.pages.size());
        // page 1's photo is the one with the tall black bar: about a third of the faxed page is black
        long ink = 0;
        // Counts the set bits of each byte; b & 0xff stops a negative byte from being
        // sign-extended, which would add 24 extra set bits.
        for (byte b : job.pages.get(0).data) {
            ink += Integer.bitCount(b & 0xff);
        }
        // The bound is a fifth of all bits: for a 1000-byte page, more than 1600 set bits; 6 % and
        // 34 %, the two photos' black shares, fall on either side of it.
        assertTrue(ink > job.pages.get(0).data.length * 8L / 5);
    }

    @Test
    public void leavingTheFaxScreenEndsItsPollingThreads() throws Exception {
        ActivityController<ActivityFuncFax> fax = faxScreen();
        // The back button is tapped, and then the lifecycle is ended by hand as the system would.
        tap(fax.get().findViewById(R.id.actionbar_back_btn));
        fax.pause().stop().destroy();
        // Removed so that tearDown does not end this screen a second time.
        screens.remove(fax);
        boolean running = true;
        // Up to 20 rounds of 250 ms, about 5 s, for the threads to finish; the loop stops as soon
        // as none is alive.
        for (int i = 0; i < 20 && running; i++) {
            Thread.sleep(250);
            running = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // The first thread class is matched by type, and the second by its binary name,
                // ActivityFuncFax$CheckDocLoadingThread.
                running |= thread.isAlive() && (thread instanceof ActivityFuncFax.updatePageTotalThread
                        || thread.getClass().getName().equals(ActivityFuncFax.class.getName() + "$CheckDocLoadingThread"));
            }
        }
        assertFalse(running);
    }
}
