/*
 * Lists three support entries: official website, online consultation and customer phone. Each
 * entry is a tappable layout, and the action bar adds a back button. The website and consultation
 * entries hand their URL to whatever app handles ACTION_VIEW. The phone entry is visible only for
 * a Chinese locale with country CN, and it places a call that needs the CALL_PHONE runtime
 * permission. PermissionManager asks for that permission, and onRequestPermissionsResult places
 * the call when it is granted. If further prompts are blocked, it offers a dialog leading to the
 * app's settings page. NFC foreground dispatch is prepared in onCreate and toggled in onResume and
 * onPause when CommonVariables.isStartNFC is set.
 */
package com.pt.mobileapp.view;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.permissionManager.PermissionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @function 支持页面：官方网站、在线咨询、客服电话.
 */
public class ActivityMoreSupport extends AppCompatActivity {

    public static String TAG = "ActivityMoreSupport";

    // action bar.
    private ImageButton mBackButton;
    private TextView mTitleTextView;

    // listview.
    ConstraintLayout mOfficialLayout;
    ConstraintLayout mConsultLayout;
    ConstraintLayout mPhoneLayout;

    // OnClickListener.
    private View.OnClickListener mOnClickListener;

    // dialog.
    private Dialog dialog;

    // nfc.
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    /**
     * @function 调用父类的 onCreate() 方法初始化 Activity.
     * 设置 activity 布局.
     * 初始化 OnClickListener.
     * 初始化 action bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before the helpers look up views. The listener is created first
        // because both the action bar and the entry rows attach it.
        setContentView(R.layout.activity_more_support);

        //  init OnClickListener.
        _onCreateInitOnClickListener();
        //  init action bar.
        _onCreateInitActionBar();
        //  init ListView.
        _onCreateInitListView();

        // nfc.
        if (CommonVariables.isStartNFC) {
            // NFC objects are built only when the shared switch is on. Otherwise they stay null
            // and the lifecycle methods skip dispatch.
            nfcInit();
        }
    }

    /**
     * @function initialize action bar.
     */
    private void _onCreateInitActionBar() {
        mBackButton = (ImageButton) findViewById(R.id.actionbar_back_btn);
        mTitleTextView = (TextView) findViewById(R.id.actionbar_title_tv);

        // regist OnClickListener.
        mBackButton.setOnClickListener(mOnClickListener);

        // modify TitleView.
        mTitleTextView.setText(R.string.tabbar_more_support);
    }

