/*
 * Copies the device's contacts into the app database through a CustomDatabaseHelper and
 * SQLiteDatabase, which must be set with setHelper and setSQL first. readWriteContactsInDB stores
 * phone numbers in table 13. readWriteGroupInDB stores group titles in table 14 and, for each
 * group, calls readWriteGroupContacts to link its members' phones to the group's database id. Each
 * phone's id is looked up in table 13, so running readWriteContactsInDB first lets those lookups
 * succeed; otherwise phones are linked with id 0. Each method skips values already stored and
 * prints exceptions instead of throwing them.
 */
package com.pt.mobileapp.presenter.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Contacts {
	Context cont;
	/**
	 * Timestamp format: date parts joined by colons, a dash, then a 24-hour time joined by colons.
	 */
	public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
	private CustomDatabaseHelper myCustomDBHelp;
	private SQLiteDatabase mySQL;
	
	/**
	 * Inserts into table 13 each phone number that is not already stored there. The stored list is
	 * read before the loop and again after each insert, so a number that occurs twice in this pass
	 * is inserted once.
	 */
	public void readWriteContactsInDB(Context cxt){
		Cursor contactsCursor = null, numberCursor = null;
		try {


			// A null projection returns every column, and columns are then looked up by name.
			contactsCursor = cxt.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			// 13: phone number table
			List<Map<String, Object>> array = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 13);
			
			while (contactsCursor.moveToNext()) {
				
				String name, contactId, hasPhone, number;
				contactId = contactsCursor.getString(contactsCursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				name = contactsCursor
						.getString(contactsCursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				hasPhone = contactsCursor.getString(contactsCursor
						.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

				// HAS_PHONE_NUMBER comes back as a string, so it is parsed; contacts without a
				// phone need no second query.
				if (Integer.parseInt(hasPhone) > 0) {
					// You know have the number so now query it like this
					numberCursor = cxt.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);
					while (numberCursor.moveToNext()) {

						number = numberCursor
								.getString(numberCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
						
						boolean isNewNumber;
						if(array.size() == 0){
							myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 13, name, number, "2015-3-9");//new Data
							array = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 13);
						}else{
							// isNewNumber becomes true when the number is already stored, and only
							// false leads to an insert.
							isNewNumber = false;
							for(int i = 0; i < array.size(); i+=1){
								if(number.equals(array.get(i).get("Item_Phone"))){
									isNewNumber = true;
									break;
								}
							}
							
							if(isNewNumber == false){
								myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 13, name, number, "2015-3-9");//new Data
								array = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 13);
							}
							
						}
					}
					// Closed for each contact because the next contact opens a new cursor; the
					// finally block covers an exception that leaves it open.
					numberCursor.close();
				}
			}
			contactsCursor.close();
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			if (numberCursor != null) numberCursor.close();
			if (contactsCursor != null) contactsCursor.close();
		}
	}
	
	/**
	 * Inserts each group title not yet in table 14, passing "0" and null as the other values. It
	 * then finds that group's id in table 14 and copies its members through
	 * readWriteGroupContacts. Groups with a null title are skipped.
	 */
	public void readWriteGroupInDB(Context cxt){
		try{
			
			Cursor cursor;  
			String[] group = null;
			  
			group = new String[] { ContactsContract.Groups.TITLE, ContactsContract.Groups._ID };  
			cursor = cxt.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, group, null, null, null);  

			// 14: group name table
			List<Map<String, Object>> array = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 14);
			
			while (cursor.moveToNext()) {  
				
				boolean isGroup;
				String groupId = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups._ID));
				String groupName = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
				if (groupName == null) {
					continue;
				}
				
				if(array.size() != 0){
					isGroup = false;
					for(int i = 0;i < array.size();i+=1){
						if(groupName.equals(array.get(i).get("GroupName"))){
							isGroup = true;
							break;
						}
					}
					
					if(isGroup == false){
						myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 14, groupName, "0", null);
					}
				}else{
					myCustomDBHelp.InsertCheckedPhoneForFax(mySQL, 14, groupName, "0", null);
				}
				
				// Table 14 is re-read after every group, inserted or not, so the next duplicate
				// check and the id lookup below both see this group's row.
				List<Map<String, Object>> groupsInDB = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 14);
				array = groupsInDB;
				
				// id stays 0 if no row matches. For example, title "Family" with a row GroupName
				// "Family", GroupId "3" gives 3.
				int id = 0;
				for(int i = 0;i < groupsInDB.size();i++){
					if(groupName.equals(groupsInDB.get(i).get("GroupName").toString())){
						id = Integer.parseInt(groupsInDB.get(i).get("GroupId").toString());
						break;
					}
				}
				
				readWriteGroupContacts(cxt, groupId, id);
			}
			
			cursor.close();
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}
	
	/**
	 * Adds every phone of each raw contact whose group membership data1 equals qq to the group
	 * with database id id, skipping phones that group already holds. readWriteGroupInDB passes the
	 * provider's group _ID as qq.
	 */
	public void readWriteGroupContacts(Context context, String qq,int id){
		Cursor groupCursor = null, preCursor = null, numberCursor = null;
		try{
			
			
			// Returns the raw contact id of each membership row for group qq.
			groupCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,  
					new String[] { ContactsContract.Data.RAW_CONTACT_ID },  
					ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/group_membership' AND data1 = " + qq,  
					  null, null); 
			
			// Taken once per call, so every phone inserted in this run gets the same timestamp.
			String timeString = formatter.format(new Date());
			while (groupCursor.moveToNext()) {  
				int contactId = groupCursor.getInt(0); 
			    
				// Reads data1 of the raw contact's name row to use as the display name.
				preCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,  
						 new String[] { ContactsContract.Data.DATA1 },   
						 ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/name' AND raw_contact_id=" + contactId,  
						 null, null); 
				 
				String preName = null;
				
				// If the raw contact has no name row, getString throws. The exception is caught,
				// preName stays null and the phone is stored under its number.
				preCursor.moveToNext();
				
				try{
					preName = preCursor.getString(0);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				numberCursor = context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID
								+ " = ?", new String[] { String.valueOf(contactId) }, null);
				 
				 while (numberCursor.moveToNext()) {
					 // Reset for each phone, so a phone missing from table 13 is stored with 0.
					 int phoneNumberId = 0;
					 String phone = numberCursor.getString(numberCursor  
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));  
					 
					 boolean isHasPhone;
					 // The group's phones and table 13 are re-read for every phone, so a phone
					 // inserted earlier in this call is seen by the duplicate check.
					 List<Map<String, Object>> arrayInGroup = myCustomDBHelp.getPhoneFromGroup(mySQL, id);
					 
					 List<Map<String, Object>> array = myCustomDBHelp.QueryLatelyDataInDataBase(mySQL, 13);

					 // For example, phone "555" stored in table 13 with PhoneNumberId 7 gives
					 // phoneNumberId 7.
					 for(int i = 0;i < array.size();i+=1){
						 if(phone.equals(array.get(i).get("Item_Phone"))){
							 phoneNumberId = Integer.parseInt(array.get(i).get("PhoneNumberId").toString());
							 break;
						 }
					 }
					 
					 if(arrayInGroup.size() != 0){
						 isHasPhone = false;
						 for(int i = 0;i < arrayInGroup.size();i+=1){
							 if(phone.equals(arrayInGroup.get(i).get("Item_Phone"))){
								 isHasPhone = true;
								 break;
							 }
						 }
						 
						 if(isHasPhone == false){
							 // The display name falls back to the phone itself when no name was
							 // read.
							 myCustomDBHelp.insertPhoneToGroup(mySQL, id, phoneNumberId, preName != null ? preName : phone, phone, timeString);
						 }
					 }else{
						 myCustomDBHelp.insertPhoneToGroup(mySQL, id, phoneNumberId, preName != null ? preName : phone, phone, timeString);
					 }
				 }
				
				 // Both cursors are closed for each raw contact because the next iteration reopens
				 // them.
				 numberCursor.close();
				 preCursor.close();
			}
			 
			groupCursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (numberCursor != null) numberCursor.close();
			if (preCursor != null) preCursor.close();
			if (groupCursor != null) groupCursor.close();
		}
	}
	
	/**
	 * Must be set, together with setSQL, before any read/write method runs; those methods call the
	 * helper directly.
	 */
	public void setHelper(CustomDatabaseHelper helper){
		this.myCustomDBHelp = helper;
	}
	
	public CustomDatabaseHelper getHelper(){
		return myCustomDBHelp;
	}
	
	public void setSQL(SQLiteDatabase SQL){
		this.mySQL = SQL;
	}
	
	public SQLiteDatabase getSQL(){
		return mySQL;
	}
}
