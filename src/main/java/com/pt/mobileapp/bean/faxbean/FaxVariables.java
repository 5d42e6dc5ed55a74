/*
 * Keeps fax settings as static state shared by every caller. The current values live in
 * faxParamValue, their key names in faxParamKey, and display strings in FaxParamsSettingValue,
 * alongside two lists of maps. Nested int-constant classes give the codes for paper, resolution,
 * popup type and handler messages. GetPaperSizeCfg and GetResolutionCfg turn the stored codes into
 * labels such as "A4" or "200x200", while the machine name and IP accessors read and write
 * faxParamValue directly.
 */
package com.pt.mobileapp.bean.faxbean;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fax变量
 * @ClassName: FaxVariables
 * 
 */
public class FaxVariables {

	/*传真设置时需要弹出来的窗口*/
	public static int FaxPopupWindowType;

	/*传真信息处理handler*/
	public static Handler faxHandler;

	/**
	 * 传真参数key
	 * 
	 * @ClassName: faxParamKey
	 * 
	 */
	public static class faxParamKey {
		/**
		 * Each key string pairs with the faxParamValue field of the same stem; for example,
		 * faxPaperKey "faxPaper" goes with faxPaperValue.
		 */
		public static final String faxResolutionKey = "faxResolution";
		public static final String faxPaperKey = "faxPaper";
		public static final String faxerNameKey = "faxerName";
		public static final String faxerIpKey = "faxerIP";
		public static final String faxerTypeKey = "faxerType";	
		public static final String faxFirstTimeRunKey = "faxFirstTimeRun";	
	}

	/**
	 * 传真参数值
	 * 
	 * @ClassName: faxParamValue
	 * 
	 */
	public static class faxParamValue {
		/**
		 * The default of 1 becomes "200x200" in GetResolutionCfg, and the faxPaperValue default of
		 * 0 becomes "A4" in GetPaperSizeCfg.
		 */
		public static int faxResolutionValue = 1;
		public static int faxPaperValue = 0;
		/**
		 * These defaults are the four-letter string "null", not a null reference, so a check for
		 * null will not treat an unset machine as missing.
		 */
		public static String faxerNameValue = "null";
		public static String faxerIpValue = "null";	
		public static String faxerTypeValue = "null";	
		public static boolean faxFirstTimeRunValue = true;		
	}

	/**
	 * 弹出窗口所在activity用枚举变量
	 * 
	 * @ClassName: FaxPopupWinTypeEnum
	 * 
	 */
	public static class FaxPopupWinTypeEnum {
		/**
		 * Popup codes start at 1, so FaxPopupWindowType's default int value of 0 matches neither
		 * popup.
		 */
		public static final int PopupResolution = 2;
		public static final int PopupPaper = 1;
	}

	/**
	 * 分辨率
	 * 
	 * @ClassName: FaxResolution
	 * 
	 */
	public static class FaxResolution {	
		/**
		 * These use the same numbers as FAX_RESOLUTION (0 to 3). GetResolutionCfg switches on
		 * FAX_RESOLUTION, so a code from either class gets the same label only while the two sets
		 * stay equal.
		 */
		public static final int Low_Relsolution = 0;
		public static final int Mid_Relsolution = 1;
		public static final int High_Relsolution = 2;
		public static final int image_Relsolution = 3;
	}

	/**
	 * 纸张
	 * 
	 * @ClassName: FaxPaperSize
	 * 
	 */
	public static class FaxPaperSize {
		/*	纸张A4	*/
		public static final int A4_Paper = 0;

		/*	纸张Letter	*/
		public static final int Letter_Paper = 1;

		/*	纸张Legal	*/
		public static final int Legal_Paper = 2;
	}

	/**
	 * 传真中消息参数
	 * 
	 * @ClassName: FaxHandlerMsgEnum
	 * 
	 */
	public static class FaxHandlerMsgEnum {
		/* 获取传真机数据完成 */
		final public static int MSG_SUCCESS_SEARCHFAX = 20;

		/* 发送传真任务成功 */
		final public static int MSG_SUCCESS_SENDFAXJOB = 21;

		/* 发送传真任务失败 */
		final public static int MSG_CONNECTFAIL_SENDFAXJOB = 22;

		/* 更新传真发送进度对话框 */
		final public static int MSG_UPDATE_PROFRESS_SENDFAXJOB = 23;

		/* 取消发送传真任务 */
		final public static int MSG_CANCELLED_SENDEDFAXJOB = 24;

		/* 发送传真任务失败 */
		final public static int MSG_SENDFAIL_SENDFAXJOB = 25;	

		/* 取消传真进度条 */
		final public static int MSG_CANCEL_PROGRESSBAR = 26;		

		/* 从编辑界面返回的消息*/
		final public static int MSG_ACTIVITYCODE_FROM_EDITVIEW = 50;	
	}

