/*
 * Hosts a browser page with an address bar and turns the displayed page into screen-height image
 * slices for printing. onCreate wires the WebView, loads the site named in a string resource and
 * shows a wait dialog, and the chrome client records load progress in progressmark and dismisses
 * the dialog once progress passes 50. The print button captures the page into bmp, cuts it into
 * slices whose file paths go into ActivityCamera.envpath, and starts the print-setup screen by
 * intent action. CommonGlobalData.isStartActivitySetPrint gates that button: the handler clears it
 * before launching and returns early while it is false, and the back button sets it true again.
 */
package com.zaltalor.mobileprint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.zaltalor.utility.CommonGlobalData;
import com.zaltalor.utility.CommonLog;

import java.io.FileOutputStream;

public class ActivityMyListView4 extends Activity {  
	private int height;
	private int width;
	private WebView webView;
	private ProgressBar progressBarweb;
	/**
	 * Last reported load progress from 0 to 100; it starts at 1 so the page counts as still
	 * loading before the first callback arrives.
	 */
	private int progressmark = 1;
	/**
	 * Starts at 1 and grows on each progress callback above 50; the print button is blocked only
	 * while it is still 1.
	 */
	private int firstenter = 1;
	/**
	 * Full-page capture kept for the slicing steps; it is recycled only after the last slice has
	 * been read from it.
	 */
	private Bitmap bmp;
	/**
	 * Toggle for shouldOverrideUrlLoading: 1 means the next intercepted link shows a wait dialog,
	 * and 0 means it dismisses the current one.
	 */
	private int dialog = 1;	
	/**
	 * Current wait dialog, reassigned each time a new one is shown.
	 */
	private ProgressDialog dial;
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState); 
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_webpage);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebtn);
        
        //获取网络连接状态
        Utils.networkStatus(ActivityMyListView4.this);
        
        //控制按钮
        Button buttonprint = (Button)findViewById(R.id.buttonprint);
        ImageView imgsearch = (ImageView)findViewById(R.id.imgsearch);
        Button buttonback = (Button)findViewById(R.id.buttonback); 
        buttonprint.setText(getString(R.string.printpreview_btn).toString());
        
        //地址栏输入框
        final EditText text = (EditText)findViewById(R.id.webedit);
        
        //web网页显示API       
        webView = (WebView)findViewById(R.id.webkit); 
        progressBarweb = (ProgressBar)findViewById(R.id.progressBarweb);       
        WebSettings webSettings = webView.getSettings(); 
        webSettings.setJavaScriptEnabled(true);
        
        webView.requestFocus();
        WebSettings ws = webView.getSettings();
        ws.setUseWideViewPort(true);        //设定支持viewport
        ws.setLoadWithOverviewMode(true);   //自适应屏幕
        
        //每次打开时刷新缓存文件
        ActivityCamera.envpath.clear();
        ActivityCamera.setarr.clear();
               
        //搜索键
        imgsearch.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) 
						ActivityMyListView4.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(text.getWindowToken(), 0); 
				 
				Utils.networkStatus(ActivityMyListView4.this);
				String inputurl = text.getText().toString();
				if(inputurl.contains("http:") || inputurl.contains("https:"))
				{
					webView.loadUrl(inputurl);
				}else
				{
					webView.loadUrl("http://"+inputurl);
				}
			}   	
        });
        
        //返回
        buttonback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {   
				// Re-arms the print flag so a later print preview is allowed.
				CommonGlobalData.isStartActivitySetPrint = true;
				ActivityMyListView4.this.finish();
			}        	
        });
      
        //打印预览
        buttonprint.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) { 
				
				// The flag is false after this handler has launched the print screen, and the back
				// button here sets it true again.
				if(CommonGlobalData.isStartActivitySetPrint == false)
				{
					return;
				}
				
				//加载网页时，屏蔽按钮操作
				if(progressmark < 100 && firstenter == 1){
					return;
				}
				try{
						//初始化生成图片的列表
				        ActivityCamera.setarr.clear();
				        ActivityCamera.envpath.clear();
				        
				        //捕获网页内容两次，使用第二次的结果
				        WebSettings webSettings = webView.getSettings();
				        webSettings.setJavaScriptEnabled(true);  
				        webView.capturePicture();
				        final Picture picture1 = webView.capturePicture();
				        
				        // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888, and the bitmap is
				        // sized to the whole picture, not just the screen.
				        bmp = Bitmap.createBitmap(picture1.getWidth(),
		                          picture1.getHeight(), Bitmap.Config.ARGB_4444);  

				        Canvas cv = new Canvas();
				        cv.setBitmap(bmp); 
				        picture1.draw(cv);    
				        				             
		                FileOutputStream fos = null;  
		                try {                        
		                         fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/web.bmp");                         
		                         // The whole capture is also written as quality-100 JPEG data; a
		                         // failure here is only printed, and slicing still continues from
		                         // bmp in memory.
		                         bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
		                 } catch (Exception e) {
		                         e.printStackTrace();  
		                 } finally {
		                         if (fos != null) {
		                                 try { fos.close(); } catch (Exception e3) { e3.printStackTrace(); }
		                         }
		                 }
				}catch(Exception e){					
					// Any failure while building the capture ends the tap and nothing is launched.
					return;
				}
				
				DisplayMetrics dm = new DisplayMetrics(); 
		        getWindowManager().getDefaultDisplay().getMetrics(dm); 
		        
		        int widthOrig = bmp.getWidth(); 
		        int heightOrig = bmp.getHeight(); 
		        int widthNew = dm.widthPixels; 
		        int heightNew = dm.heightPixels;     
		        
		        int numberpic = heightOrig / heightNew;      //几张图片
		        int temp = heightOrig % heightNew;           //最后一张图片高度      
		        System.out.println(CommonLog.logOutMsgTAG + dm.widthPixels + ", " + dm.heightPixels);
		        // Example: with a page 2500 pixels tall and a screen 800 tall, numberpic is 3,
		        // full slices start at y 0, 800 and 1600, and temp is 100 for a fourth slice
		        // starting at 2400.
		        for(int x = 0; x < numberpic; x++){
		        	// The buffer holds one screen-height band, read with a stride of widthOrig so
		        	// rows stay aligned.
		        	int pix[] = new int[widthOrig * heightNew]; 
			        bmp.getPixels(pix, 0, widthOrig, 0, heightNew*x, widthOrig, heightNew); 
			         
			        Bitmap newBitmap = Bitmap.createBitmap(pix, widthOrig, heightNew, Bitmap.Config.ARGB_4444); 
			        
			        FileOutputStream fos1 = null;
					try {
						 fos1 = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/web" + x + ".bmp");
	                     // The path is added in the same try as the file write, so envpath lists
	                     // slices top to bottom in page order.
	                     ActivityCamera.envpath.add(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/web" + x + ".bmp");  
	                     newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos1);
	                     newBitmap.recycle();			                 
		                 // Each slice is recycled and a collection is requested so only one slice
		                 // is held in memory at a time.
		                 System.gc();
					} catch (Exception e1) {
						  e1.printStackTrace();
						  // A missing slice would print a page with a part left out.
						  return;
					} finally {
						  if (fos1 != null) {
							  try { fos1.close(); } catch (Exception e3) { e3.printStackTrace(); }
						  }
					} 
		        }
		        
		        // The shorter last slice takes index numberpic, so file names run without a gap
		        // from web0 upward.
		        if(temp !=0){
		        	int pix[] = new int[widthOrig * temp]; 
		        	bmp.getPixels(pix, 0, widthOrig, 0, heightNew*numberpic, widthOrig, temp);
		        	
	        		Bitmap newBitmap1 = Bitmap.createBitmap(pix, widthOrig, temp, Bitmap.Config.ARGB_4444);          
			        FileOutputStream fos2 = null;
			
	                 try {								 
	    				 fos2 = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/web" + numberpic + ".bmp");
	                     ActivityCamera.envpath.add(Environment.getExternalStorageDirectory().getPath()+"/ZALTALOR/Temp/web" + numberpic + ".bmp");  
	                     newBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fos2); 
	                     newBitmap1.recycle();
	                     // bmp is recycled only after the last slice has been copied out; when the
	                     // height divides evenly this happens in the else branch instead.
	                     bmp.recycle();
	                     System.gc();
	                 } catch (Exception e2) {
	                         e2.printStackTrace();
	                         return;
	                 } finally {
	                         if (fos2 != null) {
	                                 try { fos2.close(); } catch (Exception e3) { e3.printStackTrace(); }
	                         }
	                 }
			        
		        }else{
		        	 bmp.recycle();
		        	 System.gc();
		        }
		          
		        // The flag is cleared before launch so another tap cannot open a second print
		        // screen until it is reset.
		        CommonGlobalData.isStartActivitySetPrint = false;
		        //跳转到打印界面	          
		        Intent intent=new Intent();   
		        // The print screen is found by this custom action string, not by class.
		        intent.setAction("android.intent.action.activitysetprint");           
		        startActivity(intent);
			}        	
        });  
      
        //网页加载时进度条
        webView.setWebChromeClient(new WebChromeClient(){
      	  public void onProgressChanged(WebView view,int progress){
      		  // Stored so the print button can tell whether the first load has finished.
      		  progressmark = progress;
      		  progressBarweb.setProgress(progress);
      		  progressBarweb.showContextMenu();
      		  // Past 50 percent the wait dialog is closed and firstenter advances, which unblocks
      		  // the print button.
      		  if(progress > 50){
      			  dial.dismiss();
      			  firstenter++;
      		  }
      	  }
        });
                       
        //第一次加载webview新页面时显示等待框
        webView.setWebViewClient(new WebViewClient(){
      	  public boolean shouldOverrideUrlLoading(WebView view, String url){
      		  // The link is loaded in this WebView and mirrored into the address bar; returning
      		  // true tells WebView the app handled the navigation itself.
      		  webView.loadUrl(url);
      		  text.setText(url);
      		  // Successive intercepted links alternately show and dismiss a wait dialog.
      		  if(dialog==1){       			  
   				  dial = ProgressDialog.show(ActivityMyListView4.this, null,
      			  getString(R.string.pageload_msg).toString());   
      			  dial.setCancelable(true);
      			  dialog = 0;
   			  }else{   				  
   				  dialog = 1;   				
   				  dial.dismiss();
   			  }
      		  return true;
      	  }
      	  public void onPageStarted(WebView view, String url, Bitmap favicon){
      	  }
      	  public void onPageFinished(WebView view,String url){
      	  }
        });
      
        //显示官网主页
        webView.loadUrl("http://" + getString(R.string.pantumweb_msg).toString());
        // The address bar starts with the same URL that was loaded just before.
        text.setText("http://" + getString(R.string.pantumweb_msg).toString()); 
        
        // The first wait dialog is closed by the progress callback; because it is cancelable, the
        // back key can also close it.
        dial = ProgressDialog.show(ActivityMyListView4.this, null,
              getString(R.string.pageload_msg).toString());   
        dial.setCancelable(true);
        
    }          
    
    /**
     * Loads a URL from outside onCreate, shows a new wait dialog and then reloads; it does nothing
     * before webView has been set.
     */
    public void loadUrl(String url){
		if(webView != null){
			webView.loadUrl(url);
			dial = ProgressDialog.show(ActivityMyListView4.this, null,
				getString(R.string.pageload_msg).toString());   
			dial.setCancelable(true);			
			webView.reload();
		}
	}
}
