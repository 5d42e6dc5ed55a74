/*
 * Maps a printer name string to two integer codes: a series code from PrinterSeriesEnum and a
 * capability code from PrinterFunctionEnum. Both static methods test the name with substring
 * checks in a fixed order and return the first group that matches, so a name holding several model
 * fragments is classified by the earliest group. The two methods keep separate model lists, so
 * adding a model means editing both. For one name prefix, the capability check also calls a Wi-Fi
 * connection status query.
 */
package com.pt.mobileapp.presenter.utility;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.searchdevicepresenter.SearchPrinterDevicesPresenter;

public class PrinterSeries {

    /**
     * Capability codes that getPrinterCapability returns; each call picks exactly one of these
     * four values.
     */
    public class PrinterFunctionEnum {
        /**
         * NO SCANNER AND FAX
         */
        public static final int PRINT = 0x01;
        /**
         * GOT SCANNER AND FAX
         */
        public static final int PRINT_SCAN_FAX = 0x09;
        /**
         * GOT SCANNER
         */
        public static final int PRINT_SCAN = 0x04;
        public static final int ISNOT_PRINT_SCAN_FAX = 0x0B;
    }

    /**
     * Series codes that getPrinterSeries returns, one per call; StatusDialogUtil compares
     * CommonVariables.printerSeries against three of them to pick alternate help text.
     */
    public class PrinterSeriesEnum {

        public static final int FB_M_GDI = 0x01;
        public static final int ADF_M_GDI = 0x02;
        public static final int FB_C_GDI = 0x03;
        public static final int ADF_C_GDI = 0x04;
        public static final int DIRECT = 0x05;
        public static final int GDI = 0x06;
        public static final int SFP_C_GDI = 0x07;
        public static final int ADF_C_GDI_ULTIMATE = 0x08;
        /**
         * devices which should not support GDI
         */
        public static final int ISNOT_GDI = 0x0B;
    }
    /**
     * 获取APP当前使用的打印机是的型号(SPrinterSeries)
     */
    public static int getPrinterSeries(String curPrinterName) {
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前打印机名称(APPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName);
        String APPCurrentUsePrinterName = curPrinterName;

        // A null name is classified as DIRECT before any substring test runs.
        if (APPCurrentUsePrinterName == null) {
            // default as DIRECT
            return PrinterSeriesEnum.DIRECT;
        }
         // Order matters: "DIRECT-M7400" contains "M74" and returns ADF_C_GDI_ULTIMATE before the
         // DIRECT test is reached, and "M650" matches this first group while "M655" falls through
         // to the next one.
         if (APPCurrentUsePrinterName.contains("P22")
                || APPCurrentUsePrinterName.contains("P25")
                || APPCurrentUsePrinterName.contains("P26")
                || APPCurrentUsePrinterName.contains("P28")
                || APPCurrentUsePrinterName.contains("M60")
                || APPCurrentUsePrinterName.contains("MS60")
                || APPCurrentUsePrinterName.contains("M62")
                || APPCurrentUsePrinterName.contains("M650")) {
            return PrinterSeriesEnum.FB_M_GDI;
        }
        else if (APPCurrentUsePrinterName.contains("M655")
                || APPCurrentUsePrinterName.contains("MS655")
                || APPCurrentUsePrinterName.contains("M66")
                || APPCurrentUsePrinterName.contains("MS66")
                || APPCurrentUsePrinterName.contains("M653")) {
            return PrinterSeriesEnum.ADF_M_GDI;
        } else if (APPCurrentUsePrinterName.contains("M67")) {
            return PrinterSeriesEnum.FB_C_GDI;
        } else if (APPCurrentUsePrinterName.contains("M68")
                || APPCurrentUsePrinterName.contains("M71")
                || APPCurrentUsePrinterName.contains("M72")) {
            return PrinterSeriesEnum.ADF_C_GDI;
        } else if (APPCurrentUsePrinterName.contains("M73")
                || APPCurrentUsePrinterName.contains("M74")) {
            return PrinterSeriesEnum.ADF_C_GDI_ULTIMATE;
        } else if (APPCurrentUsePrinterName.contains("P30")
                || APPCurrentUsePrinterName.contains("P33")) {
            return PrinterSeriesEnum.SFP_C_GDI;
        } else if (APPCurrentUsePrinterName.contains("DIRECT")) {
            return PrinterSeriesEnum.DIRECT;
        } else if (APPCurrentUsePrinterName.contains("P35")) {
            return PrinterSeriesEnum.ISNOT_GDI;
        } else {
            // Any name that matches none of the listed fragments is treated as GDI.
            return PrinterSeriesEnum.GDI;
        }
    }

