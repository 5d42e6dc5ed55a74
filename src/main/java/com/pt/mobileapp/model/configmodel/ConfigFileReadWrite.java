/*
 * Moves printer, print, scan and fax settings between static fields in the CommonVariables,
 * PrintVariables, ScanVariables and FaxVariables holders and four private SharedPreferences files:
 * "PrinterDeviceInfo", "printConfig", "scanConfig" and "faxConfig". Reads pass each field's
 * current value as the default, so a missing key leaves that field unchanged. Every method points
 * the shared CommonVariables.sharedPre at its own file, so that field refers to whichever file was
 * opened last. Writers that take a first-run flag either seed their file from memory or load it.
 * Exceptions are caught, printed and logged, not passed to the caller.
 */
package com.pt.mobileapp.model.configmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.bean.printbean.PrintVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

/**
 * 关于打印相关配置文件的读写
 */
public class ConfigFileReadWrite {
	public ConfigFileReadWrite () {
		
	}

	/**
	 * PrinterDeviceConnectMode PrinterDeviceName PrinterDeviceIPOrMAC 信息在配置文件中的读写
	 */
	public void readInfoConfigFile( Context context ) {
		// Each getter below falls back to the current static value, so on a fresh install every
		// field keeps its in-memory default.
		try {
			PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter..." );

			CommonVariables.sharedPre = context.getSharedPreferences( "PrinterDeviceInfo", Context.MODE_PRIVATE );
			CommonVariables.gAPPCurrentUsePrinterConnectMode = CommonVariables.sharedPre.getInt( "PrinterConnectMode", CommonVariables.gAPPCurrentUsePrinterConnectMode );
			// Only the copy in gAPPCurrentSSID is unquoted below; gAPPCurrentPrinterUseWiFiSSID
			// keeps whatever quotes were stored.
			CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.sharedPre.getString( "PrinterUseWiFiSSID", CommonVariables.gAPPCurrentPrinterUseWiFiSSID );
			CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentPrinterUseWiFiSSID;
			if ( CommonVariables.gAPPCurrentSSID != null
					&& CommonVariables.gAPPCurrentSSID.indexOf( '\"' ) == 0 ) {
				// substring drops the first and the last characters, so "\"Office\"" becomes
				// "Office".
				CommonVariables.gAPPCurrentSSID = CommonVariables.gAPPCurrentSSID.substring( 1, CommonVariables.gAPPCurrentSSID.length() - 1 ); // WIFI_SSID都有个双引号，去掉它。
			}
			CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.sharedPre.getString( "PrinterName", CommonVariables.gAPPCurrentUsePrinterName );
			CommonVariables.gAPPCurrentUsePrinterIPOrMAC = CommonVariables.sharedPre.getString( "PrinterIPOrMAC", CommonVariables.gAPPCurrentUsePrinterIPOrMAC );

			PrintLogCat
					.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(读取打印机设备信息 从 配置文件中) gAPPCurrentUsePrinterConnectMode:" + CommonVariables.gAPPCurrentUsePrinterConnectMode
							+ ", gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName
							+ ", gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC );

			PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit..." );
		}
		catch ( Exception e ) {
			e.printStackTrace();
			PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit..." );
		}
	}

