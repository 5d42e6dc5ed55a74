/*
 * Creates and uses one local SQLite database with nine tables: app info, scanned-image folders and
 * files, fax sent and recent numbers, a phone book, groups, group members and fax settings.
 * onCreate builds every table. When the schema version rises, onUpgrade drops them all and calls
 * onCreate again, so stored rows are lost. Each data method takes an already opened SQLiteDatabase
 * from the caller and picks a table by an integer code: 20 for app info, 0 and 1 for scan folders
 * and files, 10 to 15 for the fax tables. Results come back as a boolean flag, a Cursor the caller
 * must close, or a list of maps whose fixed keys such as "Item_Name" and "Item_Phone" are shared
 * across the fax queries.
 */
package com.zaltalor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltalor.utility.CommonFunction;
import com.zaltalor.utility.CommonGlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Android手机本地自带的数据库是sqlite，它是一个关系型开源免费的数据库，支持比较常用的SQL语句
 * 要使用android自带的sqlite，就要继承一个SQLiteOpenHelper抽象类，并重写以下方法
 * onCreate(SQLiteDatabase db):创建数据库的时候调用
 * onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion):升级数据库时删除所有表格并重新创建
 */
public class CustomDatabaseHelper extends SQLiteOpenHelper {
	
	 /**
	  * Holds the runtime simple class name, so a subclass logs under its own name. It is used only
	  * as the argument for the log prefix in onCreate.
	  */
	 private String className = this.getClass().getSimpleName();
	 
	/**
	 * 构造函数中必须先调用父类的构造函数
	 * @param context 上下文
	 */
	public CustomDatabaseHelper(Context context ) {
		// Opens the file "AppDB.db" at schema version 6. Raising this number makes
		// SQLiteOpenHelper call onUpgrade on devices that already have the file, and onUpgrade
		// here drops and recreates every table. The context is wrapped in CustomContextWrapper
		// before it reaches the framework.
		super(new CustomContextWrapper(context), "AppDB.db", null, 6);
		
	}

	/**
	 * The framework calls this the first time the database file is opened, and onUpgrade also
	 * calls it after dropping the tables. A failure is only printed, never thrown, so opening
	 * continues with whatever tables were already made.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// createDBTable catches its own exceptions. Any table created before the failing statement
		// stays in the database.
		boolean createDBTable_State = createDBTable(db);
		if(createDBTable_State){
			System.out.println(CommonGlobalData.getclassName(className)+"createDBTable_State: "+createDBTable_State+" "+"CreateTable\u3000Success!");
		}else{
			System.out.println(CommonGlobalData.getclassName(className)+"createDBTable_State: "+createDBTable_State+" "+"CreateTable\u3000Failure!");
		}

	}

	/**
	 * Rebuilds the schema from scratch rather than migrating it. Every row in every table is
	 * discarded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("oldVersion-----" + oldVersion + "  new verVersion-----"+ newVersion);
				// Drop all the tables
				if (newVersion > oldVersion) {// 数据库版本号变化时数据库变更
					// IF EXISTS lets a table that an older schema never had be skipped without
					// error. This drop list must name every table that createDBTable creates.
					// Otherwise the recreate hits "table already exists" and createDBTable stops
					// at that statement.
					db.execSQL("DROP TABLE IF EXISTS AppInfo");// 表格
					db.execSQL("DROP TABLE IF EXISTS ScanImageFolder");// 表格1
					db.execSQL("DROP TABLE IF EXISTS ScanImageFile");// 表格2
					db.execSQL("DROP TABLE IF EXISTS FaxSendedPhone");// 发件箱
					db.execSQL("DROP TABLE IF EXISTS FaxLatelyPhone");// 最近联系人
					db.execSQL("DROP TABLE IF EXISTS FaxPhone");// 通讯录
					db.execSQL("DROP TABLE IF EXISTS FaxGroup");// 分组
					db.execSQL("DROP TABLE IF EXISTS GroupPhone");// 分组表

					// FaxConfigInfo is dropped too, so saved fax settings do not survive an
					// upgrade.
					db.execSQL("DROP TABLE IF EXISTS FaxConfigInfo");// 配置信息表
					// Create tables again
					onCreate(db);
				}
	}
	
	
	  /**
     * 创建表格
     */
    private boolean createDBTable(SQLiteDatabase db){
    	// Stays false unless every CREATE statement below runs. Each execSQL commits on its own,
    	// so a mid-way failure leaves the earlier tables in place.
    	boolean create_Table_State = false;
    	try{
    		 // Id uses AUTOINCREMENT, so the first row inserted gets Id 1. updataTableData_AppInfo
    		 // always targets that row.
    		 String create_table_AppInfo = "create table AppInfo(Id INTEGER primary key autoincrement, AppName TEXT not null, AppVersion TEXT not null, appCreateTime TEXT not null);";
    	     db.execSQL(create_table_AppInfo);
    	     
   	         String create_table_ScanImageFolder = "create table ScanImageFolder(ScanImageFolderID INTEGER primary key autoincrement, ScanImageFolderName TEXT not null, CreateTime TEXT not null);";
   	         db.execSQL(create_table_ScanImageFolder);
   	         
   	         // Column order is ScanImageFileID(0), SifID(1), ScanImageFileName(2),
   	         // ScanImageFilePath(3). deleteTableData reads the name and path by those positions.
   	         // It also removes a folder's file rows itself, by SifID.
   	         String create_table_ScanImageFile = "create table ScanImageFile(ScanImageFileID INTEGER primary key autoincrement, SifID INTEGER not null, ScanImageFileName TEXT not null, ScanImageFilePath TEXT not null, ScanImageFileSize TEXT not null, CreateTime TEXT not null, foreign key(SifID) references ScanImageFolder(ScanImageFolderID));";
   	         db.execSQL(create_table_ScanImageFile);
   	      
   	         // Neither this table nor FaxLatelyPhone has a key. Repeated inserts of the same name,
   	         // number and time are kept as separate rows. searchContacts reads UserName at 0 and
   	         // UserPhone at 1.
   	         String create_table_FaxPhoneSended = "create table FaxSendedPhone (UserName TEXT not null, UserPhone TEXT not null, UsedTime TEXT not null );";
	         db.execSQL(create_table_FaxPhoneSended);

	         String create_table_FaxPhoneLately = "create table FaxLatelyPhone (UserName TEXT not null, UserPhone TEXT not null, UsedTime TEXT not null );";
	         db.execSQL(create_table_FaxPhoneLately);

	         // Column order PhoneNumberId(0), PhoneName(1), PhoneNumber(2) is relied on by
	         // position in searchContacts.
	         String create_table_FaxPhoneNumber = "create table FaxPhone (PhoneNumberId INTEGER primary key autoincrement,PhoneName TEXT not null, PhoneNumber TEXT not null, UsedTime TEXT not null );";
	         db.execSQL(create_table_FaxPhoneNumber);

	         // Column order GroupId(0), GroupName(1), GroupType(2) is relied on by position in
	         // searchContacts.
	         String create_table_FaxPhoneGroup = "create table FaxGroup (GroupId INTEGER primary key autoincrement, GroupName TEXT not null ,GroupType INTEGER not null );";
	         db.execSQL(create_table_FaxPhoneGroup);

	         // GroupPhoneId holds a FaxGroup.GroupId and IdInFaxPhone holds a
	         // FaxPhone.PhoneNumberId. The link exists only through the delete and query code, not
	         // a declared key. The contact's name, number and time are copied in, and
	         // getPhoneFromGroup reads columns 0 to 4 by position.
	         String create_table_FaxPhoneOfGroup = "create table GroupPhone (IdOfPhoneInGroup INTEGER primary key autoincrement, GroupPhoneId INTEGER not null, IdInFaxPhone INTEGER not null, GroupPhoneName TEXT not null, GroupPhoneNumber TEXT not null, GroupPhoneUsedTime TEXT not null );";
	         db.execSQL(create_table_FaxPhoneOfGroup);
	         // Has no key. Each saved setting adds a row, and QueryLatelyDataInDataBase type 12
	         // shows only the row with the greatest FaxSavedTime.
	         String create_table_FaxConfigInfo = "create table FaxConfigInfo (FaxMachineName TEXT not null, FaxMachineIP TEXT not null, FaxPaperSize TEXT not null, FaxResolution TEXT not null, FaxSavedTime TEXT not null );";
	         db.execSQL(create_table_FaxConfigInfo);
	         
	         create_Table_State = true;
	         return create_Table_State;   
    	}catch(Exception e){
    		// Reached when any CREATE statement throws. The caller only sees false, not which
    		// table failed.
    		return create_Table_State;
    	}
    }
	
