/*
 * Runs a loop of taking a photo with the system camera and handing it to the print or fax screen,
 * and reads NFC tags to choose a printer. onCreate asks for storage and then camera permission on
 * Android M and later, and starts a capture only when both are already granted;
 * onRequestPermissionsResult carries that chain on. Each capture result reaches onActivityResult,
 * which puts the photo path into the shared job lists and opens the print or fax screen chosen by
 * gCurrentMainMenu; when that screen returns, a new capture starts. The printer choice, photo name
 * and NFC flags all live in CommonVariables, shared with other screens.
 */
package com.pt.mobileapp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.nfc.ReadNFC;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class ActivityPrintCamera extends Activity {

    private PendingIntent pendingIntent;

    private NfcAdapter nfcAdapter;
    private IntentFilter filter;
    private IntentFilter[] filters;
    private String[][] techLists;

    private final static int REQ_CAPTURE = 1;
    /**
     * Request code for the print or fax screen; its return starts the next capture, while captures
     * themselves use the literal 12.
     */
    private final static int REQ_SETPRINT = 2;
    private static String datename;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo());

        super.onCreate(savedInstanceState);

        try {
            // Runtime permissions exist only from API 23 (M); on older devices the capture starts
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(ActivityPrintCamera.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionReadExternalStorage：" + permissionReadExternalStorage);
                if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                    // Only one permission is requested at a time; the answer continues in
                    // onRequestPermissionsResult, which matches on the permission name rather than
                    // the request code 0.
                    ActivityCompat.requestPermissions(ActivityPrintCamera.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    int permissionCamera = ActivityCompat.checkSelfPermission(ActivityPrintCamera.this, Manifest.permission.CAMERA);
                    System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionCamer：" + permissionCamera);
                    if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActivityPrintCamera.this, new String[]{Manifest.permission.CAMERA}, 0);
                    } else {

                        try {
                            // savedInstanceState is null only on a fresh start, so recreating the
                            // activity does not launch a second capture.
                            if (savedInstanceState == null) startImageCapture();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {

                try {
                    if (savedInstanceState == null) startImageCapture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            CommonVariables.activity = ActivityPrintCamera.this;

            if (CommonVariables.isStartNFC == true) {
                nfcInit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo());

        super.onResume();

        CommonVariables.activity = ActivityPrintCamera.this;

        // nfcInit ran in onCreate whenever isStartNFC was on, so the pending intent and filters
        // are set when these flags pass.
        if (CommonVariables.isStartNFC == true && CommonVariables.isDeviceSupportNFC == true) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
        }

    }

    @Override
    protected void onPause() {

        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo());

        super.onPause();

    }

    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);

        //处理通过NFC标签传递的数据

        if (CommonVariables.isStartNFC == true) {

            // A null result, or one without a '/', leaves all printer settings untouched.
            String[] readParameters = new ReadNFC().readNFCTag(paramIntent);

            if (readParameters != null && readParameters[0].indexOf("/") != -1) {

                // Text before the first '/' becomes the series type and model number, text after
                // it the MAC and address, lower-cased; for example "M1/AB12" gives "M1" and
                // "ab12". Only element 0 of the result is read.
                CommonVariables.printerSeriesType = readParameters[0].substring(0, readParameters[0].indexOf("/"));
                CommonVariables.printerMACAddress = readParameters[0].substring(readParameters[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());
                CommonVariables.printerNetWorkType = "NFC-WiFi-Direct";
                CommonVariables.printerSeriesModelNumber = readParameters[0].substring(0, readParameters[0].indexOf("/"));
                CommonVariables.printerIPAddressORMACAddress = readParameters[0].substring(readParameters[0].indexOf("/") + 1).toLowerCase(Locale.getDefault());

                // Emptied and refilled so it holds exactly Print, Scan and Fax after each valid
                // tag.
                if (CommonVariables.printerList.size() != 0) {
                    CommonVariables.printerList.clear();
                }
                CommonVariables.printerList.add("Print");
                CommonVariables.printerList.add("Scan");
                CommonVariables.printerList.add("Fax");

                //wifiManager入口
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                // The connection type set above relies on Wi-Fi, so the radio is switched on if it
                // is off.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }

                if (CommonVariables.connectWifiDirectDialogBoolean) {

                } else {

                }

            }

        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A cancelled request can deliver empty arrays; returning early avoids indexing element 0.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissions: " + permissions[0].toString() + ", grantResults：" + grantResults[0]);

        try {
            // Only element 0 is checked because each request made by this class names a single
            // permission.
            if (permissions[0].toString().equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int permissionCamer = ActivityCompat.checkSelfPermission(ActivityPrintCamera.this, Manifest.permission.CAMERA);

                            System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "permissionCamer：" + permissionCamer);

                            if (permissionCamer != PackageManager.PERMISSION_GRANTED) {
                                // Storage granted but camera missing is the only case that asks
                                // again; the result comes back through this same method.
                                ActivityCompat.requestPermissions(ActivityPrintCamera.this, new String[]{Manifest.permission.CAMERA}, 0);
                            } else {

                                startImageCapture();

                            }


                        } else {

                            startImageCapture();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {


                    try {
                        // A denied storage permission still leads to a capture, and so does either
                        // answer for the camera below.
                        startImageCapture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (permissions[0].toString().equals(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        startImageCapture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        startImageCapture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo());

        super.onActivityResult(requestCode, resultCode, data);

        CommonVariables.gIsAPPCallSystemActivity = true;
        CommonVariables.gIsNeedDisconnectAP = false;

        // A capture the user cancels (request 12 with RESULT_CANCELED) reaches finish() here and
        // ends this screen.
        if (requestCode == 12 && resultCode == RESULT_CANCELED) {

            if (data != null && resultCode == RESULT_OK) {
                CommonVariables.gPrintFaxPreviewJobPath.clear();
                CommonVariables.gPrintFaxJobPath.clear();
                data.hasExtra("data");
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                try {
                    FileOutputStream out = new FileOutputStream("/storage/emulated/0/ZALTALOR/Office/txt1.bmp");
                    CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/ZALTALOR/Office/txt1.bmp");
                    CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/ZALTALOR/Office/txt1.bmp");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommonVariables.gPrintFaxPreviewJobBitmap.clear();
                if (CommonVariables.gCurrentMainMenu == 0) {
                    Intent i = new Intent(ActivityPrintCamera.this, ActivityFuncPrint.class);
                    i.setAction("android.intent.action.activitysetprint");
                    startActivityForResult(i, REQ_SETPRINT);
                } else if (CommonVariables.gCurrentMainMenu == 2) {
                    startActivityForResult(new Intent(ActivityPrintCamera.this, ActivityFuncFax.class), REQ_SETPRINT);
                }
            } else {
                finish();
            }
        } else if (requestCode == REQ_SETPRINT) {
            startImageCapture();
        } else {

            // Every other result, including a completed capture, treats the file named by
            // currentCameraPhotoName as the job: both path lists are reset to that one file and
            // cached preview bitmaps are cleared.
            CommonVariables.gPrintFaxPreviewJobPath.clear();
            CommonVariables.gPrintFaxJobPath.clear();
            CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/photo/" + CommonVariables.currentCameraPhotoName);

            CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/photo/" + CommonVariables.currentCameraPhotoName);

            CommonVariables.gPrintFaxPreviewJobBitmap.clear();

            // gCurrentMainMenu 0 opens the print screen with its setprint action and 2 opens the
            // fax screen, both under REQ_SETPRINT; any other value opens nothing.
            if (CommonVariables.gCurrentMainMenu == 0) {
                Intent i = new Intent(ActivityPrintCamera.this, ActivityFuncPrint.class);
                i.setAction("android.intent.action.activitysetprint");
                startActivityForResult(i, REQ_SETPRINT);
            } else if (CommonVariables.gCurrentMainMenu == 2) {
                startActivityForResult(new Intent(ActivityPrintCamera.this, ActivityFuncFax.class), REQ_SETPRINT);
            }

        }

        if (CommonVariables.isStartNFC == true) {
            // Runs after every result, rebuilding the adapter reference, pending intent and
            // filters.
            nfcInit();
        }

    }

    private void nfcInit() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A null adapter means no NFC hardware; the shared flag then keeps onResume from calling
        // into it.
        if (nfcAdapter == null) {

            CommonVariables.isDeviceSupportNFC = false;

            return;

        } else {

            CommonVariables.isDeviceSupportNFC = true;

        }

        // FLAG_ACTIVITY_SINGLE_TOP delivers a scanned tag to this instance's onNewIntent, where it
        // is parsed into printer settings.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        filters = new IntentFilter[]{filter};

        // Each inner array is one alternative, so any one of these four technologies is enough for
        // a match.
        techLists = new String[][]{
                new String[]{NfcA.class.getName()},
                new String[]{NfcF.class.getName()},
                new String[]{NfcB.class.getName()},
                new String[]{NfcV.class.getName()}};

    }

    private void startImageCapture() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A fresh name, the current time in milliseconds plus ".jpg", is made only while
        // isStartUpCamera is set, and the flag is then cleared; later captures reuse that name and
        // overwrite the same file until shared code sets the flag again.
        if (CommonVariables.isStartUpCamera) {

            CommonVariables.currentCameraPhotoName = System.currentTimeMillis() + ".jpg";

            CommonVariables.isStartUpCamera = false;

        }


        // The camera app writes the full-size photo to this file, and onActivityResult builds its
        // job path from the same directory and name.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/storage/emulated/0/PANTUM/photo/", CommonVariables.currentCameraPhotoName)));


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


        // Request code 12 is the one onActivityResult tests for a cancelled capture.
        startActivityForResult(intent, 12);

        CommonVariables.startImageCaptureBoolean = true;

    }

}
