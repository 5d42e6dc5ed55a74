/*
 * Checks and requests Android runtime permissions on behalf of an activity. requestPermission acts
 * only on API 23 and above. There it collects each listed permission that is not yet granted, asks
 * the system for all of them in one request with request code 0, and returns how many it asked
 * for. Lower versions return -1 and exceptions return -2. checkPermissionIsOpen tests a single
 * permission and returns a boolean. Both checks read mActivity, which only the Activity
 * constructor sets.
 */
package com.pt.mobileapp.presenter.permissionManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private Activity mActivity = null;
    private Context mContext = null;
    /**
     * The same list is reused across calls and cleared at the start of each check, so after a call
     * it holds only that call's missing permissions.
     */
    private List<String> mRequestPermissions = new ArrayList<String>();

    public PermissionManager(){}

    public PermissionManager(Activity context){
        mActivity=context;
    }

    public PermissionManager(Context context){
        mContext=context;
    }
	
    // 1.1 (正常)檢查與要求授權(依機構與装置)
    // 1.2 (catch)
    /**
     *
     * @return 需要求之權限數量
     *         -1；Android < 6.0
     *         -2；(catch)
     */
    public int requestPermission(List<String> permissionNeedFormats) {
        try {
            // VERSION_CODES.M is API 23, the first level where permissions are granted at runtime
            // and must be requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "API-SDK >= 23(既Android >= 6.0)");
                // A result of 0 means every listed permission is already granted and no request
                // was sent.
                return checkPermissionsIsOpen(permissionNeedFormats);
            } else {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "API-SDK < 23(既Android < 6.0)");
                return -1;
            }
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
            return -2;
        }
    }

	// 2.1 (正常)檢查指定之權限是否已開啟
	public boolean checkPermissionIsOpen(String permissionName){
		try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter");
            // 從傳入的權限名稱取出權限名稱
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "checkPermission:" + permissionName.substring(19));
			// 確認取得之授權狀態
			if (ContextCompat.checkSelfPermission(mActivity, permissionName) == PackageManager.PERMISSION_GRANTED) {
				// 已獲得指定之權限
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + permissionName.substring(19) + "权限已打开");
                return true;
            }
			// 尚未獲得指定之權限
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + permissionName.substring(19) + "权限未打开");
            // The exit line is logged only on the not-granted path, because the granted path
            // returns earlier.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit");
            return false;
        } catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
            e.printStackTrace();
            return false;
        }
    }

	// 3.1 (正常)檢查應用程式所需權限與要求隱含之權限
	// 3.2 (catch)
    private int checkPermissionsIsOpen(List<String> permissionNeedFormats) {
		try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter");
            // Clearing first prevents permissions left over from an earlier call from being
            // requested again.
            mRequestPermissions.clear();
            for (String permissionNeed : permissionNeedFormats) {
                // 確認取得之授權狀態
                if (ContextCompat.checkSelfPermission(mActivity, permissionNeed) != PackageManager.PERMISSION_GRANTED) {
                    // 尚未獲得指定之權限，準備取得權限
                    mRequestPermissions.add(permissionNeed);
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "需添加权限: " + permissionNeed.substring(19).toString());
                }
            }
            if (mRequestPermissions.size() != 0) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "发送 " + mRequestPermissions.size() + " 个请求权限命令");
                // The request is asynchronous. The user's choice arrives later in the activity's
                // onRequestPermissionsResult under request code 0, so the returned count is how
                // many were asked for, not how many were granted.
                ActivityCompat.requestPermissions(mActivity, mRequestPermissions.toArray(new String[mRequestPermissions.size()]), 0);
            }
            // For example, with three permissions of which one is already granted, two are
            // requested and 2 is returned.
            return mRequestPermissions.size();
		} catch (Exception e) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
            e.printStackTrace();
            return -2;
        }
	}
	
}
