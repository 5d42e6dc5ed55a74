/*
 * Lists the device's external images through MediaStore and reports progress through shared
 * CommonVariables fields. getSearchAlbumPhoto marks status 1, runs searchAlbumPhoto, then marks
 * status 3 and logs the elapsed milliseconds. searchAlbumPhoto sets status 2 and the total count
 * once the cursor is open, builds one AlbumPhotoInfo per row and reverses the list. A Context must
 * come through the second constructor before a search.
 */
package com.pt.mobileapp.presenter.albumpresenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AlbumPresenter {

    private Context mContext = null;
    private Cursor mCursor = null;
    private List<AlbumPhotoInfo> mAlbumPhotoInfo_List = null;

    /**
     * Leaves mContext null. A search from such an instance fails inside searchAlbumPhoto, which
     * catches the error, so the status still reaches 3 and the returned list is whatever the field
     * already held, which is null on a first call.
     */
    public AlbumPresenter() {

    }

    public AlbumPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public List<AlbumPhotoInfo> getSearchAlbumPhoto() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "tag001_图片加载--计时开始...");
            Date tartTime = new Date(System.currentTimeMillis());
            CommonVariables.gSearchAlbumPhotoStatus = 1;
            searchAlbumPhoto();
            CommonVariables.gSearchAlbumPhotoStatus = 3;
            Date endTime = new Date(System.currentTimeMillis());
            long time = endTime.getTime() - tartTime.getTime();
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "tag001_图片加载(加载时间:" + time + " 毫秒 计时结束...");

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

            return mAlbumPhotoInfo_List;
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
            return null;
        }
    }

    private void searchAlbumPhoto() {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
            String[] pjs = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

            // Only the file path and bucket name are projected, with no selection or sort order. A
            // null cursor makes getCount throw, and the catch below handles that.
            mCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pjs, null, null, null);

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mCursor.getCount():" + mCursor.getCount());

            mAlbumPhotoInfo_List = new ArrayList<AlbumPhotoInfo>();

            mCursor.moveToFirst();
            CommonVariables.gSearchAlbumPhotoStatus = 2;
            CommonVariables.gTotalPhotoList = mCursor.getCount();
            int index = 0;
            for (int counter = 0; counter < mCursor.getCount(); counter++) {
                String url = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "url:" + url);

                AlbumPhotoInfo alumPhotoInfo = new AlbumPhotoInfo();

                // Each URI is the file path plus a slash and the row's position in cursor order;
                // for example, the third row "/x/a.jpg" becomes "/x/a.jpg/2". The index is taken
                // before the reverse, so it keeps the original order.
                alumPhotoInfo.setUri(url + "/" + index);
                alumPhotoInfo.setFlag(false);

                mAlbumPhotoInfo_List.add(alumPhotoInfo);
                // gCurrentPhotoList points at the list being filled, so readers see it grow row by
                // row and later see it reversed in place. An exception partway through leaves it
                // holding the partial, unreversed list.
                CommonVariables.gCurrentPhotoList = mAlbumPhotoInfo_List;

                mCursor.moveToNext();
                index++;
            }
            // Newest photos first
            Collections.reverse(mAlbumPhotoInfo_List);

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
        } finally {
            // The cursor is closed and cleared on every path, failures included, so no cursor
            // outlives one search.
            if (mCursor != null) {
                mCursor.close();
                mCursor = null;
            }
        }
    }

    /**
     * The switch holds only a default case, so any state value just logs entry and exit.
     */
    private void updateView(int state) {
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
            switch (state) {

                default:
                    break;
            }
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
        }
    }

}
