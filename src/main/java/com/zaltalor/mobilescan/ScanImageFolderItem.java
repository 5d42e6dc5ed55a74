/*
 * Holds one scan folder's display values as public strings, set once by the constructor, plus the
 * path of an image used as its icon.
 */
package com.zaltalor.mobilescan;

public class ScanImageFolderItem {
	
		public String scanimage_folderID;
		public String scanimage_folder_icon_iv;
		public String scanimage_folder_title_tv;
		public String scanimage_folder_createtime_tv;
		public String scanimage_folder_imagestotal_tv;
	    
	    /**
	     * Full path of the image the folder adapter decodes for this folder's icon; null makes
	     * that adapter show its default icon.
	     */
	    public String scanimage_file_path;
		
		public ScanImageFolderItem(String scanimage_folderID_In,
				String scanimage_folder_icon_iv_In,
				String scanimage_folder_title_tv_In,
				String scanimage_folder_createtime_tv_In,
				String scanimage_folder_imagestotal_tv_In,
				String scanimage_file_path_In){
		    super();
		    this.scanimage_folderID = scanimage_folderID_In;
		    this.scanimage_folder_icon_iv = scanimage_folder_icon_iv_In;
		    this.scanimage_folder_title_tv = scanimage_folder_title_tv_In;
		    this.scanimage_folder_createtime_tv = scanimage_folder_createtime_tv_In;
		    this.scanimage_folder_imagestotal_tv = scanimage_folder_imagestotal_tv_In;
		    this.scanimage_file_path = scanimage_file_path_In;
		}
}
