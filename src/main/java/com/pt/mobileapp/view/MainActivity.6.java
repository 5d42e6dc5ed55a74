package com.pt.mobileapp.view;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jpeng.jptabbar.DensityUtils;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonUIManage;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public
class MainActivity
						extends AppCompatActivity
						implements TabbarFragmentPrint.OnFragmentInteractionListener,
												TabbarFragmentScan.OnFragmentInteractionListener,
												TabbarFragmentFax.OnFragmentInteractionListener,
												TabbarFragmentMore.OnFragmentInteractionListener,
												TabbarFragmentPrintDocument.OnFragmentInteractionListener,
                        TabbarFragmentPrintAlbum.OnFragmentInteractionListener,
                        TabbarFragmentPrintNewAlbum.OnFragmentInteractionListener,
                        TabbarFragmentPrintWebsite.OnFragmentInteractionListener,
                        TabbarFragmentPrintCamera.OnFragmentInteractionListener,
						OnTabSelectListener,
						IMainActivity,
						WifiP2pManager.PeerListListener,
						WifiP2pManager.ConnectionInfoListener
{
	/**
	 * Stays null until installResourcesFiles runs, and static so other classes can read the path.
	 */
	public static    String                     mResourcesDir                               = null;

	private              JPTabBar               mMainMenuTabBar;

	private              ConstraintLayout       mPrinterStatusLayout;

	private              LinearLayout 						mConnectingPirnterLayout;
	private              ConstraintLayout       mPrinterStatusNotConnectedLayout;
	private              ConstraintLayout       mPrinterStatusSearchingLayout;
	private              ConstraintLayout       mPrinterStatusConnectedLayout;
	private              ConstraintLayout       mPrinterStatusConnectedLayout2;

	private              boolean                mSearchingPrintDevicesBooleaan              = false;

	private              Dialog                 dialog;
	private              Dialog                 TipDialog;
	// 修改密码功能中 记录连接的WIFI是否带密码
	private              boolean                mConnectedWifiHasPassword;

	private              IntentFilter           filter;
	private              IntentFilter[]         filters;
	private              NfcAdapter             nfcAdapter;
	private              PendingIntent          pendingIntent;
	private              String[][]             techLists;



	private              Button                 mIgnore;
	private              Button                 mTipCancel;
	private              TextView               mTipGuide;

	// 当前连接的WIFI名称
	private              String                 mWifiSSIDName                               = "";
	private              Intent                 mData;
	private              int                    mResultCode;
	/**
	 * Stays -1 until the first OK result arrives.
	 */
	private              int                    mRequestCode                                = -1;



	private              View.OnClickListener   mOnClickLisnter;

	/**
	 * 打印机状态显示
	 *
	 * @param printerStatus
	 */
	public
	void setPrinterStatus(int printerStatus){
		try{
			// Every call first hides all four panels, so only the panel picked by the switch stays
			// visible. Codes are 0 not connected, 1 searching, 2 connected, 3 disconnected after a
			// connection. Code 1 and unknown codes only log after the hiding.
			ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)mPrinterStatusLayout.getLayoutParams();
			mPrinterStatusNotConnectedLayout.setVisibility(View.INVISIBLE);
			mPrinterStatusSearchingLayout.setVisibility(View.GONE);
			mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
			mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);

			SimpleDraweeView printerStatusSearchingIV=(SimpleDraweeView)findViewById(R.id.printer_status_searching_iv);
			printerStatusSearchingIV.setController(
							Fresco.newDraweeControllerBuilder()
											.setAutoPlayAnimations(true)
											.setUri(Uri.parse("res://" + getPackageName() + "/2130837630"))
											.build()
			);

			switch (printerStatus){
				case 0: /* 初始状态： 未连接打印机 */

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->PRINTER_STATUS_NOT_CONNECTED，打印机状态栏 显示 未连接打印机(即 未添加打印机)");

					// The bar is 144dp tall in the not-connected and disconnected states, and 54dp
					// once connected.
					layoutParams.height = DensityUtils.dp2px(this, 144);
					mPrinterStatusLayout.setLayoutParams(layoutParams);

					mPrinterStatusNotConnectedLayout.setVisibility(View.VISIBLE);

					mConnectingPirnterLayout.setVisibility(View.VISIBLE);
					mPrinterStatusLayout.setVisibility(View.VISIBLE);

					break;
				case 1: /* 正在搜索打印机 */

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->PRINTER_STATUS_SEARCHING，打印机状态栏 显示 正在搜索打印机");

					break;
				case 2: /* 打印机连接成功 */

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->PRINTER_STATUS_CONNECTED，打印机状态栏 显示 打印机连接成功");
					mPrinterStatusConnectedLayout.setVisibility(View.VISIBLE);
					mPrinterStatusConnectedLayout2.setVisibility(View.INVISIBLE);
					mConnectingPirnterLayout.setVisibility(View.GONE);

					layoutParams.height = DensityUtils.dp2px(this, 54);
					mPrinterStatusLayout.setLayoutParams(layoutParams);

					break;
				case 3: /* 打印机连接上后又断开:提示重新连接 */

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->PRINTER_STATUS_NOT_CONNECTED2, 打印机状态栏 显示 打印机已断开");

					layoutParams.height = DensityUtils.dp2px(this, 144);
					mPrinterStatusLayout.setLayoutParams(layoutParams);

					mPrinterStatusConnectedLayout.setVisibility(View.INVISIBLE);
					mPrinterStatusConnectedLayout2.setVisibility(View.VISIBLE);

					mConnectingPirnterLayout.setVisibility(View.VISIBLE);

					break;
				default:

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"打印机状态:case->default");

					break;
			}
		}
		catch (Exception e)
		{
			// Exceptions are only printed, so a missing view can leave the bar half updated.
			e.printStackTrace();
		}
	}

	/**
	 * DirectOffice资源文件在手机内部存储中的目录
	 * @param context
	 * @return
	 */

	public static
	File getResourceDir(Context context)
	{
		try {
			String resourcesDirName = "resources_140";
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"resourcesDirName: "+resourcesDirName);
			return new File(context.getFilesDir(), resourcesDirName);
		}
		catch (Exception e){
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}
		// Reached only when building the path throws, and installResourcesFiles depends on this
		// result.
		return null;
	}

	/**
	 * 安装 DirectOffice资源文件
	 */
	private
	void installResourcesFiles()
	{
		try{

		/* 安装DirectOffice资源文件 */
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"Begin...");

			final File resourcesDir = getResourceDir(MainActivity.this);
			// Set before the existence check, so the path is published even when no install runs.
			// If getResourceDir returns null, the outer catch is reached and mResourcesDir keeps
			// its previous value.
			mResourcesDir = resourcesDir.getAbsolutePath();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"resourcesDir:"+mResourcesDir);


			if (!resourcesDir.exists()){

				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"!resourcesDir.exists(), BuildConfig.VERSION_CODE:140");

			/* 删除之前版本的资源目录 */
				for (int i = 139; i >= 1; i--) {
					final File resourcesDir1 = new File(MainActivity.this.getFilesDir(), "resources_" + i);
					if (resourcesDir1.exists()){
						// Each old folder is deleted in its own try, so one folder that fails to
						// delete does not stop the sweep of the lower numbers.
						try{
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"resourcesDir:"+resourcesDir1+", resourcesDir.exists(), Call FileUtils.deleteDirectory()");
							FileUtils.deleteDirectory(resourcesDir1);
						}
						catch (Exception e){
							e.printStackTrace();
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
						}
					}
				}
				try {
					// 仅当 assets 中包含 Resources.zip 时才安装DirectOffice资源文件
					final List<String> list1 = Arrays.asList(getAssets().list(""));
					// Without Resources.zip at the assets root, no install runs and the versioned
					// folder is never created, so the old-folder sweep repeats on every call.
					if (list1.contains("Resources.zip"))
					{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"启动安装DirectOffice任务线程");
						new InstallResourcesTask().execute(mResourcesDir); // 安装DirectOffice资源文件
					}
				}
				catch (Exception e){
					e.printStackTrace();
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
				}
			}
			else
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"resourcesDir.exists(), BuildConfig.VERSION_CODE:140");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}
	}


	/**
	 * 获取屏幕宽度和高度 in pixels by DisplayMetrics
	 */
	public
	void getScreenWidthAndHeight()
	{
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Screen size in pixels, stored in globals for other classes.
			CommonVariables.screenWidth = dm.widthPixels;
			CommonVariables.screenHeight = dm.heightPixels;
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"screenWidth: "+CommonVariables.screenWidth+", screenHeight:"+CommonVariables.screenHeight);
		}
		catch (Exception e){
			e.printStackTrace();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}
	}


	@Override
	public
	void onTabSelect(int index)
	{
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Enter...");

		// The global menu is taken from the tab bar's own position, not from index. Both are
		// logged so a mismatch shows up.
		CommonVariables.gCurrentMainMenu = mMainMenuTabBar.getSelectPosition();
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"index:"+index+", gCurrentMainMenu:"+CommonVariables.gCurrentMainMenu+", gCurrentSubMenu:"+CommonVariables.gCurrentSubMenu);

		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Exit...");
	}


	public
	boolean isOPen(final Context context)
	{
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Enter...");
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS定位是否开启
		boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"gps:"+gps);

		// WLAN或移动网络定位是否开启
		boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"network:"+network);

		// Either provider is enough; false only when GPS and network location are both off.
		if (gps || network)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常 return true)Exit...");
			return true;
		}
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常 return false)Exit...");
		return false;
	}


	// GPS未启动时跳转到系统位置设置页面
	public
	void openGPS()
	{
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS已启动");
		}
		else
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "GPS未启动, 请启动GPS");
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Request code 0 is the same code that onActivityResult forwards to the QR handler.
			startActivityForResult(intent, 0);
		}
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
	}


	/* type: 0 打开GPS, 1 搜索打印机 */
	public
	void showDialog(int resId, String msg, final int type){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(resId);
		builder.setMessage(msg);

		builder.setPositiveButton(R.string.scan_OK_Title_Btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (type) {
					case 0:
						openGPS();
						break;

					// Changes the status bar to searching, raises the global search count and
					// starts the search thread. A thread that fails to start is only logged.
					case 1:
						setPrinterStatus(1);
						mSearchingPrintDevicesBooleaan = true;
						CommonVariables.gSearchingPrintDevicesCount++;
						try {
							new searchPrinterDevicesThread().start();
						} catch (Exception e) {
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
							e.printStackTrace();
						}
						break;

					default:
						break;

				}
			}
		});
		builder.setNegativeButton(R.string.scan_Cancel_Title_Btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog=builder.create();
		dialog.show();
	}

	/**
	 * 显示需要的对话框
	 *
	 * @param resId
	 * @param msg
	 * @param type
	 */
	public
  void showDialog1(int resId, String msg, final int type){
		DialogBean dialogBean=new DialogBean();
		dialogBean.setCancelable(true);
		dialogBean.setOutCancelable(false);

		String dialogTitle=getString(resId);
		dialogBean.setTitle(dialogTitle);
		dialogBean.setContent(msg);
		// Type 1 swaps the labels: the right button reads Cancel and the left reads OK. The
		// listener follows the same swap.
		switch (type){
			case 0:
				dialogBean.setRightButtonText(getString(R.string.scan_OK_Title_Btn));
				break;
			case 1:
				dialogBean.setRightButtonText(getString(R.string.scan_Cancel_Title_Btn));
				break;

			case 2:
				dialogBean.setRightButtonText(getString(R.string.setting));
				break;

			default:
				break;
		}
		if(type!=1){
			dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
		}else{
			dialogBean.setLeftButtonText(getString(R.string.scan_OK_Title_Btn));
		}
		dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);
		dialogBean.setLayoutResID(R.layout.my_dialog);

		/* 按钮监听 */
		dialogBean.setListener(new DialogBean.DialogClickListener() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
					case 0: // 左
						if (type != 1) {

							dialog.cancel();
						} else {

							// The left button of type 1 closes the dialog only when this access
							// check passes; otherwise the dialog stays open.
							if(CommonUIManage.checkAllowAccessExpectUI(CommonVariables.gAPPCurrentActivity, "ActivityPrinterList", null)) {
								CommonVariables.gIsRefresh = true;
								mSearchingPrintDevicesBooleaan=false;
								mSearchingPrintDevicesBooleaan = true;
								CommonVariables.gSearchingPrintDevicesCount++;
								dialog.dismiss();
							}
						}
						break;
					case 2: // 右
						dialog.dismiss();
						switch (type) {
							case 0:
								openGPS();
								break;

							case 1:
								dialog.cancel();
								break;

							// 跳转系统的设置界面
							case 2:
								// Type 2 sets these two globals, then opens the system details
								// page for this app's own package.
								CommonVariables.gIsAPPCallSystemActivity = false;
								CommonVariables.gIsNeedDisconnectAP      = true;
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
								startActivity(intent);
								break;

							default:
								break;

						}
						break;
					default:
						break;
				}
			}

		});
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}

		// The listener above reads the dialog field when a button is clicked, not when it is
		// built. It therefore acts on this new dialog, which replaces and cancels any earlier one,
		// so only one is ever open.
		dialog = new GlobleDialog(this, R.style.theme_dialog_alert, (DialogBean) dialogBean);

		dialog.show();
	}


	private void nfcInit(){
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		//判断是否支持nfc
		if (nfcAdapter == null) {
			CommonVariables.isDeviceSupportNFC = false;
		} else {
			CommonVariables.isDeviceSupportNFC = true;
      /* 延迟的startActivity(),防止读取消息的时候被重复创建 */
			pendingIntent = PendingIntent.getActivity(this, 0,
							new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

      /* Setup an intent filter for all ndef action handles */
			filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
			// A catch-all NDEF filter plus the four tag technologies NfcA, NfcF, NfcB and NfcV.
			filter.addCategory("*/*");
			filters = new IntentFilter[] { filter };
			techLists = new String[][] {
							new String[] { NfcA.class.getName() },
							new String[] { NfcF.class.getName() },
							new String[] { NfcB.class.getName() },
							new String[] { NfcV.class.getName() }
			};
		}
	}

	private
  void showTipDialog() {
		DialogBean changePasswordTipDialogBean = new DialogBean();
		LayoutInflater inflater                = LayoutInflater.from(this);
		View changePasswordTipLayout           = inflater.inflate(R.layout.change_password_tip_window, null);

		// Not cancelable and without dialog buttons, so it can only be closed from the three views
		// in its layout.
		changePasswordTipDialogBean.setCancelable(false);
		changePasswordTipDialogBean.setOutCancelable(false);
		changePasswordTipDialogBean.setButtonType(DialogBean.DialogButtonType.NoButton);

		mIgnore    = (Button) changePasswordTipLayout.findViewById(R.id.change_pass_guide_ignore);
		mTipCancel = (Button) changePasswordTipLayout.findViewById(R.id.change_pass_guide_cancel);
		mTipGuide  = (TextView) changePasswordTipLayout.findViewById(R.id.change_pass_guide_in);

    /* 绑定监听事件 */
		mIgnore.setOnClickListener(mOnClickLisnter);
		mTipCancel.setOnClickListener(mOnClickLisnter);
		mTipGuide.setOnClickListener(mOnClickLisnter);

		// Any earlier tip dialog is cancelled first, so two never stack.
		if (TipDialog != null) {
			TipDialog.cancel();
			TipDialog = null;
		}

		TipDialog = new GlobleDialog(this, R.style.theme_dialog_alert, (DialogBean) changePasswordTipDialogBean);

    /* 设置自定义Layout */
		TipDialog.setContentView(changePasswordTipLayout);

		// The dialog is built in every case but shown only when this check on the running UI
		// passes.
		if (CommonVariables.gAPPCurrentRunningUI == "MainActivity") {
			TipDialog.show();
		}
	}

	@Override
	protected
  void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
			case Activity.RESULT_OK:
				Log.i("QRCodeResult", "requestCode: " + requestCode);
				mRequestCode = requestCode;
				// The SSID and its password flag are refreshed on every OK result, before the
				// request code is looked at.
				mWifiSSIDName = CommonFunction.filterString(CommonVariables.gSystemCurrentSSID);
				mConnectedWifiHasPassword = CommonFunction.checkIsCurrentWifiHasPassword(mWifiSSIDName, this);

				// Request code 3 is handled as code 0: the global QR request code is reset to 0,
				// and the stored data and result go to the same handler.
				if(requestCode == 3) {
					Log.i("HttpUtil", "mConnectedWifiHasPassword: " + mConnectedWifiHasPassword);
					mData = data;
					mResultCode = resultCode;

          /* 二维码请求码设为默认值0 */
					CommonVariables.gQRScanRequestCode=0;
					mRequestCode = CommonVariables.gQRScanRequestCode;

					receiveQRInfoAndHandle(mResultCode, mData, mRequestCode);
					Log.i("HttpUtil", "启动解析二维码线程");
				}
				else {
					// Codes 0 to 2 are forwarded unchanged, and any other code is dropped. Results
					// other than RESULT_OK are never handled.
					switch (requestCode) {
						case 0:
							receiveQRInfoAndHandle(resultCode, data, requestCode);
							break;
						case 1:
							receiveQRInfoAndHandle(resultCode, data, requestCode);
							break;
						case 2:
							receiveQRInfoAndHandle(resultCode, data, requestCode);
							break;
						default:
							break;
					}
				}
				break;
		}
	}

}
