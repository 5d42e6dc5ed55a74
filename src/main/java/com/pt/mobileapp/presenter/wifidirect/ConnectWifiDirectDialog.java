/*
 * Drives one Wi-Fi Direct connection attempt to the peer whose address the constructor receives,
 * shown as a modal dialog with a 15-second timeout. show(Activity, IMainActivity) shows the
 * dialog, starts the timer and schedules a discovery, and onCreateDialog registers a receiver for
 * the P2P broadcasts. Peer-list changes lead the listener to the target, which it connects,
 * disconnects from another group, or, when it is reported connected, announces, stores and closes
 * the dialog on. The timer's finish instead shows a retry dialog, and both outcomes write the
 * current-printer fields of CommonVariables, persist them and ask the main screen to refresh its
 * status. The static mShowing flag, the static timer and CommonVariables are shared between
 * instances and with the rest of the app.
 */
package com.pt.mobileapp.presenter.wifidirect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.configmodel.ConfigFileReadWrite;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.utility.Printer;
import com.pt.mobileapp.view.IMainActivity;
import com.pt.mobileapp.view.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The lint check is silenced because the constructor that the app calls takes arguments. The
 * instance is retained through a rotation, with its connection attempt.
 */
@SuppressLint("ValidFragment")
public class ConnectWifiDirectDialog extends DialogFragment {

	/**
	 * Action of the intent sent through mParent when the target reports CONNECTED; the two extras
	 * below carry mDeviceName and mDeviceAddress.
	 */
	public static final String PRINTER_CHANGED_ACTION = "CONN_PRINTER_CHNAGED";
	public static final String EXTRA_DEVICE_MODEL = "EXTRA_DEVICE_MODEL";
	public static final String EXTRA_DEVICE_ADDRESS = "EXTRA_DEVICE_ADDRESS";
	
	/**
	 * What connHandler messages carry: 1 runs discoverPeers, 2 runs connectPeer and 3 runs
	 * disconnetPeer.
	 */
	private static final int CONN_MSG_DISCOVER = 1;
	private static final int CONN_MSG_CONNECT = 2;
	private static final int CONN_MSG_DISCONNECT = 3;
	
	/**
	 * mState stays START until the target is seen AVAILABLE while a P2P connection already exists
	 * (CONNECTED_OTHER). A later CONNECTED status then moves it to CONNECTED_SELF, and a CONNECTED
	 * status seen while still START leaves it START.
	 */
	private static final int CONN_STATE_START = 0;
	private static final int CONN_STATE_CONNECTED_OTHER = 1;
	private static final int CONN_STATE_CONNECTED_SELF = 2;
	
	/**
	 * Filled by initIntentFilter before onCreateDialog registers mReceiver with it.
	 */
	private final IntentFilter mFilter = new IntentFilter();
	/**
	 * Taken from the MyWifiP2p singleton in initReciver; until then discoverPeers and
	 * disconnetPeer do nothing.
	 */
	private WifiP2pManager mManager;
	private WifiP2pManager.Channel mChannel;
	private MyWifiDirectBroadcastReceiver mReceiver;
	private WifiP2pManager.PeerListListener mPeerListListener;
	private WifiP2pManager.ConnectionInfoListener mInfoListener;
	/**
	 * MAC of the peer to reach; it stays null under the no-argument constructor, and onCreate uses
	 * that to close a restored dialog.
	 */
	private String mDeviceAddress;
	private String mDeviceName;
	private Activity mParent;
	
	/**
	 * Updated from every CONNECTION_CHANGED broadcast. The peer listener reads it to choose
	 * between removing an existing group and connecting directly.
	 */
	private Boolean isWifiDirectConnected = false;
	/**
	 * Emptied and refilled on each peer-list callback, so it holds only the latest list.
	 */
	private final List<WifiP2pDevice> mPeers = new ArrayList<WifiP2pDevice>();
	/**
	 * Static, so one showing instance blocks show on every other. It is set by show and
	 * onCreateDialog and cleared by onDismiss and by the retry button.
	 */
	private static boolean mShowing = false;
	private int mState = CONN_STATE_START;

