/*
 * Decides from global Wi-Fi state in CommonVariables whether a Bonjour printer search should
 * start. Both static methods apply the same rule. The answer is true only when the current SSID is
 * not flagged as a printer SoftAP and its connection state equals COMPLETED, ignoring case.
 * Otherwise, or if any step throws, the answer is false, and each method logs its inputs and the
 * branch it takes.
 */
package com.pt.mobileapp.presenter.searchdevicepresenter;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

public class SearchPrinterUtilityPresenter {
    /**
     * Example: SoftAP flag false with state "Completed" gives true; flag true skips the state
     * check and gives false; flag false with state "SCANNING" gives false.
     */
    public static boolean checkWheterStartUpBonjourSearchPrinterDevices() {
        boolean needSearchBonjourDevices = false;
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            // Logs all three global values first, so the decision can be traced from the log.
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", System当前SSID连接状态:" + CommonVariables.gSystemCurrentSSIDConnectState + "，System当前SSID是否为打印机SoftAP(alse:非打印机SoftAP true:打印机SoftAP):" + CommonVariables.gSystemCurrentSSIDisPrinterSoftAP);

            // When the phone is connected to a printer's own SoftAP, the search is skipped and the
            // result stays false.
            if (CommonVariables.gSystemCurrentSSIDisPrinterSoftAP == false) {
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID为非打印机SoftAP, 需要进一步检验System当前SSID连接状态(COMPLETED-已连接/DISCONNECTED-已断开/SCANNING-扫描中)");

                    // Both sides are lower-cased, which makes the match case-insensitive; a null
                    // state throws here and the catch returns false.
                    if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID为非打印机SoftAP, 且System当前SSID连接状态为:(COMPLETED-已连接), 需要启动搜索Bonjour打印机设备");

                        needSearchBonjourDevices = true;

                    }
                    else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的SSID 不属于打印机SoftAP, 且System当前SSID连接状态为:(DISCONNECTED-已断开/SCANNING-扫描中), 不需要启动搜索Bonjour打印机设备");

                    }
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");

        } catch (Exception e) {
            // Any exception, such as a null connection state, forces false, so no search starts.
            needSearchBonjourDevices = false;

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(异常)End...");
            e.printStackTrace();
        }
        return needSearchBonjourDevices;
    }

    /**
     * Despite its name, applies the same rule and returns the same result as
     * checkWheterStartUpBonjourSearchPrinterDevices: whether to search, not the raw connection
     * state.
     */
    public static boolean checkSystemCurrentSSIDConnectState() {
        boolean needSearchBonjourDevices = false;
        try {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID:" + CommonVariables.gSystemCurrentSSID + ", System当前SSID连接状态:" + CommonVariables.gSystemCurrentSSIDConnectState + "，System当前SSID是否为打印机SoftAP(alse:非打印机SoftAP true:打印机SoftAP):" + CommonVariables.gSystemCurrentSSIDisPrinterSoftAP);

            if (CommonVariables.gSystemCurrentSSIDisPrinterSoftAP == false) {
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID为非打印机SoftAP, 需要进一步检验System当前SSID连接状态(COMPLETED-已连接/DISCONNECTED-已断开/SCANNING-扫描中)");

                    // Case-insensitive match on COMPLETED; a null state throws and falls to the
                    // catch, which returns false.
                    if (CommonVariables.gSystemCurrentSSIDConnectState.toLowerCase().equals("COMPLETED".toLowerCase())) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前SSID为非打印机SoftAP, 且System当前SSID连接状态为:(COMPLETED-已连接), 需要启动搜索Bonjour打印机设备");

                        needSearchBonjourDevices = true;

                    }
                    else {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "System当前连接的SSID 不属于打印机SoftAP, 且System当前SSID连接状态为:(DISCONNECTED-已断开/SCANNING-扫描中), 不需要启动搜索Bonjour打印机设备");

                    }
                }
            }

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");

        } catch (Exception e) {
            needSearchBonjourDevices = false;

            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(异常)End...");
            e.printStackTrace();
        }
        return needSearchBonjourDevices;
    }

}
