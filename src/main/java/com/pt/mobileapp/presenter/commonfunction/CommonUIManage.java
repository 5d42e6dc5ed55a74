/*
 * Gates entry to two screens behind the shared flag CommonVariables.gAPPUI_ActivationStatus. The
 * first request made while the flag is false sets it to true and starts the matching activity.
 * Later requests return false until other code clears the flag. The flag is set before the name is
 * matched, so an unrecognized name also sets it and still returns false.
 */
package com.pt.mobileapp.presenter.commonfunction;

import android.app.Activity;
import android.content.Intent;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.view.ActivityPrinterList;
import com.pt.mobileapp.view.ActivityScanner;

public class CommonUIManage extends Activity{
	
	public static boolean checkAllowAccessExpectUI(Activity fromActivityUI_IN, String accessExpectUIName_IN, String otherArgument_IN) {
		
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() 
				+ "APP发起来源(fromActivityUI_IN):" + fromActivityUI_IN 
				+ ", APP将要进入的(accessExpectUIName_IN) " + accessExpectUIName_IN + " UI界面"
				+ "激活状态为(CommonVariables.gAPPUI_ActivationStatus, ture->已激活, false->未激活):" + CommonVariables.gAPPUI_ActivationStatus
				+ ", 其它参数(otherArgument_IN):" + otherArgument_IN);
		
		if (!CommonVariables.gAPPUI_ActivationStatus) {
			
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() 
					+ "APP将要进入的 " + accessExpectUIName_IN + " UI界面"
					+ "激活状态为:" + "未激活"
					+ ", 允许进入.");
			
			CommonVariables.gAPPUI_ActivationStatus = true;
			
			// Names are compared case-insensitively, so "activityprinterlist" also matches. A null
			// name throws NullPointerException here.
			if ("ActivityPrinterList".toLowerCase().equals(accessExpectUIName_IN.toLowerCase())) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP进入 ActivityPrinterList' UI界面."); 
				
				Intent mIntent = new Intent(fromActivityUI_IN, ActivityPrinterList.class);
				fromActivityUI_IN.startActivity(mIntent);
				
				return true;
				
			} else if ("ActivityScanner".toLowerCase().equals(accessExpectUIName_IN.toLowerCase())) {
				// otherArgument_IN must be a decimal integer and becomes the request code; "3"
				// starts the scanner with request code 3, and the result returns to
				// fromActivityUI_IN. A non-numeric value throws NumberFormatException after the
				// flag has already been set.
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP进入 ActivityScanner' UI界面, 其它参数:" + Integer.parseInt(otherArgument_IN)); 
				
				Intent mIntent = new Intent(fromActivityUI_IN, ActivityScanner.class);
				fromActivityUI_IN.startActivityForResult(mIntent, Integer.parseInt(otherArgument_IN));
				
				return true;
			}
		}
		
		return false;
	}
}