	/**
	 * Static timer created by show(Activity, IMainActivity). The Cancel button, a CONNECTED peer
	 * status and the retry button cancel it, so those paths depend on show having run first.
	 */
	public static TimeCounter time;
	private CheckBox cb;
	private AlertDialog.Builder builder;
	private TextView tv;

	/**
	 * Set by the failure dialog's checkbox while Wi-Fi is enabled; Retry then disconnects Wi-Fi,
	 * and Cancel resets it.
	 */
	private boolean wifiClose = false;
	/**
	 * These two limit the success dialog to one per connection. A CONNECTED status with the
	 * boolean true and a count of 0 raises the count to 1 and clears the boolean. The delayed
	 * dismiss shows the dialog only while the count is 1 and then puts it back to 0, so a second
	 * delayed dismiss shows nothing. The OK button sets the boolean true again.
	 */
	private int showAlertDialogCount = 0;
	private boolean showAlertDialogBoolean = true;
	
	/**
	 * Set by the Cancel button so the pending delayed dismiss skips the success dialog.
	 */
	private boolean cancelConnect = false;
	
	/*
	 * 执行IMainActivity接口中的updatePrinterStatus方法
	 */
	public IMainActivity mIMainActivity = null;

	/**
	 * Created at construction, so it runs on the constructing thread's looper; message 0 refreshes
	 * the main screen's printer status.
	 */
	private handler handler = new handler();
	
	/**
	 * Holds the fragment only weakly, so queued messages do not keep it alive.
	 */
	private final ConnHandler connHandler = new ConnHandler(this);
	private static class ConnHandler extends Handler {
		private final WeakReference<ConnectWifiDirectDialog> mParent; 
		public ConnHandler(ConnectWifiDirectDialog parent) {
			mParent = new WeakReference<ConnectWifiDirectDialog>(parent);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Messages are dispatched through the static CommonVariables.connWifiDirectDialog. It
			// is refreshed here while the weak reference is live; once the reference is cleared,
			// messages go to whichever dialog was stored there last.
			ConnectWifiDirectDialog dialog = mParent.get();
			if (dialog != null) {
				CommonVariables.connWifiDirectDialog = dialog;
			}
			if (msg.what == CONN_MSG_DISCOVER) {
				CommonVariables.connWifiDirectDialog.discoverPeers();
			} else if (msg.what == CONN_MSG_CONNECT) {
				CommonVariables.connWifiDirectDialog.connectPeer();
			} else if (msg.what == CONN_MSG_DISCONNECT) {
				CommonVariables.connWifiDirectDialog.disconnetPeer();
			}
		}
	};
	
	/**
	 * The framework's constructor, for a dialog that it restores after the app's process ended.
	 */
	public ConnectWifiDirectDialog() {
	}

	/**
	 * Retaining the instance keeps the target address, the state and the registered receiver
	 * across a configuration change.
	 */
	public ConnectWifiDirectDialog(String deviceAddress, String deviceName) {
		this.mDeviceAddress = deviceAddress;
		this.mDeviceName = deviceName;
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog restored after the process ended has no connection attempt behind it.
		if (mDeviceAddress == null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}
	
	/**
	 * Stores the activity in CommonVariables.context, which onDismiss later uses to unregister the
	 * receiver and which the success and failure dialogs are built on. The dialog cannot be
	 * cancelled by back or by an outside touch, so Cancel is the user's only exit. Cancel stops
	 * the timer and closes the dialog two seconds later.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CommonVariables.context = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(CommonVariables.context);
		
		builder.setMessage(getString(R.string.wifidirect_msg2))
				.setCancelable(false)
				.setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						time.cancel();
						cancelConnect = true;
						dismissDelayed();
					}
				});
		
		// mReceiver is created in initReciver, so both calls must come before registerReceiver.
		initIntentFilter();
		initReciver();
		
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		
	    // Each registration here is matched by the unregister in onDismiss, which runs only while
	    // mShowing is true.
	    CommonVariables.context.registerReceiver(mReceiver, mFilter);
	    mShowing = true;
		
		return alert;
	}
	
	public void onDismiss(DialogInterface dialoginterface) {
		// mShowing is static and is set by show(Activity, IMainActivity) and by each registration
		// in onCreateDialog. The receiver is therefore unregistered once per registration, and a
		// dismiss with mShowing false does not reach super.onDismiss.
		if (mShowing) {
			CommonVariables.context.unregisterReceiver(mReceiver);
			mShowing = false;
			super.onDismiss(dialoginterface);
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo());
		}
	}
	
	/*
	 * 更新打印机名称及状态
	 */
	public void updatePrinterNameAndStatus(){
		// 方法主要功能：启动更新打印机名称及状态
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
				+ "启动更新打印机名称及状态(调用MainActivity主界面)");
		// mIMainActivity is set only by show(Activity, IMainActivity); this runs when handler
		// receives message 0.
		mIMainActivity.updatePrinterStatus();
	}
	