	/**
	 * Saves the current connect mode, SSID, printer name and IP/MAC to "PrinterDeviceInfo" under
	 * the same keys that readInfoConfigFile loads.
	 */
	public void writeInfoConfigFile( Context context ) {
		/* SharedPreferences配置文件 的目录 /data/data/包名/shared_prefs */ 
		try {
			PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter..." );

			CommonVariables.sharedPre = context.getSharedPreferences( "PrinterDeviceInfo", Context.MODE_PRIVATE );
			// Puts are batched in the editor and take effect only at commit, which writes to disk
			// synchronously.
			SharedPreferences.Editor editor = CommonVariables.sharedPre.edit();

			PrintLogCat
					.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(写入打印机设备信息 到 配置文件中) gAPPCurrentUsePrinterConnectMode:" + CommonVariables.gAPPCurrentUsePrinterConnectMode
							+ ", gAPPCurrentUsePrinterName:" + CommonVariables.gAPPCurrentUsePrinterName
							+ ", gAPPCurrentUsePrinterIPOrMAC:" + CommonVariables.gAPPCurrentUsePrinterIPOrMAC
							+ ", gAPPCurrentPrinterUseWiFiSSID" + CommonVariables.gAPPCurrentPrinterUseWiFiSSID );

			editor.putInt( "PrinterConnectMode", CommonVariables.gAPPCurrentUsePrinterConnectMode );
			// A null SSID skips the quote trim; putString then removes the key.
			if ( CommonVariables.gAPPCurrentPrinterUseWiFiSSID != null
					&& CommonVariables.gAPPCurrentPrinterUseWiFiSSID.indexOf( '\"' ) == 0 ) {
				// The trimmed value is written back to the static field as well, so after this
				// call memory and file both hold the unquoted SSID, and a second call finds no
				// leading quote and leaves it unchanged.
				CommonVariables.gAPPCurrentPrinterUseWiFiSSID = CommonVariables.gAPPCurrentPrinterUseWiFiSSID.substring( 1, CommonVariables.gAPPCurrentPrinterUseWiFiSSID.length() - 1 ); // WIFI_SSID都有个双引号，去掉它。
			}
			editor.putString( "PrinterUseWiFiSSID", CommonVariables.gAPPCurrentPrinterUseWiFiSSID );

			// The name falls back to the already unquoted SSID, and the static name is set too, so
			// later writes take the else branch unless that SSID is also null.
			if ( CommonVariables.gAPPCurrentUsePrinterName == null ) { // CommonVariables.gAPPCurrentUsePrinterName为空时，用WiFi SSID进行初始化。
				editor.putString( "PrinterName", CommonVariables.gAPPCurrentPrinterUseWiFiSSID );
				CommonVariables.gAPPCurrentUsePrinterName = CommonVariables.gAPPCurrentPrinterUseWiFiSSID;
			}
			else {
				editor.putString( "PrinterName", CommonVariables.gAPPCurrentUsePrinterName );
			}

			// A null IP or MAC removes the "PrinterIPOrMAC" key, so the next read keeps the
			// in-memory default.
			editor.putString( "PrinterIPOrMAC", CommonVariables.gAPPCurrentUsePrinterIPOrMAC );
			editor.commit();
			
			PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit..." );
		}
		catch ( Exception e ) {
			e.printStackTrace();
			PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit..." );
		}
	}

	/**
	 * 关于 PRINT模块的配置文件 读写
	 */
	public static class PrintConfigFileReadWrite {
		public PrintConfigFileReadWrite() {
			
		}

		// readPrintConfigFile()
		public void readPrintConfigFile( Context context ) {
			// All four print values are stored as strings and read back as strings, with the
			// current values as defaults.
			try {
				CommonVariables.sharedPre = context.getSharedPreferences( "printConfig", Context.MODE_PRIVATE );
				PrintVariables.PrintParamValue.printerIpValue = CommonVariables.sharedPre.getString( "printerIP", PrintVariables.PrintParamValue.printerIpValue );

				PrintVariables.PrintParamValue.printPaperSizeValue = CommonVariables.sharedPre.getString( "printPaperSize", PrintVariables.PrintParamValue.printPaperSizeValue );
				PrintVariables.PrintParamValue.printDuplexValue = CommonVariables.sharedPre.getString( "printDuplex", PrintVariables.PrintParamValue.printDuplexValue );
				PrintVariables.PrintParamValue.printCopiesValue = CommonVariables.sharedPre.getString( "printCopies", PrintVariables.PrintParamValue.printCopiesValue );
			}
			catch ( Exception exception ) {
				exception.printStackTrace();
				PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End..." );
			}
		}

		// writePrintConfigFile()
		public void writePrintConfigFile( Context context, boolean flagFirstTimePrintRun ) {
			try {
				//SharedPreferences配置文件 的目录 /data/data/包名/shared_prefs
				CommonVariables.sharedPre = context.getSharedPreferences( "printConfig", Context.MODE_PRIVATE );
				
				// On a first run the next line reads "scanFirstTimeRun" from printConfig into the
				// scan module's flag; the writes in this class put that key only in scanConfig, so
				// through them it reads back true.
				if ( flagFirstTimePrintRun == true ) {
					ScanVariables.scanParamValue.scanFirstTimeRunValue = CommonVariables.sharedPre.getBoolean( "scanFirstTimeRun", true ); // if the SharedPreferences setting file is not exist, the default value of scanFirstTimeRunValue is true
					
					// The choice here follows the fax module's first-run flag, which
					// writeFaxConfigFile sets from faxConfig, so calling that first decides this
					// branch: a fresh fax file leads to seeding printConfig with the current print
					// values, and an existing one leads to loading them. writeFaxConfigFile leaves
					// the field true after seeding, so for the rest of that session this branch
					// keeps saving.
					if ( FaxVariables.faxParamValue.faxFirstTimeRunValue == true ) {
						SharedPreferences.Editor editor = CommonVariables.sharedPre.edit();
						
						editor.putString( "printPaperSize", PrintVariables.PrintParamValue.printPaperSizeValue );	
						editor.putString( "printDuplex", PrintVariables.PrintParamValue.printDuplexValue );
						editor.putString( "printCopies", PrintVariables.PrintParamValue.printCopiesValue );
						editor.putString( "printerIP", PrintVariables.PrintParamValue.printerIpValue );
						editor.commit();
						return;
					}
					else {
						readPrintConfigFile( context );
					}
				}
				else {
					// Not a first run: the current print values always overwrite the file.
					SharedPreferences.Editor editor = CommonVariables.sharedPre.edit();
					
					editor.putString( "printPaperSize", PrintVariables.PrintParamValue.printPaperSizeValue );	
					editor.putString( "printDuplex", PrintVariables.PrintParamValue.printDuplexValue );
					editor.putString( "printCopies", PrintVariables.PrintParamValue.printCopiesValue );
					editor.putString( "printerIP", PrintVariables.PrintParamValue.printerIpValue );

					editor.commit();
				}
			}
			catch ( Exception exception ) {
				exception.printStackTrace();
				PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End..." );
			}
		}
	}

	/**
	 * 关于 Scan模块的配置 读写
	 */
	public static class ScanConfigFileReadWrite {
		public ScanConfigFileReadWrite() {

		}

		// readScanConfigFile()
		public void readScanConfigFile( Context context ) {
			// Integers are stored as strings, so each default is the current int turned into a
			// string and parsed back: with scanModeValue 2 and no stored key, "2" yields 2 again.
			try {
				CommonVariables.sharedPre = context.getSharedPreferences( "scanConfig", Context.MODE_PRIVATE );
				// A non-numeric stored string makes Integer.valueOf throw NumberFormatException;
				// the catch below then leaves the fields before it updated and those after it
				// unchanged.
				ScanVariables.scanParamValue.scanSourceValue = Integer.valueOf( CommonVariables.sharedPre.getString( "scanSource", String.valueOf( ScanVariables.scanParamValue.scanSourceValue ) ) );
				ScanVariables.scanParamValue.scanModeValue = Integer.valueOf( CommonVariables.sharedPre.getString( "scanMode", String.valueOf( ScanVariables.scanParamValue.scanModeValue ) ) );
				ScanVariables.scanParamValue.scanPaperValue = Integer.valueOf( CommonVariables.sharedPre.getString( "scanPaper", String.valueOf( ScanVariables.scanParamValue.scanPaperValue ) ) );
				ScanVariables.scanParamValue.scanResolutionValue = Integer.valueOf( CommonVariables.sharedPre.getString( "scanResolution", String.valueOf( ScanVariables.scanParamValue.scanResolutionValue ) ) );
				ScanVariables.scanParamValue.scannerNameValue = CommonVariables.sharedPre.getString( "scannerName", ScanVariables.scanParamValue.scannerNameValue );
				ScanVariables.scanParamValue.scannerIpValue = CommonVariables.sharedPre.getString( "scannerIP", ScanVariables.scanParamValue.scannerIpValue );
			} // try
			catch ( Exception exception ) {
				exception.printStackTrace();
				PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End..." );
			}
		}

		// writeScanConfigFile()
		public void writeScanConfigFile( Context context, boolean flagFirstTimeScanRun ) {
			try {
				PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin..." );
				CommonVariables.sharedPre = context.getSharedPreferences( "scanConfig", Context.MODE_PRIVATE );

				// First run: "scanFirstTimeRun" defaults to true when absent, so a scanConfig file
				// never written takes the seeding branch. Every branch that writes also stores
				// false, so the next first-run call loads instead.
				if ( flagFirstTimeScanRun == true ) {
					ScanVariables.scanParamValue.scanFirstTimeRunValue = CommonVariables.sharedPre.getBoolean( "scanFirstTimeRun", true ); // if the SharedPreferences setting file is not exist, the default value of scanFirstTimeRunValue is true
					// The in-memory flag stays true after seeding; only the stored key turns
					// false.
					if ( ScanVariables.scanParamValue.scanFirstTimeRunValue == true ) { // if the SharedPreferences setting file is not exist
						SharedPreferences.Editor editor = CommonVariables.sharedPre.edit();
						editor.putBoolean( "scanFirstTimeRun", false );
						editor.putString( "scanSource", String.valueOf( ScanVariables.scanParamValue.scanSourceValue ) );	
						editor.putString( "scanMode", String.valueOf( ScanVariables.scanParamValue.scanModeValue ) );
						editor.putString( "scanPaper", String.valueOf( ScanVariables.scanParamValue.scanPaperValue ) );
						editor.putString( "scanResolution", String.valueOf( ScanVariables.scanParamValue.scanResolutionValue ) );
						editor.putString( "scannerName", ScanVariables.scanParamValue.scannerNameValue );
						editor.putString( "scannerIP", ScanVariables.scanParamValue.scannerIpValue );
						editor.commit();
					}
					else { // if the SharedPreferences setting file is already exist
						readScanConfigFile( context );
					}

				}
				else {
					// Later saves also store the false flag, so a file first created here is still
					// loaded, not reseeded, on the next first-run call.
					SharedPreferences.Editor editor = CommonVariables.sharedPre.edit();
					editor.putBoolean( "scanFirstTimeRun", false );
					editor.putString( "scanSource", String.valueOf( ScanVariables.scanParamValue.scanSourceValue ) );	
					editor.putString( "scanMode", String.valueOf( ScanVariables.scanParamValue.scanModeValue ) );
					editor.putString( "scanPaper", String.valueOf( ScanVariables.scanParamValue.scanPaperValue ) );
					editor.putString( "scanResolution", String.valueOf( ScanVariables.scanParamValue.scanResolutionValue ) );
					editor.putString( "scannerName", ScanVariables.scanParamValue.scannerNameValue );
					editor.putString( "scannerIP", ScanVariables.scanParamValue.scannerIpValue );
					editor.commit();
				}
			} // try
			catch ( Exception exception ) {
				exception.printStackTrace();
				PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End..." );
			}
			
			// Unlike the print and fax writers, this End log runs after both the normal path and
			// the catch.
			PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End..." );
		}
	}

	/**
	 * 关于 FAX模块的配置文件 读写
	 */
	public static class FaxConfigFileReadWrite {
		
		// readFaxConfigFile()
		public void readFaxConfigFile( Context context ) {
			// Paper and resolution are parsed from strings the same way as the scan values, so a
			// non-numeric entry stops the read there, and the name and IP are then left unchanged.
			try {
				CommonVariables.sharedPre = context.getSharedPreferences( "faxConfig", Context.MODE_PRIVATE );
				
				FaxVariables.faxParamValue.faxPaperValue = Integer.valueOf( CommonVariables.sharedPre.getString( "faxPaper", String.valueOf( FaxVariables.faxParamValue.faxPaperValue ) ) );
				FaxVariables.faxParamValue.faxResolutionValue = Integer.valueOf( CommonVariables.sharedPre.getString( "faxResolution", String.valueOf( FaxVariables.faxParamValue.faxResolutionValue ) ) );
				FaxVariables.faxParamValue.faxerNameValue = CommonVariables.sharedPre.getString( "faxerName", FaxVariables.faxParamValue.faxerNameValue );
				FaxVariables.faxParamValue.faxerIpValue = CommonVariables.sharedPre.getString( "faxerIP", FaxVariables.faxParamValue.faxerIpValue );
			} // try
			catch ( Exception exception ) {
				exception.printStackTrace();
				PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End..." );
			}
		}

		// writeFaxConfigFile()
		public void writeFaxConfigFile( Context context, boolean flagFirstTimeRun ) {
			try {
				CommonVariables.sharedPre = context.getSharedPreferences( "faxConfig", Context.MODE_PRIVATE );

				if ( flagFirstTimeRun == true ) {
					// An absent "faxFirstTimeRun" key reads as true, and this field is also the
					// one writePrintConfigFile checks for its own first-run choice.
					FaxVariables.faxParamValue.faxFirstTimeRunValue = CommonVariables.sharedPre.getBoolean( "faxFirstTimeRun", true ); // if the SharedPreferences setting file is not exist, the default value of flagFirstTimeRun is true
					
					if ( FaxVariables.faxParamValue.faxFirstTimeRunValue == true ) { // if the SharedPreferences setting file is not exist
						SharedPreferences.Editor editor = CommonVariables.sharedPre.edit();
						editor.putBoolean( "faxFirstTimeRun", false );
						editor.putString( "faxPaper", String.valueOf( FaxVariables.faxParamValue.faxPaperValue ) );	
						editor.putString( "faxResolution", String.valueOf( FaxVariables.faxParamValue.faxResolutionValue ) );
						editor.putString( "faxerName", FaxVariables.faxParamValue.faxerNameValue );
						editor.putString( "faxerIP", FaxVariables.faxParamValue.faxerIpValue );
						editor.commit();
						// Returning here ends the call after seeding and leaves
						// faxFirstTimeRunValue true in memory, although the file now holds false.
						return;
					}
					else // if the SharedPreferences setting file is already exist
					{
						readFaxConfigFile( context );
					}
				}
				else {
					// Not a first run: every fax value, plus the false flag, overwrites the file.
					SharedPreferences.Editor editor = CommonVariables.sharedPre.edit();
					editor.putBoolean( "faxFirstTimeRun", false );
					editor.putString( "faxPaper", String.valueOf( FaxVariables.faxParamValue.faxPaperValue ) );	
					editor.putString( "faxResolution", String.valueOf( FaxVariables.faxParamValue.faxResolutionValue ) );
					editor.putString( "faxerName", FaxVariables.faxParamValue.faxerNameValue );
					editor.putString( "faxerIP", FaxVariables.faxParamValue.faxerIpValue );

					editor.commit();
				}
			} // try
			catch ( Exception exception ) {
				exception.printStackTrace();
				PrintLogCat.printLogCat( CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End..." );
			}
		}
	}

}
