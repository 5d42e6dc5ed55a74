/*
 * Application object holding four strings shared across screens: myState starts as the text "null"
 * and the rest as real null. It forwards property reads and writes to AppConfig for this context.
 */
package com.zaltalor.mobileprint;

import android.app.Application;

public class AppContext extends Application {

	private String	myState = "null";
	private String  result	= null;
	private String  feedidnu = null;
	private String  accesskey = null;
	public String getState(){
		return myState;
	}
	public void setState(String str){
		myState = str;
	}
	public String getresult(){
		return result;
	}
	public void setresult(String str){
		result = str;
	}
	public String getfeedidapp(){
		return feedidnu;
	}
	public void setfeedidapp(String str){
		feedidnu = str;
	}
	public String getaccesskey(){
		return accesskey;
	}
	public void setaccesskey(String str){
		accesskey = str;
	}
	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}
	
}
