package com.qualcomm.OfficeRenderer.ips;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks a file name's extension against the supported formats.
 */
public class Extensions {
    /**
     * Office formats are also part of EXT_SUPPORTED, so isOfficeFormat() being true implies
     * isSupported() is true.
     */
    private static final String[] EXT_OFFICE = {
            "doc", "docx", "xls", "xlsx", "ppt", "pptx"
    };
    private static final Set<String> EXT_OFFICE_SET = new HashSet<>(Arrays.asList(EXT_OFFICE));
    private static final String[] EXT_NON_OFFICE = {
            "pdf", "jpg", "jpeg", "tif", "tiff", "pdf", "ps", "xps"
    };
    /**
     * Supported means Office plus non-Office. Both lists are held in sets for constant-time
     * lookup.
     */
    private static final String[] EXT_SUPPORTED = concat(EXT_OFFICE, EXT_NON_OFFICE);
    private static final Set<String> EXT_SUPPORTED_SET = new HashSet<>(Arrays.asList(EXT_SUPPORTED));

    private String mExtension;

    public Extensions(String fileName) {
        // A null fileName throws NullPointerException in getExtension.
        mExtension = getExtension(fileName);

        if (mExtension != null) {
            // Locale.US keeps matching independent of the device locale. Under a Turkish locale,
            // "TIF" would otherwise lowercase to a dotless-i form and never match.
            mExtension = mExtension.toLowerCase(Locale.US);
        }
    }

    /**
     * Gets the extension of a file
     *
     * @param fileName fileName
     * @return The extension without the dot.
     * If there is no dot in the file, null is returned.
     */
    public static String getExtension(String fileName) {
        // Only the last dot counts: "a.b.docx" gives "docx".
        int dotIndex = fileName.lastIndexOf('.');

        if ((dotIndex < 0) || (dotIndex == fileName.length() - 1)) {
            return null;
        } else {
            return fileName.substring(dotIndex + 1);
        }
    }

    /**
     * Concatenate two arrays to one array.
     *
     * @return The result of the concatenation.
     */
    private static String[] concat(String[] array1, String[] array2) {
        // A null array yields the other array itself, not a copy.
        if (array1 == null) {
            return array2;
        } else if (array2 == null) {
            return array1;
        }

        String[] result = new String[array1.length + array2.length];

        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }

    /**
     * @return True if the file format is supported; false otherwise.
     */
    public boolean isSupported() {
        // A file without a dot has a null extension, which is never in the set, so this returns
        // false.
        return EXT_SUPPORTED_SET.contains(mExtension);
    }

    /**
     * @return True if the file format is Office format; false otherwise.
     */
    public boolean isOfficeFormat() {
        return EXT_OFFICE_SET.contains(mExtension);
    }

    /**
     * @return True if the file format is TIFF format; false otherwise.
     */
    public boolean isTiffFormat() {
        if (mExtension != null) {
            return mExtension.matches("tiff|tif");
        } else {
            return false;
        }
    }
}
