/*
 * Holds one scanned image file's display values as public strings, all set once by the
 * constructor. Each argument is stored as given except the size, which is passed through
 * CommonFunction.getFileSizeFromStringValue.
 */
package com.pt.mobileapp.view;

import com.pt.mobileapp.presenter.commonfunction.CommonFunction;

public class ScanImageFileItem {
	
	public String scanimage_fileID;
	public String scanimage_file_sifID;
	public String scanimage_file_path;
	public String scanimage_file_size;
	public String scanimage_file_icon_iv;
	public String scanimage_file_title_tv;
	public String scanimage_file_createtime_tv;
	public String scanimage_file_imageschoose_cb;
	public String scanimage_file_imagestotal_tv;
	
	
	public ScanImageFileItem(String scanimage_fileID_In ,
			String scanimage_file_sifID_In,
			String scanimage_file_path_In,
			String scanimage_file_size_In,
			String scanimage_file_icon_iv_In,
			String scanimage_file_title_tv_In,
			String scanimage_file_createtime_tv_In,
			String scanimage_file_imageschoose_cb_In,
			String scanimage_file_imagestotal_tv_In){
		super();
		this.scanimage_fileID = scanimage_fileID_In;
		this.scanimage_file_sifID = scanimage_file_sifID_In;
		this.scanimage_file_path = scanimage_file_path_In;
		// Only the size is converted, so callers pass the raw size and later read back the
		// converted text from this field.
		this.scanimage_file_size = CommonFunction.getFileSizeFromStringValue(scanimage_file_size_In);
		this.scanimage_file_icon_iv = scanimage_file_icon_iv_In;
		this.scanimage_file_title_tv = scanimage_file_title_tv_In;
		this.scanimage_file_createtime_tv = scanimage_file_createtime_tv_In;
		this.scanimage_file_imageschoose_cb = scanimage_file_imageschoose_cb_In;
		this.scanimage_file_imagestotal_tv = scanimage_file_imagestotal_tv_In;
	}

}
