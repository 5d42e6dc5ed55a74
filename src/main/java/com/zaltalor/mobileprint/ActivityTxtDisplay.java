/*
 * Lists storage folders that hold .txt files, or handles a shared file or web link, then turns a
 * chosen document into page images for printing. onCreate sizes the page from the screen width and
 * starts one of two threads: a breadth-first scan, whose folders reach the list as IncomingHandler
 * messages, or a render of a shared stream. display renders text: it pulls width-fitted lines from
 * FileContent and writes each page through saveBitmap into a folder emptied by resetTempFolder.
 * PDFs go through covertpdftoimg instead. The render loop polls the volatile cancelGenBitmap flag,
 * which the progress dialog's cancel message sets.
 */
package com.zaltalor.mobileprint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * Lists folders on external storage that hold .txt files, or takes a shared file or link. A picked
 * text file is drawn page by page into bitmaps, saved as JPEGs under ZALTALOR/Temp, and then the
 * print settings screen is opened.
 */
public class ActivityTxtDisplay extends Activity {
	private static final String TAG = "TXT";
	private static int folderCount = 0;
	/**
	 * Page bitmap size in pixels. It is static and overwritten by onCreate, so every instance
	 * shares the value chosen last.
	 */
	private static int IMAGE_WIDTH = 2481;
	private static int IMAGE_HEIGHT = 3507;
	/**
	 * Charset fallback for encoding_jchardet, which resets it to GBK on each call; the detector's
	 * callback overwrites it.
	 */
	private String m_encoding="GBK";
	/**
	 * Static, so all instances share the opened MuPDF document; getCount and covertpdftoimg read
	 * it on the render thread.
	 */
	public static MuPDFCore core;
//A4尺寸下,24号字,300dpi大小为:2481*3507，边距为15*20
	private ListView listView;
	private ArrayList<FolderItem> lvData;	
	private SeparatedListAdapter mAdapter = null;
	
	private boolean cancelSearchFile=false;
	/**
	 * Written on the UI thread by the dialog's cancel message and read by the render loop on a
	 * worker thread; volatile makes that write visible to the worker.
	 */
	private volatile boolean	cancelGenBitmap = false;
	/**
	 * Reused as the dialog's cancel message on every render start.
	 */
	private Message msgCancelGenBitmap = null;
	private ProgressDialog progressDlg;
	private float mVisibleHeight;
	private float mVisibleWidth;
	/**
	 * Font size and extra line spacing in pixels; their sum is the line pitch used by display.
	 */
	private int m_fontSize;
	private int spaceSize;
	private int m_textColor = Color.BLACK;
	private Paint mPaint;
	private int marginWidth;
	private int marginHeight;
	private int mLineCount;
	private Bitmap bitmap = null; 
	private ProgressBar mProgressBar;
	private Button mbuttonprint;

	/**
	 * Page count of the static MuPDF document; core must already be open.
	 */
	public int getCount() {
        return core.countPages();
    }

    /**
     * Returns null when MuPDF cannot open the path. The click handler stores that result in core,
     * so covertpdftoimg then reports failure.
     */
    private MuPDFCore openFile(String path)
    {
        try
        {
            core = new MuPDFCore(path);
        }
        catch (Exception e)
        {
            System.out.println(e);
            return null;
        }
        return core;
    }

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// can only set the title layout after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//添加对自定义标题的支持	

