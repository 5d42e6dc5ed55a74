/*
 * Holds the display strings for one scan-folder row, built from database columns by the folder
 * reload in ScanImageFolderListviewAdapter.
 */
package com.pt.mobileapp.view;

public class ScanImageFolderItem {
	public String scanimage_folderID;
	/**
	 * The folder reload passes null here; rows show a decoded or default image instead.
	 */
	public String scanimage_folder_icon_iv;
	public String scanimage_folder_title_tv;
	public String scanimage_folder_createtime_tv;
	/**
	 * Holds the folder's file count as text, such as "3".
	 */
	public String scanimage_folder_imagestotal_tv;
	/**
	 * Full path of the folder's first file, or null when the folder has no files. It selects the
	 * row thumbnail.
	 */
	public String scanimage_file_path;

	public ScanImageFolderItem(String scanimage_folderID,String scanimage_folder_icon_iv,String scanimage_folder_title_tv,String scanimage_folder_createtime_tv,
			String scanimage_folder_imagestotal_tv,String scanimage_file_path){	
		
		this.scanimage_folderID = scanimage_folderID;
		this.scanimage_folder_icon_iv = scanimage_folder_icon_iv;
		this.scanimage_folder_title_tv = scanimage_folder_title_tv;
		this.scanimage_folder_createtime_tv=scanimage_folder_createtime_tv;
		this.scanimage_folder_imagestotal_tv=scanimage_folder_imagestotal_tv;
		this.scanimage_file_path=scanimage_file_path;

	}
}