	public void show(Activity parent, IMainActivity iMainActivity) {
		//实时判断：Wi-Fi Direct连接或者Wi-Fi SSID切换时，恢复正常
		CommonVariables.gIsNeedChangeWiFiConnect = false;
		//接口声明的变量赋值
		mIMainActivity = iMainActivity;
		
		mParent = parent;
		// A dialog is already up, so this call starts no timer and no discovery, but mParent and
		// mIMainActivity above are still replaced.
		if (mShowing) {
			Log.i("hdc", "Already show connection dailog.");
			
			//输出Log信息
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo());
			
			return;
		}
		
		Log.i("hdc", "Connect to " + mDeviceAddress);
		
		// Set before the fragment is shown, so a second show on any instance returns at the check
		// above.
		mShowing = true;
		show(parent.getFragmentManager(), "ConnectWifiDirectDialog");
		
		// 15000 ms in steps of 1000 ms: unless cancelled, onFinish shows the failure dialog 15
		// seconds from now.
		time = new TimeCounter(15000, 1000);
		time.start();
		
		// The first discovery runs after one second. Later ones come from the peer listener, every
		// five seconds while the target is missing.
		connHandler.sendEmptyMessageDelayed(CONN_MSG_DISCOVER, 1000);
	}
	
	/**
	 * This variant shows no dialog, starts no timer and registers no receiver; it only prepares
	 * the filter and the receiver and schedules a discovery.
	 */
	public void show(Activity parent) {
		mParent = parent;
		
		CommonVariables.context = getActivity();
		
		initIntentFilter();
		initReciver();
		
		connHandler.sendEmptyMessageDelayed(CONN_MSG_DISCOVER, 1000);
	}
	
	/**
	 * Posts the dismiss two seconds later on connHandler, so several callers may each queue a
	 * runnable. dismissAllowingStateLoss lets it run even after the activity saved its state. It
	 * is called from Cancel, from a CONNECTED peer status, from a connected broadcast in
	 * CONNECTED_SELF and from the timer's finish.
	 */
	private void dismissDelayed() {
		Runnable run = new Runnable() {
			public void run() {
				try {
					dismissAllowingStateLoss();
					
					//Wi-Fi Direct显示个数判断----------------------------------------------------------------------------------start
					if(cancelConnect == false && showAlertDialogCount == 1){
						showAlertDialogCount = 0;
						showAlertDialogBoolean = false;
						
					    try {
							//系统开启Wi-Fi，并成功连接打印机名称
							AlertDialog.Builder builder2 = new AlertDialog.Builder(CommonVariables.context);
							
							builder2.setTitle(getString(R.string.wifidirect_msg14));
							
							// Marks the printer as connected in mode 2 and copies the current
							// SSID, series type and Wi-Fi Direct device IP into the
							// current-printer fields; writeInfoConfigFile then persists them.
							CommonVariables.gAPPCurrentUsePrinterConnectStatus = true;
							CommonVariables.gAPPCurrentUsePrinterConnectMode = (short) 2;
							CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;
							CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.printerSeriesType;
							CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.gWifiDirectPrinterDeviceIP;
							
							//输出Log信息
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName);
							
							ConfigFileReadWrite configFileReadWrite = new ConfigFileReadWrite();
							configFileReadWrite.writeInfoConfigFile(getActivity());
							
							builder2.setNegativeButton(getString(R.string.scan_OK_Title_Btn), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											dialog.dismiss();
											showAlertDialogBoolean = true;
										}
							});
							AlertDialog getDeviceFailAlert2 = builder2.create();
							//显示提示消息框
							getDeviceFailAlert2.show();
							
							// handler message 0 leads to mIMainActivity.updatePrinterStatus on the
							// handler's thread.
							handler.sendEmptyMessage(0);
							
						} catch (Exception e) {
		    			    e.printStackTrace();
		    			    
		    			    //输出Log信息
		    				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
						}
					}
					//Wi-Fi Direct显示个数判断----------------------------------------------------------------------------------end
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		connHandler.postDelayed(run, 2000);
	}
	
	/**
	 * Five P2P broadcasts: P2P state, peers, connection, discovery state and this device's
	 * details.
	 */
	private void initIntentFilter() {
		mFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
		mFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
		mFilter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
		mFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
	}
	
	/**
	 * Uses the manager and channel of the shared MyWifiP2p instance, so this dialog's requests go
	 * through the app-wide channel.
	 */
	private void initReciver() {
		mManager = MyWifiP2p.getInstance().mManager;
		mChannel = MyWifiP2p.getInstance().mChannel;
		
		mPeerListListener = new WifiP2pManager.PeerListListener () {
			
			@Override
			public void onPeersAvailable(WifiP2pDeviceList peers) {
				mPeers.clear();
				Collection<WifiP2pDevice> peerDevices = peers.getDeviceList();
				mPeers.addAll(peerDevices);
				Log.i("hdc", "mPeers: " + mPeers.size());
				
				//输出Log信息
				for (int i=0; i < mPeers.size(); i++) {
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "第 " + (i + 1) + " 个, " + mPeers.get(i).deviceName);
				}
				
				boolean isFound = false;
				for (int i = 0; i < mPeers.size(); ++i) {
					WifiP2pDevice device = mPeers.get(i);
					// The address is compared without regard to case. A null mDeviceAddress
					// matches nothing and leads to the retry below.
					if (device.deviceAddress.equalsIgnoreCase(mDeviceAddress)) {
						isFound = true;
						Log.i("hdc", "found device " + device.deviceAddress + ", status " + device.status);
							// If the target is free but this device already has a P2P connection,
							// that group is removed first. The disconnect broadcast in
							// CONNECTED_OTHER then restarts discovery, and the next AVAILABLE
							// status connects directly.
							if (WifiP2pDevice.AVAILABLE == device.status) {
								if (isWifiDirectConnected) {
									mState = CONN_STATE_CONNECTED_OTHER;
									connHandler.sendEmptyMessage(CONN_MSG_DISCONNECT);

									System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo());
								} else {
									connHandler.sendEmptyMessage(CONN_MSG_CONNECT);

									System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo());
								}
							} else if (device.status == WifiP2pDevice.CONNECTED) {
								Log.i("hdc", "Already invited or connected.");
								
								// The attempt succeeded, so the timeout must not show the failure
								// dialog.
								time.cancel();
								
								// Only an attempt that first removed another group moves to
								// CONNECTED_SELF; from START the state is left unchanged.
								if (mState != CONN_STATE_START) {
									mState = CONN_STATE_CONNECTED_SELF;
								}
	
								Intent intent = new Intent(PRINTER_CHANGED_ACTION);
								intent.putExtra(EXTRA_DEVICE_MODEL, mDeviceName);
								intent.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
								mParent.sendBroadcast(intent);
	
								// Stores the connected peer as the app's printer through the
								// Printer singleton.
								Printer.getInstance().setDeviceAddress(mDeviceAddress);
								Printer.getInstance().setDeviceName(mDeviceName);
								Printer.getInstance().store();
	
								CommonVariables.isStartWifiDirect = true;
	
								// First CONNECTED status since the last success dialog: arms the
								// dialog in dismissDelayed, while repeated statuses leave the
								// count at 1.
								if (showAlertDialogBoolean == true && showAlertDialogCount == 0) {
									showAlertDialogCount++;
									showAlertDialogBoolean = false;
								}
	
								dismissDelayed();
							}
					}
				}
				
				// Target absent from this list, so discovery is retried five seconds later.
				if (!isFound) {
					Log.i("hdc", "Not found the device.");
					
					connHandler.sendEmptyMessageDelayed(CONN_MSG_DISCOVER, 5000);
				}
			}
		};
		
		// Only logs the group information; nothing else reads it.
		mInfoListener = new WifiP2pManager.ConnectionInfoListener() {
			
			@Override
			public void onConnectionInfoAvailable(WifiP2pInfo info) {
				Log.i("hdc", "Connection info available: " + info.toString());
			}
		};
		
		mReceiver = new MyWifiDirectBroadcastReceiver();
	}
	
	public class MyWifiDirectBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
				int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
				Log.i("hdc", "WIFI_P2P_STATE_CHANGED_ACTION " + state);
			} else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
				// Results arrive asynchronously in mPeerListListener, which drives the connect
				// logic.
				mManager.requestPeers(mChannel, mPeerListListener);
			} else if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(action)) {
				int discoveryState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, -1);
				if (discoveryState == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED) {
					Log.i("hdc", "搜索开启");
				} else if (discoveryState == WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED) {
					Log.i("hdc", "搜索已关闭");
				}
			} else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
				if (mManager == null) {
					return;
				}
				
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
				// NetworkInfo from the broadcast; its connected flag steers the peer listener's
				// next choice.
				isWifiDirectConnected = networkInfo.isConnected();

				if (!isWifiDirectConnected) {
					Log.i("hdc", "断开连接");
					// The group removed for the CONNECTED_OTHER case is gone, so discovery runs
					// again and can reach the direct-connect branch.
					if (mState == CONN_STATE_CONNECTED_OTHER) {
						connHandler.sendEmptyMessage(CONN_MSG_DISCOVER);
					}
				} else {
					Log.i("hdc", "已连接");
					
				    // The attempt connected this device after removing another group, so the
				    // dialog closes.
				    if (mState == CONN_STATE_CONNECTED_SELF) {
						
						dismissDelayed();
						
						//输出Log信息
						System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo());
						
					}
					mManager.requestConnectionInfo(mChannel, mInfoListener);
				}
			}
		}
	}
	
	/**
	 * The ActionListener only logs; found peers come back through the PEERS_CHANGED broadcast.
	 */
	public void discoverPeers() {
		if (mManager != null) {
			mManager.discoverPeers(mChannel, new WifiP2pManager.ActionListener() {
				
				@Override
				public void onSuccess() {
					//发现设备成功
					Log.i("hdc", "Connect Wi-Fi dialog discover peers OK.");
					
					//输出Log信息
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "onSuccess...");
				}
				
				@Override
				public void onFailure(int reason) {
					//发现设备失败
					Log.i("hdc", "Connect Wi-Fi dialog discover peers failed " + reason + ".");
					
					//输出Log信息
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "onFailure...");
				}
			});
		}
	}
	
	/**
	 * Sets only the target address in the config. The listener is empty, so the outcome shows up
	 * in the connection and peer broadcasts.
	 */
	protected void connectPeer() {
		WifiP2pConfig config = new WifiP2pConfig();
		config.deviceAddress = mDeviceAddress;
		
		mManager.connect(mChannel, config, new WifiP2pManager.ActionListener() {
			
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onFailure(int reason) {
			}
		});
	}
	
	/**
	 * Removes this device's current P2P group; the resulting CONNECTION_CHANGED broadcast
	 * continues the flow.
	 */
	protected void disconnetPeer() {
		if (mManager != null) {
			mManager.removeGroup(mChannel, new WifiP2pManager.ActionListener() {
				
				@Override
				public void onSuccess() {
					//断开连接成功
				}
				
				@Override
				public void onFailure(int reason) {
					//断开连接失败
				}
			});
		}
	}
	
	/**
	 * Sets wifiClose only while Wi-Fi is enabled; only the failure dialog's Cancel button resets
	 * it.
	 */
	class cbOnClickLister implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (CommonVariables.gWifiManager.isWifiEnabled()) {
				wifiClose = true;
			}

		}

	}
	
	/**
	 * Called by the retry button; sends message 1 to the connectShowHandler reached through a
	 * newly constructed MainActivity object.
	 */
	public void sendEmptyMessage() {
	
		//输出Log信息
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
		
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.activityName.equals('com.pt.mobileapp.view.MainActivity')");
		
		MainActivity mainActivity = new MainActivity();
		mainActivity.connectShowHandler.sendEmptyMessage(1);
		
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
		
	}

	/**
	 * Timeout of the attempt: countSum starts at 1 and rises by one per tick, and onFinish handles
	 * the failure.
	 */
	class TimeCounter extends CountDownTimer {

		int countSum = 1;

		public TimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Closes the connecting dialog after the usual two-second delay and builds a retry dialog
		 * from mydialog, with a message and a checkbox to also end the Wi-Fi connection.
		 */
		public void onFinish() {
			try {
				
				dismissDelayed();
				
				builder = new AlertDialog.Builder(CommonVariables.context);

				LayoutInflater inflater = LayoutInflater.from(CommonVariables.context);
				LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.mydialog, null);
				builder.setView(linearLayout);
				tv = (TextView) linearLayout.findViewById(R.id.tv1);
				cb = (CheckBox) linearLayout.findViewById(R.id.cb1);
				tv.setText(getString(R.string.wifidirect_msg13) + "\n\n" + getString(R.string.wifidirect_msg9));
				cb.setText(getString(R.string.wifidirect_msg10));
				cb.setOnClickListener(new cbOnClickLister());
				
				builder.setTitle(getString(R.string.wifidirect_msg7));
				
				//系统开启Wi-Fi，但未成功连接打印机名称
				CommonVariables.gAPPCurrentUsePrinterConnectStatus = false;
				CommonVariables.gAPPCurrentUsePrinterConnectMode = (short) 2;
				CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gSystemCurrentSSID;
				CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.printerSeriesType;
				CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.gWifiDirectPrinterDeviceIP;
				
				//输出Log信息
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName);
				
				ConfigFileReadWrite configFileReadWrite = new ConfigFileReadWrite();
				configFileReadWrite.writeInfoConfigFile(getActivity());
				
				// Kept false while the failure dialog is open; both of its buttons set it back to
				// true.
				CommonVariables.connectWifiDirectDialogBoolean = false;
				
				handler.sendEmptyMessage(0);
				
		    	// Retry optionally disconnects Wi-Fi and cancels the timer. Clearing mShowing lets
		    	// a later show proceed, and the main screen is then signalled through
		    	// sendEmptyMessage.
		    	builder.setPositiveButton(
						getString(R.string.wifidirect_msg12),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								//输出Log信息
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Wifi-Direct重试, wifiClose:" + wifiClose);
								
								//结束wifi-direct再次连接
								if(wifiClose){
									
									//输出Log信息,判断是否结束打印机连接
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "wifiClose:true");
									
									CommonVariables.gWifiManager.disconnect();
								}
								
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "wifiClose:false");
								
								dialog.cancel();
								time.cancel();
								mShowing = false;
								
								CommonVariables.connectWifiDirectDialogBoolean = true;
								sendEmptyMessage();
							}
						});

		    	// Cancel drops the checkbox choice and restores the flag without retrying.
		    	builder.setNegativeButton(getString(R.string.cancel_btn),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								wifiClose = false;
								CommonVariables.connectWifiDirectDialogBoolean = true;
							}
						});

			AlertDialog alert = builder.create();
			alert.setCanceledOnTouchOutside(false);
			// A dialog just created is not yet showing, so this shows it.
			if (!alert.isShowing()) {
				alert.show();
			}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Runs about once per second for the 1000 ms interval.
			countSum++;
		}
	}
	
	/**
	 * Only what 0 handles: a refresh of the main screen's printer name and status.
	 */
	private class handler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
            	
            	//输出Log信息
            	PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动更新打印机名称及状态(调用当前类的updatePrinterNameAndStatus())");
            	
            	updatePrinterNameAndStatus();
            }
        }
    }
	
}
