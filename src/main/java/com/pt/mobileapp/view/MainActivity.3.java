package com.pt.mobileapp.view;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.nfc.NfcAdapter;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;
import java.net.InetAddress;

/**
 * Main tab host. It receives callbacks from every tab fragment, from tab selection, and from Wi-Fi
 * Direct peer and connection queries. Most of its state lives in CommonVariables globals shared
 * with other activities.
 */
public class MainActivity extends AppCompatActivity
        implements TabbarFragmentPrint.OnFragmentInteractionListener,
        TabbarFragmentScan.OnFragmentInteractionListener,
        TabbarFragmentFax.OnFragmentInteractionListener,
        TabbarFragmentMore.OnFragmentInteractionListener,
        TabbarFragmentPrintDocument.OnFragmentInteractionListener,
        TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
        TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
        TabbarFragmentPrintCamera.OnFragmentInteractionListener,
        OnTabSelectListener, IMainActivity, WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {

    private ImageView mPrinterStatusImageView;
    private String mGetWifiSSIDName = "";
    private boolean mSearchingPrintDevicesBooleaan = false;
    private long exitTime = 0;
    private Dialog mQRscanTipDialog;
    AlertDialog mQRWifidirectDialog;
    private EditText mWifiSSID1, mWifiPass1;

    public HanderNew handler;

    public UpdateUIHandler updateUIHandler;

    private CountDownTimer timer;

    SharedPreferences sf1, sf2;

    private boolean isRemind;

    SharedPreferences.Editor editor1;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] filters;
    private String[][] techLists;

    @Override
    protected void onResume() {
        super.onResume();

        CommonVariables.gIsActivityScanner = false;

        // This activity must be registered as the current one before the checks below, because
        // checkAllowAccessExpectUI is passed gAPPCurrentActivity.
        CommonVariables.activity = this;

        CommonVariables.gAPPCurrentActivity = this;

        CommonVariables.gAPPCurrentActivityName = CommonFunction.getCurrentActivityName(this);

        if (CommonVariables.gIsCancelQRScan) {
            if (CommonVariables.gIsMoreSetting) {

            }
        }

        if (!CommonVariables.gIsAlreadyComplete) {
            CommonVariables.gSelectAPPFunctionType = "GENERAL";
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call handler.sendEmptyMessage(15)，开始");
            handler.sendEmptyMessage(15);
        }

        // This is a one-shot request. It is cleared only after navigation to the printer list is
        // allowed. If Wi-Fi is off or permission is missing, it stays set and is retried on the
        // next resume. ENABLING counts as on, so a search can start while Wi-Fi is still coming
        // up.
        if (CommonVariables.mPrinterViewLayoutBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                    || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager manager1 = new PermissionManager(this);
                boolean isOK1 = manager1.checkPermissionIsOpen(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (isOK1) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
                        CommonVariables.gIsAlreadyInApp = true;
                        CommonVariables.gIsRefresh = true;
                        CommonVariables.mPrinterViewLayoutBoolean = false;

                        mSearchingPrintDevicesBooleaan = true;
                        mSearchingPrintDevicesBooleaan = false;
                        // onRestart shows status 1 while this count is above zero.
                        CommonVariables.gSearchingPrintDevicesCount++;
                    }
                }
            } else {
                CommonFunction.showSystemWifiSettingDia(MainActivity.this);
            }
        }

        // Same pattern as above, but it needs camera permission and opens the scanner with "3".
        // The flag survives until the scanner is allowed.
        if (CommonVariables.mQRButtonBoolean) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                    || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                PermissionManager manager1 = new PermissionManager(this);
                boolean isOK1 = manager1.checkPermissionIsOpen(Manifest.permission.CAMERA);
                if (isOK1) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "3")) {
                        CommonVariables.mQRButtonBoolean = false;
                    }
                }
            } else {
                CommonFunction.showSystemWifiSettingDia(MainActivity.this);
            }
        } else if (!CommonVariables.gIsAPPCallSystemActivity &&
                CommonVariables.gIsNeedChangeWiFiConnect) {

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                    "当前为非通过APP调用系统界面(true->是, false->否),CommonVariables.gIsAPPCallSystemActivity");

            if (!CommonVariables.gIsActivityScanner &&
                    !CommonVariables.gSettingWifiDialogShowing &&
                    !CommonVariables.gIsSettingPrinterWifi &&
                    !CommonVariables.gIsAlreadyInApp) {
                // Set before any dialog is shown, so the switch prompt appears at most once until
                // this flag is cleared. Other branches that set it also suppress the prompt.
                CommonVariables.gIsAlreadyInApp = true;
                sf2 = getSharedPreferences("PrinterConnectInfo", MODE_PRIVATE);
                String ssid = sf2.getString("PrinterSSid", "");
                String password = sf2.getString("PrinterPass", "");

                // An empty saved SSID means no printer network is stored, so no prompt is shown.
                if (!ssid.equals("")) {
                    // Only offer to switch networks once Wi-Fi is fully enabled
                    if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        if (CommonVariables.gSystemCurrentSSID != null) {
                            // The current SSID counts as usable only if it is non-empty, has no
                            // "unknown ssid", and has no "0x" in any case. Dialog mode 1 is shown
                            // whenever the link state is not COMPLETED. Mode 2 is shown only when
                            // the phone is connected to a different network. If it is already
                            // connected to the saved SSID, no dialog is shown.
                            if ((CommonVariables.gSystemCurrentSSID != "") &&
                                    !CommonVariables.gSystemCurrentSSID.equals("") &&
                                    !CommonVariables.gSystemCurrentSSID.contains("unknown ssid") &&
                                    !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x")) {
                                if (ssid.equals(CommonFunction.filterString(CommonVariables.gSystemCurrentSSID))) {
                                    // The state is compared case-insensitively against
                                    // "COMPLETED".
                                    if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 1);
                                    }
                                } else {
                                    if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                        CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 1);
                                    } else {
                                        CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 2);
                                    }
                                }
                            } else {
                                if (!CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                                    CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 1);
                                }
                            }
                        } else {
                            // With no known current SSID, mode 1 is always offered.
                            CommonFunction.showExchangeToAPDialog(MainActivity.this, ssid, password, 1);
                        }
                    }
                }
            }
        } else {
            // Reached when no QR request is pending and either the app opened a system screen or
            // no network change is needed. Because gIsAlreadyInApp is set to true, the next resume
            // skips the switch prompt.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                    "当前为通过APP调用系统界面(true->是, false->否),CommonVariables.gIsAPPCallSystemActivity, 因此不需要弹出'AP切换提示框'");
            //再次恢复默认值
            CommonVariables.gIsAPPCallSystemActivity = false;
            CommonVariables.gIsNeedDisconnectAP = true;
            CommonVariables.gIsAlreadyInApp = true;
            CommonVariables.gIsNeedChangeWiFiConnect = true;
        }

        PermissionManager manager = new PermissionManager(MainActivity.this);

        // The scanner opens with "2". The settings flags are cleared only when it is allowed,
        // otherwise the request is retried on the next resume.
        if (CommonVariables.gIsSettingWifiClick) {
            if (CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                    || CommonVariables.gWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mWifiManager.getWifiState()==2/3，Wifi正在开启/Wifi已经开启");
                if (manager.checkPermissionIsOpen(Manifest.permission.CAMERA)) {
                    if (CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityScanner", "2")) {
                        CommonVariables.gIsMoreSetting = false;
                        CommonVariables.gIsSettingWifiClick = false;
                    }
                }
            } else {
                CommonFunction.showSystemWifiSettingDia(MainActivity.this);
            }
        }

        if (CommonVariables.gSystemCurrentSSID != null) {
            mGetWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
        }

        // The fields exist only once the Wi-Fi input views have been assigned. The field is
        // prefilled only when the phone is connected to a real network other than the QR-code
        // SSID, and then focus moves to the password. Otherwise the field is cleared for manual
        // entry.
        if (mWifiSSID1 != null) {
            if (!(mGetWifiSSIDName.equals(CommonVariables.qRCodeWifiSSID)) &&
                    CommonVariables.gSystemCurrentSSID != null &&
                    !CommonVariables.gSystemCurrentSSID.equals("<unknown ssid>") &&
                    !CommonVariables.gSystemCurrentSSID.equals("") &&
                    !CommonVariables.gSystemCurrentSSID.toLowerCase().contains("0x") &&
                    CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                mWifiSSID1.setText(mGetWifiSSIDName);
                mWifiPass1.requestFocus();
            } else {
                mWifiSSID1.setText("");
                mWifiSSID1.requestFocus();
            }
        }

        // Foreground dispatch must be enabled while resumed and disabled in onPause under the same
        // two flags, or the pair gets out of step.
        if (CommonVariables.isStartNFC) {
            if (CommonVariables.isDeviceSupportNFC) {
                nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
            }
        }
    }

    /**
     * Ignored unless NFC mode is on. The shared peer list is replaced, not merged.
     * isStartWifiDirect ends true only if some peer has status 0 (WifiP2pDevice.CONNECTED), and
     * the scan stops at the first such peer. Any exception is logged and swallowed, which can
     * leave the flag false after a partial scan.
     */
    @Override
    public void onPeersAvailable(WifiP2pDeviceList peerList) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            if (CommonVariables.isStartNFC) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "NFC已启动...");
                CommonVariables.myWifiDirect.dLists.clear();
                CommonVariables.myWifiDirect.dLists.addAll(peerList.getDeviceList());
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Wifi-Direct设备有: " + CommonVariables.myWifiDirect.dLists.size() + " 个");
                int index = 0;
                CommonVariables.isStartWifiDirect = false;
                int num = 0;
                for (;index < CommonVariables.myWifiDirect.dLists.size(); index++) {
                    num++;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设备(" + num + ")名称: " + CommonVariables.myWifiDirect.dLists.get(index).deviceName + ", MAC地址: " + CommonVariables.myWifiDirect.dLists.get(index).deviceAddress + ", Status:" + CommonVariables.myWifiDirect.dLists.get(index).status);
                    if (CommonVariables.myWifiDirect.dLists.get(index).status == 0) {
                        CommonVariables.isStartWifiDirect = true;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "设备名称为:" + CommonVariables.myWifiDirect.dLists.get(index).deviceName);
                        break;
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * 回调函数ConnectionInfoListener接口
     * 实现返回连接信息接口
     */
    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        // Any connection info marks Wi-Fi Direct as active.
        CommonVariables.isStartWifiDirect = true;
        InetAddress groupOwnerAddress = info.groupOwnerAddress;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulled after cancel so onRestart does not cancel a stale timer twice.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (CommonVariables.isStartNFC) {
            if (CommonVariables.isDeviceSupportNFC) {
                nfcAdapter.disableForegroundDispatch(this);
            }
        }
    }

    /**
     * Runs before onStart and onResume when returning from the stopped state. It refreshes the
     * connection status on a new thread each time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        CommonVariables.gAPPCurrentRunningUI = "MainActivity";
        CommonVariables.activity = MainActivity.this;
        CommonVariables.activityName = CommonFunction.getCurrentActivityName(this);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):" + CommonVariables.gAPPCurrentUsePrinterConnectMode +
                ", gAPPCurrentPrinterUseWiFiSSID:" + CommonVariables.gAPPCurrentPrinterUseWiFiSSID +
                ", CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName +
                ", CommonVariables.gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
        new updateAPPCurrentUsePrinterConnectStatus().start();
        if (CommonVariables.gSearchingPrintDevicesCount > 0) {
            setPrinterStatus(1);
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // 11 * 1000 = 11000 ms search window.
            CommonVariables.gSearchingPrintTime = 11 * 1000;

            if (CommonVariables.gAPPCurrentUsePrinterConnectStatus) {
                setPrinterStatus(2);
                mPrinterStatusImageView.setImageResource(R.mipmap.actionbar_connected);
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
                        "gAPPCurrentUsePrinterConnectMode(0->WIFI_MODE/1->SOFT_AP_MODE):" + CommonVariables.gAPPCurrentUsePrinterConnectMode +
                        ", gAPPCurrentPrinterUseWiFiSSID:" + CommonVariables.gAPPCurrentPrinterUseWiFiSSID +
                        ", CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName +
                        ", CommonVariables.gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                setPrinterName();
                // A one-shot flag, cleared after the first handling. The default-password check
                // runs only while "isRemind" is true, and an absent key counts as true.
                if (CommonVariables.gConnectedToast) {
                    sf1 = getSharedPreferences("ChangeDefaultPassword", MODE_PRIVATE);
                    isRemind = sf1.getBoolean("isRemind", true);
                    editor1 = sf1.edit();
                    if (isRemind) {
                        new CheckDefaultPassword().start();
                    }
                    CommonVariables.gAlreadyConnected = true;
                    CommonVariables.gConnectedToast = false;
                }
            } else {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call updateUIHandler.sendEmptyMessage(0)，开始");
                updateUIHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * A second back press within 2000 ms exits. Example: a press at t=5000 stores exitTime=5000. A
     * press at 6500 exits. A press at 7500 only shows the toast again and resets exitTime. Since
     * exitTime starts at 0, the first press always shows the toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.press_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Dialogs are dismissed and their shared flags reset before finish(), so other
                // screens do not see them as showing.
                if (mQRscanTipDialog != null) {
                    CommonVariables.gSettingWifiDialogShowing = false;
                    mQRscanTipDialog.dismiss();
                }
                if (mQRWifidirectDialog != null) {
                    mQRWifidirectDialog.dismiss();
                    CommonVariables.gIsShowQRWifidirectDialog = false;
                }
                CommonVariables.gIsExit = true;
                //跳出程序
                finish();
            }
            // Consumes every back press, so the default back handling never closes the activity on
            // its own.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