    /**
     * Use For check printer function ability
     * */
    public static int getPrinterCapability(String aPrinterModelNumber)
    {
        int SPrinterCapabilty = PrinterFunctionEnum.PRINT;
        String printerModelNumber = aPrinterModelNumber;
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前打印机名称(APPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName + ", SPrinterCapabilty:" + printerModelNumber + ", printerModelNumber" + printerModelNumber);
        // Unlike getPrinterSeries, a null name here gets PRINT_SCAN_FAX.
        if (printerModelNumber == null) {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前打印机名称(APPCurrentUsePrinterName):为空(null), 打印机能力为:PRINT_SCAN_FAX");
            return PrinterFunctionEnum.PRINT_SCAN_FAX;
        }
        // The first matching group wins. "M30" appears only in this list, so getPrinterSeries
        // sends a name such as "M3000" to GDI while this method reports PRINT.
        if (printerModelNumber.contains("P22")
                || printerModelNumber.contains("P25")
                || printerModelNumber.contains("P26")
                || printerModelNumber.contains("P28")
                || printerModelNumber.contains("P33")
                || printerModelNumber.contains("M30")
                || printerModelNumber.contains("P30"))
                {
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前打印机名称(APPCurrentUsePrinterName):不为空(!null), 打印机模式标记为:PRINT");
            SPrinterCapabilty = PrinterFunctionEnum.PRINT;
        }
                else if ((printerModelNumber.contains("M60"))
                        || printerModelNumber.contains("MS60")
                        || printerModelNumber.contains("M62")
                        || printerModelNumber.contains("M650")
                        || printerModelNumber.contains("M655")
                        || printerModelNumber.contains("MS655")
                        || printerModelNumber.contains("M67")
                        || printerModelNumber.contains("M653")
                        || printerModelNumber.contains("M71")
                        ){
            PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前打印机名称(APPCurrentUsePrinterName):不为空(!null), 打印机模式标记为:PRINT_SCAN");
            SPrinterCapabilty = PrinterFunctionEnum.PRINT_SCAN;
                }
                else if (printerModelNumber.contains("M66") || printerModelNumber.contains("MS66")
                || printerModelNumber.contains("M68")|| printerModelNumber.contains("M72")
                        || printerModelNumber.contains("M73")|| printerModelNumber.contains("M74")
                )
                {
                    PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前打印机名称(APPCurrentUsePrinterName):不为空(!null), 打印机模式标记为:PRINT_SCAN_FAX");
                    SPrinterCapabilty = PrinterFunctionEnum.PRINT_SCAN_FAX;
                }
                else if (printerModelNumber.contains("P35")
                        )
                {

                    SPrinterCapabilty = PrinterFunctionEnum.ISNOT_PRINT_SCAN_FAX;
                }
                else
                {
                    // Only names matching no listed model reach this block. The prefix test
                    // lowercases both sides, so "direct-" and "DIRECT-" both match, and every
                    // branch here ends in PRINT_SCAN_FAX.
                    if (printerModelNumber.toLowerCase().contains("DIRECT-".toString().toLowerCase())) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前打印机名称(APPCurrentUsePrinterName):不为空(!null)，前缀为:DIRECT-, 打印机能力为:PRINT_SCAN_FAX");
                        SPrinterCapabilty = PrinterFunctionEnum.PRINT_SCAN_FAX;
                    } else if (printerModelNumber.toLowerCase().contains("ZALTALOR-AP-".toString().toLowerCase())) {
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "APP当前打印机名称(APPCurrentUsePrinterName):不为空(!null)，前缀为:ZALTALOR-AP-");
                        SearchPrinterDevicesPresenter mSearchPrinterDevicesPresenter = new SearchPrinterDevicesPresenter();
                        // Passes the app-wide current printer IP or MAC to
                        // getWifiPrinterConnectStatus; no value from that call is used here, and
                        // the capability is set to PRINT_SCAN_FAX regardless.
                        mSearchPrinterDevicesPresenter.getWifiPrinterConnectStatus(CommonVariables.gAPPCurrentUsePrinterIPOrMAC);
                        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(打印机能力需要获取打印机型号进一步判断)APP当前打印机名称(APPCurrentUsePrinterName):" + CommonVariables.gAPPCurrentUsePrinterName);
                        SPrinterCapabilty = PrinterFunctionEnum.PRINT_SCAN_FAX;
                    } else {
                        SPrinterCapabilty = PrinterFunctionEnum.PRINT_SCAN_FAX;
                    }
                }
    return SPrinterCapabilty;
    }
}
