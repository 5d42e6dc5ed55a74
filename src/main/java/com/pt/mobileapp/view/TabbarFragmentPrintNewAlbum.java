/*
 * Shows the album photos as a grid of square thumbnails and lets the user pick some for printing
 * or faxing. WaitAlbumPhotoThread polls the shared CommonVariables.gPhotoList and then posts
 * message 0 to mUIHandler. The handler's showPhotoList copies that list into mPhotoList, which the
 * adapter, the tap listener and the button all read by position. A tap toggles a photo's flag and
 * refreshes both the grid and the button. The button writes the selected file paths and the start
 * flags into CommonVariables, then starts the print or fax screen. Each cell's thumbnail is
 * decoded from its file in two passes, first the bounds and then a subsampled image.
 */
package com.pt.mobileapp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.albumpresenter.AlbumPhotoInfo;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册打印页
 * Album page of the print tab: a grid of the album photos that MainActivity's
 * SearchAlbumPhotoThread loads into CommonVariables.gPhotoList. A tap selects or deselects a photo
 * (AlbumPhotoInfo flag); the button hands the selected photos to ActivityFuncPrint, or to
 * ActivityFuncFax while the fax tab (gCurrentMainMenu 2) is shown.
 */
public class TabbarFragmentPrintNewAlbum extends Fragment {

    public static String TAG = "TabbarFragmentPrintNewAlbum";

    /* 照片缩略图的目标边长(像素) */
    private static final int THUMBNAIL_SIZE = 200;

    private GridView mGridView;
    private Button mPrintButton;
    private TextView mNoPhotoTextView;

    /**
     * Holds the same AlbumPhotoInfo objects as gPhotoList, because addAll copies references. A
     * flag toggled here is therefore also seen through gPhotoList. Only showPhotoList refills this
     * list, and it calls notifyDataSetChanged right after.
     */
    private List<AlbumPhotoInfo> mPhotoList = new ArrayList<AlbumPhotoInfo>();
    private AlbumAdapter mAlbumAdapter;