	/**
	 * 传真参数名称-变量
	 * 
	 * @ClassName: FaxParamsSettingValue
	 * 
	 */
	public static class FaxParamsSettingValue {

		public static String faxResolutionString;
		public static int ResolutionParam = 1;
		public static String faxPaperString;
		public static int PaperSizeParam;
		public static String faxMachineNameString;
		public static String faxMachineIPString;
	}

	/**
	 * 传真方法参数
	 * 
	 * @ClassName: FAX_PAPER
	 * 
	 */
	public static class FAX_PAPER
	{
		public static final int paper_A4 = 0;	

		public static final int paper_Letter = 1;			

		public static final int paper_Legal = 2;		
	}

	/**
	 * 传真方法参数
	 * 
	 * @ClassName: FAX_RESOLUTION
	 * 
	 */
	public static class FAX_RESOLUTION
	{
		public static final int relsolution_200_100dpi = 0;		

		public static final int relsolution_200_200dpi = 1;
		
		public static final int relsolution_200_400dpi = 2;	

		public static final int relsolution_300_300dpi = 3;				
	}

	/** 传真机设置界面获取传真机列表 */
	public static List<Map<String, Object>> PhoneLastTimeList = new ArrayList<Map<String, Object>>();

	/** 传真渲染页面获取列表目标*/
	public static List<Map<String, Object>> ListToEdit = new ArrayList<Map<String, Object>>();

	/**
	 * Stores only the display string. GetPaperSizeCfg builds its label from
	 * faxParamValue.faxPaperValue, so this call does not change what that getter returns.
	 */
	public static void SetPaperSizeCfg(String PaperString) {
		FaxParamsSettingValue.faxPaperString = PaperString;
	}

	/**
	 * Maps the stored paper code to a label: 0 gives "A4", 1 gives "Letter" and 2 gives "Legal".
	 * Any other value, for example 7, also gives "A4".
	 */
	public static String GetPaperSizeCfg() {
		String PaperString = "A4";
		switch (faxParamValue.faxPaperValue) {			
			case FAX_PAPER.paper_A4:
				PaperString = "A4";
				break;

			case FAX_PAPER.paper_Letter:
				PaperString = "Letter";
				break;	

			case FAX_PAPER.paper_Legal:
				PaperString = "Legal";
				break;				

			default:
				PaperString = "A4";
				break;
		}
		return PaperString;
	}

	/**
	 * Like SetPaperSizeCfg, this writes only FaxParamsSettingValue.faxResolutionString, which
	 * GetResolutionCfg does not read.
	 */
	public static void SetResolutionCfg(String ResolutionString) {
		FaxParamsSettingValue.faxResolutionString = ResolutionString;
	}

	/**
	 * Maps faxResolutionValue to a dpi label: 0 gives "200x100", 1 "200x200", 2 "200x400" and 3
	 * "300x300". Unknown codes such as -1 or 4 fall back to "200x200".
	 */
	public static String GetResolutionCfg() {
		String ResolutionString = "200x200";
		switch (faxParamValue.faxResolutionValue) {			
			case FAX_RESOLUTION.relsolution_200_100dpi:
				ResolutionString = "200x100";
				break;
		
			case FAX_RESOLUTION.relsolution_200_200dpi:
				ResolutionString = "200x200";
				break;
				
			case FAX_RESOLUTION.relsolution_200_400dpi:
				ResolutionString = "200x400";
				break;				

			case FAX_RESOLUTION.relsolution_300_300dpi:
				ResolutionString = "300x300";
				break;									

			default:
				ResolutionString = "200x200";
				break;
		}
		return ResolutionString;

	}	
	
	/**
	 * Writes the same field that GetMachineNameCfg reads, so a name set here is returned unchanged
	 * until the next call.
	 */
	public static void SetMachineNameCfg(String macineName) {
		faxParamValue.faxerNameValue = macineName;
	}

	public static String GetMachineNameCfg() {
		return faxParamValue.faxerNameValue;
	}

	public static void SetMachineIPCfg(String ip) {
		faxParamValue.faxerIpValue = ip;
	}

	public static String GetMachineIPCfg() {
		return faxParamValue.faxerIpValue;
	}

	/**
	 * Keeps the caller's list object itself, not a copy, so later edits through either reference
	 * show up in GetPhoneLatelyList. Passing null makes that getter return null.
	 */
	public static void SetPhoneLatelyList(List<Map<String, Object>> phoneList) {
		PhoneLastTimeList = phoneList;
	}

	public static List<Map<String, Object>> GetPhoneLatelyList() {
		return FaxVariables.PhoneLastTimeList;
	}

	public static void SetListToEdit(List<Map<String, Object>> List) {
		ListToEdit = List;
	}

	public static List<Map<String, Object>> GetListToEdit() {
		return FaxVariables.ListToEdit;
	}	
}
