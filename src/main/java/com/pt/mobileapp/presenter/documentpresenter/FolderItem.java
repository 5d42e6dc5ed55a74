package com.pt.mobileapp.presenter.documentpresenter;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FolderItem
{
	public List<FileItem> files = new ArrayList<FileItem>();
	private String folderPath;
	
	public FolderItem(String path)
	{
		folderPath = path;
	}
	
	public FileItem getFileItem(int i)
	{
		return files.get(i);
	}
	
	public void addFile(File file)
	{
		files.add(new FileItem(file));
	}
	
	public int fileCount()
	{
		return files.size();
	}
	
	public String getFolderPath()
	{
		return folderPath;
	}
	
	/**
	 * Inner class, so each FileItem needs an enclosing FolderItem. As a Comparator it orders items
	 * by the time their formatted date text stands for, descending.
	 */
	public class FileItem implements Comparator<FileItem>
	{
        String path;
        String title;
        String date;
        String size;

        public FileItem(File file)
        {
            path = file.getAbsolutePath();
            title = file.getName();
            long time = file.lastModified();
            // Uses the default locale's date-time style, so the text differs between devices.
            date = SimpleDateFormat.getDateTimeInstance().format(new Date(time));
            size = lengthString(file.length());
        }

        /**
         * This constructor leaves title null.
         */
        public FileItem(String path, String date, String size){
            this.path = path;
            this.date = date;
            this.size = size;
        }

        public String getTitle(){return title;}
        public String getPath(){return path;}
        public void setPath(String apath){path = apath;}
        public String getDate(){return date;}
        public void setDate(String adate){date = adate;}
        public String getSize(){return size;}
        public void setSize(String asize){size = asize;}
        private String lengthString(long length)
        {
            // Below 1024 the size is shown in bytes, otherwise in whole KB truncated: 1536 gives
            // "1 KB".
            if (length < 1024)
                return length+" B";
            else
                return length / 1024+" KB";
        }

		@Override
		public int compare(FileItem object1, FileItem object2)
		{
			// The later time sorts first. The text is parsed back to a time value; if either text
			// cannot be parsed, the texts are compared instead.
			try
			{
				DateFormat format = SimpleDateFormat.getDateTimeInstance();
				long t1 = format.parse(object1.getDate()).getTime();
				long t2 = format.parse(object2.getDate()).getTime();
				return t1 < t2 ? 1 : (t1 > t2 ? -1 : 0);
			}
			catch (ParseException e)
			{
				return -object1.getDate().compareTo(object2.getDate());
			}
		}
	}
}