    /**
     * Binds the three entry rows to the shared listener and decides whether the phone row is
     * shown. It relies on mOnClickListener already being set.
     */
    private void _onCreateInitListView() {
        // init ListView.
        mOfficialLayout = (ConstraintLayout) findViewById(R.id.home);
        mConsultLayout = (ConstraintLayout) findViewById(R.id.consult);
        mPhoneLayout = (ConstraintLayout) findViewById(R.id.phone);

        // init OnClickListener.
        mOfficialLayout.setOnClickListener(mOnClickListener);
        mConsultLayout.setOnClickListener(mOnClickListener);
        mPhoneLayout.setOnClickListener(mOnClickListener);

        // show the phone entry only for zh-CN.
        CommonVariables.currentSystemLanguage = getLocaleLanguage();
        CommonVariables.currentSystemLanguageCountry = getLocaleLanguageCountry();
        // Language comes straight from the default Locale while country is lowercased. zh_CN gives
        // "zh" and "cn" and shows the row, while zh_TW ("tw") or en_US ("en") hide it. Both values
        // are also stored in CommonVariables.
        if (CommonVariables.currentSystemLanguage.equals("zh")) {
            if (CommonVariables.currentSystemLanguageCountry.equals("cn")) {
                mPhoneLayout.setVisibility(View.VISIBLE);
            } else {
                mPhoneLayout.setVisibility(View.GONE);
            }
        } else {
            mPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @function initialize OnClickListener.
     */
    private void _onCreateInitOnClickListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by view reference. One listener serves the back button and all three
                // rows.
                if (mBackButton == v) {
                    finish();
                }
                //  官方网站
                else if (mOfficialLayout == v) {
                    // An ACTION_VIEW intent with a web URI is resolved by the system, usually to a
                    // browser. startActivity throws ActivityNotFoundException if no app handles
                    // it.
                    Uri uri = Uri.parse(ActivityMoreSupport.this.getString(R.string.activity_more_support_official_website_url));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                //  在线咨询
                else if (mConsultLayout == v) {
                    Uri uri = Uri.parse(ActivityMoreSupport.this.getString(R.string.activity_more_support_consult_url));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                //  客服电话
                else if (mPhoneLayout == v) {
                    // A single-entry list, so PermissionManager requests only CALL_PHONE.
                    List<String> permissions = new ArrayList<>();
                    // The locale is read again at tap time. If it is no longer zh with cn, the tap
                    // opens a web page instead of calling.
                    CommonVariables.currentSystemLanguage = getLocaleLanguage();
                    CommonVariables.currentSystemLanguageCountry = getLocaleLanguageCountry();
                    if (CommonVariables.currentSystemLanguage.equals("zh")) {
                        if (CommonVariables.currentSystemLanguageCountry.equals("cn")) {
                            permissions.add(Manifest.permission.CALL_PHONE);
                            PermissionManager permissionManager = new PermissionManager(ActivityMoreSupport.this);
                            // Results -1 and 0 both place the call at once. Any other value does
                            // nothing here, and the call then comes only from
                            // onRequestPermissionsResult when the system reports CALL_PHONE
                            // granted.
                            int result = permissionManager.requestPermission(permissions);

                            switch (result) {
                                case -1:
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(ActivityMoreSupport.this.getString(R.string.activity_more_support_phone_uri)));
                                    // ACTION_CALL dials directly without showing the dialer first,
                                    // and NEW_TASK starts that activity in its own task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                    break;
                                case 0:
                                    Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse(ActivityMoreSupport.this.getString(R.string.activity_more_support_phone_uri)));
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent1);

                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Outside the zh/cn locale the tap opens a chat page in the browser
                            // instead of calling.
                            Uri uri = Uri.parse("http://livechat.example/im/login.aspx");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    } else {
                        Uri uri = Uri.parse("http://livechat.example/im/login.aspx");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
            }
        };
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked. The answer is recognised only by the name of the first
        // permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            //0.  有权限操作.
            if (permissions[0].toString().equals(Manifest.permission.CALL_PHONE)) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "SD卡挂载成功，能读写SD卡");
                // Only the first result is examined, which fits the single permission requested in
                // onClick. A grant places the same call as the -1 and 0 branches.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(getString(R.string.activity_more_support_phone_uri)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                        e.printStackTrace();
                    }
                } else {
                    // A denial is only logged here. The loop below decides whether to show the
                    // settings dialog.
                    try {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "无权限");

                    } catch (Exception e) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
                        e.printStackTrace();
                    }
                }
            }

            //  不会重复提示检查.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // After a denial, false means the user has blocked further prompts. The app
                    // can no longer ask, so the dialog offers the settings page instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // 跳转到应用设置界面,这里开启一个dialog提示
                        switch (permissions[i].toString()) {
                            case Manifest.permission.CALL_PHONE:
                                // The bean describes a two-button dialog with cancel and settings
                                // labels and the my_dialog layout. GlobleDialog builds the window
                                // from it below.
                                DialogBean dialogBean = new DialogBean();
                                dialogBean.setCancelable(true);
                                dialogBean.setOutCancelable(false);
                                dialogBean.setTitle(getString(R.string.permission_title));
                                dialogBean.setContent(getString(R.string.permission_normal) + getString(R.string.permission_phone));
                                dialogBean.setLeftButtonText(getString(R.string.scan_Cancel_Title_Btn));
                                dialogBean.setRightButtonText(getString(R.string.setting));
                                dialogBean.setButtonType(DialogBean.DialogButtonType.TwoButton);

                                //  设置布局
                                dialogBean.setLayoutResID(R.layout.my_dialog);
                                dialogBean.setListener(new DialogBean.DialogClickListener() {
                                    @Override
                                    public void onClick(int btnId) {
                                        // Button id 0 cancels the dialog and id 2 opens this app's
                                        // details page in system settings. Other ids do nothing.
                                        switch (btnId) {
                                            case 0:
                                                dialog.cancel();
                                                break;
                                            case 2:
                                                ActivityMoreSupport.this.dialog.dismiss();
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // A "package" URI built from this app's package name
                                                // selects whose settings page is opened.
                                                intent.setData(Uri.fromParts("package", ActivityMoreSupport.this.getApplicationContext().getPackageName(), null));
                                                ActivityMoreSupport.this.startActivity(intent);
                                                break;
                                        }
                                    }
                                });

                                // Any dialog still held is cancelled first, so the field refers to
                                // at most one live dialog.
                                if (dialog != null) {
                                    dialog.cancel();
                                    dialog = null;
                                }
                                dialog = new GlobleDialog(this, R.style.theme_dialog_alert, dialogBean);
                                dialog.show();

                                // Ends the method after the first denied permission has been
                                // handled.
                                return;
                            default:

                                // Denied permissions other than CALL_PHONE get no dialog but still
                                // end the method.
                                return;
                        }
                    }
                    // only the first denied permission is handled.
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception in the handling above is printed and logged, and the method returns
            // normally.
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
        }
    }

    /**
     * Returns the default locale's language code, e.g. "zh" or "en". On any exception it logs and
     * returns null.
     */
    public String getLocaleLanguage() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            return String.format("%s", Locale.getDefault().getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return null;
        }
    }

    /**
     * Country code of the default locale, lowercased so "CN" becomes "cn" and matches the literal
     * compared in this class. Returns null on exception.
     */
    public String getLocaleLanguageCountry() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            return String.format("%s", Locale.getDefault().getCountry().toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            return null;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();

        // Releases the dispatch enabled in onResume before the activity leaves the foreground,
        // under the same condition.
        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC == true) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this instance as the current activity in shared CommonVariables state.
        CommonVariables.activity = this;

        if (CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC == true) {
            // Enabling is only permitted while resumed. Matching tags are then delivered through
            // pendingIntent.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // No adapter means the device lacks NFC. The shared flag is cleared so the lifecycle
        // methods skip dispatch.
        if (nfcAdapter == null) {
            CommonVariables.isDeviceSupportNFC = false;
            return;
        }

        // SINGLE_TOP on the PendingIntent makes tag intents reach this running instance through
        // onNewIntent instead of creating a new one.
        CommonVariables.isDeviceSupportNFC = true;
        // pending intent
        pendingIntent = PendingIntent.getActivity(
                this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // intent filter for ndef tag
        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // On failure the trace is printed and the filter is kept without a data type.
            e.printStackTrace();
        }

        filters = new IntentFilter[]{
                filter
        };

        // Each inner array lists techs that must all be present. Four single-element arrays match
        // a tag with any one of NfcA, NfcF, NfcB or NfcV.
        techLists = new String[][]{//
                new String[]{NfcA.class.getName()}, //
                new String[]{NfcF.class.getName()}, //
                new String[]{NfcB.class.getName()}, //
                new String[]{NfcV.class.getName()}//
        };
    }
}
