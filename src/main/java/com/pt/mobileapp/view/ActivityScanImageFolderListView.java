/*
 * Shows the scan folders stored in the app's SQLite database as a list, with a printer status bar
 * above it. getScanImageFolderFromDB rebuilds the list from the database in onCreate, in onResume
 * and after a folder is deleted, each time opening and closing its own connection and setting a
 * new adapter. A tap opens the file list for that folder through shared static fields in
 * ScanVariables, a long press offers deletion, and the scan button opens the scan function page.
 * Tapping the printer view starts a background thread that turns Wi-Fi on and searches for
 * printers, and it reports a Wi-Fi timeout to the UI thread through showAlertDialogHandler. When
 * NFC is enabled, tags arrive through foreground dispatch in onNewIntent and fill the shared
 * printer fields in CommonVariables.
 */
package com.pt.mobileapp.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.nfc.ReadNFC;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;
import com.pt.mobileapp.presenter.wifi.PTWifiManager;
import com.pt.mobileapp.presenter.wifidirect.WiFiDirect;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Class description:从数据库中取得扫描文件夹名称，并显示到List View中；点击文件夹，进入文件列表page(ActivityScanImageFileListView.java)。
 */
public class ActivityScanImageFolderListView extends AppCompatActivity {
    private final String className = this.getClass().getSimpleName(); //获取当前的className
    //自定义的appCompat Top ActionBar
    private Button scanTitlebarBack_Btn, scanTitlebarScan_Btn;
    private TextView scanTitlebarCentertitle_Tv;
    private ProgressBar scanTitlebarProgress_Pbar;
    private TextView mNofolder;

    /**
     * Status codes accepted by setPrinterStatus; each one selects which of the three status
     * layouts is made visible.
     */
    public static final int PRINTER_STATUS_NOT_CONNECTED = 0;
    public static final int PRINTER_STATUS_SEARCHING = 1;
    public static final int PRINTER_STATUS_CONNECTED = 2;

    private ImageButton mHelpButton;
    private ImageView mPrinterStatusImageView;
    private ConstraintLayout mPrinterViewLayout;
    private ConstraintLayout mPrinterStatusLayout;
    private ConstraintLayout mPrinterStatusSearchingLayout;
    private ConstraintLayout mPrinterStatusConnectedLayout;
    private ConstraintLayout mPrinterStatusNotConnectedLayout;
    private TextView mPrinterViewTextView;
    private View.OnClickListener mOnClickLisnter;
    /**
     * Set when a search thread starts and checked by the printer view click listener, so a second
     * tap does not start another thread; the thread clears it on Wi-Fi timeout and, after
     * searching, only when checkAllowAccessExpectUI returns true.
     */
    private boolean mSearchingPrintDevicesBooleaan = false; //当前是否进入搜索打印机功能(true:进入搜索, false:未进入搜索)
    private boolean searchPrinterDevicesBoolean = true;

    /**
     * Backing list for the adapter, indexed by list position; the click and long-click listeners
     * read the folder ID and title from it by position, so it must match what the adapter shows.
     */
    private ArrayList<ScanImageFolderItem> scanImageFolderArrayList = null;
    private ListView scanImageFolderListView = null;
    private ImageView mActionbarBackBtn;
    private ImageView mDelImageBtn;

