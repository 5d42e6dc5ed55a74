/*
 * Prepares and runs one conversion job: setSettings picks a path by input file suffix, then
 * startJob runs it. For paths ending in tif or tiff it keeps the settings and converts with a
 * TiffDecoder to a PDF for output format 2, otherwise to a PNG, in the output directory. For other
 * inputs it creates one IPS driver, gives it a fresh IPSProcessState, copies the settings in,
 * checks input against output format and resets the state. startJob then turns the settings into
 * argument strings and calls IPS.exec. The run mode in that state links the steps: 6 blocks the
 * job and 1 marks one in progress. setSettings must precede startJob.
 */
package com.qualcomm.OfficeRenderer.ips;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.qualcomm.OfficeRenderer.sdkapi.ICallbackHandler;
import com.qualcomm.OfficeRenderer.sdkapi.IIPSProcess;
import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;

import java.io.File;
import java.util.Locale;

/**
 * Runs IPS jobs, or decodes TIFF input directly.
 */
public class IPSProcess implements IIPSProcess {
    private static final String TAG = "IPSProcess";
    public static final String OUTPUT_DIRECTORY = "outputDirectory";
    public static final String TMP_DIR = "tmp";
    private Context mContext;
    private IPS mips;
    /**
     * Absolute path, handed to the IPS driver on each non-TIFF startJob.
     */
    private String mWorkingDir;

    /**
     * Set on every setSettings call and read by startJob to choose between the TIFF decoder and
     * the IPS driver.
     */
    private boolean mIsTIFF = false;
    private TiffDecoder mTiffDecoder;
    ICallbackHandler mCBHandler;
    IPSSettings mTiffSettings;
    private Handler mHandler;
    /**
     * Base name of the input path; used to name output files and to pick page-range and n-up
     * options by extension.
     */
    private String mFileName;

    /**
     * constructor
     * Creates the working directory if it doesn't exist.
     */
    public IPSProcess(String dirPath) {
        File dir = new File(dirPath);

        if (!dir.exists()) {
            // mkdir creates only the final directory, so its parent must already exist.
            dir.mkdir();
        }

        mWorkingDir = dir.getAbsolutePath();
    }

    /**
     * Sets callback handler for IPSPRocess.
     */
    @Override
    public void setCallbackHandler(ICallbackHandler cbh) {
        mCBHandler = cbh;
    }