	/* 新增软件信息记录
	 * @param dbIn数据库实例
	 * @param tableNameType表格的种类
	 * @param AppName_In软件名称
	 * @param AppVersion_In软件版本
	 * @param AppCreateTime_In创建时间
	 */
		public boolean insertTableData_AppInfo(SQLiteDatabase dbIn,int tableNameType,String AppName_In,String AppVersion_In,String AppCreateTime_In) {
			// Any code other than 20 returns false without touching the database.
			boolean insertTableData_State = false;
			switch(tableNameType){
			case 20:
				try{
            		ContentValues cv = new ContentValues();
					cv.put("AppName", AppName_In);
					cv.put("AppVersion", AppVersion_In);
					cv.put("appCreateTime", AppCreateTime_In);
					
					// insert returns -1 instead of throwing when SQLite rejects a row, and that id
					// is not checked. So true means the insert was attempted, not that a row was
					// stored.
					dbIn.insert("AppInfo", null, cv);
					insertTableData_State = true;
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
		   }
           return insertTableData_State;
		}
		
		/* 更新软件信息记录(Id为1的记录)
		 * @param dbIn数据库实例
		 * @param tableNameType表格的种类
		 * @param AppName_In软件名称
		 * @param AppVersion_In软件版本
		 * @param AppCreateTime_In创建时间
		 */
			public boolean updataTableData_AppInfo(SQLiteDatabase dbIn,int tableNameType,String AppName_In,String AppVersion_In,String AppCreateTime_In) {
				boolean updataTableData_State = false;
				
				// The key is fixed at "1", so only the row with Id 1 is changed. If that row does
				// not exist, nothing is updated and the method still returns true.
				String whereID1[] = {"1"}; 
				
				switch(tableNameType){
				case 20:
					try{
	            		ContentValues cv = new ContentValues();
						
						cv.put("AppName", AppName_In);
						cv.put("AppVersion", AppVersion_In);
						cv.put("appCreateTime", AppCreateTime_In);
						
						dbIn.update("AppInfo",  cv,"Id=?",whereID1);
						 updataTableData_State = true;
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
			   }
	           return updataTableData_State;
			}
			
			/* 查询表格记录
			 * @param dbIn数据库实例
			 * @param tableNameType表格类型
			 * @param AppID_In软件记录ID，为null时查询全部记录
			 * @return 返回查询结果的游标
			 */
				public Cursor selectTableData_AppInfo(SQLiteDatabase dbIn,int tableNameType,String AppID_In){
					// The result is null for any code other than 20 or when the query throws.
					// Otherwise the caller owns the returned cursor and must close it.
					String selectDBTable_AppInfo = "";
					Cursor selectTableData_AppInfo_State = null;
					
					switch(tableNameType){
					case 20:
						try{
							// A null id selects every row. A value is bound as a ? parameter, so
							// it is not pasted into the SQL text.
							if(AppID_In==null){
								 selectDBTable_AppInfo = "select  *from AppInfo;";
								 selectTableData_AppInfo_State= dbIn.rawQuery(selectDBTable_AppInfo, new String[]{});
							}else{
								 selectDBTable_AppInfo = "select  *from AppInfo where Id=?;";
								 selectTableData_AppInfo_State= dbIn.rawQuery(selectDBTable_AppInfo, new String[]{AppID_In});
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
				   }
	               return selectTableData_AppInfo_State;
			}
		
		
	/* 新增扫描文件夹(0)或扫描文件(1)记录
	 * @param dbIn数据库实例
	 * @param tableNameType表格的种类
	 * @param scanImageFolderName_In文件夹名称
	 * @param SifID_In文件所属文件夹ID
	 * @param scanImageFileName_In文件名称
	 * @param scanImageFilePath_In文件路径
	 * @param scanImageFileSize_In文件大小
	 * @param createTime_In创建时间
	 */
	public boolean insertTableData(SQLiteDatabase dbIn,int tableNameType,String scanImageFolderName_In,String SifID_In,String scanImageFileName_In,
			String scanImageFilePath_In,String scanImageFileSize_In,String createTime_In) {
		// Code 0 uses only the folder name and time. Code 1 uses the file fields and the folder's
		// SifID, and other codes return false. SifID arrives as text such as "3". The INTEGER
		// column's type affinity stores it as the number 3, so later SifID=? lookups match.
		boolean insertTableData_State = false;
		switch(tableNameType){
		case 0:
			try{
        		ContentValues cv = new ContentValues();
				cv.put("ScanImageFolderName", scanImageFolderName_In);
				cv.put("CreateTime", createTime_In);
				
				dbIn.insert("ScanImageFolder", null, cv);
				insertTableData_State = true;
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 1:
			try{
        		ContentValues cv = new ContentValues();
				cv.put("SifID", SifID_In);
				cv.put("ScanImageFileName", scanImageFileName_In);
				cv.put("ScanImageFilePath", scanImageFilePath_In);
				cv.put("ScanImageFileSize", scanImageFileSize_In);
				cv.put("CreateTime", createTime_In);
				
				dbIn.insert("ScanImageFile", null, cv);
				insertTableData_State = true;
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
	   }
       return insertTableData_State;
	}
	
	/*
	 * 删除扫描文件夹(0)或扫描文件(1)记录，并删除对应的本地文件
	 * @param db_In数据库实例
	 * @param tableNameType表格类型
	 * @param ScanImageFolderID文件夹ID
	 * @param ScanImageFileID文件ID
	 */
	public boolean deleteTableData(SQLiteDatabase db_In,int tableNameType,String ScanImageFolderID,String ScanImageFileID,String SifID_In) {
		// Code 0 removes a folder: first its row, then the disk file of every ScanImageFile row
		// with that SifID, then those file rows. Code 1 removes one file's disk file and then its
		// row. Each successful case returns from inside its own block, so control never falls into
		// the next case.
		boolean deleteTableData_State = false;
		switch(tableNameType){
		case 0:
			try{
			    String deleteTableData_ScanImageFolder = "ScanImageFolderID=?";
			    String[] ScanImageFolderWhereArgs = {String.valueOf(ScanImageFolderID)};
				// The folder row is gone before its files are read. If a later step throws, the
				// file rows remain with a SifID that no longer has a folder.
				db_In.delete("ScanImageFolder", deleteTableData_ScanImageFolder, ScanImageFolderWhereArgs);
				
				//查询表格
				 String selectDBTable_ScanImageFilePath = "select  *from ScanImageFile where SifID=?;";
		       
					Cursor cursor = db_In.rawQuery(selectDBTable_ScanImageFilePath, new String[]{String.valueOf(ScanImageFolderID)});
						 // The loop runs exactly getCount() times starting from the first row. A
						 // folder with no files skips it, and the three file rows with SifID 4
						 // cause three deleteFile calls.
						 cursor.moveToFirst();  
				       
				         int FilePathRowCount  =cursor.getCount();
					      
					      String ScanImageFilePathList[] = new String[FilePathRowCount];
					      String ScanImageFileNameList[] = new String[FilePathRowCount];
					      for(int i=0;i<FilePathRowCount;i++){
					    	  // Index 3 is ScanImageFilePath and index 2 is ScanImageFileName,
					    	  // following the CREATE TABLE column order.
					    	  ScanImageFilePathList[i] = cursor.getString(3);
					    	  ScanImageFileNameList[i] = cursor.getString(2);
					    	  CommonFunction.deleteFile(ScanImageFilePathList[i], ScanImageFileNameList[i],true);
					    	  cursor.moveToNext();
					      }
					      // Closed before the rows are deleted, so the cursor is not left open
					      // across the table change.
					      cursor.close();
					      //删除文件后，就把该文件夹对应的数据表格记录删除
					      String deleteTableData_ScanImageFile = "SifID=?";
					      String[] ScanImageFileWhereArgs = {String.valueOf(ScanImageFolderID)};
	            		  // The rows are deleted only after every path has been read from them.
	            		  // Reversing the order would lose the paths needed to remove the files on
	            		  // disk.
	            		  db_In.delete("ScanImageFile", deleteTableData_ScanImageFile, ScanImageFileWhereArgs);
					    
						deleteTableData_State = true;
			    		return deleteTableData_State;
								
			}catch(Exception e){
				e.printStackTrace();
				return deleteTableData_State;
			}
			
		case 1:
			try{
				
				//查询表格
				 String selectDBTable_ScanImageFilePath = "select  *from ScanImageFile where ScanImageFileID=?;";
		       
					// ScanImageFileID is the primary key, so this matches at most one row.
					Cursor cursor = db_In.rawQuery(selectDBTable_ScanImageFilePath, new String[]{String.valueOf(ScanImageFileID)});
						 cursor.moveToFirst();  
				       
				         int FilePathRowCount  =cursor.getCount();
					      
					      String ScanImageFilePathList[] = new String[FilePathRowCount];
					      String ScanImageFileNameList[] = new String[FilePathRowCount];
					      for(int i=0;i<FilePathRowCount;i++){
					    	  ScanImageFilePathList[i] = cursor.getString(3);
					    	  ScanImageFileNameList[i] = cursor.getString(2);
					    	  CommonFunction.deleteFile(ScanImageFilePathList[i], ScanImageFileNameList[i],true);
					    	  cursor.moveToNext();
					      }
					      cursor.close();
					      //删除一个文件后，就把该文件对应的数据表格记录删除
					      String deleteTableData_ScanImageFile = "ScanImageFileID=?";
				          
						  //用args传递参数
						  String[] whereArgs = {String.valueOf(ScanImageFileID)};
	            		  db_In.delete("ScanImageFile", deleteTableData_ScanImageFile, whereArgs);
	            		  deleteTableData_State = true;
					      return deleteTableData_State;
			   }catch(Exception e){
				e.printStackTrace();
				return deleteTableData_State;
			}
		}
		// Reached only for codes other than 0 and 1, with the flag still false.
		return deleteTableData_State;
	}
	
	/* 更新记录(ScanImageFolderID为1的记录)
	 * @param dbIn数据库实例
	 * @param TableType表格的种类
	 * @param scanImageFolderNameIn文件夹名称
	 * @param scanImageFileNameIn文件名称
	 * @param SifIDIn文件所属文件夹ID
	 * @param createTimeIn创建时间
	 */
	public boolean updataTableData(SQLiteDatabase dbIn,int TableType,String scanImageFolderNameIn,String scanImageFileNameIn,int SifIDIn,String createTimeIn,String whereID[]) {
		// Unlike updataScanImageFolderOrFileData, this method also overwrites CreateTime.
		boolean updataTableData_State = false;
		
        String strWhereTemp = "ScanImageFolderID=?";
		
		 // The caller's array is replaced here, so both cases always update the row whose key is
		 // 1, whatever whereID was passed.
		 whereID = new String[1]; 
		 whereID[0] = "1";
		
		switch(TableType){
		case 0:
			try{
        		ContentValues cv = new ContentValues();
				cv.put("ScanImageFolderName", scanImageFolderNameIn);
				cv.put("CreateTime", createTimeIn);
				
				dbIn.update("ScanImageFolder",  cv,strWhereTemp,whereID);
				updataTableData_State = true;
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 1:
			try{
        		ContentValues cv = new ContentValues();
				cv.put("ScanImageFileName", scanImageFileNameIn);
				// Writing SifID moves the file row under another folder. 0 is not a valid folder
				// key, since AUTOINCREMENT keys start at 1.
				cv.put("SifID", SifIDIn);
				cv.put("CreateTime", createTimeIn);
				
				dbIn.update("ScanImageFile",  cv,"ScanImageFileID=?",whereID);
				updataTableData_State = true;
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
	   }
       return updataTableData_State;
	}
	
	//更新本地扫描文件夹和文件
	public boolean updataScanImageFolderOrFileData(SQLiteDatabase dbIn,int TableType,String scanImageFolderNameIn,String scanImageFileNameIn,String SifIDIn,String whereID) {
		boolean updataScanImageFolderOrFileData_State = false;
		
		switch(TableType){
		
		case 0:
			try{
        		ContentValues cv = new ContentValues();
				cv.put("ScanImageFolderName", scanImageFolderNameIn);
				
				dbIn.update("ScanImageFolder",  cv,"ScanImageFolderID=?",new String[]{whereID});
				updataScanImageFolderOrFileData_State = true;
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 1:
			try{
        		ContentValues cv = new ContentValues();
				cv.put("ScanImageFileName", scanImageFileNameIn);
				cv.put("SifID", SifIDIn);
				
				dbIn.update("ScanImageFile",  cv,"ScanImageFileID=?",new String[]{whereID});
				updataScanImageFolderOrFileData_State = true;
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
	   
	   }
       return updataScanImageFolderOrFileData_State;
	}
		
	/* 查询表格记录
	 * @param dbIn数据库实例
	 * @param tableNameType表格类型
	 * @param fieldValueIn字段查询条件的值，为null时查询全部记录
	 * @return 返回查询结果的游标
	 */
	public Cursor getScanImageFolderOrFileData(SQLiteDatabase dbIn,int tableNameType,String fieldValueIn){
		// For code 0 the value is a folder's ScanImageFolderID. For code 1 it is a SifID, so the
		// cursor holds every file in that folder, not one file. The result is null for other codes
		// or on an exception, and the caller must close it.
		String selectDBTableScanImage = "";
		Cursor selectTableData_State = null;
		
		switch(tableNameType){
		case 0:
			try{
				if(fieldValueIn==null){
					 selectDBTableScanImage = "select  *from ScanImageFolder;";
					 selectTableData_State= dbIn.rawQuery(selectDBTableScanImage, new String[]{});
				}else{
				     selectDBTableScanImage = "select  *from ScanImageFolder where ScanImageFolderID=?;";
				     selectTableData_State= dbIn.rawQuery(selectDBTableScanImage, new String[]{fieldValueIn});
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 1:
			try{
				if(fieldValueIn==null){
					 selectDBTableScanImage = "select  *from ScanImageFile;";
					 selectTableData_State= dbIn.rawQuery(selectDBTableScanImage, new String[]{});
				}else{
				     selectDBTableScanImage = "select  *from ScanImageFile where SifID=?;";
				     selectTableData_State= dbIn.rawQuery(selectDBTableScanImage, new String[]{fieldValueIn});
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
	   }
       return selectTableData_State;
	}
	
	/* 查询表格记录的总数
	 * @param dbIn数据库实例
	 * @param tableNameType表格类型
	 * @param fieldValueIn字段查询条件的值
	 * @return 返回表格记录的总数
	 */
	public int getScanImageFolderOrFileCount(SQLiteDatabase dbIn,int tableNameType,String fieldValueIn){
		// Code 0 counts every folder and ignores fieldValueIn. Code 1 counts the files whose SifID
		// equals it. Other codes and failed queries give 0.
		String selectDBTableScanImageCount = "";
		int selectScanImageFolderOrFileCount =0;
		Cursor selectTableData_State = null;
		switch(tableNameType){
		case 0:
			try{
				 selectDBTableScanImageCount = "select  * from ScanImageFolder;";
			 	 selectTableData_State = dbIn.rawQuery(selectDBTableScanImageCount,new String[]{});
				selectScanImageFolderOrFileCount = selectTableData_State.getCount();			
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 1:
			try{
				 selectDBTableScanImageCount = "select * from ScanImageFile where SifID=?;";
				 // String.valueOf on a null String yields the text "null". That matches no integer
				 // SifID, so the count is 0.
				 selectTableData_State = dbIn.rawQuery(selectDBTableScanImageCount,new String[]{String.valueOf(fieldValueIn)});
				selectScanImageFolderOrFileCount = selectTableData_State.getCount();			
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
	   }
		// The count is copied out before the cursor is closed, so the returned int does not depend
		// on the cursor.
		if(selectTableData_State != null){
			selectTableData_State.close();
		}
       return selectScanImageFolderOrFileCount;
	}
	
	
	/* 根据文件夹名称获取文件夹ID
	 * @param db_In数据库实例
	 * @param tableNameType_In表格类型
	 * @param ScanImageFolderName_In文件夹名称
	 * @param getType为"end"时取同名文件夹中ID最大的一个
	 * @return文件夹ID，查询失败时为0
	 */
	public int getScanImageFolderID(SQLiteDatabase db_In,int tableNameType_In,String ScanImageFolderName_In,String getType) {
		// Returns 0 when no folder has that name, when getType is null or when the query fails.
		// The empty catch swallows every such case, and 0 never collides with a real key because
		// AUTOINCREMENT starts at 1.
		String selectDBTable_ScanImageFolderID = "";
		Cursor cursor = null;
		int scanImageFolderID = 0;
		// 用单引号分割SQL语句，使得SQL语句可以识别
		String strTemp = "";
		// Doubling each single quote keeps the name inside the SQL string literal: O'Brien becomes
		// 'O''Brien'. This line is outside the try, so a null name throws to the caller.
		strTemp = ScanImageFolderName_In.replaceAll("'", "''");
		switch(tableNameType_In){
		case 0:
			try{
				// "end" sorts by descending key and takes the first row. With two folders named
				// "Scan" at IDs 3 and 7, it returns 7, the most recently inserted.
				if(getType.equals("end")){
					 selectDBTable_ScanImageFolderID = "select ScanImageFolderID from ScanImageFolder where ScanImageFolderName='"+strTemp+"'order by ScanImageFolderID desc;";
				    cursor = db_In.rawQuery(selectDBTable_ScanImageFolderID,new String[]{});
					 cursor.moveToFirst();   
					  
					 // Throws when the cursor is empty, because moveToFirst found no row. The
					 // exception is swallowed and 0 is returned.
					 scanImageFolderID = Integer.valueOf(cursor.getString(0));
				}else{
					 // Has no ORDER BY, so with duplicate names the ID returned is whichever row
					 // SQLite yields first.
					 selectDBTable_ScanImageFolderID = "select ScanImageFolderID from ScanImageFolder where ScanImageFolderName='"+strTemp+"';";

					 cursor = db_In.rawQuery(selectDBTable_ScanImageFolderID,new String[]{});
					 cursor.moveToFirst();   
					  
					 scanImageFolderID = Integer.valueOf(cursor.getString(0));
				}
			}catch(Exception e){
			}
			break;
	   }
		
		if(cursor != null){
			cursor.close();
		}
		return scanImageFolderID;
		
	}
	

	//用于传真号码的插入：发件箱、最近联系人、通讯录及分组
	public boolean InsertCheckedPhoneForFax(SQLiteDatabase DB,int TableType,
			String TableUserName,String TableUserPhone,String TableDateTime)
	{
		// Starts true and becomes false only on an exception or an unhandled code. Code 12 is not
		// handled here, because settings go through InsertFaxConfigInfo.
		boolean	nResult=true;
		switch(TableType)
		{
			case 10:
				try {
				ContentValues cv = new ContentValues();
				cv.put("UserName", TableUserName);
				cv.put("UserPhone", TableUserPhone);
				cv.put("UsedTime", TableDateTime);
					// The NOT NULL columns make a null value fail. insert returns -1 rather than
					// throwing, so nResult stays true.
					DB.insert("FaxSendedPhone", null, cv);
				} catch (Exception e) {
	        		e.printStackTrace();
	        		nResult=false;
				}	
				break;
				
			case 11:
				try {
					ContentValues cv = new ContentValues();
					cv.put("UserName", TableUserName);
					cv.put("UserPhone", TableUserPhone);
					cv.put("UsedTime", TableDateTime);
						DB.insert("FaxLatelyPhone", null, cv);
				} catch (Exception e) {
					e.printStackTrace();
					nResult=false;
				}
				break;
			case 13:
				try
				{
					ContentValues cv = new ContentValues();
					cv.put("PhoneName",TableUserName);
					cv.put("PhoneNumber",TableUserPhone);
					cv.put("UsedTime",TableDateTime);
					DB.insert("FaxPhone", null, cv);
				}
				catch (Exception e) {
					e.printStackTrace();
					nResult=false;
				}
				break;
			// For groups the name argument becomes GroupName and the phone argument becomes
			// GroupType. TableDateTime is ignored.
			case 14:
				try
				{
					ContentValues cv = new ContentValues();
					cv.put("GroupName",TableUserName);
					// A text value such as "0" is stored as the integer 0 by the column's type
					// affinity.
					cv.put("GroupType",TableUserPhone);
					DB.insert("FaxGroup", null, cv);
				}
				catch (Exception e) {
					e.printStackTrace();
					nResult=false;
				}
				break;
			default:
				nResult=false;
				break;
		}
		
		
		return nResult;
		
	}
	
	
	/**
	 * Each call appends a new settings row rather than replacing the old one. Readers pick the
	 * newest by FaxSavedTime, and DeleteAllDataInFaxDataBase type 12 clears them.
	 */
	public boolean  InsertFaxConfigInfo(SQLiteDatabase DB,String Machine,String IP,String Paper,String Relolution,String Time)
	{
		boolean	nResult=true;

		try
		{
			ContentValues cv = new ContentValues();
			cv.put("FaxMachineName",Machine);
			cv.put("FaxMachineIP",IP);
			cv.put("FaxPaperSize",Paper);
			cv.put("FaxResolution",Relolution);
			cv.put("FaxSavedTime",Time);
			DB.insert("FaxConfigInfo", null, cv);
		}
		catch (Exception e) {
			e.printStackTrace();
			nResult=false;
		}
				
		
		return nResult;
		
	}
	

	//用于清除发件箱、最近联系人或传真配置信息
	public boolean DeleteAllDataInFaxDataBase(SQLiteDatabase DB,int TableType)
	{
		// A null where clause deletes every row in the chosen table. Codes other than 10, 11 and
		// 12 return false.
		boolean	nResult=true;
		switch(TableType)
			{
				case 10:
					try{
						DB.delete("FaxSendedPhone", null, null);
					}catch(Exception e){
		        		e.printStackTrace();
		        		nResult=false;
					}				
					break;
				case 11:
					try{
						DB.delete("FaxLatelyPhone", null, null);
					}catch(Exception e){
		        		e.printStackTrace();
		        		nResult=false;
					}				
					break;
				case 12:
					try{
						DB.delete("FaxConfigInfo", null, null);
					}catch(Exception e){
		        		e.printStackTrace();
		        		nResult=false;
					}				
					break;
				default:
					nResult=false;
					break;
				
			}
		return nResult;
}

	//用于获取发件箱、最近联系人、传真配置信息、通讯录或分组
	public List<Map<String, Object>> QueryLatelyDataInDataBase(SQLiteDatabase DB,int TableType)
	{
		// Returns an empty list for codes not handled below. Query exceptions are not caught and
		// propagate to the caller.
		Cursor    myCursorSend,myCursorLate,myCursorCFG,myCursorPhone,myCursorGroup;
		Map<String, Object> myMap;
		List<Map<String, Object>> mylist;
		String sQLString="";
		mylist = new ArrayList<Map<String, Object>>();
		switch(TableType)
			{
				case 10:
					// UsedTime is TEXT, so "desc" sorts by string comparison. Zero-padded times
					// order correctly: "09" comes before "10", but unpadded "9" would sort after
					// "10". At most the 50 newest rows are returned.
					sQLString = "select * from FaxSendedPhone order by UsedTime desc LIMIT 50";
					myCursorSend=  DB.rawQuery(sQLString, null);
					while (myCursorSend.moveToNext()) {   
			    		myMap = new HashMap<String, Object>();
				        // Columns are looked up by name, so this reader does not depend on column
				        // order, unlike searchContacts and getPhoneFromGroup.
				        String name = myCursorSend.getString(myCursorSend.getColumnIndex("UserName")); 
				        String phone = myCursorSend.getString(myCursorSend.getColumnIndex("UserPhone")); 
				        myMap.put("Item_Name", name);  
				        myMap.put("Item_Phone",phone);
				        mylist.add(myMap);
					}
					if(myCursorSend != null){
						myCursorSend.close();
					}
					break;
				case 11:
					sQLString = "select * from FaxLatelyPhone order by UsedTime desc LIMIT 50";				
					myCursorLate = DB.rawQuery(sQLString, null);
					while (myCursorLate.moveToNext()) {   
			    		myMap = new HashMap<String, Object>();
				        String name = myCursorLate.getString(myCursorLate.getColumnIndex("UserName")); 
				        String phone = myCursorLate.getString(myCursorLate.getColumnIndex("UserPhone")); 
				        myMap.put("Item_Name", name);  
				        myMap.put("Item_Phone",phone);
				        mylist.add(myMap);
					}
					if(myCursorLate != null){
						myCursorLate.close();
					}
					break;
				case 12:
					// LIMIT 1 means the list holds at most one map, the settings with the greatest
					// FaxSavedTime.
					sQLString = "select * from FaxConfigInfo order by FaxSavedTime desc LIMIT 1";
					myCursorCFG =  DB.rawQuery(sQLString, null);
					while (myCursorCFG.moveToNext()) {   
			    		myMap = new HashMap<String, Object>();
				        String time = myCursorCFG.getString(myCursorCFG.getColumnIndex("FaxSavedTime")); 
				        String Papersize = myCursorCFG.getString(myCursorCFG.getColumnIndex("FaxPaperSize")); 
				        String Resolution = myCursorCFG.getString(myCursorCFG.getColumnIndex("FaxResolution")); 
				        String MachineName = myCursorCFG.getString(myCursorCFG.getColumnIndex("FaxMachineName")); 
				        String MachineIP = myCursorCFG.getString(myCursorCFG.getColumnIndex("FaxMachineIP")); 
				        myMap.put("Item_Time", time);  
				        myMap.put("Item_Paper",Papersize);
				        myMap.put("Item_Resolution",Resolution);
				        myMap.put("Item_MachineName",MachineName);
				        myMap.put("Item_MachineIP",MachineIP);
				        mylist.add(myMap);
					}
					if(myCursorCFG != null){
						myCursorCFG.close();
					}

					break;
					
				case 13:
					sQLString = "select * from FaxPhone";
					myCursorPhone =  DB.rawQuery(sQLString, null);
					while (myCursorPhone.moveToNext()) {   
			    		myMap = new HashMap<String, Object>();
			    		// PhoneNumberId is kept as an Integer. It is the id that
			    		// deleteFaxTableData type 13 and insertPhoneToGroup expect.
			    		int id = myCursorPhone.getInt(myCursorPhone.getColumnIndex("PhoneNumberId")); 
			    		String name = myCursorPhone.getString(myCursorPhone.getColumnIndex("PhoneName")); 
				        String phone = myCursorPhone.getString(myCursorPhone.getColumnIndex("PhoneNumber")); 
				        String usedtime = myCursorPhone.getString(myCursorPhone.getColumnIndex("UsedTime")); 
				        myMap.put("PhoneNumberId",id);
				        myMap.put("Item_Name", name);  
				        myMap.put("Item_Phone",phone);
				        myMap.put("date", usedtime);
				        myMap.put("Type", 1);//1表示联系人
				        
				        mylist.add(myMap);
					}
					if(myCursorPhone != null){
						myCursorPhone.close();
					}
					break;
				case 14:
					sQLString = "select * from FaxGroup";
					myCursorGroup=  DB.rawQuery(sQLString, null);
					while (myCursorGroup.moveToNext()) {   
			    		myMap = new HashMap<String, Object>();
			    		// GroupId is stored as a String here. deleteFaxTableData,
			    		// getPhoneFromGroup and updateFaxTableData take an int, so consumers must
			    		// convert it.
			    		String id = myCursorGroup.getString(myCursorGroup.getColumnIndex("GroupId")); 
			    		String name = myCursorGroup.getString(myCursorGroup.getColumnIndex("GroupName")); 
				        myMap.put("GroupId", id);
				        myMap.put("GroupName", name);
				        myMap.put("Type", 0);//0表示分组
				        
				        mylist.add(myMap);
					}
					if(myCursorGroup != null){
						myCursorGroup.close();
					}
					break;
	       }
       return mylist;
	}
	

	//用于删除通讯录号码、分组或组内号码
public void deleteFaxTableData(SQLiteDatabase DB,int TableType,int id)
		{
			// Nothing here is caught, so an SQLException reaches the caller. id is an int, so
			// concatenating it always produces a plain numeric literal.
			String sql = "";
			String sql1 = "";
			String sql2 = "";
			String sql3 = "";
			switch(TableType)
				{
					case 14:
						// Deletes the group row and then every member row linked to it. The two
						// statements are separate, so a failure between them leaves the members
						// behind.
						sql1 = "DELETE FROM FaxGroup WHERE GroupId= " + id;	
						sql2 = "DELETE FROM GroupPhone WHERE GroupPhoneId= " + id;
						
						DB.execSQL(sql1);
						DB.execSQL(sql2);
						break;
						
					case 13:
						// Removes only the phone-book entry. Copies of it inside groups stay until
						// the default branch is called with the same id.
						sql3 = "DELETE FROM FaxPhone WHERE PhoneNumberId= " + id;	
						
						DB.execSQL(sql3);
						break;
					case 15:
						sql = "DELETE FROM GroupPhone WHERE IdOfPhoneInGroup= " + id;
						DB.execSQL(sql);
						break;
					default:
						// Every code other than 13, 14 and 15 lands here. It removes the contact,
						// by its FaxPhone id, from every group. SQLite column names are
						// case-insensitive, so idInFaxPhone matches IdInFaxPhone.
						String sql4 = "DELETE FROM GroupPhone WHERE idInFaxPhone= " + id;
						DB.execSQL(sql4);
						break;
				}
		}


//向组插入某个通讯录
public void insertPhoneToGroup(SQLiteDatabase DB,int FaxGroupPhoneId,int IdInFaxPhone,String FaxPhoneName,String FaxPhoneNumber,String UsedTime)
	{
		// Name, number and time are copied into the row. Later edits to the FaxPhone entry are not
		// reflected in the group. Adding the same contact twice creates two member rows.
		String sql="INSERT INTO GroupPhone (GroupPhoneId,IdInFaxPhone,GroupPhoneName,GroupPhoneNumber,GroupPhoneUsedTime)VALUES(?,?,?,?,?)";
		Object[]      args = {FaxGroupPhoneId,IdInFaxPhone,FaxPhoneName,FaxPhoneNumber,UsedTime};
		DB.execSQL(sql,args);
	}

	//获取某个组内的通讯录
public List<Map<String, Object>> getPhoneFromGroup(SQLiteDatabase DB,int GroupId)
	{
		String sql;
		Cursor	result=null;
		Map<String,Object>	map;
		// GroupId is an int, so the concatenated condition is always a number.
		sql="SELECT * FROM GroupPhone WHERE GroupPhoneId= "+GroupId;
		result=DB.rawQuery(sql, null);
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		result.moveToFirst();
		// The isAfterLast check after moveToFirst makes an empty group return an empty list
		// without reading any row.
		while(!result.isAfterLast()){
			 map = new HashMap<String, Object>();
			 // Positions 0 to 4 follow the GroupPhone column order. GroupPhoneUsedTime, at
			 // position 5, is not read.
			 map.put("Id_PhoneInGroup", result.getInt(0));
			 map.put("GroupPhoneId",result.getInt(1));
			 map.put("IdInFaxPhone",result.getInt(2));
			 // Uses the same Item_Name and Item_Phone keys as QueryLatelyDataInDataBase, so the
			 // same display code can show both lists.
			 map.put("Item_Name", result.getString(3));  
		     map.put("Item_Phone",result.getString(4));
		     map.put("Type", 1);//1表示通讯录
			 list.add(map);
			 result.moveToNext();
		}
		result.close();
			 
		return list;
	}

//对通讯录、最近联系人和分组数据进行搜索
	public List<Map<String,Object>> searchContacts(SQLiteDatabase DB,int tableType,String key)
			{
				// The key is wrapped in % for a substring match: "55" matches a number containing
				// 55 anywhere. Any % or _ inside the key also act as wildcards. A null key becomes
				// the text "null". Codes other than 13, 11 and 14 return an empty list.
				Cursor result1=null,result2=null,result3=null;
				String sql1,sql2,sql3;
				String[] args1,args2,args3;
				Map<String,Object> map;
				List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
				switch(tableType){
					case 13:
					 sql1="SELECT * FROM FaxPhone WHERE PhoneName LIKE ? OR PhoneNumber LIKE ?";
					 args1=new String[]{"%"+key+"%","%"+key+"%"};
					 result1=DB.rawQuery(sql1, args1);
					 result1.moveToFirst();
					 // SQLite's LIKE ignores case for ASCII letters, so "ann" also finds "Ann".
					 while(!result1.isAfterLast()){
						 map=new HashMap<String,Object>();
						 map.put("PhoneNumberId",result1.getInt(0));
						 map.put("Item_Name", result1.getString(1));
						 map.put("Item_Phone", result1.getString(2));
						 map.put("Type",1);//1表示通讯录类型
						 list.add(map);
						 result1.moveToNext();
					 	}
						break;
					case 11:
						sql3="SELECT * FROM FaxLatelyPhone WHERE UserName LIKE ? OR UserPhone LIKE ?";
						 args3=new String[]{"%"+key+"%","%"+key+"%"};
						 result3=DB.rawQuery(sql3, args3);
						 result3.moveToFirst();
						 while(!result3.isAfterLast()){
							 map=new HashMap<String,Object>();
							 // Positions 0 and 1 are UserName and UserPhone. Unlike the other
							 // cases, no "Type" key is added.
							 map.put("Item_Name", result3.getString(0));
							 map.put("Item_Phone", result3.getString(1));
							 list.add(map);
							 result3.moveToNext();
						 }
						 break;
					case 14:
						sql2="SELECT*FROM FaxGroup WHERE GroupName LIKE ? ";
						 args2=new String[]{"%"+key+"%"};
						 result2=DB.rawQuery(sql2, args2);
						 result2.moveToFirst();
						 while(!result2.isAfterLast()){
							 map=new HashMap<String,Object>();
							 // GroupId is read as a String, matching QueryLatelyDataInDataBase
							 // type 14. GroupType is also included here.
							 map.put("GroupId",result2.getString(0));
							 map.put("GroupName",result2.getString(1));
							 map.put("GroupType",result2.getInt(2));
							 map.put("Type",0);//0表示分组类型
							 list.add(map);
							 result2.moveToNext();
						 }
						break;
				}
				// Only the cursor that the chosen case opened is non-null, so each check closes at
				// most that one.
				if(result1 != null){
					result1.close();
				}
				if(result2 != null){
					result2.close();
				}
				if(result3 != null){
					result3.close();
				}
				return list;
			}

//修改组的命名
public void updateFaxTableData(SQLiteDatabase DB,String arg1,int arg2)
	{
		// arg1 is the new group name and arg2 the GroupId. If no group has that id, nothing
		// changes and no error is raised.
		String sql="UPDATE FaxGroup SET GroupName=? WHERE GroupId=?";
		Object[]       args={arg1,arg2};
		DB.execSQL(sql, args);
	}


}
