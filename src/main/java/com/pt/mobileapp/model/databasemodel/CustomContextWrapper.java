package com.pt.mobileapp.model.databasemodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;

public class CustomContextWrapper extends ContextWrapper {
    public CustomContextWrapper(Context base) {
        super(base);
    }

    @SuppressLint("InlinedApi")
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return super.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), mode, factory);
    }

    @SuppressLint("NewApi")
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), mode, factory, errorHandler);
    }

    // Always keeps the database on external storage, whatever name is asked for
    @Override
    public File getDatabasePath(String name) {
        File sdir = new File("/storage/emulated/0/PANTUM/DB/" + File.separator + "AppDB.db");

        if (!sdir.getParentFile().exists()) {
            try {
                sdir.getParentFile().mkdirs();
            } catch (Exception e) {
                e.printStackTrace();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
        return sdir;
    }
}
