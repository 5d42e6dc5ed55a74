/*
 * Turns documents into JPEG page images for faxing. Without a share, a background thread scans
 * external storage breadth-first for folders holding .txt files and posts each one to the handler,
 * which adds it to the list. Tapping an item sends PDFs through MuPDFCore and draws anything else
 * line by line onto white bitmaps. A shared stream is drawn as text, and shared URL text opens the
 * web page screen instead. Each page is saved into ZALTALOR/Temp and its path is appended to
 * Activity_FaxAlbum.envpath. resetTempFolder clears both first, so they hold only the current
 * document when the settings screen opens.
 */
package com.zaltalor.mobilefax;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.artifex.mupdf.MuPDFCore;
import com.zaltalor.mobileprint.FolderItem;
import com.zaltalor.mobileprint.R;
import com.zaltalor.mobileprint.SeparatedListAdapter;
import com.zaltalor.utility.CommonGlobalData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * Lists .txt files on external storage, or takes a shared file, renders it to JPEG page images in
 * ZALTALOR/Temp, then opens fax settings.
 */
public class Activity_FaxDocList extends Activity  {
	private static final String TAG = "TXT";

	private int m_fontSize;
	private int spaceSize;

	private int mLineCount; 
	private float mVisibleHeight;  
	private float mVisibleWidth; 

	private int marginWidth;
	private int marginHeight; 

	/**
	 * Text page size in pixels; static, and overwritten in onCreate according to screen width.
	 */
	private static int IMAGE_WIDTH = 2481;
	private static int IMAGE_HEIGHT = 3507;
	private ListView listView;
	private ArrayList<FolderItem> lvData;
	private Paint mPaint;
	private ProgressDialog progressDlg;
	private ProgressBar mProgressBar;
	private int m_textColor = Color.BLACK;
	private SeparatedListAdapter mAdapter = null;
	private boolean cancelSearchFile = false;
	/**
	 * Set on the main thread by the dialog's cancel message and read by the rendering thread's
	 * loop, hence volatile.
	 */
	private volatile boolean cancelGenBitmap = false;
	private Bitmap bitmap;
	private String m_encoding = "GBK";

	/**
	 * Sent when the progress dialog is cancelled; its Runnable stops text rendering and closes the
	 * dialog.
	 */
	private Message msgCancelGenBitmap = null;
	public static MuPDFCore core;