    //wifi未开启时，显示无网络提示对话框
    public Handler showAlertDialogHandler = new Handler() {
        // The handler is created on the main thread along with the activity, so messages sent from
        // searchPrinterDevicesThread are handled here on the UI thread, where the dialog may be
        // built and shown; message 0 is that thread's Wi-Fi timeout.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityScanImageFolderListView.this);
                    builder.setTitle(getString(R.string.tips_msg).toString());
                    builder.setMessage(getString(R.string.nonetwork_msg).toString());
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    break;
            }
        }
    };

    public Handler connectShowHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    boolean directConnectStatus = WiFiDirect.connectDirectStatus;
                    break;
            }
        }
    };

    /**
     * Path of the first image in the folder being read, rebuilt for each folder in
     * getScanImageFolderFromDB; it is null when the folder has no files.
     */
    private String scanimage_file_path_In;
    private ScanImageFolderListviewAdapter siFolderListViewAdapter = null;

    private CustomDatabaseHelper dbHelper = null;
    private SQLiteDatabase db = null;

    public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
    private Button mScanButton;
    private int scanImageFolderTotal;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonVariables.activity = this;

        //从保存的状态恢复时，跳转至欢迎页面
        if (savedInstanceState != null) {
            // onSaveInstanceState always stores IsHome as true, so any recreation from saved state
            // sends the user to the welcome page with CLEAR_TOP; the adapter field is still null
            // in a new instance, so that check passes, and the setup below still runs afterwards.
            boolean isHome = savedInstanceState.getBoolean("IsHome");
            if (isHome) {
                if (siFolderListViewAdapter == null) {
                    siFolderListViewAdapter = null;
                    Intent intentHome = new Intent();
                    intentHome.setClass(ActivityScanImageFolderListView.this,
                            ActivityWelcome.class);
                    intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentHome);
                }
            }
        }

        setContentView(R.layout.layout_scanimage_folder_listview);

        //保存当前page的activity和activity name
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        //初始化top actionbar
        _onCreateInitActionBar();
        //初始化打印机连接状态button
        _onCreateInitPrinterStatus();

        // init object
        scanImageFolderArrayList = new ArrayList<>();
        // Both views must be found before the first load, because getScanImageFolderFromDB sets
        // the list background, the adapter and the visibility of the empty-state text.
        scanImageFolderListView = (ListView) findViewById(R.id.scanimage_folder_listview);
        mNofolder = findViewById(R.id.Nofolder);
        //从sqlite db中取得scan folder和文件数据，并显示到listview；
        getScanImageFolderFromDB();

        mActionbarBackBtn = (ImageView) findViewById(R.id.actionbar_back_btn);
        mActionbarBackBtn.setVisibility(View.VISIBLE);
        mActionbarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityScanImageFolderListView.this.finish();
            }
        });
        //定义scan folder listview中item的监听事件
        scanImageFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position,
                                    long id) {
                // isStartLongClick is true while the delete dialog from a long press is open, so
                // the tap that can follow a long press is ignored instead of opening the folder.
                if (CommonVariables.isStartLongClick != true) {
                    //设置当前选中文件夹ID，用于后续查询其下文件列表
                    ScanVariables.currentScanImageFolderID = scanImageFolderArrayList.get(position).scanimage_folderID;
                    ScanVariables.currentScanImageFolderName = scanImageFolderArrayList.get(position).scanimage_folder_title_tv;
                    //跳转至scan file list page
                    Intent intent = new Intent();
                    intent.setClass(ActivityScanImageFolderListView.this, ActivityScanImageFileListView.class);
                    //传递自定义参数
                    Bundle bundle = new Bundle();
                    //通过标识符区分此跳转为scanner scan 或者 camera scan
                    //0: scanner scan ; 1: camera scan
                    bundle.putInt("ScanImageEntryType", 0);
                    intent.putExtras(bundle);
                    //不结束当前的onCreat()
                    startActivity(intent);
                }
            }
        });

        mScanButton = findViewById(R.id.start_print_btn);
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ActivityScanImageFolderListView.this, ActivityFuncScan.class);
                startActivity(in);
            }
        });

        scanImageFolderListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Held in the listener object, so it keeps the result of the last confirmed deletion
            // across long presses; it stays false until one deletion succeeds.
            boolean delete_State = false;

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the dialog shows so onItemClick ignores taps until a dialog button
                // clears it; the folder ID is stored globally because the confirm callback runs
                // later and reads it from there rather than from the position.
                CommonVariables.isStartLongClick = true;
                ScanVariables.currentScanImageFolderID = scanImageFolderArrayList.get(position).scanimage_folderID;
                final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityScanImageFolderListView.this);
                builder.setMessage(getString(R.string.scanImageFolder_Delete_Title).toString());
                // Not cancelable, so the dialog closes only through one of its two buttons, and
                // each of them resets isStartLongClick.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.scan_OK_Title_Btn).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens a separate connection in the activity's dbHelper and db fields and
                        // closes it right after deleting; type 0 with the folder ID selects the
                        // folder. getScanImageFolderFromDB then opens its own connection and
                        // rebuilds the list and adapter so the deleted folder disappears.
                        ActivityScanImageFolderListView.this.dbHelper = new CustomDatabaseHelper(ActivityScanImageFolderListView.this);
                        ActivityScanImageFolderListView.this.db = dbHelper.getReadableDatabase();
                        delete_State = ActivityScanImageFolderListView.this.dbHelper.deleteTableData(ActivityScanImageFolderListView.this.db, 0, ScanVariables.currentScanImageFolderID, null, null);
                        ActivityScanImageFolderListView.this.db.close();
                        ActivityScanImageFolderListView.this.dbHelper.close();
                        getScanImageFolderFromDB();
                        CommonVariables.isStartLongClick = false;
                    }
                });
                builder.setNegativeButton(getString(R.string.scan_Cancel_Title_Btn).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        CommonVariables.isStartLongClick = false;
                    }
                }).show();

                //true：禁用item长按事件；false：允许item长按事件
                return delete_State;
            }
        });

        //如果开启了NFC功能, 则先初始化NFC功能.
        if (CommonVariables.isStartNFC) {
            //初始化NFC
            nfcInit();
        }

        //初始化当前打印机的connect mode, wifi ssid, ip or mac address, connect status, print type, printer name
        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
            //设置打印机名称和IP地址
            setPrinterName();
            // The icon is set after setPrinterStatus because that method only toggles layout
            // visibility and height, not this image.
            setPrinterStatus(PRINTER_STATUS_CONNECTED);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
        } else {
            // Without a connection, the name and IP or MAC are still shown when a printer has been
            // chosen before.
            if (CommonVariables.gAPPCurrentUsePrinterName != null) {
                //设置打印机名称和IP地址
                setPrinterName();
            }
            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }
    }

    /**
     * The list is reloaded on every resume so folders added on other pages appear; foreground NFC
     * dispatch is turned on only when NFC is switched on in the app and the device reports
     * support.
     */
    protected void onResume() {
        super.onResume();

        //保存当前page的activity和activity name
        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        //从sqlite db中取得scan folder和文件数据，并显示到listview；
        getScanImageFolderFromDB();

        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC) {
            // Uses the pending intent, filters and tech lists built in nfcInit, so tags read while
            // this page is in front come back through onNewIntent.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (CommonVariables.isStartNFC) {
            ReadNFC readNFC = new ReadNFC();
            // The first record must look like "model/mac". For example, "M1/AA:BB:CC:DD:EE:FF"
            // gives the model "M1" and the MAC "aa:bb:cc:dd:ee:ff". A record without "/" is
            // ignored.
            String[] nfcReadData = readNFC.readNFCTag(intent);
            //判断读取到的NFC数据是否为空
            if (nfcReadData != null && nfcReadData[0].indexOf("/") != -1) {
                //获取打印机series model and type
                CommonVariables.printerSeriesType = nfcReadData[0].substring(0,
                        nfcReadData[0].indexOf("/"));

                //获取打印机mac address
                CommonVariables.printerMACAddress = nfcReadData[0].substring(
                        nfcReadData[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());

                //取得当前读取NFC的printer mode
                CommonVariables.printerNetWorkType = "NFC-WiFi-Direct";
                //取得Ptouch printer model name
                CommonVariables.printerSeriesModelNumber = nfcReadData[0].substring(0,
                        nfcReadData[0].indexOf("/"));

                //取得当前读取到NFC的printer mac address
                CommonVariables.printerIPAddressORMACAddress = nfcReadData[0].substring(
                        nfcReadData[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());

                // At this point printerSeriesType and printerSeriesModelNumber both hold the text
                // before "/", and both MAC fields hold the text after it in lower case; the
                // capability list is then reset to exactly Print, Scan and Fax.
                if (CommonVariables.printerList.size() != 0) {
                    CommonVariables.printerList.clear();
                }
                CommonVariables.printerList.add("Print");
                CommonVariables.printerList.add("Scan");
                CommonVariables.printerList.add("Fax");

                // Wi-Fi is switched on when it is off, because the network type set above is Wi-Fi
                // Direct.
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                if (!wm.isWifiEnabled()) {
                    wm.setWifiEnabled(true);
                }
                boolean connectWifiDirectDialogBoolean = CommonVariables.connectWifiDirectDialogBoolean;
            }
        }
    }

    /**
     * Binds the top bar views; tapping the printer view shows the searching state and starts
     * searchPrinterDevicesThread unless a search is already running, as tracked by
     * mSearchingPrintDevicesBooleaan.
     */
    private void _onCreateInitActionBar() {
        mPrinterViewLayout = findViewById(R.id.printer_view_layout);
        mPrinterViewTextView = (TextView) findViewById(R.id.printer_view_tv);
        mHelpButton = (ImageButton) findViewById(R.id.actionbar_help_btn);
        mPrinterStatusImageView = (ImageView) findViewById(R.id.printer_view_iv);

        mPrinterViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrinterViewLayout click.");

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否正在搜索打印机功能(true:正在搜索, false:未搜索), mSearchingPrintDevicesBooleaan:" + mSearchingPrintDevicesBooleaan);

                if (!mSearchingPrintDevicesBooleaan) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动搜索打印机功能.");
                    setPrinterStatus(PRINTER_STATUS_SEARCHING);
                    mSearchingPrintDevicesBooleaan = true;
                    searchPrinterDevicesThread searchPrinterDevicesThread = new searchPrinterDevicesThread();
                    searchPrinterDevicesThread.start();
                }
            }
        });
    }

    /**
     * Looks up the status container and its three state layouts, which setPrinterStatus shows and
     * hides.
     */
    private void _onCreateInitPrinterStatus() {
        mPrinterStatusLayout = findViewById(R.id.printer_status_layout);
        mPrinterStatusNotConnectedLayout = findViewById(R.id.printer_status_not_connected_layout);
        mPrinterStatusSearchingLayout = findViewById(R.id.printer_status_searching_layout);
        mPrinterStatusConnectedLayout = findViewById(R.id.printer_status_connected_layout);

        mPrinterStatusSearchingLayout.setOnClickListener(mOnClickLisnter);
        mPrinterStatusConnectedLayout.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Resets the container to 114dp and hides all three status layouts, then shows only the one
     * for printerStatus, and the connected state shrinks the container to 54dp. A value other than
     * the three constants leaves all of them hidden at 114dp; for example,
     * PRINTER_STATUS_SEARCHING shows the searching layout with its animation and also makes the
     * container visible.
     */
    public void setPrinterStatus(int printerStatus) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mPrinterStatusLayout.getLayoutParams();
        params.height = DensityUtils.dp2px(this,114);
        mPrinterStatusLayout.setLayoutParams(params);
        mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusSearchingLayout.setVisibility(View.INVISIBLE);
        mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.printer_status_searching_iv);
        // Fresco plays the searching animation automatically once the controller is attached; it
        // is attached before the switch for every status but is seen only while the searching
        // layout is visible.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://"+this.getPackageName()+"/2130837630")).build();
        simpleDraweeView.setController(draweeController);

        switch (printerStatus) {
            case PRINTER_STATUS_NOT_CONNECTED:
                mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);
                break;

            case PRINTER_STATUS_SEARCHING:
                mPrinterStatusSearchingLayout.setVisibility(View.VISIBLE);
                simpleDraweeView.setController(draweeController);
                mPrinterStatusLayout.setVisibility(View.VISIBLE);
                break;

            case PRINTER_STATUS_CONNECTED:
                mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
                params.height = DensityUtils.dp2px(this,54);
                mPrinterStatusLayout.setLayoutParams(params);

                break;
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();

        // Runs when the user returns to this page, so the status bar reflects any connection made
        // on another page.
        if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
            setPrinterStatus(PRINTER_STATUS_CONNECTED);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
            //设置打印机名称和IP地址
            setPrinterName();
            // gConnectedToast makes the connected toast appear once: it is cleared here and
            // gAlreadyConnected is set.
            if (CommonVariables.gConnectedToast) {
                Toast toast = Toast.makeText(ActivityScanImageFolderListView.this.getApplication(), ActivityScanImageFolderListView.this.getApplication().getString(
                        R.string.tip_printer_connected), Toast.LENGTH_LONG);
                toast.show();
                CommonVariables.gAlreadyConnected = true;
                CommonVariables.gConnectedToast = false;
            }
        }else{
            setPrinterStatus(PRINTER_STATUS_NOT_CONNECTED);
            mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_not_connect);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate to send a recreated activity to the welcome page.
        outState.putBoolean("IsHome", true);
        super.onSaveInstanceState(outState);
    }

    public void onBackPressed() {
        super.onBackPressed();
        ActivityScanImageFolderListView.this.finish();
    }

    /**
     * Rebuilds scanImageFolderArrayList from the database and sets a new adapter on the list; it
     * is called from onCreate, from onResume and after a deletion, and it touches views, so it
     * must run on the UI thread.
     */
    private void getScanImageFolderFromDB() {
        //初始末清缓存LIST
        if (scanImageFolderArrayList != null) {
            // Cleared in place because the listeners index this same list by position.
            scanImageFolderArrayList.clear();
        }
        //创建数据库连接
        dbHelper = new CustomDatabaseHelper(this);
        db = dbHelper.getReadableDatabase();

        //从数据库中取得所有的Folder数据
        Cursor cursor = dbHelper.getScanImageFolderOrFileData(db, 0, null);
        //取得folder数据的总数
        scanImageFolderTotal = cursor.getCount();
        // Rows are read by position: column 0 is the folder key passed to the per-folder file
        // queries, and columns 1 and 2 go into the folder item together with the file count and
        // the preview path.
        cursor.moveToFirst();
        for (int s = 0; s < scanImageFolderTotal; s++) {
            //从指定folder下提取所有的image数据
            int scanImageFilesTotal = dbHelper.getScanImageFolderOrFileCount(db, 1, cursor.getString(0));
            // Type 1 with the folder key selects that folder's files; only the first file row is
            // used, to build the preview path.
            Cursor c = dbHelper.getScanImageFolderOrFileData(db, 1, cursor.getString(0));

            if (c.getCount() != 0) {
                c.moveToFirst();
                scanimage_file_path_In = null;
                // The path is column 3 followed by column 2 with no separator added, so "/scan/"
                // and "a.jpg" give "/scan/a.jpg"; a folder with no files gets null.
                scanimage_file_path_In = c.getString(3) + c.getString(2);
            } else {
                scanimage_file_path_In = null;
            }
            if (c != null) {
                c.close();
            }
            ScanImageFolderItem itemData = new ScanImageFolderItem(
                    cursor.getString(0),
                    null,
                    cursor.getString(1),
                    cursor.getString(2),
                    String.valueOf(scanImageFilesTotal),
                    scanimage_file_path_In
            );
            scanImageFolderArrayList.add(itemData);
            // Advanced after each item so the loop reads exactly getCount() rows, starting from
            // the first.
            cursor.moveToNext();
        }
        // With no folders, an empty-state image that matches the language becomes the list
        // background: zh-CN shows the text view instead, zh-TW gets its own image, any other
        // Chinese region gets nothing, and unlisted languages get the English image.
        if (scanImageFolderTotal == 0) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry().toLowerCase();
            if ("zh".equals(language)) {
                if (country.equals("cn")) {
                    mNofolder.setVisibility(View.VISIBLE);
                }
                if (country.equals("tw")) {
                    scanImageFolderListView.setBackgroundResource(R.drawable.nofile_tw);
                }
            } else if (language.equals("en")) {
                scanImageFolderListView.setBackgroundResource(R.drawable.nofile_en);
            } else if (language.equals("de")) {
                scanImageFolderListView.setBackgroundResource(R.drawable.nofile_de);
            } else if (language.equals("fr")) {
                scanImageFolderListView.setBackgroundResource(R.drawable.nofile_fr);
            } else if (language.equals("it")) {
                scanImageFolderListView.setBackgroundResource(R.drawable.nofile_it);
            } else if (language.equals("ru")) {
                scanImageFolderListView.setBackgroundResource(R.drawable.nofile_ru);
            } else {
                scanImageFolderListView.setBackgroundResource(R.drawable.nofile_en);
            }
        } else {
            mNofolder.setVisibility(View.INVISIBLE);
            // Background resource 0 removes the empty-state image once folders exist.
            scanImageFolderListView.setBackgroundResource(0);
        }
        //数据库操作
        if (cursor != null) { //把供查询的cursor关闭
            cursor.close();
        }
        // The connection is closed and the fields are nulled after reading, so the long-press
        // delete opens a new helper when it needs one.
        if (db != null) {    //把数据库连接关闭
            db.close();
            db = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }

        // A new adapter is created on every reload and receives the list view and the empty-state
        // text view along with the items.
        siFolderListViewAdapter = new ScanImageFolderListviewAdapter(ActivityScanImageFolderListView.this, scanImageFolderArrayList, scanImageFolderListView, mNofolder);
        scanImageFolderListView.setAdapter(siFolderListViewAdapter);
        scanImageFolderListView.destroyDrawingCache();
    }

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] filters;
    private String[][] techLists;
    private IntentFilter filter;

    /**
     * Looks up the NFC adapter and records device support globally; when an adapter is present, it
     * builds the foreground dispatch data that onResume uses.
     */
    private void nfcInit() {
        //判断设备是否支持NFC;
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
        } else {
            CommonVariables.isDeviceSupportNFC = true;

            // Targets this activity with SINGLE_TOP, so a tag delivered while the page is in front
            // reaches onNewIntent instead of starting a new instance.
            pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

            filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                // Accepts NDEF messages of any MIME type; the exception can only come from a
                // malformed type string.
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                e.printStackTrace();
            }
            filters = new IntentFilter[]{filter};
            // Each inner array names one tag technology, so a tag that supports any single one of
            // NfcA, NfcF, NfcB or NfcV is dispatched here.
            techLists = new String[][]{new String[]{NfcA.class.getName()}, // NfcA表示为接近
                    new String[]{NfcF.class.getName()}, // NfcF表示为FeliCa
                    new String[]{NfcB.class.getName()}, new String[]{NfcV.class.getName()}};
        }
    }

    public ListView getScanImageFolderListView() {
        return scanImageFolderListView;
    }

    /**
     * 设置打印机名称与IP地址。
     */
    public void setPrinterName(){
        if (CommonVariables.gAPPCurrentUsePrinterName != null) {
            // The label is the name or SSID on one line and the IP or MAC on the next. Names of up
            // to 16 characters show in full; a longer name in mode 0 is cut to 16 characters plus
            // "...", so a 20-character name shows its first 16. Mode 2 always shows the full name,
            // and any other mode shows the Wi-Fi SSID, which is cut the same way only when the
            // name is over 16.
            if (CommonVariables.gAPPCurrentUsePrinterName.length() <= 16) {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentPrinterUseWiFiSSID + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                }
            } else {
                if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 0) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName.substring(0, 16) + "..." + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else if (CommonVariables.gAPPCurrentUsePrinterConnectMode == 2) {
                    mPrinterViewTextView.setText(CommonVariables.gAPPCurrentUsePrinterName + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                } else {
                    mPrinterViewTextView.setText((CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() > 16 ? CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring(0, 16) + "..." : CommonVariables.gAPPCurrentPrinterUseWiFiSSID) + "\n" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                }
            }
        }
    }

    /**
     * 当点击Printer Status按钮，如果当前未处于搜索打印机状态，则会启动此线程：
     * 打开wifi后，10s内循环获取wifi state，如果为3(已开启)，则启动搜索Bonjour与Soft AP打印机设备；
     * 如果10s内wifi state始终不为3，则显示无网络提示对话框。
     */
    public class searchPrinterDevicesThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                PTWifiManager ptWifiManager = new PTWifiManager(getApplicationContext());
                // Wi-Fi is requested first, and the loop below then polls once per second for up
                // to 10 seconds.
                ptWifiManager.openDeviceWIFI();
                waitWifiEnabled:
                {
                    try {
                        int i = 0;
                        do {
                            Thread.sleep(1000);
                            // Each poll re-reads the state from CommonVariables.gWifiManager; the
                            // four branches only log, except WIFI_STATE_ENABLED, which breaks out
                            // of the labeled block to the search below.
                            ptWifiManager.getWifiState();
                            i++;
                            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==0，Wifi正在关闭");
                            } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==1，Wifi已经关闭");
                            } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2，Wifi正在开启");
                            } else if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==3，Wifi已经开启");
                                break waitWifiEnabled;
                            }
                        } while (i < 10);
                        // Reached after 10 polls without Wi-Fi enabled: the searching flag is
                        // cleared so a later tap can retry, and message 0 makes the UI thread show
                        // the not-connected state and the no-network dialog.
                        mSearchingPrintDevicesBooleaan = false;
                        showAlertDialogHandler.sendEmptyMessage(0);
                        return;
                    } catch (Exception exception) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        exception.printStackTrace();
                        // A poll that throws, including an interrupted sleep, ends the thread
                        // without starting a search.
                        return;
                    }
                }

                //启动搜索Bonjour打印机设备
                SearchPrinterDevicesPresenter searchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext());
                // The Bonjour search runs only when the utility check allows it, while the Soft AP
                // search below always runs once Wi-Fi is on.
                if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "需要启动搜索Bonjour打印机设备");
                    searchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                }

                //启动搜索Soft AP打印机设备
                searchPrinterDevicesPresenter.searchSoftAPPrinterDevices();

                searchPrinterDevicesBoolean = false;

                while (searchPrinterDevicesBoolean) {
                }
                // mSearchingPrintDevicesBooleaan is cleared here only when
                // checkAllowAccessExpectUI returns true for the current activity and
                // ActivityPrinterList; otherwise it stays set, and later taps on the printer view
                // start no search.
                if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                    mSearchingPrintDevicesBooleaan = false;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
