/*
 * A scan tab fragment that shows two buttons, one opening the scan screen and one opening the list
 * of scanned files. On creation it walks the scan-file records of the current folder and builds
 * thumbnail images for jpg entries. onCreate reads the factory arguments and then the database, so
 * thumbnails are produced before the view exists. onCreateView inflates the layout, builds one
 * shared click listener and attaches it to both buttons. Each thumbnail is decoded with a sample
 * size from calculateInSampleSize and handed to CommonFunction.saveBitmapToLocal under the file
 * title without its last four characters.
 */
package com.pt.mobileapp.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class TabbarFragmentScan extends Fragment {

    public static String TAG = "TabbarFragmentScan";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private ImageButton mScanButton;
    private ImageButton mRecordButton;

    private View.OnClickListener mOnClickLisnter;

    public TabbarFragmentScan() {
    }

    /**
     * Stores both parameters under the literal keys "param1" and "param2", the same values as
     * ARG_PARAM1 and ARG_PARAM2, which onCreate reads back.
     */
    public static TabbarFragmentScan newInstance(String param1, String param2) {
        TabbarFragmentScan fragment = new TabbarFragmentScan();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, which leaves
        // both fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }

        // 读取扫描文件记录，并为缺少缓存缩略图的jpg文件生成缩略图
        getScanImageFileFromDB();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View tabbarFragmentScan = inflater.inflate(R.layout.fragment_tabbar_fragment_scan, container, false);

        // The listener must be built before the buttons are wired, since _onCreateViewInitButtons
        // passes mOnClickLisnter to both buttons; swapping these two calls would attach a null
        // listener.
        _onCreateViewInitOnClickLisnter(tabbarFragmentScan);
        _onCreateViewInitButtons(tabbarFragmentScan);

        return tabbarFragmentScan;
    }

    private void _onCreateViewInitOnClickLisnter(View view) {
        mOnClickLisnter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity comparison against the stored buttons picks the target activity, and a
                // click from any other view does nothing.
                if (mScanButton == v) {
                    Log.e(TAG, "mScanButton click");
                    TabbarFragmentScan.this.getActivity().startActivity(new Intent(TabbarFragmentScan.this.getActivity(), ActivityFuncScan.class));
                } else if (mRecordButton == v) {
                    Log.e(TAG, "mRecordButton click");
                    TabbarFragmentScan.this.getActivity().startActivity(new Intent(TabbarFragmentScan.this.getActivity(), ActivityScanImageFileListView.class));
                }
            }
        };
    }

    private void _onCreateViewInitButtons(View view) {
        mScanButton = (ImageButton) view.findViewById(R.id.tabbar_scan_scan_btn);
        mRecordButton = (ImageButton) view.findViewById(R.id.tabbar_scan_record_btn);

        mScanButton.setOnClickListener(mOnClickLisnter);
        mRecordButton.setOnClickListener(mOnClickLisnter);
    }

    /**
     * Forwards to the host only while attached, since onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here on attach means later uses of mListener can assume the host implements the
        // interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reads rows for ScanVariables.currentScanImageFolderID through getScanImageFolderOrFileData
     * with type 1 and copies each row into a ScanImageFileItem. For every title containing ".jpg"
     * it then writes a downsampled thumbnail; the items list is used only inside this method.
     */
    private void getScanImageFileFromDB() {
        /*
        * @brief: 先把数据库scan_file中的数据加载到ArrayList对象
        * */
        ArrayList<ScanImageFileItem> scanImageFileItems = new ArrayList<ScanImageFileItem>();

        /*
        * @brief: 初始化CustomDatabaseHelper对象
        * */
        CustomDatabaseHelper customDatabaseHelper = new CustomDatabaseHelper(getActivity());
        SQLiteDatabase db = customDatabaseHelper.getWritableDatabase();

        /*
        * @brief: 构造对象cursor
        * */
        Cursor cursor = null;
        try {
        // The query runs inside try, so the finally block still closes the database and the helper
        // when it throws and cursor stays null.
        cursor = customDatabaseHelper.getScanImageFolderOrFileData(db, 1, ScanVariables.currentScanImageFolderID);

        int countsTmpSum = cursor.getCount();

        // With zero rows countsTmpSum is 0, so the loop body never reads the cursor.
        cursor.moveToFirst();
        /*
        * @brief: 遍历(n)，把数据库中的数据加载到ArrayList<ScanImageFileItem>, 其中n表示数据库scanimage_file总得记录数
        * */
        for (int scanner_file_index_use = 0; scanner_file_index_use < countsTmpSum; scanner_file_index_use++) {
            // The query's columns are read in this order: 0 path, 1 id, 2 top, 3 image, 4 title, 5
            // right. The bottom flag is fixed to "false", and the last field holds the total row
            // count, the same for every item.
            String strScanImageFilePath = cursor.getString(0);
            String strScanImageFileId = cursor.getString(1);
            String strScanImageFileImage = cursor.getString(3);
            String strScanImageFileTitle = cursor.getString(4);
            String strScanImageFileTop = cursor.getString(2);
            String strScanImageFileRight = cursor.getString(5);
            String strScanImageFileBottom = "false";
            String strScanImageFileTmp = String.valueOf(cursor.getCount());

            ScanImageFileItem scanImageFileItem = new ScanImageFileItem(strScanImageFilePath, strScanImageFileId, strScanImageFileImage, strScanImageFileTitle, null, strScanImageFileTop, strScanImageFileRight, strScanImageFileBottom, strScanImageFileTmp);

            scanImageFileItems.add(scanImageFileItem);

            // Path and title are joined with no separator, so the stored path must end with one
            // for the decode to find the file.
            String folderPath = scanImageFileItems.get(scanner_file_index_use).scanimage_file_path + scanImageFileItems.get(scanner_file_index_use).scanimage_file_title_tv;
            File pictureFolder = new File("/storage/emulated/0/PANTUM/Scan/cache/");

            if (scanImageFileItems.get(scanner_file_index_use).scanimage_file_title_tv.indexOf(".jpg") != -1) {
                // This runs only for titles containing ".jpg", so they have at least four characters.
                // For example "scan01.jpg" becomes "scan01".
                String tmpFileName = scanImageFileItems.get(scanner_file_index_use).scanimage_file_title_tv.substring(0, scanImageFileItems.get(scanner_file_index_use).scanimage_file_title_tv.length() - 4);
                // listFiles returns null when the cache directory is missing or cannot be listed,
                // and then the thumbnail is generated unconditionally; otherwise it is generated
                // only when no cached bitmap for tmpFileName comes back.
                if (pictureFolder.listFiles() == null) {
                    Date start = new Date(System.currentTimeMillis());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass decodes only the bounds into outWidth and outHeight, which
                    // calculateInSampleSize needs, without allocating pixels.
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(folderPath, options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;
                    // Doubles the computed factor; for example, a 400x300 image gets 2 from
                    // calculateInSampleSize and 4 here, so it decodes to about 100x75.
                    options.inSampleSize = calculateInSampleSize(options, 100, 100) * 2;
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "缩放倍数" + options.inSampleSize);
                    // RGB_565 uses two bytes per pixel instead of four, which halves the
                    // thumbnail's memory.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;

                    // The second pass decodes the real pixels at the reduced size.
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(folderPath, options);
                    CommonFunction.saveBitmapToLocal("" + tmpFileName, bitmap);
                    Date end = new Date(System.currentTimeMillis());
                    // The elapsed time is the difference of two millisecond timestamps.
                    long time = end.getTime() - start.getTime();
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "耗时:" + time + "S");
                } else {
                    // Runs the same decoding steps as above, but only when the cached lookup
                    // returns null, so existing thumbnails are not rebuilt.
                    if (CommonFunction.getBitmapFromLocal("" + tmpFileName) == null) {
                        Date start = new Date(System.currentTimeMillis());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        Bitmap bitmap = BitmapFactory.decodeFile(folderPath, options);
                        int imageWidth = options.outWidth;
                        int imageHeight = options.outHeight;
                        options.inSampleSize = calculateInSampleSize(options, 100, 100) * 2;
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "缩放倍数" + options.inSampleSize);
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;

                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(folderPath, options);
                        CommonFunction.saveBitmapToLocal("" + tmpFileName, bitmap);
                        Date end = new Date(System.currentTimeMillis());
                        long time = end.getTime() - start.getTime();
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "耗时:" + time + "S");
                    }
                }
            }

            cursor.moveToNext();
        }
        } finally {

        // Closes the cursor first, then the database, then the helper, in reverse order of
        // opening.
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        customDatabaseHelper.close();
        }
    }
    /**
     * Returns a power of two, at least 1, that keeps both halved dimensions above the request. For
     * 400x300 against 100x100 the halves are 200 and 150; 150/2 is 75, which is not above 100, so
     * the loop stops at 2. An image no larger than the request in either dimension gives 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
