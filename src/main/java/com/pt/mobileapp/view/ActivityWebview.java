/*
 * Displays a web page passed in by the caller, lets the user browse or type new addresses, and
 * turns the rendered page into a picture for the print or fax screen. onCreate reads the "url" and
 * "PrintOrFax" extras and sets up the address field and its clear icon. It then configures the
 * WebView and loads the first page. The field must be set up first, because the WebView setup
 * writes the URL into it. Each address submitted with the search button is stored in the
 * HistoryUrlInfo table under the PrintOrFax value. When NFC is switched on globally, onResume and
 * onPause turn foreground tag dispatch to this activity on and off.
 */
package com.pt.mobileapp.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.websitepresenter.WebSitePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityWebview extends AppCompatActivity {

	/**
	 * Renders the WebView content to a picture when the preview button is pressed, and its boolean
	 * result is kept in mWebSiteConvertIntoPicture_Boolean.
	 */
	private WebSitePresenter mWebSitePresenter = null;
	private boolean mWebSiteConvertIntoPicture_Boolean = false;

    private  String url;

    /**
     * Key that groups history rows: it is compared with the first column of HistoryUrlInfo and
     * stored with each new row.
     */
    private  String PrintOrFax;

	private int dialog = 1;



    private WebView mWebView;

	ImageButton mBackButton;
	private ImageButton mSearchUrlBtn;
	Button mPreviewButton;
	
	private FrameLayout mDeleteFrameLayout = null;
	private EditText mEditText = null;

	private ProgressDialog dial = null;
	/**
	 * Latest load progress reported by the WebView, from 0 to 100.
	 */
	private int progressmark = 1;
	/**
	 * Goes up by one on each progress callback above 80.
	 */
	private int firstenter = 1;
	private int count = 0;
	private long firClick=0;
	private long secClick=0;

	private ProgressBar progressBarweb = null;
	private ProgressBar mProgressBar;

	private Drawable[] drawables = null;
	private Drawable drawableRight = null;

	private CustomDatabaseHelper myCustomDBHelp = null;
	private SQLiteDatabase mySQL = null;
	String mUrl = null;
	String mLatestTime = null;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private android.content.IntentFilter filter;
	private android.content.IntentFilter[] filters;
	private String[][] techLists;

	/**
	 * Set when a submitted address already existed in the history under the same PrintOrFax value.
	 */
	private boolean isSame = false;

	// Shows a hint when the search field is empty
	Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 0 is handled, and the search button posts it when the address field is
			// empty.
			if (msg.what == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWebview.this);
				builder.setMessage(R.string.serach_tip);
				builder.show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        PrintOrFax = intent.getStringExtra("PrintOrFax");

		mWebSitePresenter = new WebSitePresenter(this);

		// Must run before _onCreateInitOthers, which calls mEditText.setText(url) and needs the
		// field to be assigned.
		_onCreateViewInitEditText();

		_onCreateInitOthers();

		// nfcInit fills nfcAdapter, pendingIntent, filters and techLists, which onResume and
		// onPause use when the NFC flags are set.
		if (CommonVariables.isStartNFC)
			nfcInit();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Both flags are checked because nfcAdapter stays null on a device without NFC, which
		// nfcInit records in isDeviceSupportNFC.
		if(CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC){
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	
	@Override
	protected void onResume() {
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Enter...");
		super.onResume();
		// Clearing focus right after making the field focusable keeps the cursor out of the
		// address field when the screen comes back.
		mEditText.setFocusable(true);
		mEditText.clearFocus();
		// Publishes this activity as the current one in the shared CommonVariables.
		CommonVariables.activity = this;
		if(CommonVariables.isStartNFC && CommonVariables.isDeviceSupportNFC){
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, techLists);
		}
		PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Exit...");
	}

	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
	private void _onCreateInitOthers() {
		mSearchUrlBtn = (ImageButton) findViewById(R.id.actionbar_search_btn);

		mWebView = (WebView) findViewById(R.id.content_wv);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

		WebSettings mWebSettings = mWebView.getSettings();
		mWebView.requestFocus();
		mWebSettings.setJavaScriptEnabled(true);
		// Wide viewport together with overview mode fits desktop-width pages to the screen width,
		// and zoom is turned off below.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		
		mWebSettings.setSupportZoom(false);
		mWebSettings.setBuiltInZoomControls(false);



		mPreviewButton = (Button) findViewById(R.id.preview_btn);
		mPreviewButton.setVisibility(View.VISIBLE);
		
		
		
        // Setting the text here fires the watcher added in _onCreateViewInitEditText, so the clear
        // icon's visibility matches the starting URL.
        mEditText.setText(url);
		mWebView.loadUrl(url);

		mPreviewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Captures the current page before the next screen opens. gCurrentMainMenu picks
				// the target: 0 opens print, 2 opens fax, and any other value opens nothing.
				mWebSiteConvertIntoPicture_Boolean = mWebSitePresenter.webSiteConvertIntoPicture(mWebView);

                if (CommonVariables.gCurrentMainMenu == 0) {

                    Intent intent = new Intent(ActivityWebview.this, ActivityFuncPrint.class);
                    startActivity(intent);

                } else if (CommonVariables.gCurrentMainMenu == 2) {
					Intent intent = new Intent(ActivityWebview.this, ActivityFuncFax.class);
					startActivity(intent);
				}

			}
		});

		mWebView.setWebChromeClient(new WebChromeClient(){
           @Override

           public void onProgressChanged(WebView view, int newProgress) {
        	   progressmark = newProgress;
        	   mProgressBar.setProgress(progressmark);
        	   // Treats the page as ready above 80 percent. At 81 the page shows and preview turns
        	   // on; at 80 or below the page is hidden and preview is disabled in a translucent
        	   // blue.
        	   if(newProgress>80){
					firstenter = firstenter + 1;
	        	   mWebView.setVisibility(View.VISIBLE);
	        	   mPreviewButton.setEnabled(true);
                        mPreviewButton .setBackgroundColor(getResources().getColor(R.color.linkBlueColor));
	           }
	           else{
	        	   mWebView.setVisibility(View.INVISIBLE);
	        	   mPreviewButton.setEnabled(false);
	        	   mPreviewButton.setBackgroundColor(Color.parseColor("#330099FF"));
				}
           } });

		mWebView.setWebViewClient(new WebViewClient() {


			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				 mProgressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.INVISIBLE);
				mPreviewButton.setVisibility(View.VISIBLE);
				

			}
			
			

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView, and returning true keeps the system from handing
				// them to another app.
				mWebView.loadUrl(url);
				// Keeps the address field showing the link being followed.
				mEditText.setText(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			

			
		});

		mSearchUrlBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String inputUrl = mEditText.getText().toString();
				if (!inputUrl.equals("")) {
					if (!inputUrl.toLowerCase().startsWith("http://")
							&& !inputUrl.toLowerCase().startsWith("https://")){
						inputUrl = "http://" + inputUrl;
					}

					myCustomDBHelp = new CustomDatabaseHelper(ActivityWebview.this);
					mySQL = myCustomDBHelp.getWritableDatabase();

					mUrl = inputUrl;
					mLatestTime = formatter.format(new Date(System.currentTimeMillis()));

					String sql = "select * from HistoryUrlInfo";
					Cursor cursor = mySQL.rawQuery(sql,null);
					// Column 0 is read as the print-or-fax key and column 1 as the URL. Every row
					// that matches both the current key and the address is deleted, so the insert
					// below does not leave an older copy next to the new one.
					while (cursor.moveToNext()){
						String mPrintOrFax = cursor.getString(0);
						String mHistoryUrl = cursor.getString(1);

						if(PrintOrFax.equals(mPrintOrFax) && mUrl.equals(mHistoryUrl)){

							isSame = true;
							mySQL.delete("HistoryUrlInfo", "HistoryUrl=? AND FileFromPrintOrFax=?", new String[] { mUrl, mPrintOrFax });

						}
					}
					cursor.close();

					// The helper and database are opened for each submit, and the database is
					// closed right after the insert.
					myCustomDBHelp.insertTableData_HistoryUrlInfo(mySQL,PrintOrFax,mUrl,mLatestTime);
					mySQL.close();



					mWebView.loadUrl(inputUrl);
				} else{
					// Empty input loads nothing and shows the hint dialog through mUIHandler.
					mUIHandler.obtainMessage(0).sendToTarget();
				}
										
				// The keyboard is hidden after either branch.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
			}
		});

		

        // Labels the preview button for print or fax; for any other menu value the text from the
        // layout stays.
        switch (CommonVariables.gCurrentMainMenu) {
            case 0:
                mPreviewButton.setText(R.string.tabbar_print_preview);
                break;
            case 2:
                mPreviewButton.setText(R.string.tabbar_fax_preview);
                break;
        }
	}





	
	


	

	private void _onCreateViewInitEditText() {
		mBackButton = (ImageButton) findViewById(R.id.actionbar_back_btn);
		mEditText = (EditText) findViewById(R.id.website_et);

		// Index 2 of the compound drawables is the right-side icon, which acts as the clear
		// button.
		drawables = mEditText.getCompoundDrawables();
		drawableRight = drawables[2];
		Rect clearIconBounds = drawableRight.getBounds();
		// Shrinks the icon to the middle 40 percent of its bounds, so bounds of 0,0,100,100 become
		// 30,30,70,70.
		Rect bounds = new Rect((int) (clearIconBounds.right * 0.3),
				(int) (clearIconBounds.bottom * 0.3),
				(int) (clearIconBounds.right * 0.7),
				(int) (clearIconBounds.bottom * 0.7));
		drawableRight.setBounds(bounds);

		mEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PrintLogCat.printLogCat(CommonFunction
							.getClassNameAndMethodNameAndLineNumberInfo()
							+ "(正常)Enter...");
					if (drawableRight != null) {
						PrintLogCat.printLogCat(CommonFunction
								.getClassNameAndMethodNameAndLineNumberInfo()
								+ "(正常)Enter...");
						// A release counts as a tap on the icon when it lands in the strip of the
						// icon's intrinsic width just inside the right padding. With width 600,
						// padding 20 and a 48-pixel icon, that means x above 532.
						if (event.getX() > mEditText.getWidth()
								- mEditText.getPaddingRight()
								- mEditText.getCompoundDrawables()[2]
										.getIntrinsicWidth()) {
							PrintLogCat
									.printLogCat(CommonFunction
											.getClassNameAndMethodNameAndLineNumberInfo()
											+ "(正常)Enter...");
							mEditText.selectAll();
							mEditText.setText("");
							Runnable update_thread = new Runnable() {
								public void run() {
									mEditText.clearFocus();
								}
							};

							// Focus is dropped half a second after clearing. Returning true
							// consumes the touch, so the field does not also handle it.
							new Handler().postDelayed(update_thread, 500);
							return true;
						}
					}
				}
				// Touches outside the icon fall through to normal editing.
				return false;
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is fully opaque only while the field has text, and transparent
				// when it is empty.
				if (mEditText.getText().toString().length() != 0) {
					drawableRight.setAlpha(255);
				} else {
					drawableRight.setAlpha(0);
				}
			}
		});

		mBackButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Tag intents delivered by foreground dispatch arrive here and are only passed to the
		// superclass.
		super.onNewIntent(intent);
	}

	private void nfcInit() {

		// getDefaultAdapter returns null on devices without NFC, which is recorded in the shared
		// flag.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if(nfcAdapter == null){
			CommonVariables.isDeviceSupportNFC = false;
		} else {
			CommonVariables.isDeviceSupportNFC = true;
			// The pending intent sends tag intents back to this activity with SINGLE_TOP, so they
			// arrive through onNewIntent rather than starting a new instance.
			pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			filter = new android.content.IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
			try {
				// Matches NDEF tags of any MIME type.
				filter.addDataType("*/*");
			} catch (IntentFilter.MalformedMimeTypeException e) {
				e.printStackTrace();
			}
			filters = new android.content.IntentFilter[] { filter };
			// Each inner array holds a single technology, so a tag with any one of NfcA, NfcF,
			// NfcB or NfcV matches.
			techLists = new String[][] { new String[] { NfcA.class.getName() },
					new String[] { NfcF.class.getName() },
					new String[] { NfcB.class.getName() },
					new String[] { NfcV.class.getName() } };
		}




	}

}