		setContentView(R.layout.layout_sd_list);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebtn);// 状态栏标题
		
		// Chooses the page geometry from the screen width. Above 800 pixels the visible area is
		// 2451 by 3467 (2481 and 3507 less two 15 and two 20 pixel margins); otherwise it is 1370
		// by 1960.
		if (CommonGlobalData.screenWidth > 800)
        {
			IMAGE_WIDTH = 2481;
			IMAGE_HEIGHT = 3507;
            m_fontSize = 47;
            spaceSize = 11;
        }
		else if(CommonGlobalData.screenWidth <= 800){
			IMAGE_WIDTH = 1400;
			IMAGE_HEIGHT = 2000;
            m_fontSize = 26;
            spaceSize = 5;
		}
        marginWidth=15;
        marginHeight=20;
        mVisibleHeight = IMAGE_HEIGHT-marginHeight*2;
        mVisibleWidth = IMAGE_WIDTH-marginWidth*2;
		
		Button buttonBack = (Button) findViewById(R.id.buttonback);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.VISIBLE);
		
		mbuttonprint = (Button) findViewById(R.id.buttonprint);
		mbuttonprint.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.lv);
		lvData = new ArrayList<FolderItem>();
		mAdapter = new SeparatedListAdapter(ActivityTxtDisplay.this, lvData);
		listView.setAdapter(mAdapter);
		
		// The text size must be set here, before any line is measured, because both fileContent
		// and FileContent break lines with mPaint.breakText against mVisibleWidth.
		mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(m_fontSize);
        mPaint.setColor(m_textColor);
        
        resetTempFolder();
        // When the progress dialog is cancelled, a copy of this message goes to the handler. Its
        // runnable then runs on the UI thread, raising the flag that stops display's loop, and
        // closes the dialog.
        msgCancelGenBitmap = Message.obtain(handler, new Runnable(){
			public void run() {
				cancelGenBitmap = true;
				progressDlg.dismiss();
			}
        });
        progressDlg = new ProgressDialog(this);
        progressDlg.setTitle(getString(R.string.file_msg));
        progressDlg.setMessage(getString(R.string.loading_msg));
        
        mProgressBar.setVisibility(View.VISIBLE);
		
		mbuttonprint = (Button) findViewById(R.id.buttonprint);
		mbuttonprint.setVisibility(View.INVISIBLE);
        
        buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelSearchFile = true;
				ActivityTxtDisplay.this.finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The adapter maps each list position to one FileItem.
				FolderItem.FileItem item = (FolderItem.FileItem) ((Adapter)parent.getAdapter()).getItem(position);
				String itempath=item.getPath();
				Log.i(TAG,itempath);
			    // Cleared before each render, since an earlier cancel leaves it true and display
			    // would stop at once.
			    cancelGenBitmap = false;
			    progressDlg.setCancelMessage(msgCancelGenBitmap);
				// Touches outside the dialog do not cancel it; only a real cancel, such as the
				// back key, sends msgCancelGenBitmap.
				progressDlg.setCanceledOnTouchOutside(false);
				progressDlg.show();
								
				// Titles containing .pdf go to MuPDF; anything else, including every .txt the scan
				// lists, is drawn as text. The temp folder is emptied here because covertpdftoimg
				// does not empty it, while display does.
				if(item.getTitle().contains(".pdf")){
					core = openFile(itempath);
					resetTempFolder();
					PdfBitmapThread pdfBitmapThread=new PdfBitmapThread(itempath);
					pdfBitmapThread.start();
				}else{
					GenBitmapThread genBitmapThread=new GenBitmapThread(itempath);
					genBitmapThread.start();
				}
			}
		});
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String action = intent.getAction();
		// A share intent replaces the folder scan: a stream is rendered directly, and shared text
		// is treated as a possible web address.
		if(Intent.ACTION_SEND.equals(action)){
			System.out.println("path-->extra_text");
			if(extras.containsKey(Intent.EXTRA_STREAM)){
				try {					
						Uri uri = (Uri)extras.getParcelable(Intent.EXTRA_STREAM);
						System.out.println("path-->"+uri);
						// The URI's path part is taken as the local file path handed to display.
						String path=uri.getPath();
						cancelGenBitmap = false;
						progressDlg.setCancelMessage(msgCancelGenBitmap);
						progressDlg.setCanceledOnTouchOutside(false);
						progressDlg.show();
						GenBitmapThread genBitmapThread=new GenBitmapThread(path);
						genBitmapThread.start();
					}catch(Exception e){
						// The exception is logged; the EXTRA_TEXT value read next is only printed.
						Log.e(getClass().getName(), e.toString());
						String path = (String) (Object) extras.getParcelable(Intent.EXTRA_TEXT);
						System.out.println("path1-->"+path);
					}
			} else if(extras.containsKey(Intent.EXTRA_TEXT)){
				System.out.println("path-->"+intent.getStringExtra(Intent.EXTRA_TEXT));
				String type = "[http|https]+[://]+[0-9A-Za-z:/[-]_#[?][=][%][$][.][&]]*";
				// The whole shared text must fit the pattern. Text that does not fit closes this
				// screen; text that fits is passed as the address extra to the activity for the
				// activitymylistview action.
				if(!match(type,intent.getStringExtra(Intent.EXTRA_TEXT))){
					finish();
				}
				else{
					Intent intentweb = new Intent();
					intentweb.putExtra("address", intent.getStringExtra(Intent.EXTRA_TEXT));
					intentweb.setAction("android.intent.action.activitymylistview");
					startActivity(intentweb);
				}
			}
		}else{	
			// Without a share intent the storage scan runs on its own thread, and the progress bar
			// stays visible until it ends.
			SearchFileThread searchFileThread=new SearchFileThread();
			searchFileThread.start();
		}
	}

	/**
	 * Compiles the pattern on each call; matches() succeeds only when the entire string fits, not
	 * just a part of it.
	 */
	private static boolean match(String regex, String str) {  
        Pattern pattern = Pattern.compile(regex);  
        Matcher matcher = pattern.matcher(str);  
          
        return matcher.matches();  
    }

	@Override
	public void onBackPressed() {
		// Stops the folder scan before the next directory is taken from its queue.
		cancelSearchFile=true;
		super.onBackPressed();
	}
	
	
	private class SearchFileThread extends Thread{
		public void run(){
			getFileNameMethod();
		    // Folder messages sent during the scan were queued earlier on the same handler, so
		    // they are handled before this refresh hides the bar.
		    handler.postDelayed(new Runnable(){
					public void run() {
						mAdapter.notifyDataSetChanged();					
						mProgressBar.setVisibility(View.GONE);
					}
			},10);
			
		}
	}
	
	
	/**
	 * Created during construction on the UI thread, so its messages and posted runnables run on
	 * that thread.
	 */
	IncomingHandler handler = new IncomingHandler(this);
	
	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity in
	 * memory; messages that arrive after it is collected are dropped.
	 */
	static class IncomingHandler extends Handler {
		
		private final WeakReference<ActivityTxtDisplay> mService; 
		
    	IncomingHandler(ActivityTxtDisplay service) { 
        	mService = new WeakReference<ActivityTxtDisplay>(service);
        }
    	
    	@Override
    	public void handleMessage(Message msg) { 
    		ActivityTxtDisplay service = mService.get();
            if (service != null) {
            	service.handleMessage(msg);
            }
    	}
	}
	
	private void handleMessage(Message msg) {
		// what 2 comes from getFileName, carrying one FolderItem with at least one .txt file;
		// adding it here keeps lvData changes on the adapter's thread.
		if(msg.what == 2){
			FolderItem folder = (FolderItem) msg.obj;
			lvData.add(folder);
			mAdapter.notifyDataSetChanged();
		}
	}

	
	//检测txt书的编码
	private String encoding(String fileName) throws IOException {
		// Feeds the file to UniversalDetector in 4096-byte chunks until the detector reports done
		// or the file ends, then returns its charset name.
		byte[] buf = new byte[4096];        
		FileInputStream fis = new FileInputStream(fileName);           
		UniversalDetector detector = new UniversalDetector(null);            
		// fis.read(buf)返回读入缓冲区的字节总数 		    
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
    /**
     * Returns null when every byte read is ASCII, so callers fall back to the platform default
     * charset. Otherwise it returns the charset the nsDetector observer reported, or GBK when none
     * was reported. Either way it overwrites the m_encoding field.
     */
    private String encoding_jchardet(String strfilename) throws IOException
    {
    	
        FileInputStream fis= new FileInputStream(strfilename);
        m_encoding = "GBK";
        final nsDetector det2;
     // Set an observer...
     // The Notify() will be called when a matching charset is found.

        det2 = new nsDetector(0);
        det2.Init(new nsICharsetDetectionObserver() 
        {
            public void Notify(String charset) 
            {
                Log.i("doc", "CHARSET = " + charset);
                m_encoding = charset;
            }
        });

        byte[] buf = new byte[1024];

        int len;
        boolean isAscii = true;
        boolean done = false;

        while ((len = fis.read(buf, 0, buf.length)) != -1) 
        {

            // Check if the stream is only ascii.
            if (isAscii) 
            {
                // Once a buffer holds a non-ASCII byte, isAscii stays false, and that same buffer
                // is the first one passed to DoIt below.
                isAscii = det2.isAscii(buf, len);
            }

            // DoIt if non-ascii and not done yet.
            if (!isAscii) 
            {
                if (!done) 
                {
                    // DoIt returns true once it has settled on a charset; after that the rest of
                    // the file is read but not examined.
                    done = det2.DoIt(buf, len, false);
                }
            }
        }
        det2.DataEnd();
        det2.Reset();
        fis.close();
        if (isAscii) 
        {
            System.out.println("CHARSET = ASCII");
            return null;
        }
        return m_encoding;
    }    
    /**
     * Decodes the whole file and splits each paragraph into pieces no wider than mVisibleWidth,
     * keeping an empty paragraph as one empty line. Any failure is printed, and the lines gathered
     * so far are returned.
     */
    private Vector<String> fileContent(String filepath)
    {
        Vector<String> lines = new Vector<String>();
        try{
            String code=encoding_jchardet(filepath);
            InputStream in = new BufferedInputStream(new FileInputStream(filepath));  
            InputStreamReader stream;
            if(code != null)
            {
                stream = new InputStreamReader(in,code);
            }
            else{
                stream = new InputStreamReader(in);
            }
            Log.i("doc", "file encodeing: " + stream.getEncoding());
            BufferedReader reader = new BufferedReader(stream);
            String strParagraph = null;
            while ((strParagraph = reader.readLine()) != null)
            {
                int nSize = 0;
                if(strParagraph.length()==0)
                    lines.add(strParagraph);
                while(strParagraph.length()>0)
                {
                    // breakText measures forward and returns how many characters fit; the rest is
                    // fed back in as the next piece. Example: a paragraph two and a half widths
                    // long becomes three entries.
                    nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                    lines.add(strParagraph.substring(0, nSize));
                    strParagraph = strParagraph.substring(nSize);
                }
            }
            reader.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return lines;
    }
	
	/**
	 * Every page is drawn into the same bitmap and saved before the next one. This returns false
	 * when no document is open.
	 */
	private synchronized boolean covertpdftoimg(String filepath){
		if(core != null){			
			Bitmap mEntireBm = null;
			// The bitmap has a fixed size, set apart from IMAGE_WIDTH and IMAGE_HEIGHT.
			mEntireBm = Bitmap.createBitmap(1797, 2040, Bitmap.Config.ARGB_8888);
			int patchX=10,patchY=10;
			// Page files are numbered from 1, so the first page is written as txt1.temp.
			for (int i = 0; i < this.getCount(); i++) {
				core.drawPage(i+1, mEntireBm,2000, 2100, patchX, patchY, 1797, 2040);
				saveBitmap(mEntireBm,  i + 1);
			}
		}
		return core != null;
	}
	
	private boolean canDisplay=true;
	/**
	 * Returns true only when the file opened, every read succeeded and no cancel happened. If
	 * canDisplay is false on entry, the thread waits on this activity's monitor until a finishing
	 * call's notify; otherwise it claims the flag.
	 */
	private synchronized boolean display(String filepath) {
		if(canDisplay==false)
		{
			try {
				super.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else{
			canDisplay=false;
		}
		// Empties the temp folder, so page files start again at txt1.
		resetTempFolder();
		int totalsize = 0;
		totalsize = m_fontSize + spaceSize;
		// Lines per page: with a screen wider than 800 pixels, 3467 / (47 + 11) = 59; otherwise
		// 1960 / (26 + 5) = 63.
		mLineCount = (int)(mVisibleHeight / totalsize);//行数
        int x = marginWidth;
        int y = marginHeight;
		int num = 0;
        int pagenum = 1;
        String temptext = null;
        
		boolean result=true;
		FileContent contents = null;
		try {
			contents = new FileContent();
	        if(!contents.open(filepath)){
	        	Log.e(TAG, "open file: " + filepath + " error!");
	        	canDisplay=true;
		    	notify();
	        	return false;
	        }
	        while(true){
	        	// y is a text baseline, so the first line sits one line pitch below the top
	        	// margin: 20 + 58 = 78 on the larger page.
	        	y = marginHeight + totalsize;
	        	// Records the line count before this page, so the code can tell later whether the
	        	// page received any line.
	        	int pageStart = num;
	        	
	        	// 白色背景
	        	int[] pix=new int[IMAGE_WIDTH * IMAGE_HEIGHT];
				Arrays.fill(pix, 0xff<<24| 0xff<<16 | 0xff<<8 | 0xff);
				Bitmap bmp = Bitmap.createBitmap(pix, IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
	            // Bitmap.createBitmap from a pixel array gives an immutable bitmap, which a Canvas
	            // cannot draw on, so drawing goes into a mutable copy.
	            bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);	        	
	        	
	            Canvas canvas = new Canvas(bitmap);
	        	// Reads until the page holds mLineCount lines, the file ends or a cancel is seen.
	        	// num counts lines across the whole file, so num % mLineCount reaches zero exactly
	        	// at each page end.
	        	while(!cancelGenBitmap)
		        {
		            String line = contents.readLine();
		            temptext = line;
		            if(line == null)
		            {
		                break;
		            }
		            // 绘制文本
		            canvas.drawText(line, x, y, mPaint); 
		            y += totalsize;
		            num++;
		             
		            if( num % mLineCount == 0 )
		            {
		                break;
		            }
		        }
		        canvas.save( Canvas.ALL_SAVE_FLAG );
				// Unload the canvas
				canvas.restore();     			        
		        // The page is saved before the end check, so a last partly filled page is still
		        // written. A page with no lines is saved only as the first page.
		        if (num > pageStart || pagenum == 1) saveBitmap( bitmap, pagenum++);		      
		        // Both bitmaps are recycled after every page, since each page allocates a new
		        // full-size pair.
		        bmp.recycle();
		        bitmap.recycle();
		        // Example: a 59-line file on the larger page fills page 1. The next pass reads
		        // null at once with num equal to pageStart, so no empty page 2 is written and the
		        // loop ends.
		        if( (temptext == null) || (cancelGenBitmap) )
		        {
		            break;
		        }
	        }
		} 
		    catch (Exception e) {	
		    	e.printStackTrace();
		    	result=false;
		}
		if(contents != null){
			// FileContent catches a read error and only marks it, so the error becomes a false
			// result here.
			if(contents.readFailed)
				result=false;
			contents.close();
		}
		if(cancelGenBitmap)
			result=false;
		// Releases the flag and wakes one waiting caller before returning.
		canDisplay=true;
    	notify();
		return result;
	}

	// Reads a text file and splits its paragraphs into lines that fit the page width.
	class FileContent
	{
		private LinkedList<String> content;    // string list
		private BufferedReader reader; // buffered reader
		private boolean readFailed = false; // set when reading the file fails
	
		public FileContent()
		{
			content = new LinkedList<String>();
		};
	
		// Open the file with its detected encoding.
		public boolean open(String filepath)
		{
			// Fails when the file cannot be opened or the detected charset name is unsupported,
			// since UnsupportedEncodingException is an IOException. Pieces left over from an
			// earlier file are dropped on success.
			try
			{
				// Charset detection reads the whole file once before it is opened again for
				// decoding.
				String code=encoding_jchardet(filepath);
	            InputStream in = new BufferedInputStream(new FileInputStream(filepath));  
	            InputStreamReader stream;
	            if(code != null)
	            {
	                stream = new InputStreamReader(in,code);
	            }
	            else{
	                stream = new InputStreamReader(in);
	            }
	            Log.i("doc", "file encodeing: " + stream.getEncoding());
				reader = new BufferedReader(stream);
			}
			catch(IOException e)
			{
				e.printStackTrace();
				return false;
			}
			
			content.clear();
			return true;
		}
	
		// 一次读取一行
		private boolean readLineFromFile()
		{
			// Reads one paragraph and queues its width-fitted pieces. Returns false at end of
			// file, where it closes the reader, and on a read error, which also sets readFailed.
			boolean ret = false;
			try {
				String strParagraph = reader.readLine();
				if(strParagraph != null)
				{
					// 设置一行能展示的最长字数，并进行截取
					int nSize = 0;
					// A do-while loop, so an empty paragraph still queues one empty string and
					// shows as a blank line.
					do
					{
						nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
						content.offer(strParagraph.substring(0, nSize));
						strParagraph = strParagraph.substring(nSize);
					} while(strParagraph.length() > 0);
					ret = true;
				}
				else
				{
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				readFailed = true;
			}
			return ret;
		}
	
		private void close()
		{
			// After end of file the reader is already closed; closing a BufferedReader a second
			// time has no effect.
			try {
				if(reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
		// 逐行读入，放入list内
		public String readLine()
		{
			// Serves queued pieces first and reads from the file only when the queue is empty.
			// Returns null at end of file or after a read error, and display treats that as the
			// end.
			String s = null;
			if(content.size() > 0)
			{
				s = (String)content.poll();
			}
			else
			{
				readLineFromFile();
				if(content.size() > 0)
				{
					s = (String)content.poll();
				}
			}
			return s;
		}
	}
	/**
	 * Clears the shared ActivityCamera lists and empties ZALTALOR/Temp, then recreates it so
	 * saveBitmap has somewhere to write.
	 */
	private void resetTempFolder()
	{
		// These static lists are shared with ActivityCamera; saveBitmap refills envpath in page
		// order.
		ActivityCamera.setarr.clear();
		ActivityCamera.envpath.clear();
		// deleteFile removes the folder along with its contents, so the folder has to be recreated
		// below.
		deleteFile(new File(Environment.getExternalStorageDirectory().getPath() + "/ZALTALOR/Temp/"));
		File destDirtemp = new File(Environment.getExternalStorageDirectory().getPath() + "/ZALTALOR/Temp");
		if (!destDirtemp.exists()) 
		{
			destDirtemp.mkdirs();
		}
	}
	/**
	 * Writes page j as a JPEG at quality 90 to txt<j>.temp and appends that path to
	 * ActivityCamera.envpath, so after a reset the list holds pages in save order. If the file
	 * cannot be created, the error is printed and no path is added.
	 */
	private void saveBitmap(Bitmap bitmap, int j) {
		try {
			FileOutputStream out = new FileOutputStream(Environment
					.getExternalStorageDirectory().getPath() + "/ZALTALOR/Temp/txt" + j + ".temp");					
			ActivityCamera.envpath.add(Environment.getExternalStorageDirectory()
					.getPath() + "/ZALTALOR/Temp/txt" + j + ".temp");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders a text file off the UI thread; only UI work is posted back to the handler.
	 */
	private class GenBitmapThread extends Thread{  
		private String path;
		public GenBitmapThread(Object parameter){
			path=(String) parameter;
		}
        public void run(){  
        	boolean result=display(path);
        	// On success the print settings screen is started by its action name, with the pages
        	// already in ZALTALOR/Temp; on failure or cancel only the dialog is closed.
        	if(result)            
		    	handler.postDelayed(new Runnable(){
					public void run() {
						Intent in=new Intent();
						in.setAction("android.intent.action.activitysetprint");
						startActivity(in);
						progressDlg.dismiss();
					}
		    	}, 10);
        	else
        		handler.post(new Runnable(){
					public void run() {
						progressDlg.dismiss();
					}
        		});
        }  
    }
	/**
	 * Same flow as GenBitmapThread, but pages are rendered with covertpdftoimg.
	 */
	private class PdfBitmapThread extends Thread{  
        
		private String path;
		public PdfBitmapThread(Object parameter){
			path=(String) parameter;
		}
        public void run(){  
        	boolean result=covertpdftoimg(path);
        	if(result)            
		    	handler.postDelayed(new Runnable(){
					public void run() {
						Intent in=new Intent();
						in.setAction("android.intent.action.activitysetprint");
						startActivity(in);
						progressDlg.dismiss();
					}
		    	}, 10);
        	else
        		handler.post(new Runnable(){
					public void run() {
						progressDlg.dismiss();
					}
        		});
        }  
    }
	/**
	 * Deletes depth first, removing a directory only after its children. A missing file is
	 * ignored, and failures are logged rather than thrown.
	 */
	public void deleteFile(File file)
	{
		if(file.exists())
		{
			try{
				if(file.isFile())
				{
					file.delete();
				}
				else if(file.isDirectory())
				{
					File[] childFile = file.listFiles();
					if(childFile == null || childFile.length == 0)
					{
						file.delete();
						return;
					}
					for(File f:childFile)
						deleteFile(f);
					file.delete();
				}
			}catch(Exception e)
			{
				Log.e(TAG,"delete file error");
				e.printStackTrace();
			}
		}
	}
	/**
	 * Breadth-first walk using a queue of directories, so folders near the root are sent first.
	 * Every entry that is not a file is queued; a directory whose listFiles returns null is
	 * skipped.
	 */
	private void getFileName(File file) {
		Queue<File> dirs=new LinkedList<File>();
		dirs.offer(file);
		while(dirs.size()>0){
			if(cancelSearchFile==true)
			{ 
				break;
			}
			File dirInQueue = dirs.poll();
			File[] files = dirInQueue.listFiles();
			if(files != null){//可能权限不够，或者内存限制出现null，导致异常退出
				FolderItem folder = new FolderItem(dirInQueue.getAbsolutePath());
				for (File eachFile : files) {
					if(eachFile.isFile()){
						// The match is case-sensitive, so names ending in .TXT are not listed.
						if(eachFile.getName().endsWith(".txt"))
						{ // 判断文件名是否以.txt结尾
							folder.addFile(eachFile);
						}
					} else {
							dirs.offer(eachFile);
					}
				}
				// Only folders with at least one .txt file are sent to the UI thread, each as a
				// fully built FolderItem.
				if(folder.fileCount() > 0){
					Message msg = handler.obtainMessage();
					msg.what = 2;//消息值2
					msg.obj = folder;
					msg.sendToTarget();
				}
			}
		}
	}
	//遍历SDcard文件夹
	private void getFileNameMethod() {
		// Nothing is scanned unless external storage is mounted; the list then stays empty.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			getFileName(path);
		}
	}
}
