/*
 * Routes every database this context opens to one fixed file, AppDB.db, in the base context's
 * database folder. Both openOrCreateDatabase overloads resolve the path through getDatabasePath.
 * getDatabasePath creates the folder if needed and, while the file is absent, moves in a copy
 * found at a fixed external path, followed by its -wal journal.
 */
package com.pt.mobileapp.model.databasemodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CustomContextWrapper extends ContextWrapper {
    public CustomContextWrapper(Context base) {
        super(base);
    }

    @SuppressLint("InlinedApi")
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Passing the absolute path rather than the name makes the base context open exactly the
        // file getDatabasePath chose.
        return super.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), mode, factory);
    }

    @SuppressLint("NewApi")
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // This is the same redirect as the three-argument overload, and it keeps the caller's
        // error handler.
        return super.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), mode, factory, errorHandler);
    }

    // Always keeps the database in the app's own folder, whatever name is asked for. A database
    // that an earlier version kept on shared storage, where other apps can read it, is moved
    // there once.
    @Override
    public File getDatabasePath(String name) {
        File sdir = super.getDatabasePath("AppDB.db");

        if (!sdir.getParentFile().exists()) {
            try {
                sdir.getParentFile().mkdirs();
            } catch (Exception e) {
                e.printStackTrace();

                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            }
        }
        // The move runs only while the local file is missing, so once that file exists the
        // external path is no longer read. The -wal journal follows only if the main file moved.
        if (!sdir.exists() && moveFile(new File("/storage/emulated/0/PANTUM/DB/AppDB.db"), sdir)) {
            moveFile(new File("/storage/emulated/0/PANTUM/DB/AppDB.db-wal"), new File(sdir.getPath() + "-wal"));
        }
        return sdir;
    }

    private static boolean moveFile(File from, File to) {
        if (!from.exists()) {
            return false;
        }
        // On IOException the partial target is deleted and false is returned, leaving the source
        // in place. The source is removed only after the copy loop ends.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
            return false;
        }
        from.delete();
        return true;
    }
}
