/*
 * Builds each of four native wrapper objects through its own static factory and logs on entry and
 * on the outcome. Each factory catches any Throwable from the constructor, prints its stack trace
 * and returns null, so a caller must check for null before use. The factories share no state and
 * can be called in any order.
 */
package com.pt.mobileapp.presenter.commonfunction;

import com.pt.mobileapp.jnilib.LoadFaxLLD;
import com.pt.mobileapp.jnilib.LoadPrintLLD;
import com.pt.mobileapp.jnilib.LoadScanLLD;
import com.pt.mobileapp.jnilib.LoadSmLLD;
import com.pt.mobileapp.presenter.log.PrintLogCat;

public class CommonLoadLLD { 
	
	/**
	 * Each call constructs a new instance. Nothing is cached here, so two calls give two separate
	 * objects.
	 */
	public static LoadPrintLLD loadPrintLLD() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter..."); 
			
			LoadPrintLLD mLoadPrintLLD = new LoadPrintLLD();
			
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载Print LLD库文件 成功."); 
			
			return mLoadPrintLLD;
			
		} catch (Throwable e) {
			
			// Any Throwable from the constructor, including a link error, is caught here and null
			// is returned to the caller.
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载Print LLD库文件 失败...(catch)End..."); 
			
			e.printStackTrace();
			
			return null;
		}
	}
	
	/**
	 * Follows the same pattern as loadPrintLLD. A null return means the constructor threw.
	 */
	public static LoadScanLLD loadScanLLD() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter..."); 
			
			LoadScanLLD mLoadScanLLD = new LoadScanLLD();
			
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载Scan LLD库文件 成功."); 
			
			return mLoadScanLLD;
			
		} catch (Throwable e) {
			
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载Scan LLD库文件 失败...(catch)End..."); 
			
			e.printStackTrace();
			
			return null;
		}
	}
	
	/**
	 * FaxPresenter calls this in a field initializer. A null result leaves its mLoadFaxLLD null,
	 * so its native calls throw later and are turned into failure results by its own catch blocks.
	 */
	public static LoadFaxLLD loadFaxLLD() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter..."); 
			
			LoadFaxLLD mLoadFaxLLD = new LoadFaxLLD();
			
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载Fax LLD库文件 成功."); 
			
			return mLoadFaxLLD;
			
		} catch (Throwable e) {
			
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载Fax LLD库文件 失败...(catch)End..."); 
			
			e.printStackTrace();
			
			return null;
		}
	}
	
	/**
	 * Also returns null on any Throwable, which includes errors as well as exceptions.
	 */
	public static LoadSmLLD loadSmLLD() {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter..."); 
			
			LoadSmLLD mLoadSmLLD = new LoadSmLLD();
			
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载Sm LLD库文件 成功."); 
			
			return mLoadSmLLD;
			
		} catch (Throwable e) {
			
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "加载Sm LLD库文件 失败...(catch)End..."); 
			
			e.printStackTrace();
			
			return null;
		}
	}
}
