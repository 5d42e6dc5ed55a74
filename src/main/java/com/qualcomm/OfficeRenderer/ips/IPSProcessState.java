/*
 * Holds the changing state of one IPSProcess rendering job: the input stream, per-page output
 * files or buffers, page counters, the cancel flag, the run mode and the last error. Recording a
 * page raises pageCount and appends to outputFiles or outputBuffers, and handleJNICallback later
 * reads the entry at pageCount-1 to fill a page-done callback. Errors and callbacks go to the
 * owning IPSProcess's mCBHandler when both exist; otherwise they are only logged. reset clears
 * counters and lists between jobs.
 */
package com.qualcomm.OfficeRenderer.ips;

import android.util.Log;

import com.qualcomm.OfficeRenderer.sdkapi.CallbackDescriptor;
import com.qualcomm.OfficeRenderer.sdkapi.IInputStream;

import java.util.ArrayList;
import java.util.Arrays;

public class IPSProcessState {
	private static final String TAG = "IPSProcessState";
	public IInputStream inputStream = null;
	public ArrayList<String> outputFiles = null;
	public ArrayList<byte[]> outputBuffers = null;
	public int pageCount = 0;
	public int previousPageCount = 0;
	public int totalPageNumber = 0;

	public int pageStart = 0;
	public int pageEnd;
	public boolean jobCancel = false;
	public int returnedIPSStatus = -1;
	public boolean enableExcelAllSheets;
	public String pdlOutputFilePath;
	public String pdlOutputFileName;
	public String doResourceDirectory;

	public IPSRunMode ipsRunMode = null;

	public String outputFilePath;

	public String sheetName;
	private IPSProcess mIPSProcess;

	public String errorMessage = null;
	public String amplifyingMessage = null;

	/**
	 * Fills in defaults for the run mode, the output lists, the resource directory and the PDL
	 * output path and name. Creating the lists here lets the page-recording and callback methods
	 * use them without null checks.
	 */
	public IPSProcessState(IPSProcess ipsProc) {
		mIPSProcess = ipsProc;
		if(ipsRunMode == null){
			ipsRunMode = new IPSRunMode();
		}
		if(outputFiles == null){
			outputFiles = new ArrayList<String>();
		}

		if(outputBuffers == null){
			outputBuffers = new ArrayList<byte[]>();
		}

		if(doResourceDirectory == null || doResourceDirectory.isEmpty()){
			doResourceDirectory = "/System/disk/do";
		}

		if(pdlOutputFilePath == null){
			pdlOutputFilePath= "/System/disk";
		}

		if(pdlOutputFileName == null){
			pdlOutputFileName = "temp.pdf";
		}
	}
	/**
	 * The run mode lives in a static field of IPSRunMode, so every IPSProcessState reads and
	 * writes the same value.
	 */
	public int getRunMode(){

		return ipsRunMode.get();
	}

	public void setRunMode(int runMode){

		ipsRunMode.set(runMode);

	}

	/**
	 * Prepares for a new job: pageEnd goes to -1, enableExcelAllSheets to true and the run mode
	 * back to Ready (0), while previousPageCount, returnedIPSStatus and the error messages are
	 * kept.
	 */
	public void reset() {
		sheetName = "";
		outputFilePath = "";
		pageCount = 0;
		totalPageNumber = 0;
		pageStart = 0;
		pageEnd = -1;
		jobCancel = false;
		enableExcelAllSheets =  true;

		if (outputFiles != null){
			outputFiles.clear();
		}

		if (outputBuffers != null){
			outputBuffers.clear();
		}

		ipsRunMode.set(0);
	}



	/**
	 * Records outputFilePath as it stands, even when null, so outputFiles stays one entry per page
	 * in step with pageCount.
	 */
	protected void incrementPageCount() {
		pageCount += 1;
		outputFiles.add(this.outputFilePath);
		String outputFileName = (outputFilePath == null) ? "<unknown>" : outputFilePath;
		Log.d(TAG, "Done printing page " + pageCount + " to " + outputFileName);
	}

	/**
	 * Asks inputStream for at most buffer.length bytes and passes on whatever IInputStream.read
	 * returns.
	 */
	protected int getInputBuffer(byte[] buffer) {
		return inputStream.read(buffer, buffer.length);
	}

	/**
	 * Stores a copy so the caller can reuse buffer for the next page without changing this one.
	 */
	protected void setOutputBuffer(byte[] buffer) {
		pageCount += 1;
		outputBuffers.add(Arrays.copyOf(buffer, buffer.length));
		Log.d(TAG, "Done printing page " + pageCount);
	}
	
	/**
	 * Stores the error, then forwards it as callback type 7, with the error string formed as
	 * "errstr (errstr2)" when errstr2 is set.
	 */
	protected void setIPSError(int errnum, String errstr, String errstr2) {
		returnedIPSStatus = errnum;
		errorMessage = errstr;
		amplifyingMessage = errstr2;
		Log.d(TAG, "setIPSError: " + errnum + "; \""
		        + ((errstr == null) ? "<null>" : errstr) + "("
		        + ((errstr2 == null) ? "<no additional>" : errstr2) + ")\"");

		if (mIPSProcess != null && mIPSProcess.mCBHandler != null) {
			CallbackDescriptor cbd = new CallbackDescriptor();
			cbd.errorNumber = errnum;
			cbd.errorString = errstr + ((amplifyingMessage != null) ? (" (" + amplifyingMessage + ")") : "");

			// error callback type
			cbd.type = 7;
			mIPSProcess.mCBHandler.processCallback(cbd);
		}
	}

	protected void handleJNICallback(int type, int errorNumber,
	        String errorString, String outputFile, int pageNumber,
	        String sheetName, String details1, String details2) {
		CallbackDescriptor cbd = new CallbackDescriptor();

		cbd.type = type;
		cbd.errorNumber = errorNumber;
		cbd.errorString = errorString;
		
		// For types 5 and 2 with no file given, the current page's output is taken from index
		// pageCount-1, checking files before buffers; for example, pageCount 3 with three stored
		// files uses outputFiles.get(2).
		if ((type == 5 || type == 2)
				&& outputFile == null) {
			if (!outputFiles.isEmpty() && outputFiles.size() >= pageCount) {
				outputFile = outputFiles.get(pageCount - 1);

			} else if (!outputBuffers.isEmpty()
			        && outputBuffers.size() >= pageCount) {
				byte[] buffer = outputBuffers.get(pageCount - 1);
				Log.d(TAG, " Assign cbd.outputBuffer for page: "
				        + (pageCount - 1));
				cbd.pageData = buffer;
			}
		}
		cbd.outputFileName = outputFile;
		cbd.pageNumber = pageNumber;
		cbd.sheetName = sheetName;
		cbd.details1 = details1;
		cbd.details2 = details2;

		if (mIPSProcess != null && mIPSProcess.mCBHandler != null) {
			mIPSProcess.mCBHandler.processCallback(cbd);

		} else {
			// Without a handler the callback is only logged and then dropped.
			Log.w(TAG, "handleJNICallback called with no handler in place: "
			        + cbd.toString());
		}
	}
}
