/*
 * Holds the chosen printer's address, name, type, copy count and paper size in one shared
 * instance, and saves or restores those five strings as JSON in a fixed file on external storage.
 * Callers reach it through getInstance, change values through the setters, then call store to
 * write them; load reads the file back into the same instance. Both file calls do nothing unless
 * external storage reports mounted. Any read, parse or write error is printed and swallowed, and
 * the current values stay in place.
 */
package com.pt.mobileapp.presenter.utility;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class Printer {
    /**
     * Static and transient, so Gson leaves this and the instance field out of the JSON; only the
     * five instance fields are saved and read back.
     */
    private static final transient String mPath =  "/storage/emulated/0/ZALTALOR/Config/printer.info";
    private static final transient Printer instance = new Printer();
    private String deviceAddress;
    private String deviceName;
    private String deviceType;
    private String copies;
    private String paperSize;


    private Printer() {
        deviceAddress = "";
        deviceName = "";
        deviceType = "";
        copies = "1";
        paperSize = "A4(210x297mm)";
        // These defaults apply until load succeeds. Paper size follows the default locale: "en_US"
        // or "en_CA" gives Letter, while "en_GB" or "fr_CA" keep A4.
        String locale = Locale.getDefault().toString();
        if (locale.equalsIgnoreCase("en_US") || locale.equalsIgnoreCase("en_CA")) {
            paperSize = "Letter(8.5x11'')";
        } else {
            paperSize = "A4(210x297mm)";
        }
    }

    public static Printer getInstance() {
        return instance;
    }

    public void setDeviceAddress(String ad) {
        this.deviceAddress = ad;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void load() {
        Log.i("printer", "load printer info.");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(mPath));
                // An empty file reports zero available bytes, so nothing is parsed and the current
                // values stay.
                if (bis.available() > 0) {
                    byte[] buffer = new byte[bis.available()];
                    bis.read(buffer);
                    String json = EncodingUtils.getString(buffer, "UTF-8");
                    Gson gson = new Gson();
                    // Gson builds p through the private no-argument constructor, so keys missing
                    // from the file keep those defaults; a null result leaves the current values
                    // untouched.
                    Printer p = gson.fromJson(json, Printer.class);
                    if (p != null) {
                        // Fields are copied one by one because callers keep holding the shared
                        // instance, not the parsed copy.
                        this.deviceAddress = p.deviceAddress;
                        this.deviceName = p.deviceName;
                        this.deviceType = p.deviceType;
                        this.copies = p.copies;
                        this.paperSize = p.paperSize;
                    }
                }
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void store() {
        Log.i("printer", "store printer info.");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // Opening with FileOutputStream truncates the file, so each store replaces the
                // previous contents rather than appending.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mPath));
                Gson gson = new Gson();
                // Serializes this instance, so whatever the setters last set is what the next load
                // restores.
                String json = gson.toJson(this);
                try {
                    bos.write(json.getBytes());
                } finally {
                    // The inner finally closes the stream, which flushes the buffer, even when
                    // write throws; the outer catch then prints the error.
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getCopies() {
        return this.copies;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }
}