    /* 0: 相册照片已加载 */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A Handler built with the no-argument constructor runs on the looper of the thread
            // that created the fragment. That way showPhotoList touches the views there and not on
            // the waiting thread. Only what 0 is acted on.
            switch (msg.what) {
                case 0:
                    showPhotoList();
                    break;
                default:
                    break;
            }
        }
    };

    public TabbarFragmentPrintNewAlbum() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        View view = inflater.inflate(R.layout.fragment_tabbar_fragment_print_new_album, container, false);

        mGridView = (GridView) view.findViewById(R.id.album_grid_view);
        mPrintButton = (Button) view.findViewById(R.id.album_print_btn);
        mNoPhotoTextView = (TextView) view.findViewById(R.id.album_no_photo_tv);

        // The adapter is attached while mPhotoList is still empty, so the grid starts blank until
        // message 0 arrives.
        mAlbumAdapter = new AlbumAdapter();
        mGridView.setAdapter(mAlbumAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 选中/取消选中照片
                AlbumPhotoInfo albumPhotoInfo = mPhotoList.get(position);
                // Flips the selection on the shared object, so the choice outlives this fragment's
                // view.
                albumPhotoInfo.setFlag(!albumPhotoInfo.getFlag());
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "position:" + position + ", flag:" + albumPhotoInfo.getFlag());
                // The redraw lets getView swap between the selected look and the plain look.
                mAlbumAdapter.notifyDataSetChanged();
                updatePrintButton();
            }
        });

        mPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mPrintButton click.");
                printSelectedPhotos();
            }
        });

        mNoPhotoTextView.setText(R.string.no_file);
        // The no-photo text stays hidden until showPhotoList knows the real count. The button
        // starts disabled because nothing is selected yet.
        mNoPhotoTextView.setVisibility(View.GONE);
        updatePrintButton();

        // 等待相册照片搜索结束后显示
        new WaitAlbumPhotoThread().start();

        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        return view;
    }

    /**
     * The label is chosen again on every resume because gCurrentMainMenu can change while the
     * fragment is away. A value other than 0 or 2 keeps the previous label.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 打印或传真
        switch (CommonVariables.gCurrentMainMenu) {
            case 0:
                mPrintButton.setText(R.string.tabbar_print_preview);
                break;
            case 2:
                mPrintButton.setText(R.string.tabbar_fax_preview);
                break;
        }
    }

    /**
     * Waits (at most 20 s) until the album search has finished, then posts message 0.
     */
    private class WaitAlbumPhotoThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                int waitCount = 0;
                // The loop stops as soon as the list exists or the status reaches 3, or after 40
                // naps of 500 ms, which is 20 s. Message 0 is posted in all three cases, so
                // showPhotoList must handle a list that is still null.
                while (CommonVariables.gPhotoList == null && CommonVariables.gSearchAlbumPhotoStatus != 3 && waitCount < 40) {
                    Thread.sleep(500);
                    waitCount++;
                }
                mUIHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
                e.printStackTrace();
            }
        }
    }

    private void showPhotoList() {
        mPhotoList.clear();
        // A null gPhotoList leaves mPhotoList empty, which shows the no-file text below.
        if (CommonVariables.gPhotoList != null) {
            mPhotoList.addAll(CommonVariables.gPhotoList);
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "照片数:" + mPhotoList.size());
        mNoPhotoTextView.setVisibility(mPhotoList.size() == 0 ? View.VISIBLE : View.GONE);
        mAlbumAdapter.notifyDataSetChanged();
        updatePrintButton();
    }

    /**
     * The button is enabled only while at least one photo is selected.
     */
    private void updatePrintButton() {
        boolean hasSelected = false;
        // The loop stops at the first selected photo, because one selection is enough to enable
        // the button.
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (mPhotoList.get(i).getFlag()) {
                hasSelected = true;
                break;
            }
        }
        mPrintButton.setEnabled(hasSelected);
    }

    /**
     * AlbumPresenter stores each photo as "<file path>/<index>", so the file path is the part
     * before the last slash.
     */
    private String getPhotoPath(AlbumPhotoInfo albumPhotoInfo) {
        // The uri must contain a slash, because lastIndexOf gives -1 otherwise and substring(0,
        // -1) throws. For example, "/sdcard/DCIM/a.jpg/12" gives "/sdcard/DCIM/a.jpg".
        String uri = albumPhotoInfo.getUri();
        return uri.substring(0, uri.lastIndexOf("/"));
    }

    private void printSelectedPhotos() {
        /* 设置启动进程为相册打印 */
        CommonVariables.isStartUpAlbumPrint = true;
        // The other start flags are cleared, so album print is the only start route that is set.
        CommonVariables.isStartUpCameraPrint = false;
        CommonVariables.isStartUpDocumentPrint = false;
        CommonVariables.isStartUpWebPagePrint = false;
        CommonVariables.isStartUpScanPrint = false;

        // All three job lists are emptied first, so no path or preview bitmap from an earlier job
        // carries over. The selected paths then go into both path lists in grid order.
        CommonVariables.gPrintFaxPreviewJobPath.clear();
        CommonVariables.gPrintFaxJobPath.clear();
        CommonVariables.gPrintFaxPreviewJobBitmap.clear();
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (mPhotoList.get(i).getFlag()) {
                String photoPath = getPhotoPath(mPhotoList.get(i));
                CommonVariables.gPrintFaxPreviewJobPath.add(photoPath);
                CommonVariables.gPrintFaxJobPath.add(photoPath);
            }
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选中照片数:" + CommonVariables.gPrintFaxJobPath.size()
                + ", gCurrentMainMenu:" + CommonVariables.gCurrentMainMenu);

        // Menu 0 opens the print screen with its action string, and menu 2 opens fax. For any
        // other value the job lists are filled but no screen starts.
        if (CommonVariables.gCurrentMainMenu == 0) {
            Intent intent = new Intent(getActivity(), ActivityFuncPrint.class);
            intent.setAction("android.intent.action.activitysetprint");
            startActivity(intent);
        } else if (CommonVariables.gCurrentMainMenu == 2) {
            startActivity(new Intent(getActivity(), ActivityFuncFax.class));
        }
    }

    /**
     * Power of two that brings the larger side near THUMBNAIL_SIZE.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        // The loop doubles the factor while the larger side divided by the next factor is still at
        // least 200. For 4000x3000 it goes 2, 4, 8, 16, then stops at 32 because 4000/32 = 125.
        // The result is 16, which gives about 250 px. A 300 px photo, or a non-positive side,
        // gives 1.
        int inSampleSize = 1;
        int largerSide = Math.max(options.outWidth, options.outHeight);
        while (largerSide / (inSampleSize * 2) >= THUMBNAIL_SIZE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private Bitmap getThumbnail(String photoPath) {
        // The first decode, with inJustDecodeBounds, fills only outWidth and outHeight and
        // allocates no pixels. The second decode uses the sample size and RGB_565, two bytes per
        // pixel, to keep the thumbnail small. It returns null if the file cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(photoPath, options);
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
     * Serves one ImageView per entry of mPhotoList, using the position as the id.
     */
    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(getActivity());
                // 正方形的格子, 宽度由GridView的列宽决定
                int cellWidth = mGridView.getColumnWidth() > 0 ? mGridView.getColumnWidth() : THUMBNAIL_SIZE;
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellWidth));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(4, 4, 4, 4);
            } else {
                imageView = (ImageView) convertView;
            }
            AlbumPhotoInfo albumPhotoInfo = mPhotoList.get(position);
            // The thumbnail is decoded from the file on every getView call, on the UI thread,
            // including for recycled cells.
            imageView.setImageBitmap(getThumbnail(getPhotoPath(albumPhotoInfo)));
            // 选中的照片加蓝色边框和半透明蒙层
            if (albumPhotoInfo.getFlag()) {
                imageView.setBackgroundColor(getResources().getColor(R.color.linkBlueColor));
                imageView.setColorFilter(Color.argb(96, 0, 0, 0));
            } else {
                imageView.setBackgroundColor(Color.TRANSPARENT);
                imageView.clearColorFilter();
            }
            return imageView;
        }
    }
}
