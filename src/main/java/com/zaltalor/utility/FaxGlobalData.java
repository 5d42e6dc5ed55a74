/*
 * Holds fax-wide state in static fields shared by every caller in the process: a message Handler,
 * a popup-type value, two shared lists, current fax parameters, and code tables for paper,
 * resolution, handler messages and popups. GetPaperSizeCfg and GetResolutionCfg turn the integer
 * codes in faxParamValue into display strings. The matching setters write strings into
 * FaxParamsSettingValue instead, so a Set followed by a Get does not return the stored string. The
 * name and IP accessors both read and write faxParamValue.
 */
package com.zaltalor.utility;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaxGlobalData {

	/**
	 * Starts null, so any use before another class assigns it dereferences null.
	 */
	public static Handler faxHandler = null;
	public static int Fax_PopupWinTypeVaule;
	/**
	 * Both lists start empty. Their setters replace the reference rather than copying, so callers
	 * holding the old list do not see the new one.
	 */
	public static List<Map<String, Object>> PhoneLastTimeList = new ArrayList<Map<String,Object>>(); 
	public static List<Map<String, Object>> ListToEdit = new ArrayList<Map<String,Object>>();
	
	public static void SetPaperSizeCfg(String Paper)
	{
		FaxParamsSettingValue.faxPaperString = Paper;
	}
	/**
	 * Maps 0 to A4, 1 to Letter and 2 to Legal, the same codes as FAX_PAPER and FaxPaperSize; any
	 * other value, such as 5, falls through and returns the "A4" default.
	 */
	public static String GetPaperSizeCfg()
	{
		String Paper = "A4";
		switch(faxParamValue.faxPaperValue)
		{
		case 0:
			Paper = "A4";
			break;
		case 1:
			Paper = "Letter";
			break;
		case 2:
			Paper = "Legal";
			break;
		}
		
		return Paper; 
	}
	public static void SetResolutionCfg(String Resolution)
	{
		FaxParamsSettingValue.faxResolutionString= Resolution;
	}
	/**
	 * Maps 0, 1 and 2 to 200x100, 200x200 and 200x400; unknown codes return the 200x200 default,
	 * which is also what the initial value 1 yields.
	 */
	public static String GetResolutionCfg()
	{
		String Resolution = "200x200";
		switch(faxParamValue.faxResolutionValue)
		{
		case 0:
			Resolution = "200x100";
			break;
		case 1:
			Resolution = "200x200";
			break;
		case 2:
			Resolution = "200x400";
			break;
		}
		
		return Resolution;
	}	
	
	
	/**
	 * Writes the same field that GetMachineNameCfg reads, so the value set is returned unchanged.
	 */
	public static void SetMachineNameCfg(String strName)
	{
		faxParamValue.faxerNameValue = strName;
	}
	
	public static String GetMachineNameCfg()
	{
		return faxParamValue.faxerNameValue;
	}
	
	public static void SetMachineIPCfg(String strIP)
	{
		faxParamValue.faxerIpValue = strIP;
	}
	
	public static String GetMachineIPCfg()
	{
		return faxParamValue.faxerIpValue;
	}
	
	public static void SetPhoneLatelyList(List<Map<String, Object>> list)
	{
		PhoneLastTimeList = list;
	}
	

	public static List<Map<String, Object>> GetPhoneLatelyList()
	{
		return PhoneLastTimeList;
	}
	
	public static void SetListToEdit(List<Map<String, Object>> list)
	{
		ListToEdit = list;
	}
	
	public static List<Map<String, Object>> GetListToEdit()
	{
		return ListToEdit;
	}
	
	
	/**
	 * These codes and FaxResolution's share the values 0 to 2 that GetResolutionCfg switches on.
	 */
	public static class FAX_RESOLUTION{
		public static final int relsolution_200_100dpi = 0;
		public static final int relsolution_200_200dpi = 1;
		public static final int relsolution_200_400dpi = 2;
	}
	
	public static class FAX_PAPER{
		public static final int paper_A4               = 0;
		public static final int paper_Letter           = 1;
		public static final int paper_Legal            = 2;
	}
	
	public static class FaxResolution{
		public static final int Low_Relsolution = 0;
		public static final int Mid_Relsolution = 1;
		public static final int High_Relsolution = 2;
	}
	
	public static class FaxPaperSize{
		public static final int A4_Paper = 0;
		public static final int Letter_Paper = 1;
    	public static final int Legal_Paper = 2;
	}
	
	/**
     * 设置传真参数
     *
     */
    public static class faxParamValue{
    	/**
    	 * The defaults are the literal four-letter text "null", not null references, so the name
    	 * and IP getters return that text until something else is set.
    	 */
    	public static boolean faxFirstTimeRunValue = true;
    	public static String faxerNameValue        = "null";
    	public static String faxerTypeValue        = "null";
    	public static String faxerIpValue          = "null";
    	
    	public static int    faxPaperValue         = 0;
    	public static int    faxResolutionValue    = 1;
    }
    
    /**
     * Each key string pairs by name with one faxParamValue field.
     */
    public static class faxParamKey{
    	public static final String faxFirstTimeRunKey = "faxFirstTimeRun";
    	public static final String faxerNameKey       = "faxerName";
    	public static final String faxerTypeKey       = "faxerType";
    	public static final String faxerIpKey         = "faxerIP"; 
    	public static final String faxPaperKey        = "faxPaper";
    	public static final String faxResolutionKey   = "faxResolution";
    }
    
    /**
     * 设置全局参数
     *
     */
    public static class FaxParamsSettingValue{
    	/**
    	 * These strings start as null references until SetPaperSizeCfg, SetResolutionCfg or other
    	 * code assigns them.
    	 */
    	public static String faxMachineNameString;
    	public static String faxMachineIPString;
    	
    	public static String faxPaperString;
    	public static String faxResolutionString;
    	
    	/**
    	 * These defaults equal faxParamValue's paper code 0 and resolution code 1.
    	 */
    	public static int   PaperSizeParam = 0;
    	public static int   ResolutionParam = 1;
    	
    	
    }
    
    /**
     * 执行传真类操作中所使用的Handler消息
     *
     */
    public static class FaxHandlerMsgEnum{	
    	//成功搜索到传真设备
    	public static final int MSG_SUCCESS_SEARCHFAX = 20;
    	
    	//成功发起传真任务
    	public static final int MSG_SUCCESS_SENDFAXJOB = 21;
    	
    	//连接到传真设备失败
    	public static final int MSG_CONNECTFAIL_SENDFAXJOB = 22;
    	//发送传真任务中更新发送进度
    	public static final int MSG_UPDATE_PROFRESS_SENDFAXJOB = 23;
    	//取消发送的传真任务
    	public static final int MSG_CANCELLED_SENDEDFAXJOB = 24;
    	
    	//发送传真任务失败
    	public static final int MSG_SENDFAIL_SENDFAXJOB = 25;
    	
    	
    	/**
    	 * The message codes 20 to 26 and 50 are all distinct, so a handler can switch on them
    	 * without collisions.
    	 */
    	public static final int MSG_CANCEL_PROGRESSBAR = 26;
    	
    	//编辑界面的Activity返回码
    	public static final int MSG_ACTIVITYCODE_FROM_EDITVIEW  = 50;
    }
    /**
     * Fax_PopupWinTypeVaule starts at the int default 0, which matches neither constant.
     */
    public static class FaxPopupWinTypeEnum 
    {
    	public static final int PopupPaper = 1;
    	public static final int PopupResolution = 2;
    }
}
