/*
 * Copies the device's contacts and contact groups into a local database through
 * CustomDatabaseHelper. readWriteContactsInDB walks every contact that has a phone number and
 * inserts each number that list 13 does not already hold. readWriteGroupInDB walks each titled
 * group, inserts titles that list 14 lacks, then looks up the group's database id and passes it to
 * readWriteGroupContacts, which adds each member's numbers to that group unless they are already
 * there. setHelper and setSQL must be called before any read/write method, because those methods
 * dereference myCustomDBHelp and mySQL directly.
 */
package com.zaltalor.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.zaltalor.database.CustomDatabaseHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Contacts {
	
	/**
	 * Set once in the constructor; readWriteGroupContacts uses it to build one colon-separated
	 * year-month-day, then hour-minute-second stamp for every group entry it inserts in a call.
	 */
	public DateFormat formatter ; 
	Context cont;
	
	
	/**
	 * Stays null until setHelper runs, so calling a read/write method first throws a
	 * NullPointerException at its first helper call.
	 */
	private CustomDatabaseHelper myCustomDBHelp;	
	private SQLiteDatabase mySQL;
	
	public Contacts(){
		formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
	}
	
	/**
	 * Duplicates are detected by exact string equality against Item_Phone, so "555 1234" and
	 * "5551234" are stored as two separate numbers.
	 */
	public void readWriteContactsInDB(Context context)
	{
	 	// A null projection and selection return every column of every contact; the cursor stays
	 	// open until the loop ends.
	 	Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,   
	 		null, null, null, null);  
        //数据库中已有的联系人list
        List<Map<String, Object>> items = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 13);
        // items is read before this loop and again after each insert, so the checks below also
        // see numbers inserted during the pass.
        while (cursor.moveToNext())  
        {  
         //取得联系人的ID索引值  
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));   
            //读取联系人姓名  
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));   
            //判断是否有号码，phone_number是一个列名常量  
        int phone_number = Integer.parseInt( cursor.getString(   
            cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));    
            //当手机里有电话号码时   
            if(phone_number > 0)   
            {   
                //循环获取每个联系人的电话号码 
                Cursor phones = context.getContentResolver().query(    
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,   
                    null,   
                    android.provider.ContactsContract.CommonDataKinds.     
                    Phone.CONTACT_ID + " = " + contactId, null, null);    
                // One row per number of this contact, so a contact with two numbers runs the
                // check-and-insert below twice.
                while (phones.moveToNext())   
                {   
                    //取得相应列中电话号码的数据  
                    String strPhoneNumber = phones.getString(phones.getColumnIndex(    
                        android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));  
                    // On an empty list the number is inserted without a scan, and the list is
                    // reloaded so the next number goes through the normal check.
                    if(items.size()==0 )
                	{
                    	//数据库为空时直接写入
                    	myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 13, name, strPhoneNumber, "2015-3-9" );
                    	items = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 13);
                    	continue;
                	}
                	boolean phone = false;
                	// Linear scan; stops at the first stored number equal to this one.
                	for(int i = 0;i < items.size(); i++)
                	{
                		//通过比较电话号码判断数据库中是否已有该记录
                		if(strPhoneNumber.equals(items.get(i).get("Item_Phone"))){
                			phone = true;
                			break;
                		} 
                	}
                	//未找到则插入到表尾
                	if(phone == false)
                	{
                		// Example: two contacts both holding 5551234; the first is inserted here,
                		// and after the reload the second finds it in the scan and is skipped.
                		myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 13, name, strPhoneNumber, "2015-3-9" );
                		items = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 13);
                	}
                }//while   
                // Each contact's phone cursor is closed before moving to the next contact.
                phones.close();
            }   
        }    
        cursor.close();
	}
	
	
	//读取群组并写入数据库，然后读取每个组内的联系人
	public void readWriteGroupInDB(Context context)
	 {
	  // Only the title and row id are fetched; the id is what readWriteGroupContacts needs to
	  // select memberships.
	  Cursor cursor_group = context.getContentResolver().query(    
	             ContactsContract.Groups.CONTENT_URI, new String[] { ContactsContract.Groups.TITLE, ContactsContract.Groups._ID }, null, null, null);
	  List<Map<String, Object>> items_group = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 14);
     while(cursor_group.moveToNext()) {
        //组的ID
        String group_id = cursor_group.getString(cursor_group.getColumnIndex(ContactsContract.Groups._ID));
        	        
        String title = cursor_group.getString(cursor_group.getColumnIndex(ContactsContract.Groups.TITLE));
        // Untitled groups are skipped entirely: nothing is inserted for them and their members are
        // not copied.
        if (title == null) {
        	continue;
        }

        //数据库中无数据时直接插入
        if (items_group.size()==0) {
        	// Group rows are written with "0" in the phone argument and a null date argument.
        	myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 14, title, "0", null );
		}
	    else
	    { 
	    	boolean phone_flag = false; 
	    	for(int j=0; j<items_group.size(); j++) {
	    		// Groups are matched by exact title against the GroupName key, so two device
	    		// groups with the same title share one database row.
	    		if(title.equals(items_group.get(j).get("GroupName"))) {
	    			phone_flag = true;
	    			break;
	    		}
	    	}
	    	//若没找到同名的组，则插入到表尾
	    	if(phone_flag == false)  {
	    		myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 14, title, "0", null );
	    	} 
	    }//else
	   //获得数据库中所有组的信息，取出该组在数据库中的编号
        List<Map<String, Object>> big = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 14);
        // Reusing the reloaded list makes a group inserted in this iteration visible to the checks
        // for later groups.
        items_group = big;
        // Stays 0 when no row has this title, and the members are then written under group id 0.
        int lit_text = 0;
        for(int i = 0; i< big.size(); i++){
            if(title.equals(big.get(i).get("GroupName").toString())) {
         	   // The first row with a matching title supplies the id.
         	   lit_text = Integer.parseInt(big.get(i).get("GroupId").toString());
         	   break;
            }
        }
 	    //读取组中联系人的电话号码并写入数据库
 	    readWriteGroupContacts(context, group_id, lit_text ); 
        
     }//while
   cursor_group.close();
}
	
	//读取组里的电话号码，并添加到数据库中
	public void readWriteGroupContacts(Context c, String group_id, int g_id )
	{  
		//查询属于该组的成员，取出raw_contact_id
	 Cursor phones =c.getContentResolver().query( Data.CONTENT_URI, new String[] {Data.RAW_CONTACT_ID},
	  "mimetype='" + GroupMembership.CONTENT_ITEM_TYPE + "' AND " +GroupMembership.GROUP_ROW_ID + " = " + group_id , null, null );
	 
	 //用年月日时分秒来显示
	 String str_date = formatter.format(new Date());
	 
         //phones是指向该群组中联系人的游标
         while (phones.moveToNext()) {
        
        	 //根据raw_contact_id得到该人的名字
        	 Cursor cursor1 = c.getContentResolver().query(Data.CONTENT_URI, new String[] { ContactsContract.Contacts.Data.DATA1 }, Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE 
	   + "' AND " + Data.RAW_CONTACT_ID + "=" +phones.getInt(0), null, null);
	  // getString below is only called when this cursor finds a structured-name row for the
	  // member's raw contact.
	  boolean hasName = cursor1.moveToNext();
	  
	  // Numbers are then looked up by the member's raw contact id, so only its own numbers are
	  // added to the group.
	  String n = hasName ? cursor1.getString(0) : null;
	    //利用该联系人的raw_contact_id得到实际的手机号码，一个联系人可能对应多个号码
        Cursor number = c.getContentResolver().query(Phone.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=" + phones.getInt(0), null, null);
        
        
         // Declared outside the loop and reset to 0 for each number, so a number missing from
         // list 13 is stored with id 0.
         int number_ID = 0;
         
        
        // Reloaded for every number, so a number added for an earlier member or number in this
        // call is seen by the duplicate check.
        List<Map<String, Object>> big_g_contacts; 
        
        while(number.moveToNext()){
       		String number_first = number.getString(number.getColumnIndex(Phone.NUMBER));
       		number_ID = 0;
       		
       		// Holds only the numbers already stored for group g_id.
       		big_g_contacts = myCustomDBHelp.getPhoneFromGroup(mySQL, g_id);
       		//在数据库的电话簿中读出所有的电话号码，取得该号码的编号
       		 List<Map<String, Object>> big_c = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 13);
       	      // The first entry in list 13 whose Item_Phone equals this number supplies number_ID.
       	      for(int j = 0; j < big_c.size(); j++)
       	      {
       	         if(number_first.equals(big_c.get(j).get("Item_Phone")))
       	         {
       	      	   number_ID = Integer.parseInt(big_c.get(j).get("PhoneNumberId").toString());
       	      	   break;
       	         }
       	      }
       		// An empty group takes the number without a duplicate scan.
       		if (big_g_contacts.size()==0) {
	    		// A member with no structured name is stored with its number as the name, for
	    		// example "5551234" for both the name and number arguments.
	    		myCustomDBHelp.insertPhoneToGroup(mySQL, g_id, number_ID, n != null ? n : number_first, number_first, str_date );
       		}
       		//组内已有数据时，判断是否已有相同电话，没有才插入
       		else{
		    		boolean phone = false;
			    		for(int i=0; i<big_g_contacts.size(); i++) {
			    			// Compares against the group's stored Item_Phone values by exact
			    			// string equality.
			    			if(number_first.equals(big_g_contacts.get(i).get("Item_Phone"))) {
			    				phone = true;
			    				break;
			    			}
			    		}//若没有一个相同，则插入
			    		if(phone == false) {
			    			myCustomDBHelp.insertPhoneToGroup(mySQL, g_id, number_ID, n != null ? n : number_first, number_first, str_date);
			    		} //if
			    		phone = false;
		    	}
       		
        }//while
        // The number and name cursors are opened per member and closed here, before the next
        // member.
        number.close();
        cursor1.close();
	   
      	}
   // Closed only after every member has been processed.
   phones.close();
	}
	
	
	
	/**
	 * Must be called before any read/write method; the same helper is used for every query and
	 * insert.
	 */
	public void  setHelper(CustomDatabaseHelper h) {
		myCustomDBHelp = h;		
	}
	
	public CustomDatabaseHelper  getHelper() {
		return myCustomDBHelp;		
	}
	
	/**
	 * The database passed to every helper call; like the helper, it must be set before the
	 * read/write methods run.
	 */
	public void  setSQL(SQLiteDatabase sql) {
		mySQL = sql;
	}
	
	public SQLiteDatabase  getSQL() {
		return mySQL;
	}
}