	@Override
	public void onBackPressed() {

		// Makes the breadth-first scan stop before it lists the next folder.
		cancelSearchFile = true;
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.layout_sd_list);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebtn);

		// Widths over 800 get 2481x3507 pages with a 47 px font and an 11 px gap; every other
		// width gets 1400x2000 with 26 and 5.
		if (CommonGlobalData.screenWidth > 800)
		{
			IMAGE_WIDTH = 2481;
			IMAGE_HEIGHT = 3507;
			m_fontSize = 47;
			spaceSize = 11;
		}
		else if (CommonGlobalData.screenWidth <=800){
			IMAGE_WIDTH = 1400;
			IMAGE_HEIGHT = 2000;
			m_fontSize = 26;
			spaceSize = 5;

		}
		marginWidth = 15;
		marginHeight = 20;

		// Example for wide screens: 3507 - 2*20 = 3467 px of height and 2481 - 2*15 = 2451 px of
		// width hold text.
		mVisibleHeight = IMAGE_HEIGHT - marginHeight*2;  
		mVisibleWidth = IMAGE_WIDTH - marginWidth*2; 

		Button btn_back = (Button)findViewById(R.id.buttonback);

		mProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
		listView = (ListView) findViewById(R.id.lv);
		lvData = new ArrayList<FolderItem>();
		mAdapter = new SeparatedListAdapter(Activity_FaxDocList.this, lvData);
		listView.setAdapter(mAdapter);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		mPaint.setTextAlign(Align.LEFT);
		mPaint.setTextSize(m_fontSize);
		mPaint.setColor(m_textColor);


		// Clears the album lists and the temp folder left over from earlier rendering.
		resetTempFolder();

		// A Message built with a callback runs that Runnable on the handler when it is sent, so it
		// can serve as the dialog's cancel message.
		msgCancelGenBitmap = Message.obtain(handler, new Runnable() {

			@Override
			public void run() {
				cancelGenBitmap = true;
				progressDlg.dismiss();
			}
		});

		progressDlg = new ProgressDialog(Activity_FaxDocList.this);   
		progressDlg.setTitle(getString(R.string.file_msg));
		progressDlg.setMessage(getString(R.string.loading_msg));
		mProgressBar.setVisibility(View.VISIBLE);

		Intent intent=getIntent();
		Bundle extras=intent.getExtras();
		String action=intent.getAction();

		if(Intent.ACTION_SEND.equals(action))
		{
			String path1;
			System.out.println("path-->extra_text");
			if(extras.containsKey(Intent.EXTRA_STREAM))
			{
				try
				{
					Uri uri=(Uri) extras.getParcelable(Intent.EXTRA_STREAM);
					System.out.println("path-->"+uri);
					// Strips the scheme and decodes the rest so the URI can be used as a plain file path.
					String path=Uri.decode(uri.toString().replace("file://", ""));
					// A shared file that resolves inside the app's own data directory is refused,
					// and the activity closes.
					if (isInAppDataDir(path))
					{
						finish();
						return;
					}
					progressDlg.setCancelMessage(msgCancelGenBitmap);
					progressDlg.setCanceledOnTouchOutside(false);
					progressDlg.show();
					GenBitmapThread genBitmapThread = new GenBitmapThread(path);
					genBitmapThread.start();
				}
				catch (Exception e)
				{
					Log.e(getClass().getName(), e.toString());
					path1=(String) (Object) extras.getParcelable(Intent.EXTRA_TEXT);
					System.out.println("path1-->"+path1);
				}
			}
			else if(extras.containsKey(Intent.EXTRA_TEXT))
			{
				System.out.println("path-->"+intent.getStringExtra(Intent.EXTRA_TEXT));
				String regex = "[http|https]+[://]+[0-9A-Za-z:/[-]_#[?][=][%][$][.][&]]*";
				// Only text that matches the pattern as a whole is opened as a web page; any other
				// text closes the activity.
				if(match(regex,intent.getStringExtra(Intent.EXTRA_TEXT)))
				{
					//open WEB
					Intent intentweb = new Intent();
					intentweb.putExtra("address", intent.getStringExtra(Intent.EXTRA_TEXT));
					intentweb.setAction("android.intent.action.Activity_FaxWebpage");

					this.startActivity(intentweb);
				}
				else {
					finish();
					return;
				}


			}

		}
		else {

			// read local file
			SearchFileThread searchFileThread = new SearchFileThread();
			searchFileThread.start();
		}
		btn_back.setOnClickListener(new View.OnClickListener()
		{	@Override
		public void onClick(View v)
		{
			finish();
		}
		});

		// read local file, listing files
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				FolderItem.FileItem item = (FolderItem.FileItem)((Adapter)parent.getAdapter()).getItem(position);
				final String itempath = item.getPath();
				Log.i(TAG, itempath);
				progressDlg.setCancelMessage(msgCancelGenBitmap);
				progressDlg.setCanceledOnTouchOutside(false);
				progressDlg.show();
				// Titles containing ".pdf" go to PDF rendering; all others are read as text.
				if (item.getTitle().contains(".pdf"))
				{
					// core is static and is reopened for each chosen PDF.
					core = openFile(itempath);

					// Cleared here because covertpdftoimg does not reset the folder itself, unlike
					// display.
					resetTempFolder();
					PdfBitmapThread pdfBitmapThread = new PdfBitmapThread(itempath);
					pdfBitmapThread.start();
				}
				else 
				{
					GenBitmapThread genBitmapThread = new GenBitmapThread(itempath);
					genBitmapThread.start();
				}

			}
		});

	}

	/**
	 * Canonical paths resolve ".." segments and links before the prefix test. Appending the
	 * separator stops a sibling such as dataDir plus extra letters from matching. If a path cannot
	 * be resolved, it counts as inside, so the share is refused.
	 */
	private boolean isInAppDataDir(String path)
	{
		try
		{
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		}
		catch (IOException e)
		{
			return true;
		}
	}

	/**
	 * matches() requires the whole string to fit the pattern, not just part of it; the pattern is
	 * compiled on every call.
	 */
	private static boolean match(String regex, String str) 
	{  
		Pattern pattern = Pattern.compile(regex);  
		Matcher matcher = pattern.matcher(str);  
		return matcher.matches(); 
	} 

	IncomingHandler handler = new IncomingHandler(Activity_FaxDocList.this);
	private boolean canDisplay = true;

	/**
	 * Holds the activity weakly, so messages queued by worker threads do not keep a finished
	 * activity alive; once it is collected, messages are dropped.
	 */
	static class IncomingHandler extends Handler
	{
		private final WeakReference<Activity_FaxDocList> mService;

		IncomingHandler(Activity_FaxDocList service)
		{
			mService = new WeakReference<Activity_FaxDocList>(service);
		}

		@Override
		public void handleMessage(Message msg)
		{
			Activity_FaxDocList service = mService.get();
			if (service != null)
			{
				service.handleMessage(msg);
			}
		}
	}

	private void handleMessage(Message msg)
	{
		// Only what == 2 is handled, which getFileName posts once per folder with .txt files; the
		// list is changed on the main thread, never by the search thread.
		if (msg.what == 2)
		{

			FolderItem folder = (FolderItem) msg.obj;
			lvData.add(folder);
			mAdapter.notifyDataSetChanged();
		}	
	}

	private class PdfBitmapThread extends Thread
	{
		private String path;
		public PdfBitmapThread (Object parameter)
		{
			path = (String) parameter;	
		}
		@Override
		public void run()
		{

			// On success the settings screen opens 10 ms later on the main thread; the dialog is
			// dismissed in both cases.
			if (covertpdftoimg(path))
			{

				handler.postDelayed (new Runnable() {
					@Override
					public void run ()
					{

						Intent intent = new Intent();
						intent.setAction("android.intent.action.Activity_FaxSetting");
						startActivity(intent);
						progressDlg.dismiss();

					}

				}, 10);
			}
			else
			{
				handler.post(new Runnable() {
					@Override
					public void run ()
					{
						progressDlg.dismiss();
					}
				});
			}
		}
	}

	private class GenBitmapThread extends Thread
	{
		private String path;
		public GenBitmapThread (Object parameter)
		{
			path = (String) parameter;
		}
		@Override
		public void run()
		{
			// display returns false on cancel or read error, so only a complete conversion leads
			// to the settings screen.
			if (display(path))
			{
				handler.postDelayed (new Runnable() {
					@Override
					public void run ()
					{

						Intent intent = new Intent();
						intent.setAction("android.intent.action.Activity_FaxSetting");
						startActivity(intent);
						progressDlg.dismiss();
					}
				}, 10);
			}
			else
			{
				handler.post(new Runnable() {
					@Override
					public void run ()
					{
						progressDlg.dismiss();
					}
				});
			}
		}
	}

	private class SearchFileThread extends Thread
	{
		public SearchFileThread ()
		{
		}
		@Override
		public void run()
		{
			getFileNameMethod();

			// Runs after the scan finishes or is cancelled, then refreshes the list and hides the
			// spinner.
			handler.postDelayed (new Runnable() {
				@Override
				public void run ()
				{
					mAdapter.notifyDataSetChanged();
					mProgressBar.setVisibility(View.GONE);
				}

			}, 10);
		}
	}

	// Renders a text file page by page into bitmaps saved in the temp folder
	private synchronized boolean display(String filepath)
	{

		// The method is synchronized, so a call that finds canDisplay false waits, releasing the
		// monitor, until a finishing call sets it back and calls notify.
		if (!canDisplay)
		{
			try {
				super.wait();

			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
		else
		{
			canDisplay = false;
		}

		// Cleared at the start so an earlier cancel does not stop this run.
		cancelGenBitmap = false;
		resetTempFolder();

		int num = 0;
		int lineSpac = m_fontSize + spaceSize;
		int y;
		int x = marginWidth;

		// Example: 3467 / (47 + 11) = 59.7, giving 59 lines per page; on small screens 1960 / 31 =
		// 63.2 gives 63.
		mLineCount = (int) (mVisibleHeight / lineSpac); 

		FileContent contents = new FileContent();
		boolean failed = false;
		try
		{
			if (!contents.open(filepath))
			{
				Log.e(TAG, "open file: " + filepath + " error!");  
				canDisplay = true;
				notify();
				return false;
			}
			String lineContent = null;
			int pagenum = 1;

			do // for every page 
			{
				// drawText uses y as the baseline, so the first line sits one spacing below the
				// top margin: 20 + 58 = 78 on wide screens.
				y = marginHeight + lineSpac;
				int pageStart = num;

				// A fresh white page per iteration; it is copied as mutable because a bitmap
				// created from a colour array is immutable and a Canvas cannot draw on it.
				int[] colors = new int[IMAGE_WIDTH * IMAGE_HEIGHT];
				Arrays.fill(colors, Color.WHITE);
				Bitmap bmp = Bitmap.createBitmap(colors, IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);

				bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(bitmap);

				while (!cancelGenBitmap)
				{
					lineContent = contents.readLine();

					if (lineContent != null)
					{	
						canvas.drawText(lineContent, x, y, mPaint);
					}
					else
					{	
						break;
					}

					y += lineSpac;                    

					num++;
					if(num % mLineCount == 0)
					{
						// end of page
						break;
					}
				}

				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();

				// A page with no lines is saved only as the first page, so an empty file still
				// gives one blank page.
				if (num > pageStart || pagenum == 1)
				{
					saveBitmap(bitmap, pagenum++);
				}

				// Both large buffers are freed before the next page; at 2481x3507 in ARGB_8888
				// each is about 34.8 MB.
				bmp.recycle();
				bitmap.recycle();

			} while(lineContent != null && !cancelGenBitmap);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			failed = true;
		}
		finally
		{
			contents.close();
		}

		// false when cancelled or on a read error, so no settings screen is opened.
		boolean result = !cancelGenBitmap && !failed && !contents.readFailed;
		// Reset and notify so a call waiting in wait() can go on.
		canDisplay = true;
		notify();
		return result;
	}

	/**
	 * Serves one display line at a time. readLine returns a queued piece, or first reads the next
	 * paragraph and wraps it into pieces that fit the visible width.
	 */
	class FileContent
	{  //read data from file 
		private BufferedReader reader;  
		private LinkedList<String> content = new LinkedList<String>();   
		// Set when reading the file fails, so the conversion reports the error.
		private boolean readFailed = false;

		public boolean open(String filepath)
		{
			try
			{			
				// A separate pass over the file detects the charset first; null, meaning pure
				// ASCII, falls back to the platform default.
				String code = Activity_FaxDocList.this.encoding_jchardet(filepath);
				InputStream in = new BufferedInputStream(new FileInputStream(filepath)); 
				InputStreamReader stream;
				if (code != null)
				{
					stream = new InputStreamReader(in, code);
				}
				else
				{
					stream = new InputStreamReader(in);
				}

				Log.i("doc", "file encodeing: "+stream.getEncoding());
				reader = new BufferedReader(stream);
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}
			content.clear(); 

			return true;
		}

		private void close()
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// Reads one paragraph and splits it into lines that fit the visible width
		private boolean readLineFromFile()
		{  
			String strParagraph;  
			try 
			{ 	
				strParagraph = reader.readLine();
				if(strParagraph != null) 
				{  
					do 
					{  
						// breakText gives how many leading characters fit in mVisibleWidth at the
						// paint's size, and the loop repeats on the rest. An empty paragraph still
						// queues one empty string, so blank lines take up a line.
						int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
						content.offer(strParagraph.substring(0, nSize)); 
						strParagraph = strParagraph.substring(nSize);  
					} while(strParagraph.length() > 0);  
					return true; 
				} 
				else
				{   
					// At end of file the reader is closed here and false is returned; close()
					// closes it again later.
					reader.close();   
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				readFailed = true;
			}   
			return false; 
		} 

		public String readLine()
		{  
			String result = null;
			// null comes back only when the queue is empty and no paragraph could be read, which
			// display treats as the end of the document.
			if(content.size() > 0)
			{ 
				result = content.poll();
			}  
			else
			{    
				readLineFromFile();
				if(content.size() > 0)
				{    
					result = content.poll();     
				} 
			}   
			return result;
		}  
	}

	// Returns the detected charset, or null for plain ASCII
	private String encoding_jchardet(String fileName) throws IOException {
		FileInputStream fis = new FileInputStream(fileName);
		// Reset to GBK on each call; this value is returned if the detector never reports a
		// charset through the observer.
		m_encoding = "GBK";
		nsDetector det = new nsDetector(nsPSMDetector.ALL) ;
		nsICharsetDetectionObserver cdo = new nsICharsetDetectionObserver() {

			@Override
			public void Notify(String charset) {
				Log.i("doc", "CHARSET = " + charset);
				m_encoding = charset;
			}
		};
		det.Init(cdo);
		byte[] buf = new byte[1024];
		int len;
		boolean done = false;
		boolean isAscii = true;
		while ((len = fis.read(buf,0,buf.length)) != -1) {

			// Once a buffer tests non-ASCII, it and every later buffer go to the detector until
			// DoIt reports done.
			if (isAscii)  
			{						
				isAscii = det.isAscii(buf,len);
			}	      
			if  (!isAscii && !done)
			{
				done = det.DoIt(buf,
						len, 
						false);
			}

		}
		det.DataEnd();
		det.Reset();
		fis.close();
		// null only when every buffer tested as ASCII.
		if (isAscii) 
		{
			System.out.println("CHARSET = ASCII"); 
			return null;    
		}

		return m_encoding;
	}

	/**
	 * Reads 4 KB blocks until the detector is done or the file ends; getDetectedCharset yields
	 * null when nothing was recognised.
	 */
	private String encoding(String fileName)throws IOException {

		byte[] buf = new byte[4096];
		FileInputStream fis = new FileInputStream(fileName);

		UniversalDetector detector = new UniversalDetector(null);

		int nread;
		while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
			detector.handleData(buf, 0, nread);
		}
		detector.dataEnd();

		String encoding = detector.getDetectedCharset();

		detector.reset();
		fis.close();

		return encoding;
	}

	private synchronized boolean covertpdftoimg (String filepath)
	{
		if(Activity_FaxDocList.core != null)				
		{
			// One 1797x2040 bitmap is reused: each page is drawn over it and saved before the
			// next.
			Bitmap mEntireBm = Bitmap.createBitmap(1797, 2040, Bitmap.Config.ARGB_8888);
			for(int i=0 ; i < Activity_FaxDocList.this.getCount() ; i++)
			{
				// The page argument and the saved file number are both i+1, so the first page
				// becomes txt1.temp.
				core.drawPage(i+1, mEntireBm, 2000, 2100, 10, 10, 1797, 2040);

				saveBitmap(mEntireBm, i+1);
			}
		}
		// false when no document is open, so no settings screen is opened.
		return Activity_FaxDocList.core != null;
	}



	public int getCount() 
	{
		// Throws NullPointerException when core is null; covertpdftoimg calls it only after its
		// own null check.
		return Activity_FaxDocList.core.countPages();
	}

	private MuPDFCore openFile(String path)
	{
		try
		{

			// The caller also assigns the result to core, so a failed open leaves core null.
			core = new MuPDFCore(path);
		}
		catch (Exception e)
		{
			System.out.println(e);
			return null;
		}
		return core;
	}

	private void resetTempFolder()
	{	
		Activity_FaxAlbum.setarr.clear();
		Activity_FaxAlbum.envpath.clear();
		// Deletes the whole Temp folder recursively, then recreates it empty.
		deleteFile(new File(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/"));
		File destDirtemp = new File(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/");
		if(!destDirtemp.exists()){
			destDirtemp.mkdirs();   
		}

	}

	private void saveBitmap(Bitmap bitmap, int j)
	{			

		try 
		{	
			// Pages are written as txtN.temp holding JPEG data at quality 90; N matches the page
			// number passed in.
			FileOutputStream out=new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/txt"+j+".temp");
			Activity_FaxAlbum.envpath.add(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/txt"+j+".temp");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} 
		catch (Exception e)
		{    
			e.printStackTrace();  
		}

	}

	/**
	 * Recursive depth-first delete in which a directory is removed after its children; errors are
	 * logged, not thrown.
	 */
	public void deleteFile(File file)
	{ 	

		if(file.exists())
		{ 
			try
			{
				if(file.isFile())
				{ 
					file.delete();        
				}
				else if(file.isDirectory())
				{ 
					File childFile[] = file.listFiles();
					// An unreadable directory (listFiles gives null) and an empty one both lead
					// straight to deleting the folder itself.
					if(childFile == null || childFile.length == 0)
					{
						file.delete();
						return ;
					}
					for(File f: childFile)
					{
						deleteFile(f);
					}
					file.delete();        
				} 
			}
			catch (Exception e)
			{ 
				Log.e(TAG, "delete file error");           
				e.printStackTrace();  
			}
		} 
	}

	private void getFileNameMethod()
	{
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File path = Environment.getExternalStorageDirectory();  
			getFileName(path);
		}
	}

	private static int folderCount = 0;
	// Breadth-first search for .txt files; each folder with matches is posted to the handler
	private void getFileName(File file)
	{  
		// The FIFO queue makes the search breadth-first: shallower folders are listed before
		// deeper ones.
		Queue<File> queue = new LinkedList<File>();  
		queue.offer(file);  
		while(queue.size() > 0 && !cancelSearchFile)
		{
			File fileInQueue = queue.poll();                
			File[] files = fileInQueue.listFiles();  
			if(files != null) // listFiles returns null for unreadable directories
			{    
				FolderItem folder = new FolderItem(fileInQueue.getAbsolutePath());
				for (File eachFile : files)
				{
					if (eachFile.isFile())
					{
						if(eachFile.getName().endsWith(".txt"))
						{
							folder.addFile(eachFile);
						}
					}
					else
					{
						// Anything that is not a regular file is queued, to be listed as a folder
						// later.
						queue.offer(eachFile); 
					}

				}
				// Only folders with at least one .txt file are posted, and the handler adds them
				// on the main thread.
				if (folder.fileCount() > 0)
				{
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = folder;
					msg.sendToTarget();
				}

			}       
		}   
	}
}
