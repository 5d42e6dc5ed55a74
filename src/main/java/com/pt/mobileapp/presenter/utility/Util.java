/*
 * Static Android helpers that convert dp to pixels, format a Wi-Fi int address as dotted text,
 * read the default display's pixel size and check whether GPS or network location is enabled; they
 * keep no state and can be called in any order.
 */
package com.pt.mobileapp.presenter.utility;

import android.content.Context;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

/**
 * 工具类: 尺寸换算, IP地址格式化, 屏幕尺寸, 定位开关.
 */
public class Util {

    /**
     * dp 转 px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.0, which casts to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * WifiInfo.getIpAddress() 的整数转为 "a.b.c.d". The lowest byte is the first part of the address.
     */
    public static String intToIp(int ip) {
        // The 0xFF mask after each shift keeps sign bits from the arithmetic shift out of the
        // output. Example: 0x0101A8C0 becomes 192.168.1.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 屏幕宽度, 单位pixel
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place, so the width and height are read only after this call.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕高度, 单位pixel
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 判断定位服务是否开启: true when GPS or network location is on.
     */
    public static boolean isOPen(final Context context) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位是否开启
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // WLAN或移动网络定位是否开启
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Both flags are logged before they are combined.
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "gps:" + gps + ", network:" + network);

        return gps || network;
    }
}