    /**
     * Compares the lowercased path suffix, so "scan.TIFF" becomes "scan.tiff" and matches;
     * settings and its inputFilePath must be non-null.
     */
    private boolean isTIFFFile(IPSSettings settings) {
        boolean contains = false;

        String path = settings.inputFilePath;
        final String[] extNamesArray = {"tif", "tiff"};

        path = path.toLowerCase();

        for (String extName : extNamesArray) {
            if (path.endsWith(extName)) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * Sets the IPS settings.
     */
    @Override
    public void setSettings(IPSSettings src) {
        // src must be non-null at this point because isTIFFFile reads its path.
        if (isTIFFFile(src)) {
            mIsTIFF = true;
            mTiffSettings = src;
            // lastIndexOf returns -1 when there is no separator, and adding 1 gives 0, so the
            // whole string is kept; "/sdcard/a/scan.tif" gives "scan.tif".
            mFileName = src.inputFilePath.substring(
                    src.inputFilePath.lastIndexOf(File.separator) + 1);
            Log.d(TAG, "Input file name " + mFileName);
            initTIFFDecoder();
        } else {
            mIsTIFF = false;
            // Reuses the existing driver but always attaches a new process state, so state from an
            // earlier job does not carry over.
            initIPS();
            Log.d(TAG, "In setSettings(IPSSettings): inbound " + (src != null ? src.toString() : "<null>"));
            if (src != null) {
                // The driver keeps its own copy; getSettings and setProcessState read from that
                // copy, so this must come before setProcessState.
                mips.setSettings(src);
            }

            setProcessState();
        }
    }

    /**
     * @return IPS settings.
     */
    @Override
    public IPSSettings getSettings() {
        return mips.getSettings();
    }


    /**
     * Builds the driver only once, seeded with the single argument "IPS"; later addArg calls
     * append after it.
     */
    private void initIPS() {
        try {
            if (mips == null) {
                mips = new IPS("IPS");
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "JNI class was not found.");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The state receives this process object and replaces any earlier state.
        mips.setIPSProcessState(new IPSProcessState(this));
    }

    private void initTIFFDecoder() {
        mTiffDecoder = new TiffDecoder();
    }

    /**
     * Sets shared IPS Process state
     */
    private int setProcessState() {
        IPSSettings settings = mips.getSettings();
        Log.i(TAG, "in setProcessStat(): " + "mSettings=" + (settings != null ? settings.toString() : "<null>"));
        String input = settings.inputFilePath.substring(
                settings.inputFilePath.lastIndexOf(File.separator) + 1);
        Log.d(TAG, "Input file name " + input);
        // Assigned before the check below, which builds its Extensions from mFileName.
        mFileName = input;
        int currentMode = checkInputOutputCompability(settings);

        // An incompatible input returns 6 before the output directory is touched. Only the run mode is
        // recorded, so that startJob refuses the job.
        if (currentMode != 0) {
            mips.getProcessState().ipsRunMode.set(currentMode);
            return currentMode;
        }

        // create output directory if it doesn't exist
        File outdir = new File(settings.outputFileDirectory);

        if (!outdir.exists()) {
            // mkdirs also creates missing parent directories.
            outdir.mkdirs();
        }

        IPSProcessState processState = mips.getProcessState();
        processState.doResourceDirectory = settings.resourcesDirectory;
        processState.inputStream = settings.inputStream;
        processState.ipsRunMode.set(currentMode);
        // Counters, cancel flag and sheet name are reset for the new job; pageEnd stays -1 unless
        // configureOutputMode parses a page range for ps or xps input.
        processState.pageCount = 0;
        processState.previousPageCount = 0;
        processState.totalPageNumber = 0;
        processState.jobCancel = false;
        processState.sheetName = null;
        processState.pageStart = 0;
        processState.pageEnd = -1;
        // output format 2 is PDF, 3 is PS
        if (settings.outputFileFormat == 2) {
            // The suffix is appended to the full name, so "report.docx" produces
            // "report.docx.pdf".
            processState.pdlOutputFileName = mFileName + ".pdf";
        } else if (settings.outputFileFormat == 3) {
            processState.pdlOutputFileName = mFileName + ".ps";
        } else {
            processState.pdlOutputFileName = null;
        }
        if ((settings.outputFileFormat == 2) ||
                (settings.outputFileFormat == 3)) {
            processState.pdlOutputFilePath = settings.outputFileDirectory;
        } else {
            processState.pdlOutputFilePath = null;
        }
        // remove a previous output file of the same name
        if ((settings.outputFileFormat == 2) ||
                (settings.outputFileFormat == 3)) {
            File outFile = new File(processState.pdlOutputFilePath, processState.pdlOutputFileName);

            if (outFile.exists()) {
                Log.e(TAG, "setProcessState, there is " + processState.pdlOutputFileName + " exists");
                outFile.delete();
            }
        }
        return currentMode;
    }

    /**
     * Check if the input file matches the format
     *
     * @param settings
     * @return 6 if the input file doesn't fit the output format,
     * 0 if matches
     */
    private int checkInputOutputCompability(IPSSettings settings) {
        // Returns 6 or 0. For formats 2 and 3, "a.pdf" gives 6 and "a.docx" gives 0; for format 1,
        // "scan.tif" gives 6. A name with no extension gives null, which no HashSet here contains,
        // so formats 2 and 3 return 6. Any other format gives 0.
        int currentMode = 0;
        Extensions extensions = new Extensions(mFileName);

        switch (settings.outputFileFormat) {
            case 2:
            case 3:
                if (!extensions.isOfficeFormat()) {
                    currentMode = 6;
                }

                break;

            case 1:
                if (extensions.isTiffFormat()) {
                    currentMode = 6;
                }

                break;
        }

        return currentMode;
    }

    /**
     * Starts the IPS job.
     *
     * @return process status after job is initiated.
     */
    @Override
    public int startJob() {
        if (mIsTIFF) {
            // Output format 2 gives "name.pdf"; every other format gives a PNG, e.g. "scan.tif"
            // becomes "scan.tif.png".
            if (mTiffSettings.outputFileFormat == 2) {
                File fout = new File(mTiffSettings.outputFileDirectory,
                        mFileName + ".pdf");
                mTiffDecoder.getPDFFromTIFF(mContext, mTiffSettings.resolution, mTiffSettings.inputFilePath,
                        fout.getAbsolutePath());
            } else {
                File fout = new File(mTiffSettings.outputFileDirectory,
                        mFileName + ".png");
                mTiffDecoder.getPNGFromTIFF(mTiffSettings.inputFilePath,
                        fout.getAbsolutePath());
            }
        } else {
            IPSProcessState processState = mips.getProcessState();
            // Mode 6 is set by setProcessState for an incompatible input, and the job is refused
            // without building any arguments.
            if (processState.ipsRunMode.get() == 6) {
                return 6;
            }
            // Arguments are rebuilt from the driver's settings and appended to its list on every
            // call.
            setIPSArgs();
            mips.setWorkingDir(mWorkingDir);

            // inputFilePath is path/file
            String path = getSettings().inputFilePath;

            // A null or empty path leaves the driver's input file unchanged.
            if ((path != null) && !path.isEmpty()) {
                mips.setInputFile(getSettings().inputFilePath);
            }

            // run mode 1 means a job is already running
            if (processState.ipsRunMode.get() != 1) {
                processState.ipsRunMode.set(1);
                // exec stores its result (2, 4 or 5) as the run mode, which clears the in-progress
                // mark for a later call.
                return mips.exec();
            }
        }
        // Reached after a TIFF conversion, or when the run mode already shows a job in progress.
        return 5;
    }

    /**
     * Cancels IPS job.
     */
    @Override
    public void cancelJob() {
        // Sets the driver's cancel flag and calls its native cancel, and exec then reports 4. exec
        // clears the flag when it starts, so a cancel sent before startJob is lost.
        mips.setJobCancel(true);
    }

    /**
     * Adds the page selection first, then draft, memory, sheet and font options, then either
     * raster options or the PDF/PS emit options, depending on the output format.
     */
    private void setIPSArgs() {
        Log.d(TAG, "In setIPSArgs()");
        IPSSettings settings = mips.getSettings();
        configureOutputMode(settings);

        if (settings.useDraftMode) {
            String draft = "-osOMDO:DODRAFTMODE=TRUE";
            mips.addArg(draft);
        }

        String memParam;
        // 256m by default
        switch (settings.memoryAllocation) {
            case 64:
                memParam = "-m64m";
                break;
            case 128:
                memParam = "-m128m";
                break;
            case 256:
                memParam = "-m256m";
                break;
            case 512:
                memParam = "-m512m";
                break;
            default:
                memParam = "-m256m";
                break;
        }

        mips.addArg(memParam);

        if (settings.selectAllSheets) {
            String allSheet = "-osOMDO:EXCELALLSHEETS=TRUE";
            mips.addArg(allSheet);
        }

        if (settings.enableCustomFonts) {
            String shareFoto = "-osOMDO:DOCUSTOMFONTS=TRUE";
            mips.addArg(shareFoto);
        }

        // Formats 2 and 3 go to the else branch; every other format gets the raster options below.
        if ((settings.outputFileFormat != 2) &&
                (settings.outputFileFormat != 3)) {
            String outMode;
            // 1 maps to "-Ot", 5 to "-On", and 0 or any unlisted value to "-Og".
            switch (settings.outputFileFormat) {
                case 1:
                    outMode = "-Ot";
                    break;
                case 5:
                    outMode = "-On";
                    break;
                case 0:
                default:
                    outMode = "-Og";
                    break;
            }
            mips.addArg(outMode);

            // A resolution of 300 gives "-R300".
            String dpi = "-R" + settings.resolution;
            mips.addArg(dpi);

            // Any nonzero colorMode selects "-Crgb8i"; zero selects "-Cg8".
            String color = (settings.colorMode != 0) ?
                    "-Crgb8i" : "-Cg8";
            mips.addArg(color);

            String scan;
            // Only modes 1 and 3 are mapped; every other value takes the ASNEED option.
            switch (settings.doScanMode) {
                case 1:
                    scan = "-osOMDO:DOSCAN=NEVER";
                    break;
                case 3:
                    scan = "-osOMDO:DOSCAN=ALWAYS";
                    break;
                default:
                    scan = "-osOMDO:DOSCAN=ASNEED";
                    break;
            }
            mips.addArg(scan);

            if (settings.nupNumber > 0) {
                String nup;

                // PDF input gets a single n-up option, while other input first gets orientation,
                // order and border options. Orientation or order values outside the listed cases
                // add nothing.
                if (mFileName.toLowerCase(Locale.US).endsWith(".pdf")) {
                    nup = "-osOMPDF:NUP=" + settings.nupNumber;
                } else {
                    nup = "-osOMDO:DONUPPAGES=" + settings.nupNumber;
                    switch (settings.nupOrientation) {
                        case 0:
                            String nupOrn1 = "-osOMDO:NUPORIENTATION=BESTFIT";
                            mips.addArg(nupOrn1);
                            break;
                        case 1:
                            String nupOrn2 = "-osOMDO:NUPORIENTATION=PORTRAIT";
                            mips.addArg(nupOrn2);
                            break;
                        case 2:
                            String nupOrn3 = "-osOMDO:NUPORIENTATION=LANDSCAPE";
                            mips.addArg(nupOrn3);
                            break;
                    }

                    switch (settings.nupOrder) {
                        case 0:
                            mips.addArg("-osOMDO:NUPORDER=RIGHTDOWN");
                            break;
                        case 1:
                            String msgOdr2 = "-osOMDO:NUPORDER=DOWNRIGHT";
                            mips.addArg(msgOdr2);
                            break;
                        case 2:
                            String msgOdr3 = "-osOMDO:NUPORDER=LEFTDOWN";
                            mips.addArg(msgOdr3);
                            break;
                        case 3:
                            String msgOdr4 = "-osOMDO:NUPORDER=DOWNLEFT";
                            mips.addArg(msgOdr4);
                            break;
                    }

                    if (settings.nupBorder) {
                        String msgBod = "-osOMDO:NUPBORDER=TRUE";
                        mips.addArg(msgBod);
                    }
                }

                // Appended after the layout options; nupNumber 4 with "a.docx" gives
                // "-osOMDO:DONUPPAGES=4".
                mips.addArg(nup);
            }

            if (settings.ignorePrintArea) {
                String ignoreArea = "-osOMDO:IGNOREPRINTAREA=TRUE";
                mips.addArg(ignoreArea);
            }

            if (settings.fitPagesHigh > 0) {
                String fitPageH = "-osOMDO:FITPAGESHIGH=" + settings.fitPagesHigh;
                mips.addArg(fitPageH);
            }

            if (settings.fitPagesWide > 0) {
                String fitPageW = "-osOMDO:FITPAGESWIDE=" + settings.fitPagesWide;
                mips.addArg(fitPageW);
            }

            // Only the value 1 adds "-L"; other values add nothing.
            if (settings.pageOrientation == 1) {
                mips.addArg("-L");
            }
        } else {
            String output;

            if (settings.outputFileFormat == 2) {
                // The per-page file option is added only for PDF output.
                if (settings.isFilePerPage) {
                    String ppg = "-osOMDO:DOFILEPERPAGE=TRUE";
                    mips.addArg(ppg);
                }

                output = "-osOMDO:DOEMIT=DOPDF";
            } else {
                output = "-osOMDO:DOEMIT=DOPS";
            }

            mips.addArg(output);
            // PDF and PS output always get the ASNEED scan option, whatever doScanMode holds.
            mips.addArg("-osOMDO:DOSCAN=ASNEED");
        }
    }

    /**
     * Adds at most one page-selection argument. settings.pageRange must be non-null, since isEmpty
     * is called on it.
     */
    private void configureOutputMode(IPSSettings settings) {
        String pageRange = "";
        IPSProcessState processState = mips.getProcessState();

        if (!settings.pageRange.isEmpty()) {
            if (mFileName.toLowerCase(Locale.US).endsWith(".pdf")) {
                pageRange = "-osOMPDF:PRINTPAGES=" + settings.pageRange;
            } else if (mFileName.toLowerCase(Locale.US).endsWith(".xps") ||
                    mFileName.toLowerCase(Locale.US).endsWith(".ps")) {
                // Only the first and last numbers are kept: "3-7" gives "-N3:7", "2,5-9" gives
                // "-N2:9", and "0-4" is clamped to "-N1:4". A non-numeric piece, including the
                // empty piece a leading separator produces, makes parseInt throw
                // NumberFormatException.
                String[] pages = settings.pageRange.split("[,-]+");

                processState.pageStart = Integer.parseInt(pages[0]);

                if (processState.pageStart < 1) {
                    processState.pageStart = 1;
                }

                processState.pageEnd = Integer.parseInt(pages[pages.length - 1]);

                if (processState.pageEnd < 1) {
                    processState.pageEnd = 1;
                }

                pageRange = "-N" +
                        processState.pageStart + ":" +
                        processState.pageEnd;
            } else {
                pageRange = "-osOMDO:DOPAGES=" + settings.pageRange;
            }
        }

        if ((settings.excelSheetName != null) &&
                !settings.excelSheetName.isEmpty()) {
            // A sheet name replaces any page range built above, though pageStart and pageEnd keep
            // their parsed values.
            pageRange = "-osOMDO:EXCELSHEETS=" + settings.excelSheetName;
        }

        if (!pageRange.isEmpty()) {
            mips.addArg(pageRange);
        }
    }

    /**
     * Job statuses
     */
    public enum JobStatus {
        OK, Error
    }
}
