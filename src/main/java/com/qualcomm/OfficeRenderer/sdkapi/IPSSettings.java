package com.qualcomm.OfficeRenderer.sdkapi;

/**
 * Settings of one rendering job, filled in by the caller and copied by IPS.
 */
public class IPSSettings {
    public IInputStream inputStream = null;
    public String inputFilePath = null;
    public String outputFileDirectory = null;
    public String resourcesDirectory = null;
    // 0 PNG, 1 TIFF, 2 PDF, 3 PS, 5 raw (see IPSProcess.setIPSArgs)
    public int outputFileFormat = 0;
    public boolean isFilePerPage = false;
    public boolean useDraftMode = false;
    public int colorMode = 0;
    public int pageOrientation = 0;
    public int nupNumber = 0;
    public int nupOrder = 0;
    public boolean nupBorder = false;
    public int nupOrientation = 0;
    public boolean ignorePrintArea = false;
    public int fitPagesHigh = 0;
    public int fitPagesWide = 0;
    public int resolution = 300;
    public int doScanMode = 2;
    public String pageRange = "";
    public String excelSheetName = null;
    public int memoryAllocation = 256;
    public boolean selectAllSheets = false;
    public boolean enableCustomFonts = false;
}
