/*
 * Internal subclass of IPSSettings that the ips package fills from caller-supplied settings. copy
 * takes every field across, but the input path, the output and resources directories, the page
 * range and the sheet name are taken only when the caller set them, so any values already held
 * stay otherwise. toString gives a short summary for logging.
 */
package com.qualcomm.OfficeRenderer.ips;

import com.qualcomm.OfficeRenderer.sdkapi.IPSSettings;

class IPSSettingsInternal extends IPSSettings {
	/**
	 * Rejects null input with a NullPointerException before touching any field. inputStream is
	 * copied even when null, unlike the guarded fields below.
	 */
	void copy(IPSSettings userSettings) {
		if(userSettings == null) {
			throw new NullPointerException("User-supplied IPS settings are null");
		}

		inputStream = userSettings.inputStream;
		outputFileFormat = userSettings.outputFileFormat;
		isFilePerPage = userSettings.isFilePerPage;
		useDraftMode = userSettings.useDraftMode;

		if (userSettings.inputFilePath != null) {
			inputFilePath = userSettings.inputFilePath;
		};

		if (userSettings.outputFileDirectory != null) {
			outputFileDirectory = userSettings.outputFileDirectory;
		};

		if (userSettings.resourcesDirectory != null) {
			resourcesDirectory = userSettings.resourcesDirectory;
		};

		colorMode = userSettings.colorMode;
		pageOrientation = userSettings.pageOrientation;

		nupNumber = userSettings.nupNumber;
		nupOrder = userSettings.nupOrder;
		nupBorder = userSettings.nupBorder;
		nupOrientation = userSettings.nupOrientation;
		ignorePrintArea = userSettings.ignorePrintArea;
		fitPagesHigh  = userSettings.fitPagesHigh;
		fitPagesWide = userSettings.fitPagesWide;

		resolution = userSettings.resolution;
		doScanMode = userSettings.doScanMode;

		if (userSettings.pageRange != null) {
			pageRange = userSettings.pageRange;
		};

		if (userSettings.excelSheetName != null) {
			excelSheetName = userSettings.excelSheetName;
		};

		memoryAllocation = userSettings.memoryAllocation;
		selectAllSheets =  userSettings.selectAllSheets;
		enableCustomFonts = userSettings.enableCustomFonts;
	}

	/**
	 * Covers only the directories, the input path, the draft flag and, when present, the input
	 * stream.
	 */
	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder("Settings: ");
		buff.append("resourceDirectory: " + this.resourcesDirectory + ";");
		buff.append("outputFileDirectory: " + this.outputFileDirectory + ";");
		buff.append("inputFilePath: " + this.inputFilePath + ";");
		buff.append("useDraftMode: " + (this.useDraftMode? "true" : "false") + ";");
		if (this.inputStream != null) {
			buff.append("iiputStream: " + this.inputStream.toString() + ";");
		}
		return buff.toString();
	}
}
