/*
 * Shows a browser screen and turns the loaded page into fax page images. The set button captures
 * the whole page as one bitmap and redraws it through a zero-saturation filter. It then cuts the
 * bitmap into screen-height slices, keeps a copy of each slice in Activity_FaxAlbum.setarr, and
 * writes each slice as a JPEG under ZALTALOR/Temp on external storage. The file paths go into
 * Activity_FaxAlbum.envpath in the same order, and then the fax settings activity starts. The
 * chrome client records load progress, which gates that button, and it hides the loading dialog
 * that the view client toggles on each followed link.
 */
package com.zaltalor.mobilefax;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaltalor.mobileprint.R;
import com.zaltalor.mobileprint.Utils;
import com.zaltalor.utility.CommonGlobalData;

import java.io.FileOutputStream;

@SuppressLint("SetJavaScriptEnabled")
public class Activity_FaxWebpage extends Activity {
	
	/**
	 * Full-page capture, made again on each set-button click; it is the source for every slice and
	 * is recycled only after a remainder slice is saved.
	 */
	private Bitmap bmp;
	private ProgressBar progressBarweb;
	private WebView webView;
	/**
	 * Screen size in pixels, measured again on each click; height is the height of every slice.
	 */
	private int width;
	private int height;
	
	/**
	 * Latest load progress, 0 to 100, written by onProgressChanged.
	 */
	private int progressmark=1;
	/**
	 * Starts at 1 and grows each time progress passes 50, so after the first such report the set
	 * button no longer waits for a full load.
	 */
	private int firstenter=1;
	/**
	 * Toggle for shouldOverrideUrlLoading: 1 means the next link shows the loading dialog, 0 means
	 * it dismisses it.
	 */
	private int dialog=1;
	private ProgressDialog dial;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_webpage);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebtn);
		
		Utils.networkStatus(this);
		Button btn_setfax=(Button)this.findViewById(R.id.buttonprint);
		ImageView imgsearch=(ImageView)this.findViewById(R.id.imgsearch);
		Button btn_back=(Button)this.findViewById(R.id.buttonback);
		btn_setfax.setText(this.getString(R.string.fax_menu_set).toString());		
		final EditText text=(EditText)findViewById(R.id.webedit);
		webView=(WebView)findViewById(R.id.webkit);
		progressBarweb = (ProgressBar)findViewById(R.id.progressBarweb);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		
		WebSettings ws = webView.getSettings();
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
			
		// clear the arrays shared with the fax album activity
		Activity_FaxAlbum.envpath.clear();
		Activity_FaxAlbum.setarr.clear();	
			
		imgsearch.setOnClickListener(new android.view.View.OnClickListener() 
		{
			public void onClick(View v) 
			{	
				InputMethodManager  imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
				
				Utils.networkStatus(Activity_FaxWebpage.this);
				
				String inputurl=text.getText().toString();
				if(inputurl.contains("http:")||inputurl.contains("https:")){
				webView.loadUrl(inputurl);}
				else{
				webView.loadUrl("http://"+inputurl);}
					
			}
		});
		
		btn_back.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CommonGlobalData.isStartActivitySetPrint = true;
				Activity_FaxWebpage.this.finish();

			}
		});
		
		btn_setfax.setOnClickListener(new android.view.View.OnClickListener() {
	
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
		
				
				
				// The capture runs only once a load has reached 100 or any load has passed 50
				// percent; before that the click does nothing.
				if(progressmark>=100||firstenter!=1)
				{
					
				try  
				{ 
					Activity_FaxAlbum.setarr.clear();
					Activity_FaxAlbum.envpath.clear();
				
		        WebSettings webSettings = webView.getSettings();
		        webSettings.setJavaScriptEnabled(true);
		        
		        // capturePicture records the whole document, not just the visible part, so the
		        // bitmap can be many screens tall; any failure here ends the click with nothing
		        // queued.
		        Picture snapShot = webView.capturePicture();
		        bmp = Bitmap.createBitmap(snapShot.getWidth(),
		         		snapShot.getHeight(), Config.ARGB_8888);
		         
		        Canvas canvas = new Canvas(bmp);
		         
		        snapShot.draw(canvas);
		         
		        Paint paint = new Paint();
		        ColorMatrix cm=new ColorMatrix();
		        // Saturation 0 maps each pixel to gray; drawing bmp onto its own canvas through
		        // this paint replaces its colors in place.
		        cm.setSaturation(0);
		        ColorMatrixColorFilter f=new ColorMatrixColorFilter(cm);
		        paint.setColorFilter(f);
		        canvas.drawBitmap(bmp, 0,0, paint);

				}
		        catch (Exception e) 
		        {return;}
		        
		        DisplayMetrics dm = new DisplayMetrics();  			//计算单张图片高度
				getWindowManager().getDefaultDisplay().getMetrics(dm); 
				width=dm.widthPixels;								//获得屏幕的宽度
		     	height=dm.heightPixels;
		     					
		     	if(bmp.getWidth()>(width*2)){
		     	Matrix 	matrix=new Matrix();
		     	matrix.postScale(0.5F, 0.5F);
		     	}	    
			       
			    // Pages at least 800 pixels tall are cut into slices; shorter ones are saved whole
			    // as txt1.temp.
			    if(bmp.getHeight()>=800) 							//如果网页较长
		     	{			
			   	// Integer division gives the count of full slices: a 2500-pixel page on an
			   	// 800-pixel screen gives 3 slices at y 0, 800 and 1600, with 100 rows left over.
			   	int num= bmp.getHeight()/height;      				//计算图片的张数
			   	Bitmap map;	
			   	Matrix 	matrix=new Matrix();
			   	matrix.postScale(0.5F, 0.5F);
			   	
			   
			    for(int i=0;i<num;i++){
			    // Pages wider than twice the screen are scaled by half in both directions while
			    // cropping; narrower ones are cropped unscaled.
			    if(bmp.getWidth()>(width*2)){	
			   	map=Bitmap.createBitmap(bmp, 0, height*i, bmp.getWidth(), height, matrix, true);}
			    else{map=Bitmap.createBitmap(bmp, 0, height*i, bmp.getWidth(), height,null, false);
			    }
			   	
			   	
			   	// setarr gets a copy while map itself is compressed to the file, so the list and
			   	// the paths in envpath stay index-aligned.
			   	Activity_FaxAlbum.setarr.add(Bitmap.createBitmap(map));
					
			   	try { 
					// Slice files are named by loop index starting at txt0.temp and written as
					// JPEG at quality 90.
					FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/txt"+i+".temp");
					Activity_FaxAlbum.envpath.add(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/txt"+i+".temp");
					map.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
			
							}
					catch (Exception e)
							{e.printStackTrace();
							// A missing slice would fax a page with a part left out.
							return;}	
							}        
			    // Leftover rows, such as the 100 in the example above, are drawn at the top of a
			    // white screen-height bitmap so the last page matches the others, and saved under
			    // the fixed name txt100.temp. When the page is at least 800 pixels tall but
			    // shorter than the screen, num is 0 and this is the only slice.
			    if((bmp.getHeight()%height)!=0)   
		        {
		        
			    	
		        	Bitmap  fraction=Bitmap.createBitmap(bmp, 0, height*num, bmp.getWidth(), bmp.getHeight()-height*num, null,false);
		        	
		        	Bitmap bmp1=Bitmap.createBitmap(bmp.getWidth(), height,Config.ARGB_8888);

		            Canvas cv=new Canvas(bmp1);

		            cv.drawColor(Color.WHITE);

		            cv.drawBitmap(fraction, 0, 0, null);//把第一张图画在画布上面
		            if(bmp.getWidth()>(width*2)){
		            bmp1=Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), height, matrix, true);}
		            Activity_FaxAlbum.setarr.add(Bitmap.createBitmap(bmp1));
		            
		            try { 
				    	FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/txt"+100+".temp");
				    	Activity_FaxAlbum.envpath.add(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/txt"+100+".temp");
				    	bmp1.compress(Bitmap.CompressFormat.JPEG, 90, out);
				    	out.close();
				
						}
						catch (Exception e)
						{e.printStackTrace();
						return;}	
				
		            bmp.recycle();
							}
		        	}
			    
		        else
		        {
		        Bitmap bmp1;
		        // The whole gray capture becomes the single page.
		        bmp1=Bitmap.createBitmap(bmp, 0,0, bmp.getWidth(),bmp.getHeight(),null,false);
		        Activity_FaxAlbum.setarr.add(Bitmap.createBitmap(bmp1));
		        	
		        try { 
					FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/txt"+1+".temp");
					Activity_FaxAlbum.envpath.add(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/txt"+1+".temp");
					bmp1.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
		
						}
				catch (Exception e)
						{e.printStackTrace();
						return;}			 
				bmp1.recycle();
		        }
		         
					   
			    // Reached only when every slice was saved; opens fax settings by intent action.
			    Intent intent = new Intent();
				intent.setAction("android.intent.action.Activity_FaxSetting");
				startActivity(intent);

			}
				}
			
        });				
			
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
				progressmark=newProgress;		//store current progress
				  
				progressBarweb.setProgress(newProgress);	
				progressBarweb.showContextMenu();				
				
				// Past 50 percent the loading dialog is dismissed and firstenter is bumped, which
				// unlocks the set button for the rest of this activity.
				if(newProgress>50){
					dial.dismiss();
                    firstenter++;
				}
					
			}
			
		});
			
		webView.setWebViewClient(new WebViewClient() {
		
			@Override
			public void onPageFinished(WebView view, String url) {	
				
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {	
				
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Links load in this same WebView and the address field follows them; returning
				// true keeps the system from handling the URL.
				webView.loadUrl(url);
				text.setText(url);
				
				// Alternates between calls: one call shows a cancelable loading dialog and the
				// next dismisses the current one.
				if(dialog==1){
					dial=ProgressDialog.show(Activity_FaxWebpage.this, null, Activity_FaxWebpage.this.getString(R.string.pageload_msg).toString());
					dial.setCancelable(true);
					dialog=0;}
				else{dialog=1;
					 dial.dismiss();}
					
					return true;
			}		
		});		
		webView.loadUrl("http://"+this.getString(R.string.pantumweb_msg).toString());		
		text.setText("http://"+this.getString(R.string.pantumweb_msg).toString());
		
		// Dialog for the initial load; onProgressChanged dismisses it once progress passes 50.
		dial=ProgressDialog.show(Activity_FaxWebpage.this, null, Activity_FaxWebpage.this.getString(R.string.pageload_msg).toString());
		dial.setCancelable(true);
	}
	
	/**
	 * Loads url, shows a cancelable loading dialog, then calls reload on the view; does nothing if
	 * webView is still null.
	 */
	public void loadUrl(String url){
		
		if (webView != null){
			webView.loadUrl(url);
					
		dial = ProgressDialog.show(Activity_FaxWebpage.this,null,Activity_FaxWebpage.this.getString(R.string.pageload_msg).toString());	
		dial.setCancelable(true);
					
		webView.reload();}
	}	
}
