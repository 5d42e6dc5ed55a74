/*
 * Creates and manages the app's SQLite database AppDB.db, which holds scan folders and files, fax
 * numbers, groups and group members, fax settings, print and fax history, contacts and printer
 * connection rows. On first creation the helper builds thirteen tables, and on a version rise it
 * drops all of them and builds them again. Callers open an SQLiteDatabase themselves and pass it
 * into each method, so the helper keeps no connection of its own. Many methods choose a table
 * through an integer tag in a switch and report success as a boolean, swallowing exceptions.
 * Methods that return a Cursor leave closing it to the caller, while those that return lists of
 * maps close their cursors before returning.
 */
package com.pt.mobileapp.model.databasemodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomDatabaseHelper extends SQLiteOpenHelper {
    private String className = this.getClass().getSimpleName();

    public CustomDatabaseHelper(Context context) {
        // Opens AppDB.db at schema version 13 through a CustomContextWrapper around the caller's
        // context; the null argument leaves cursor creation to the default factory. Raising the
        // version number is what makes SQLiteOpenHelper run onUpgrade on devices that hold an
        // older file.
        super(new CustomContextWrapper(context), "AppDB.db", null, 13);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called when the database file is first created; the boolean returned by createDBTable is
        // not checked here.
        createDBTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this only on a version rise, so the check mirrors that. Every
        // table is dropped, which loses all stored scans, fax numbers, history and settings, and
        // onCreate then rebuilds the schema. A new table must be added both to createDBTable and
        // to this drop list. Otherwise, on a later upgrade its create statement throws inside
        // createDBTable, and every table created after it is skipped.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS AppInfo");
            db.execSQL("DROP TABLE IF EXISTS ScanImageFolder");
            db.execSQL("DROP TABLE IF EXISTS ScanImageFile");
            db.execSQL("DROP TABLE IF EXISTS FaxSendedPhone");
            db.execSQL("DROP TABLE IF EXISTS FaxLatelyPhone");
            db.execSQL("DROP TABLE IF EXISTS FaxPhone");
            db.execSQL("DROP TABLE IF EXISTS FaxGroup");
            db.execSQL("DROP TABLE IF EXISTS GroupPhone");
            db.execSQL("DROP TABLE IF EXISTS FaxConfigInfo");
            db.execSQL("DROP TABLE IF EXISTS HistoryFileInfo");
            db.execSQL("DROP TABLE IF EXISTS HistoryUrlInfo");
            db.execSQL("DROP TABLE IF EXISTS ContactsNumberTable");
            db.execSQL("DROP TABLE IF EXISTS ConnectionInfo");
            onCreate(db);
        }
    }


    /**
     * 创建数据库所有表,请在此处定义所有表
     *
     * @param db
     * @return
     */
    private boolean createDBTable(SQLiteDatabase db) {

        // One try covers every statement: the first statement that throws ends the method with
        // false, and the tables that follow it stay uncreated.
        try {

            // AppInfo keeps the app name, version and creation time; updataTableData_AppInfo only
            // ever edits the row whose Id is 1.
            String APP_INFO_TABLE = "create table AppInfo(Id INTEGER primary key autoincrement, "
                    + "AppName TEXT not null, "
                    + "AppVersion TEXT not null, "
                    + "appCreateTime TEXT not null);";
            db.execSQL(APP_INFO_TABLE);

            //创建扫描图片的文件夹表
            String SCAN_IMAGE_FOLDER_TABLE = "create table ScanImageFolder(ScanImageFolderID INTEGER primary key autoincrement, "
                    + "ScanImageFolderName TEXT not null, "
                    + "CreateTime TEXT not null);";
            db.execSQL(SCAN_IMAGE_FOLDER_TABLE);

            //创建扫描图片文件表
            String SCAN_IMAGE_FILE_TABLE = "create table ScanImageFile(ScanImageFileID INTEGER primary key autoincrement, "
                    + "SifID INTEGER not null, "
                    + "ScanImageFileName TEXT not null, "
                    + "ScanImageFilePath TEXT not null, "
                    + "ScanImageFileSize TEXT not null, "
                    + "CreateTime TEXT not null, "
                    + "foreign key(SifID) references ScanImageFolder(ScanImageFolderID));";

            db.execSQL(SCAN_IMAGE_FILE_TABLE);

            // FaxSendedPhone has no key column, so repeated sends to the same name and number are
            // all kept; QueryLatelyDataInDataBase tag 10 reads it newest first.
            String FAX_SENDED_PHONE_TABLE = "create table FaxSendedPhone (UserName TEXT not null, "
                    + "UserPhone TEXT not null, "
                    + "UsedTime TEXT not null );";
            db.execSQL(FAX_SENDED_PHONE_TABLE);

            // The UserID key lets single entries be removed through deleteFaxTableData tag 11.
            // searchContacts relies on UserName and UserPhone being columns 1 and 2.
            String FAX_LATELY_PHONE_TABLE = "create table FaxLatelyPhone (UserID INTEGER primary key autoincrement, "
                    + "UserName TEXT not null, "
                    + "UserPhone TEXT not null, "
                    + "UsedTime TEXT not null );";
            db.execSQL(FAX_LATELY_PHONE_TABLE);

            //table to storage phone number.
            String FAX_PHONE_TABLE = "create table FaxPhone (PhoneNumberId INTEGER primary key autoincrement,"
                    + "PhoneName TEXT not null, "
                    + "PhoneNumber TEXT not null, "
                    + "UsedTime TEXT not null );";
            db.execSQL(FAX_PHONE_TABLE);


            //table to storage phone group.
            String FAX_GROUP_TABLE = "create table FaxGroup (GroupId INTEGER primary key autoincrement, "
                    + "GroupName TEXT not null ,"
                    + "GroupType INTEGER not null );";
            db.execSQL(FAX_GROUP_TABLE);


            //table to storage phones in group.
            String FAX_PHONE_IN_GROUP_TABLE = "create table GroupPhone (IdOfPhoneInGroup INTEGER primary key autoincrement, "
                    + "GroupPhoneId INTEGER not null, "
                    + "IdInFaxPhone INTEGER not null, "
                    + "GroupPhoneName TEXT not null, "
                    + "GroupPhoneNumber TEXT not null, "
                    + "GroupPhoneUsedTime TEXT not null );";
            db.execSQL(FAX_PHONE_IN_GROUP_TABLE);

            //table to storage fax_config information
            String FAX_CONFIG_INFO_TABLE = "create table FaxConfigInfo (FaxMachineName TEXT not null, "
                    + "FaxMachineIP TEXT not null, "
                    + "FaxPaperSize TEXT not null, "
                    + "FaxResolution TEXT not null, "
                    + "FaxSavedTime TEXT not null );";
            db.execSQL(FAX_CONFIG_INFO_TABLE);

            //创建传真打印时打印文件的历史记录表
            String HISTORY_FILE_INFO_TABLE = "create table HistoryFileInfo (FileFromPrintOrFax TEXT not null, "
                    + "FileName TEXT not null, "
                    + "FilePath TEXT not null, "
                    + "latestTime TEXT not null );";
            db.execSQL(HISTORY_FILE_INFO_TABLE);

            //创建传真打印时网页历史的记录表
            String HISTORY_URL_INFO_TABLE = "create table HistoryUrlInfo (FileFromPrintOrFax TEXT not null, "
                    + "HistoryUrl TEXT not null, "
                    + "latestTime TEXT not null );";
            db.execSQL(HISTORY_URL_INFO_TABLE);

            //创建传真软件联网联系人综合表
            String CONTACTS_NUMBER_TABLE = "create table ContactsNumberTable (PhoneNumberId INTEGER primary key autoincrement,"
                    + "PhoneName TEXT not null, "
                    + "PhoneNumber);";
            db.execSQL(CONTACTS_NUMBER_TABLE);

            //创建联网打印机、联网传真连接信息
            String CONNECTION_INFO_TABLE = "create table ConnectionInfo (PrinterName TEXT not null, "
                    + "PrinterPass TEXT not null );";
            db.execSQL(CONNECTION_INFO_TABLE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * AppInfo表*插入数据
     *
     * @param db
     * @param AppInfoTag
     * @param AppName
     * @param AppVersion
     * @param AppCTime
     */
    public boolean insertTableData_AppInfo(SQLiteDatabase db, int AppInfoTag,
                                           String AppName, String AppVersion, String AppCTime) {
        boolean b = false;
        // Only tag 20 writes; any other tag returns false without touching the database. True
        // means only that no exception was thrown, because SQLiteDatabase.insert reports a failed
        // insert by returning -1 rather than throwing. A null AppName on the not-null column is
        // one such failure.
        if (AppInfoTag == 20) {
            try {
                ContentValues values = new ContentValues();
                values.put("AppName", AppName);
                values.put("AppVersion", AppVersion);
                values.put("appCreateTime", AppCTime);
                db.insert("AppInfo", null, values);
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }

        }
        return b;
    }

    /**
     * AppInfo表*更新数据
     *
     * @param db
     * @param AppInfoTag
     * @param AppName
     * @param AppVersion
     * @param AppCTime
     * @return
     */
    public boolean updataTableData_AppInfo(SQLiteDatabase db, int AppInfoTag,
                                           String AppName, String AppVersion, String AppCTime) {
        boolean b = false;
        // The target row is fixed to Id 1, so this edits the first row AppInfo ever received,
        // however many rows exist. If there is no such row, nothing changes and the method still
        // returns true.
        String[] infoId = new String[]{"1"};
        if (AppInfoTag == 20) {
            try {
                ContentValues values = new ContentValues();
                values.put("AppName", AppName);
                values.put("AppVersion", AppVersion);
                values.put("appCreateTime", AppCTime);
                db.update("AppInfo", values, "Id=?", infoId);

                b = true;
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }
        }
        return b;
    }

    /**
     * AppInfo表*查询数据
     *
     * @param db
     * @param AppInfoTag
     * @param Id
     * @return
     */
    public Cursor selectTableData_AppInfo(SQLiteDatabase db, int AppInfoTag, String Id) {
        Cursor cursor = null;
        // The returned cursor is open, and the caller must close it. Null comes back for a tag
        // other than 20 or when the query throws. A null Id selects every AppInfo row.
        if (AppInfoTag == 20) {
            try {
                if (Id == null) {
                    cursor = db.rawQuery("select  *from AppInfo;", new String[]{});

                } else {
                    cursor = db.rawQuery("select  *from AppInfo where Id=?;", new String[]{Id});
                }
            } catch (Exception e) {
                e.printStackTrace();
                cursor = null;
            }

        }
        return cursor;
    }

    /**
     * 查询文件在数据库是否存在
     *
     * @param db
     * @param type
     * @param imageName
     * @return
     */
    public int selectTableData_ScanFile(SQLiteDatabase db, int type, String imageName) {
        Cursor cursor;
        int count = 0;
        // Counts the scan files whose stored name equals imageName exactly, and gives 0 for a type
        // other than 1 or on error. String.valueOf turns a null name into the text "null", so a
        // null argument searches for a file literally named null.
        if (type == 1) {
            try {
                cursor = db.rawQuery("select * from ScanImageFile where ScanImageFileName=?;",
                        new String[]{String.valueOf(imageName)});
                count = cursor.getCount();
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return count;
    }

	/*start:操作数据库所有表*/

    /**
     * 表*插入数据
     *
     * @param db
     * @param tableTag       表
     * @param folderFileName 根据表来定 什么表对应什么值
     * @param folerFileId    根据表来定 什么表对应什么值
     * @param fileName       根据表来定 什么表对应什么值
     * @param filePath       根据表来定 什么表对应什么值
     * @param fileSize       根据表来定 什么表对应什么值
     * @param createTime     根据表来定 什么表对应什么值
     */
    public boolean insertTableData(SQLiteDatabase db
            , int tableTag, String folderFileName, String folerFileId
            , String fileName, String filePath, String fileSize, String createTime) {
        boolean b = false;
        // Tag 0 adds a folder from folderFileName and createTime. Tag 1 adds a file under the
        // folder whose id is folerFileId. Parameters the chosen tag does not use are ignored, and
        // unknown tags return false. As with the AppInfo insert, true means only that insert did
        // not throw.
        switch (tableTag) {
            case 0:
                try {
                    ContentValues values = new ContentValues();
                    values.put("ScanImageFolderName", folderFileName);
                    values.put("CreateTime", createTime);
                    db.insert("ScanImageFolder", null, values);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }
                break;

            case 1:
                try {
                    ContentValues values = new ContentValues();
                    values.put("SifID", folerFileId);
                    values.put("ScanImageFileName", fileName);
                    values.put("ScanImageFilePath", filePath);
                    values.put("ScanImageFileSize", fileSize);
                    values.put("CreateTime", createTime);
                    db.insert("ScanImageFile", null, values);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }
                break;

            default:

                break;

        }
        return b;
    }

    public boolean deleteTableData(SQLiteDatabase db, int tableTag
            , String folderFileId, String imageID, String filePath) {
        boolean b = false;
        switch (tableTag) {
            // Order matters here. The folder row goes first, then its file rows are read so their
            // files on disk can be removed, and only then are those rows deleted. Deleting the
            // rows before the query would leave nothing to locate the disk files by.
            case 0: //删除文件夹时，文件夹及文件夹中的图片数据删除
                try {
                    db.delete("ScanImageFolder", "ScanImageFolderID=?"
                            , new String[]{String.valueOf(folderFileId)});

                    Cursor cursor = db.rawQuery("select  *from ScanImageFile where SifID=?;",
                            new String[]{String.valueOf(folderFileId)});
                    try {

                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {

                        // Column 3 is the file path and column 2 the file name. The second call
                        // drops the last four characters of the name, so scan1.jpg becomes scan1,
                        // and removes that name from the fixed cache directory. A name shorter
                        // than four characters makes substring throw. That jumps to the catch,
                        // skips the row delete and returns false, after the folder row is already
                        // gone.
                        CommonFunction.deleteFile(cursor.getString(3), cursor.getString(2), true);
                        CommonFunction.deleteFile("/storage/emulated/0/PANTUM/Scan/cache/",
                                cursor.getString(2).substring(0, cursor.getString(2).length() - 4), true);
                        cursor.moveToNext();
                    }
                    } finally {
                        // Closing in finally releases the cursor even when deleteFile or substring
                        // throws partway through the rows.
                        cursor.close();
                    }

                    db.delete("ScanImageFile", "SifID=?"
                            , new String[]{String.valueOf(folderFileId)});

                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }

                break;
            case 1:
                try {
                    // Removes one scan file by ScanImageFileID: first its disk file and cached
                    // copy, then its row. The loop runs at most once, since ScanImageFileID is the
                    // primary key.
                    Cursor cursor = db.rawQuery("select  *from ScanImageFile where ScanImageFileID=?;",
                            new String[]{String.valueOf(imageID)});
                    try {

                    cursor.moveToFirst();

                    for (int i = 0; i < cursor.getCount(); i++) {
                        CommonFunction.deleteFile(cursor.getString(3), cursor.getString(2), true);
                        CommonFunction.deleteFile("/storage/emulated/0/PANTUM/Scan/cache/",
                                cursor.getString(2).substring(0, cursor.getString(2).length() - 4), true);
                        cursor.moveToNext();
                    }
                    } finally {
                        cursor.close();
                    }

                    db.delete("ScanImageFile", "ScanImageFileID=?"
                            , new String[]{String.valueOf(imageID)});
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }

                break;

            default:

                break;

        }
        return b;
    }

    /**
     * 表*更新数据
     *
     * @param db
     * @param tableTag
     * @param folderName
     * @param fileName
     * @param fileId
     * @param updateTime
     * @param clitticsState
     * @return
     */
    public boolean updataTableData(SQLiteDatabase db, int tableTag
            , String folderName, String fileName, int fileId
            , String updateTime, String[] clitticsState) {
        boolean b = false;
        // Both branches update only the row with id 1 in their table. In tag 1, fileId is written
        // into SifID, which moves that file row to folder fileId.
        String[] ID = new String[]{"1"};
        switch (tableTag) {
            case 0:
                try {
                    ContentValues values = new ContentValues();
                    values.put("ScanImageFolderName", folderName);
                    values.put("CreateTime", updateTime);
                    db.update("ScanImageFolder", values, "ScanImageFolderID=?", ID);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }
                break;

            case 1:

                try {
                    ContentValues values = new ContentValues();
                    values.put("ScanImageFileName", fileName);
                    values.put("SifID", fileId);
                    values.put("CreateTime", updateTime);
                    db.update("ScanImageFile", values, "ScanImageFileID=?", ID);

                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }

                break;

            default:

                break;

        }

        return b;
    }

    /**
     * table*更新文件夹表
     * type:更新表的类型
     */
    public boolean updataScanImageFolderOrFileData(SQLiteDatabase db, int type, String folderName, String fileName, String folderId, String updateId) {
        boolean b = false;
        // Type 0 renames the folder whose id is updateId. Type 1 renames the file with id updateId
        // and sets its SifID to folderId, which moves it into that folder. Other types return
        // false without writing.
        switch (type) {
            case 0:
                try {
                    ContentValues values = new ContentValues();
                    values.put("ScanImageFolderName", folderName);
                    db.update("ScanImageFolder", values, "ScanImageFolderID=?", new String[]{updateId});
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }
                break;

            case 1:

                try {
                    ContentValues values = new ContentValues();
                    values.put("ScanImageFileName", fileName);
                    values.put("SifID", folderId);
                    db.update("ScanImageFile", values, "ScanImageFileID=?", new String[]{updateId});

                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }

                break;

            default:

                break;

        }

        return b;
    }

    /**
     * table*查询数据
     * type:查询表的类型 specificTag：要查询具体哪张表table对应的某行数据
     */

    public Cursor getScanImageFolderOrFileData(SQLiteDatabase db, int type, String specificTag) {
        Cursor cursor = null;
        // Type 0 returns one folder by id, or all folders when specificTag is null. Type 1 filters
        // by SifID, so a non-null specificTag is a folder id and yields every file in that folder.
        // The caller closes the cursor; null is returned for other types or when the query throws.
        switch (type) {
            case 0:
                try {
                    if (specificTag == null) {
                        cursor = db.rawQuery("select  *from ScanImageFolder;", new String[]{});

                    } else {
                        cursor = db.rawQuery("select  *from ScanImageFolder where ScanImageFolderID=?;",
                                new String[]{specificTag});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    if (specificTag == null) {
                        cursor = db.rawQuery("select  *from ScanImageFile;", new String[]{});
                    } else {
                        cursor = db.rawQuery("select  *from ScanImageFile where SifID=?;",
                                new String[]{specificTag});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:

                break;
        }
        return cursor;
    }


    /**
     * 表*查询数据 cursor.getCount()
     * type:查询表的类型  specificTagId期望查找图片数量的文件夹id，如果查找文件夹，则specificTagId为NULL
     */

    public int getScanImageFolderOrFileCount(SQLiteDatabase db, int type, String specificTagId) {
        Cursor cursor;
        int count = 0;
        // Type 0 counts all folders and ignores specificTagId. Type 1 counts the files whose SifID
        // equals specificTagId, so three files in folder 2 give 3. Errors and unknown types give
        // 0.
        switch (type) {
            case 0:
                try {
                    cursor = db.rawQuery("select  * from ScanImageFolder;", new String[]{});
                    count = cursor.getCount();
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {

                    cursor = db.rawQuery("select * from ScanImageFile where SifID=?;",
                            new String[]{String.valueOf(specificTagId)});
                    count = cursor.getCount();
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:

                break;
        }
        return count;
    }

    /**
     * @param type 查询类型
     * @param fn   查询图片文件夹名称
     * @param ss   end：获取最后一个该名称的文件夹id，start：获取第一个该名称的文件夹id
     * @return
     */
    public int getScanImageFolderID(SQLiteDatabase db, int type, String fn, String ss) {
        Cursor cursor = null;
        int num = 0;
        // The name is placed into the SQL text rather than bound, so each single quote is doubled
        // to keep the literal intact; Bob's becomes 'Bob''s'. A null fn throws here, before the
        // try, and reaches the caller.
        String onlyEscape = fn.replaceAll("'", "''");
        if (type == 0) {
            try {
                // "end" sorts ids descending and takes the first, so with folders 4 and 9 sharing
                // a name it returns 9. Any other value takes whichever matching row SQLite returns
                // first, since that query has no ORDER BY. No match makes getString throw on the
                // empty cursor, and the empty catch turns that into 0. A null ss is caught the
                // same way.
                if (ss.equals("end")) {
                    cursor = db.rawQuery("select ScanImageFolderID from ScanImageFolder"
                            + " where ScanImageFolderName='" + onlyEscape + "'"
                            + "order by ScanImageFolderID desc;", new String[]{});
                    cursor.moveToFirst();
                    num = Integer.valueOf(cursor.getString(0));
                } else {
                    cursor = db.rawQuery("select ScanImageFolderID from ScanImageFolder"
                            + " where ScanImageFolderName='" + onlyEscape + "';", new String[]{});
                    cursor.moveToFirst();
                    num = Integer.valueOf(cursor.getString(0));
                }

            } catch (Exception e) {
            } finally {
                // The finally block closes the cursor on every path, including the caught failures
                // that return 0.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return num;
    }

    /**
     * table*插入数据
     *
     * @param db
     * @param type
     * @param s1   保存发传真的收信人名字
     * @param s2   保存发传真的收信人号码
     * @param s3   保存发传真的发送时间
     */
    public boolean InsertCheckedPhoneForFax(SQLiteDatabase db, int type
            , String s1, String s2, String s3) {
        boolean b = false;
        // Tags map to tables: 10 is FaxSendedPhone, 11 is FaxLatelyPhone, 13 is FaxPhone and 14 is
        // FaxGroup. Any other tag, 12 included, returns false. For tag 14, s1 is the group name,
        // s2 the GroupType, and s3 is ignored.
        switch (type) {
            case 10:

                try {
                    ContentValues values = new ContentValues();
                    values.put("UserName", s1);
                    values.put("UserPhone", s2);
                    values.put("UsedTime", s3);
                    db.insert("FaxSendedPhone", null, values);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                }
                break;

            case 11:

                try {
                    ContentValues values = new ContentValues();
                    values.put("UserName", s1);
                    values.put("UserPhone", s2);
                    values.put("UsedTime", s3);
                    db.insert("FaxLatelyPhone", null, values);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;

                }

                break;
            case 13:

                try {
                    ContentValues values = new ContentValues();
                    values.put("PhoneName", s1);
                    values.put("PhoneNumber", s2);
                    values.put("UsedTime", s3);
                    db.insert("FaxPhone", null, values);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;

                }
                break;
            case 14:

                try {
                    ContentValues values = new ContentValues();
                    values.put("GroupName", s1);
                    values.put("GroupType", s2);
                    db.insert("FaxGroup", null, values);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;

                }
                break;
            default:

                break;

        }
        return b;
    }

    /**
     * @param db
     * @param type
     * @param s1   联系人姓名
     * @param s2   联系人号码
     * @return
     */
    public boolean InsertContactsinDB(SQLiteDatabase db, String type
            , String s1, String s2) {
        // Appends one contact row with a new PhoneNumberId; an identical name and number pair
        // already in the table is not merged.
        boolean b = true;
        try {
            ContentValues values = new ContentValues();
            values.put("PhoneName", s1);
            values.put("PhoneNumber", s2);
            db.insert("ContactsNumberTable", null, values);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    public boolean InsertFaxConfigInfo(SQLiteDatabase db, String s1
            , String s2, String s3, String s4, String s5) {
        // Appends a snapshot of the fax settings instead of replacing the previous one. s5 becomes
        // FaxSavedTime, which decides the current row in QueryLatelyDataInDataBase tag 12. It must
        // therefore sort as text in time order.
        boolean b = true;
        try {
            ContentValues values = new ContentValues();
            values.put("FaxMachineName", s1);
            values.put("FaxMachineIP", s2);
            values.put("FaxPaperSize", s3);
            values.put("FaxResolution", s4);
            values.put("FaxSavedTime", s5);
            db.insert("FaxConfigInfo", null, values);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;

        }
        return b;
    }

    /**
     * table*删除数据
     *
     * @param db
     * @param type
     * @return
     */
    public boolean DeleteAllDataInFaxDataBase(SQLiteDatabase db, int type) {
        boolean b = false;

        // Empties a whole table per tag: 10 is FaxSendedPhone, 11 is FaxLatelyPhone, 12 is
        // FaxConfigInfo and 16 is ContactsNumberTable. Other tags return false without deleting.
        switch (type) {
            case 10:

                try {
                    db.delete("FaxSendedPhone", null, null);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;

                }

                break;

            case 11:

                try {

                    db.delete("FaxLatelyPhone", null, null);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;

                }

                break;

            case 12:

                try {
                    db.delete("FaxConfigInfo", null, null);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;

                }
                break;

            case 16:

                try {
                    db.delete("ContactsNumberTable", null, null);
                    b = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;

                }
                break;

            default:

                break;

        }

        return b;
    }

    public List<Map<String, Object>> QueryLatelyDataInDataBase(SQLiteDatabase db, int tableType) {
        // Reads one table per tag into maps, and an unknown tag gives an empty list. Each cursor
        // is closed after its loop. Nothing here catches a failing query, so its exception reaches
        // the caller.
        List<Map<String, Object>> lstDatabaseData = new ArrayList<>();
        switch (tableType) {
            case 10:
                // UsedTime is TEXT, so rows are ordered by string comparison. That order is
                // chronological only if every stored time uses one fixed-width, year-first format.
                // LIMIT 50 keeps the newest fifty.
                Cursor PhoneHistoryCursor = db.rawQuery("select * from FaxSendedPhone order by UsedTime desc LIMIT 50", null);
                while (PhoneHistoryCursor.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();
                    String item_name = PhoneHistoryCursor.getString(PhoneHistoryCursor.getColumnIndex("UserName"));
                    String item_phone = PhoneHistoryCursor.getString(PhoneHistoryCursor.getColumnIndex("UserPhone"));
                    map.put("Item_Name", item_name);
                    map.put("Item_Phone", item_phone);
                    lstDatabaseData.add(map);
                }
                if(PhoneHistoryCursor!=null){
                    PhoneHistoryCursor.close();
                }
                break;

            case 11:
                Cursor LatelyPhoneHistoryCursor = db.rawQuery("select * from FaxLatelyPhone order by UsedTime desc LIMIT 50", null);
                while (LatelyPhoneHistoryCursor.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();
                    int userId = LatelyPhoneHistoryCursor.getInt(LatelyPhoneHistoryCursor.getColumnIndex("UserID"));
                    String item_name = LatelyPhoneHistoryCursor.getString(LatelyPhoneHistoryCursor.getColumnIndex("UserName"));
                    String item_phone = LatelyPhoneHistoryCursor.getString(LatelyPhoneHistoryCursor.getColumnIndex("UserPhone"));
                    map.put("UserID", userId);
                    map.put("Item_Name", item_name);
                    map.put("Item_Phone", item_phone);
                    lstDatabaseData.add(map);
                }
                if(LatelyPhoneHistoryCursor!=null){
                    LatelyPhoneHistoryCursor.close();
                }
                break;

            case 12:
                // LIMIT 1 picks the latest saved configuration, so this list holds at most one
                // map.
                Cursor FaxConfigInfoCursor = db.rawQuery("select * from FaxConfigInfo order by FaxSavedTime desc LIMIT 1", null);
                while (FaxConfigInfoCursor.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();
                    String item_time = FaxConfigInfoCursor.getString(FaxConfigInfoCursor.getColumnIndex("FaxSavedTime"));
                    String item_paper = FaxConfigInfoCursor.getString(FaxConfigInfoCursor.getColumnIndex("FaxPaperSize"));
                    String item_resolution = FaxConfigInfoCursor.getString(FaxConfigInfoCursor.getColumnIndex("FaxResolution"));
                    String item_machinename = FaxConfigInfoCursor.getString(FaxConfigInfoCursor.getColumnIndex("FaxMachineName"));
                    String item_machineip = FaxConfigInfoCursor.getString(FaxConfigInfoCursor.getColumnIndex("FaxMachineIP"));
                    map.put("Item_Time", item_time);
                    map.put("Item_Paper", item_paper);
                    map.put("Item_Resolution", item_resolution);
                    map.put("Item_MachineName", item_machinename);
                    map.put("Item_MachineIP", item_machineip);
                    lstDatabaseData.add(map);
                }
                if(FaxConfigInfoCursor!=null){
                    FaxConfigInfoCursor.close();
                }
                break;

            case 13:

                Cursor PhoneCursor = db.rawQuery("select * from FaxPhone", null);
                while (PhoneCursor.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();
                    int phoneNumberId = PhoneCursor.getInt(PhoneCursor.getColumnIndex("PhoneNumberId"));
                    String item_name = PhoneCursor.getString(PhoneCursor.getColumnIndex("PhoneName"));
                    String item_phone = PhoneCursor.getString(PhoneCursor.getColumnIndex("PhoneNumber"));
                    String date = PhoneCursor.getString(PhoneCursor.getColumnIndex("UsedTime"));
                    map.put("PhoneNumberId", phoneNumberId);
                    map.put("Item_Name", item_name);
                    map.put("Item_Phone", item_phone);
                    map.put("date", date);
                    // Type marks a single number as 1 and a group as 0, matching getPhoneFromGroup
                    // and searchContacts, so entries in a mixed list of numbers and groups can be
                    // told apart.
                    map.put("Type", 1);
                    lstDatabaseData.add(map);
                }
                if(PhoneCursor!=null){
                    PhoneCursor.close();
                }
                break;
            case 14:
                Cursor GroupCursor = db.rawQuery("select * from FaxGroup", null);
                while (GroupCursor.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();
                    // GroupId is read as a string here, while deleteFaxTableData and
                    // getPhoneFromGroup take an int. It must be parsed before it is passed to
                    // them.
                    String groupId = GroupCursor.getString(GroupCursor.getColumnIndex("GroupId"));
                    String groupName = GroupCursor.getString(GroupCursor.getColumnIndex("GroupName"));

                    map.put("GroupId", groupId);
                    map.put("GroupName", groupName);
                    map.put("Type", 0);
                    lstDatabaseData.add(map);
                }
                if(GroupCursor!=null){
                    GroupCursor.close();
                }
                break;

            case 16:
                Cursor MyContactsCursor = db.rawQuery("select * from ContactsNumberTable", null);
                while (MyContactsCursor.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();
                    String ContactsId = MyContactsCursor.getString(MyContactsCursor.getColumnIndex("PhoneNumberId"));
                    String item_name = MyContactsCursor.getString(MyContactsCursor.getColumnIndex("PhoneName"));
                    String item_phone = MyContactsCursor.getString(MyContactsCursor.getColumnIndex("PhoneNumber"));
                    map.put("ContactsId", ContactsId);
                    map.put("Item_Name", item_name);
                    map.put("Item_Phone", item_phone);
                    lstDatabaseData.add(map);
                }
                if(MyContactsCursor!=null){
                    MyContactsCursor.close();
                }
                break;
            default:
                break;
        }
        return lstDatabaseData;
    }


    /**
     * @param db
     * @param tableTyp
     * @param deleteDataId
     */
    public void deleteFaxTableData(SQLiteDatabase db, int tableTyp, int deleteDataId) {
        // The int id is concatenated straight into the SQL. Tag 14 removes the group and then all
        // its member rows, and tag 15 removes one member row by IdOfPhoneInGroup. Tag 13 leaves
        // the number's copies in GroupPhone. Any tag not listed falls to the default, which
        // removes every group membership of FaxPhone entry deleteDataId.
        switch (tableTyp) {
            case 11:
                String sql = "DELETE FROM FaxLatelyPhone WHERE UserID= " + deleteDataId;
                db.execSQL(sql);
                break;

            case 13:
                String sql_phone = "DELETE FROM FaxPhone WHERE PhoneNumberId= " + deleteDataId;
                db.execSQL(sql_phone);
                break;

            case 14:
                String sql_group1 = "DELETE FROM FaxGroup WHERE GroupId= " + deleteDataId;
                String sql_group2 = "DELETE FROM GroupPhone WHERE GroupPhoneId= " + deleteDataId;
                db.execSQL(sql_group1);
                db.execSQL(sql_group2);
                break;

            case 15:
                String sql_group = "DELETE FROM GroupPhone WHERE IdOfPhoneInGroup= " + deleteDataId;
                db.execSQL(sql_group);
                break;
            default:
                // SQLite matches column names without regard to case, so idInFaxPhone reaches the
                // IdInFaxPhone column.
                String sql3 = "DELETE FROM GroupPhone WHERE idInFaxPhone= " + deleteDataId;
                db.execSQL(sql3);
                break;
        }
    }

    /**
     * @param db
     * @param tableTyp
     * @param deleteDataId
     */
    public void deleteFaxTableData(SQLiteDatabase db, int tableTyp, String deleteDataId) {
        // This overload binds the id as a parameter. It handles only tag 11 and does nothing for
        // any other tag.
        switch (tableTyp) {
            case 11:
                String sql = "DELETE FROM FaxLatelyPhone WHERE UserID= ?";
                db.execSQL(sql, new Object[]{deleteDataId});
                break;
            default:
                break;
        }
    }

    /**
     * @param db
     * @param groupId
     * @param idInFaxPhone
     * @param name
     * @param phone
     * @param usedTime
     */
    public void insertPhoneToGroup(SQLiteDatabase db, int groupId, int idInFaxPhone, String name, String phone, String usedTime) {
        // GroupPhoneId takes the FaxGroup id and IdInFaxPhone the FaxPhone id. Neither is checked
        // to exist, and nothing checks whether the number is already in the group, so repeated
        // calls add repeated members.
        db.execSQL("INSERT INTO GroupPhone ("
                        +"GroupPhoneId,"
                        +"IdInFaxPhone,"
                        +"GroupPhoneName,"
                        +"GroupPhoneNumber,"
                        +"GroupPhoneUsedTime)VALUES(?,?,?,?,?)",
                new Object[]{groupId, idInFaxPhone, name, phone, usedTime});
    }

    /**
     * 根据组ID 从数据库中如何得到快速拨号列表
     *
     * @param db
     * @param groupeId
     * @return
     */
    public List<Map<String, Object>> getPhoneFromGroup(SQLiteDatabase db, int groupeId) {
        // Columns are read by position in GroupPhone's declared order: 0 IdOfPhoneInGroup, 1
        // GroupPhoneId, 2 IdInFaxPhone, 3 name and 4 number. For an empty result isAfterLast is
        // already true, so an empty list comes back.
        Cursor cursor = db.rawQuery("SELECT * FROM GroupPhone WHERE GroupPhoneId= " + groupeId, null);
        List<Map<String, Object>> dataList = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Map<String, Object> map = new HashMap<>();
            map.put("Id_PhoneInGroup", cursor.getInt(0));
            map.put("GroupPhoneId", cursor.getInt(1));
            map.put("IdInFaxPhone", cursor.getInt(2));
            map.put("Item_Name", cursor.getString(3));
            map.put("Item_Phone", cursor.getString(4));
            map.put("Type", 1);
            dataList.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        return dataList;
    }


    public List<Map<String, Object>> searchContacts(SQLiteDatabase db, int tableTyp,final String value) {
        List<Map<String, Object>> dataList = new ArrayList<>();
        switch (tableTyp) {
            case 13:
                // value is wrapped in % on both sides, so a row matches when the text appears
                // anywhere in the name or number; 55 finds 0555123. SQLite's LIKE ignores case for
                // ASCII letters, and a % or _ inside value acts as a wildcard.
                Cursor cursor = db.rawQuery("SELECT * FROM FaxPhone WHERE PhoneName LIKE ? OR PhoneNumber LIKE ?"
                        , new String[]{"%" + value + "%", "%" + value + "%"});
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("PhoneNumberId", cursor.getInt(0));
                    map.put("Item_Name", cursor.getString(1));
                    map.put("Item_Phone", cursor.getString(2));
                    map.put("Type", 1);
                    dataList.add(map);
                    cursor.moveToNext();
                }
                cursor.close();
                break;
            case 14:
                // Matches only GroupName, and, unlike QueryLatelyDataInDataBase tag 14, also
                // returns GroupType.
                Cursor cursor1 = db.rawQuery("SELECT*FROM FaxGroup WHERE GroupName LIKE ? ",
                        new String[]{"%" + value + "%"});
                cursor1.moveToFirst();
                while (!cursor1.isAfterLast()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("GroupId", cursor1.getString(0));
                    map.put("GroupName", cursor1.getString(1));
                    map.put("GroupType", cursor1.getInt(2));
                    map.put("Type", 0);
                    dataList.add(map);
                    cursor1.moveToNext();
                }
                cursor1.close();
                break;
            // These results hold only name and number, while QueryLatelyDataInDataBase tag 11 also
            // returns UserID.
            case 11:
                Cursor cursor2 = db.rawQuery("SELECT * FROM FaxLatelyPhone WHERE UserName LIKE ? OR UserPhone LIKE ?", new String[]{"%" + value + "%", "%" + value + "%"});
                cursor2.moveToFirst();
                while (!cursor2.isAfterLast()) {
                    Map<String, Object> map = new HashMap<>();
                    // column 0 is UserID, name and phone follow it
                    map.put("Item_Name", cursor2.getString(1));
                    map.put("Item_Phone", cursor2.getString(2));
                    dataList.add(map);
                    cursor2.moveToNext();
                }
                cursor2.close();
                break;
            default:
                break;
        }

        return dataList;
    }

    /**
     * 更新分组名
     *
     * @param db
     * @param name
     * @param id
     */
    public void updateFaxTableData(SQLiteDatabase db, String name, int id) {
        // Renames one group by id. GroupPhone rows store no group name, so no other table needs
        // updating.
        db.execSQL("UPDATE FaxGroup SET GroupName=? WHERE GroupId=?", new Object[]{name, id});
    }

    /**
     * 插入历史文件数据
     * fileFrom：//from  print or fax
     */
    public boolean insertTableData_HistoryFileInfo(SQLiteDatabase db, String fileFrom, String fileName, String filePath, String latestTime) {
        boolean b = true;
        try {
            // Deleting any row with the same name, path and source before the insert keeps one
            // entry per file and gives it the new latestTime. Reopening a file therefore moves it
            // to the top of getHistoryFileData. String.valueOf turns a null argument into the text
            // "null" for the delete.
            db.execSQL("delete from HistoryFileInfo where FileName=? and FilePath=? and FileFromPrintOrFax=?",
                    new Object[]{String.valueOf(fileName), String.valueOf(filePath), String.valueOf(fileFrom)});
            ContentValues values = new ContentValues();
            values.put("FileFromPrintOrFax", fileFrom);
            values.put("FileName", fileName);
            values.put("FilePath", filePath);
            values.put("latestTime", latestTime);
            db.insert("HistoryFileInfo", null, values);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    public Cursor getHistoryFileData(SQLiteDatabase db, int type) {
        Cursor cursor = null;
        // Only type 30 runs the query; other values return null. Rows come newest first by
        // latestTime text, and the caller must close the cursor.
        if (type == 30) {
            try {
                cursor = db.rawQuery("select *from HistoryFileInfo order by latestTime desc;", new String[]{});
            } catch (Exception e) {
                e.printStackTrace();
                cursor = null;
            }

        }
        return cursor;
    }


    /**
     * 插入历史网址数据
     * fileFrom：//from  print or fax
     */
    public boolean insertTableData_HistoryUrlInfo(SQLiteDatabase db, String fileFrom, String fileName, String latestTime) {
        // Unlike the file history, earlier rows for the same URL are not removed, so one URL can
        // appear several times. The fileName parameter is stored as HistoryUrl.
        boolean b = true;
        try {
            ContentValues values = new ContentValues();
            values.put("FileFromPrintOrFax", fileFrom);
            values.put("HistoryUrl", fileName);
            values.put("latestTime", latestTime);
            db.insert("HistoryUrlInfo", null, values);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    public Cursor getHistoryUrlData(SQLiteDatabase db, int type) {
        Cursor cursor = null;
        // Only type 30 runs the query. This select has no ORDER BY, so rows come back in whatever
        // order SQLite returns them, not by latestTime.
        if (type == 30) {
            try {
                cursor = db.rawQuery("select  *from HistoryUrlInfo;", new String[]{});
            } catch (Exception e) {
                e.printStackTrace();
                cursor = null;
            }

        }
        return cursor;
    }

    /**
     * ConnectionInfo表*插入数据
     *
     * @param db
     *
     */
    public boolean InsertPrinterInfo(SQLiteDatabase db, String s1
            , String s2) {

        boolean b = true;

        // Appends s1 as PrinterName and s2 as PrinterPass. Earlier rows for the same printer are
        // kept, and true means only that insert did not throw.
        try {
            ContentValues values = new ContentValues();
            values.put("PrinterName", s1);
            values.put("PrinterPass", s2);

            db.insert("ConnectionInfo", null, values);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }

        return b;
    }

}
