/*
 * Searches for printers on a background thread and lets the user pick one, either on the current
 * network or as a printer hotspot to join. onResume decides whether to run a full search
 * (CommonVariables.gIsRefresh) or only read the last result the first time. startSearch sets
 * mSearching and starts a thread that makes a new presenter and optionally runs the searches. The
 * presenter reports back through updateSearchPrinterDevicesListView, and the handler's case 0
 * gives that to showPrinterList, which clears mSearching and rebuilds the rows. A hotspot join
 * goes out through the presenter, comes back through updateConnectWIFIResult and the handler's
 * case 1, and connectSoftAPPrinterResult records the printer only if the join is still wanted.
 */
package com.pt.mobileapp.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterUtilityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机列表
 * Started through CommonUIManage.checkAllowAccessExpectUI(.., "ActivityPrinterList", ..), whose
 * callers set CommonVariables.gIsRefresh to ask for a new search. The search runs the driver's
 * and the Bonjour search (on a router's network) and the printer access point search, then
 * SearchPrinterDevicesPresenter.getSearchPrinterDevices() hands the result to
 * updateSearchPrinterDevicesListView: "name / ip" rows of the printers on the network, followed
 * by the SSIDs of printer access points nearby.
 * A tap on a network printer makes it the current printer (station mode 0); a tap on an access
 * point joins it through the presenter's wifiConnect and, when updateConnectWIFIResult reports
 * success, makes it the current printer (soft AP mode 1). The choice is written to the printer
 * info file and the list closes.
 */
public class ActivityPrinterList extends AppCompatActivity implements IActivityPrinterList {

    public static String TAG = "ActivityPrinterList";

    /**
     * The back button finishes; onPause then releases the shared search and UI state.
     */
    private ImageButton mBackButton;
    private Button mRefreshButton;
    private Button mGuideButton;
    private ListView mPrinterListView;
    private ProgressBar mSearchingProgressBar;
    private TextView mNotFoundTextView;
    private View.OnClickListener mOnClickLisnter;

    /* 列表显示内容: 网络打印机("名称 / IP")在前, 打印机热点SSID在后 */
    private List<String> mListItems = new ArrayList<String>();
    /**
     * Backed directly by mListItems, so showPrinterList edits that list and then calls
     * notifyDataSetChanged, both on the UI thread.
     */
    private ArrayAdapter<String> mListAdapter;
    /* 网络打印机的个数 (mListItems 中位于前面的部分) */
    private int mNetworkPrinterCount = 0;

    /**
     * Replaced by each search thread; rows only appear after a search has set it, so
     * connectSoftAPPrinter always finds one.
     */
    private SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = null;
    /**
     * Saves the chosen current printer before the list closes.
     */
    private ConfigFileReadWrite mDeviceInfo = new ConfigFileReadWrite();

    /* 是否正在搜索 */
    private boolean mSearching = false;
    /* 是否已经显示过搜索结果 */
    private boolean mListShown = false;
    /* 本次搜索的结果是否已经返回 */
    private volatile boolean mResultHanded = false;

    /* 正在连接的打印机热点 */
    private String mConnectingSSID = null;
    /**
     * Connecting dialog for the hotspot being joined; connectSoftAPPrinterResult dismisses it and
     * clears the field.
     */
    private Dialog mConnectingDialog = null;

    /**
     * 0: search result (obj = Object[]{printerList, printerSsidList}); 1: joining an access point
     * ended (arg1 = 1 success, 0 failure).
     */
    private Handler mUIHandler = new Handler() {
        // Created with the activity on the main thread, so messages posted from the search or
        // connect threads are handled on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // Either list may be null; showPrinterList treats null as empty.
                    Object[] lists = (Object[]) msg.obj;
                    showPrinterList((List<String>) lists[0], (List<String>) lists[1]);
                    break;
                }
                case 1:
                    // arg1 is 1 for success and 0 for failure, as set in updateConnectWIFIResult.
                    connectSoftAPPrinterResult(msg.arg1 == 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        setContentView(R.layout.activity_printer_list);

        // Records this screen as current for code that reads CommonVariables; onResume repeats it.
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        // The listener must exist before _onCreateInitViews registers it on the buttons.
        _onCreateInitOnClickLisnter();
        _onCreateInitViews();
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the app-wide current-screen globals each time this screen comes to the front.
        CommonVariables.gAPPCurrentRunningUI = "ActivityPrinterList";
        CommonVariables.activity = this;
        CommonVariables.gAPPCurrentActivity = this;
        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        // 需要刷新时重新搜索; 否则第一次显示上一次的搜索结果
        if (CommonVariables.gIsRefresh) {
            // Cleared before searching so the next resume does not search again. Example: a guide
            // sets the flag and finishes, this screen resumes, and one full search runs.
            CommonVariables.gIsRefresh = false;
            startSearch(true);
        } else if (!mListShown) {
            // After the first showPrinterList sets mListShown, later plain resumes keep the rows
            // as they are.
            startSearch(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen underneath resumes before this one is destroyed, so the shared state is
        // handed back here: no search is running any more, and other screens may be opened.
        if (isFinishing()) {
            // Runs only when the screen is closing, so opening a guide on top does not reset
            // these.
            CommonVariables.gSearchingPrintDevicesCount = 0;
            CommonVariables.gAPPUI_ActivationStatus = false;
        }
    }

    private void _onCreateInitOnClickLisnter() {
        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackButton == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mBackButton click.");
                    finish();
                } else if (mRefreshButton == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mRefreshButton click.");
                    // Ignored by startSearch while a search runs; the button is also disabled
                    // then.
                    startSearch(true);
                } else if (mGuideButton == v) {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mGuideButton click.");
                    // The guides come back here (gIsRefresh) when the user has connected the
                    // printer, so this screen stays underneath.
                    startActivity(new Intent(ActivityPrinterList.this, ActivityPrinterConnectionGuide.class));
                }
            }
        };
    }

    private void _onCreateInitViews() {
        mBackButton = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mRefreshButton = (Button) findViewById(R.id.printer_list_refresh_btn);
        mGuideButton = (Button) findViewById(R.id.printer_list_guide_btn);
        mPrinterListView = (ListView) findViewById(R.id.printer_list_view);
        mSearchingProgressBar = (ProgressBar) findViewById(R.id.printer_list_progress);
        mNotFoundTextView = (TextView) findViewById(R.id.printer_list_empty_tv);

        mBackButton.setOnClickListener(mOnClickLisnter);
        mRefreshButton.setOnClickListener(mOnClickLisnter);
        mGuideButton.setOnClickListener(mOnClickLisnter);

        // Both are hidden until startSearch or showPrinterList sets them.
        mSearchingProgressBar.setVisibility(View.GONE);
        mNotFoundTextView.setVisibility(View.GONE);

        // Each row is one string from mListItems shown as plain text.
        mListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mListItems);
        mPrinterListView.setAdapter(mListAdapter);
        mPrinterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", " + mListItems.get(position));
                // Taps are ignored during a search because mListItems and mNetworkPrinterCount are
                // about to be rebuilt.
                if (mSearching) {
                    return;
                }
                // Rows below the count are network printers and the rest are SSIDs. Example: 2
                // printers and 3 SSIDs give count 2, so rows 0 and 1 are printers and rows 2 to 4
                // are hotspots.
                if (position < mNetworkPrinterCount) {
                    connectNetworkPrinter(position);
                } else {
                    connectSoftAPPrinter(mListItems.get(position));
                }
            }
        });
    }

    /**
     * @param searchAgain true runs a new search; false only reads the last search's result
     */
    private void startSearch(final boolean searchAgain) {
        // mSearching is set and cleared only on the UI thread, here and in showPrinterList, so a
        // second call cannot start a parallel search.
        if (mSearching) {
            return;
        }
        mSearching = true;
        mSearchingProgressBar.setVisibility(View.VISIBLE);
        mNotFoundTextView.setVisibility(View.GONE);
        // Refresh stays disabled until showPrinterList re-enables it.
        mRefreshButton.setEnabled(false);

        // The presenter calls run on this new thread; results come back only through messages to
        // mUIHandler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter... searchAgain:" + searchAgain);
                    // Each search uses a new presenter with this activity as its callback.
                    mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter(getApplicationContext(), ActivityPrinterList.this);
                    if (searchAgain) {
                        // 连接路由器时: 通过LLD库与Bonjour搜索网络打印机. Both searches save into the
                        // presenter's Wi-Fi printer list, which the Bonjour search hands on.
                        if (SearchPrinterUtilityPresenter.checkWheterStartUpBonjourSearchPrinterDevices()) {
                            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", 搜索网络打印机设备");
                            mSearchPrinterDevicesPresenter.searchWifiPrinterDevices();
                            mSearchPrinterDevicesPresenter.searchBonjourPrinterDevices();
                        }
                        // 搜索SoftAP打印机设备
                        mSearchPrinterDevicesPresenter.searchSoftAPPrinterDevices();
                    }
                    // 结果通过 updateSearchPrinterDevicesListView 返回
                    mResultHanded = false;
                    // Expected to call updateSearchPrinterDevicesListView on this thread before it
                    // returns, which sets mResultHanded to true.
                    mSearchPrinterDevicesPresenter.getSearchPrinterDevices();
                    // getSearchPrinterDevices hands nothing on when it fails: show an empty list
                    if (!mResultHanded) {
                        // Without this empty result mSearching would stay true, the progress bar
                        // would keep showing and refresh would stay disabled.
                        mUIHandler.obtainMessage(0, new Object[]{null, null}).sendToTarget();
                    }
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
                } catch (Exception e) {
                    // Any exception in the search still ends in an empty list, so the screen is
                    // never left searching.
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                    e.printStackTrace();
                    // 搜索失败时显示空列表
                    mUIHandler.obtainMessage(0, new Object[]{null, null}).sendToTarget();
                }
            }
        }.start();
    }

    @Override
    public void updateSearchPrinterDevicesListView(String ssid, List<String> printerList, List<String> printerSsidList) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ssid:" + ssid + ", printerList:" + printerList + ", printerSsidList:" + printerSsidList);
        // Called on the search thread; the list is updated on the UI thread.
        mResultHanded = true;
        // The two lists are packed in the order the handler's case 0 unpacks them.
        mUIHandler.obtainMessage(0, new Object[]{printerList, printerSsidList}).sendToTarget();
    }

    private void showPrinterList(List<String> printerList, List<String> printerSsidList) {
        // Rebuilds from scratch; network printers go in first and the SSIDs after them.
        mListItems.clear();
        // getSearchBonjourPrinterDevice returns null when it fails
        if (printerList != null) {
            mListItems.addAll(printerList);
        }
        // Taken before the SSIDs are added, so it marks where network printers end. Example: 2
        // printers and 3 SSIDs give a count of 2 and 5 rows.
        mNetworkPrinterCount = mListItems.size();
        if (printerSsidList != null) {
            mListItems.addAll(printerSsidList);
        }
        mListAdapter.notifyDataSetChanged();

        // Ends the search: taps are accepted again and onResume stops reading results on plain
        // resumes.
        mSearching = false;
        mListShown = true;
        // Resets the shared search counter once results are shown.
        CommonVariables.gSearchingPrintDevicesCount = 0;
        mSearchingProgressBar.setVisibility(View.GONE);
        mRefreshButton.setEnabled(true);
        // 未搜索到打印机
        if (mListItems.size() == 0) {
            // Shown for both an empty search and a failed one, since failures arrive as two null
            // lists.
            mNotFoundTextView.setText(getString(R.string.printer_list_not_found));
            mNotFoundTextView.setVisibility(View.VISIBLE);
        } else {
            mNotFoundTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 选择网络打印机(Station模式)
     * The lists that getSearchBonjourPrinterDevice published (gBonjourPrinterName/Ip) hold the
     * printer of row i at index i.
     */
    private void connectNetworkPrinter(int index) {
        // The row index is used directly on the shared Bonjour lists; the printer name also
        // becomes gCurrentSSID.
        CommonVariables.gCurrentSSID = CommonVariables.gBonjourPrinterName.get(index);
        // 连接打印机的SSID, 手机当前已连接上的wifi
        CommonVariables.gAPPCurrentSSID = CommonVariables.gSystemCurrentSSID;
        // Case-insensitive comparison with "COMPLETED"; any other state marks the printer as not
        // connected but still selects it.
        if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
            CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
        } else {
            CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
        }
        // Station模式
        CommonVariables.gAPPCurrentUsePrinterConnectMode = 0;
        // In station mode the printer is reached over the phone's current Wi-Fi, so that SSID is
        // stored.
        CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;
        CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.gBonjourPrinterName.get(index);
        CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.gBonjourPrinterIp.get(index);

        // Called only after every current-printer global above is set.
        mDeviceInfo.writeInfoConfigFile(ActivityPrinterList.this);

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
                + "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):" + CommonVariables.gAPPCurrentUsePrinterConnectMode
                + ", gAPPCurrentPrinterUseWiFiSSID:" + CommonVariables.gAPPCurrentPrinterUseWiFiSSID
                + ", gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName
                + ", gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
        // Closing runs onPause with isFinishing true, which resets the search count and activation
        // flag.
        finish();
    }

    /**
     * 连接打印机热点(SoftAP模式)
     * A password saved for this SSID (PrinterConnectInfo) is used again; without one the
     * presenter uses the default one.
     */
    private void connectSoftAPPrinter(String ssid) {
        // The preferences hold one SSID and password pair. Example: with "PrinterSSid" equal to
        // the tapped SSID, "PrinterPass" is reused; any other SSID passes null.
        SharedPreferences printerConnectInfo = getSharedPreferences("PrinterConnectInfo", MODE_PRIVATE);
        String password = null;
        if (ssid.equals(printerConnectInfo.getString("PrinterSSid", ""))) {
            password = printerConnectInfo.getString("PrinterPass", null);
        }

        // Kept so the result handler knows which hotspot the result belongs to.
        mConnectingSSID = ssid;
        CommonVariables.qRCodeWifiSSIDSuccess = 0;
        CommonVariables.gCurrentSSID = ssid; // 需要连接的SSID
        // Checked when the result arrives; if it is false by then, the result is dropped as
        // cancelled.
        CommonVariables.RunConnectAPThread = true;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接打印机热点:" + ssid);
        // Returns before the join ends; the outcome comes later through updateConnectWIFIResult.
        mSearchPrinterDevicesPresenter.wifiConnect(ssid, password);
        // Held in mConnectingDialog so the result handler can dismiss it.
        mConnectingDialog = CommonFunction.showConnectAPDialog(ActivityPrinterList.this, ssid);
    }

    @Override
    public void updateConnectWIFIResult(boolean connectWIFIClose, boolean connectWIFIResult) {
        // Only connectWIFIResult is passed on; connectWIFIClose is only logged.
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "ConnectWIFIOpenOrClose:" + connectWIFIClose + ", ConnectWIFIResult:" + connectWIFIResult);
        // Called on the presenter's thread; handled on the UI thread.
        mUIHandler.obtainMessage(1, connectWIFIResult ? 1 : 0, 0).sendToTarget();
    }

    private void connectSoftAPPrinterResult(boolean success) {
        // The dialog is closed for success, failure and cancel alike.
        if (mConnectingDialog != null) {
            mConnectingDialog.dismiss();
            mConnectingDialog = null;
        }
        // 用户已取消连接
        if (!CommonVariables.RunConnectAPThread || mConnectingSSID == null) {
            // A cancelled join changes no printer globals and leaves the list open.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接已取消");
            return;
        }
        if (success) {
            // Same case-insensitive "COMPLETED" check as for network printers, now for the hotspot
            // just joined.
            if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
            } else {
                CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
            }
            // SoftAP模式
            CommonVariables.gAPPCurrentUsePrinterConnectMode = 1;
            // For a hotspot the SSID serves as the Wi-Fi, the printer name and the app's SSID.
            CommonVariables.gAPPCurrentPrinterUseWiFiSSID = mConnectingSSID;
            CommonVariables.gAPPCurrentUsePrinterName = mConnectingSSID;
            // The printer address is the shared softAPPrinterDeviceIP rather than a value from the
            // list.
            CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.softAPPrinterDeviceIP;
            CommonVariables.gAPPCurrentSSID = mConnectingSSID;

            mDeviceInfo.writeInfoConfigFile(ActivityPrinterList.this);
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接成功, PrinterName:" + CommonVariables.gAPPCurrentUsePrinterName);
            finish();
        } else {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "连接失败:" + mConnectingSSID);
            // On failure the list stays open for another choice; mConnectingSSID is then cleared
            // in both outcomes, so a second result for the same join is treated as cancelled.
            Toast.makeText(ActivityPrinterList.this, getString(R.string.setting_wifi_connect_ap_fail) + "\n" + "(" + mConnectingSSID + ")", Toast.LENGTH_SHORT).show();
        }
        mConnectingSSID = null;
    }
}
