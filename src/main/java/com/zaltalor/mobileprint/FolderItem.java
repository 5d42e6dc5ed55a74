/*
 * Groups the files found in one scanned folder. Each file is wrapped in a FileItem that records
 * its path, name, formatted modified time and a size label when built. FileItem is an inner class,
 * so every item is tied to its folder.
 */
package com.zaltalor.mobileprint;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FolderItem{

	private String folderPath;
	
	public List<FileItem> files = new ArrayList<FileItem>(); 

		public FolderItem(String path){
			folderPath = path;
		}
		 public class FileItem implements Comparator<FileItem>{
			String title;
			String path;
			String date;
			String size;
			public FileItem(File file){
				this.path = file.getAbsolutePath();
				this.title = file.getName();
				
				long time = file.lastModified();
				DateFormat format = DateFormat.getDateTimeInstance();
				date = format.format(new Date(time));
				size = lengthString(file.length());
			}
			/**
			 * This constructor leaves title null, so getTitle returns null for such items.
			 */
			public FileItem(String path,String date,String size){
				this.path = path;
				this.date = date;
				this.size = size;
			}
			
			public String getTitle() {
				return title;
			}
			public String getPath() {
				return path;
			}
			public void setPath(String path) {
				this.path = path;
			}
			public String getDate() {
				return date;
			}
			public void setDate(String date) {
				this.date = date;
			}
			public String getSize() {
				return size;
			}
			public void setSize(String size) {
				this.size = size;
			}
							
			/**
			 * Sizes under 1024 bytes read as bytes, larger ones as whole kilobytes by integer
			 * division: 1023 gives 1023 B, and 1536 gives 1 KB.
			 */
			private String lengthString(long length){
				return length < 1024 ? length + " B" : (length / 1024) + " KB"; 
			}

			@Override
			public int compare(FileItem lhs, FileItem rhs) {
				int flag = lhs.getDate().compareTo(rhs.getDate());
				return -flag;
			}	
		}
		public FileItem getFileItem(int location){
			return files.get(location);
		}
		public void addFile(File file){
			files.add(new FileItem(file));
		}
		public int fileCount(){
			return files.size();
		}		
		public String getFolderPath(){
			return folderPath;
		}		
}
