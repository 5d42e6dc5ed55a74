package com.qualcomm.OfficeRenderer.sdkapi;

/**
 * One event of the renderer: its type (5 a page done, 6 the job done, 7 an error, ...), the error,
 * and the page that it concerns.
 */
public class CallbackDescriptor {
    public int type;
    public int errorNumber;
    public String errorString;
    public String outputFileName;
    public byte[] pageData;
    public int pageNumber;
    public String sheetName;
    public String details1;
    public String details2;

    @Override
    public String toString() {
        return "type: " + type + "; errorNumber: " + errorNumber + "; errorString: " + errorString
                + "; outputFileName: " + outputFileName + "; pageNumber: " + pageNumber + "; sheetName: " + sheetName;
    }
}
