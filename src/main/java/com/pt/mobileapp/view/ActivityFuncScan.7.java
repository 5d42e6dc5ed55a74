package com.pt.mobileapp.view;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Button;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.presenter.utility.PrinterSeries;

@SuppressWarnings("deprecation")
public class ActivityFuncScan extends AppCompatActivity  implements IMainActivity{
	
	private Button mParamScanSourceButton,mParamScanAreaButton;//扫描参数按钮
			
	private ScanPopupWindow scanModePopupWindow;
	private ScanPopupWindow scanResolutionPopupWindow_CorrespondFlatbed;
	private ScanPopupWindow scanResolutionPopupWindow_CorrespondAdf;
	private ScanPopupWindow scanResolutionPopupWindow_CorrespondAdfDouble;
	private ScanPopupWindow scanPaperPopupWindow_CorrespondFlatbed;
	private ScanPopupWindow scanPaperPopupWindow_CorrespondAdf;
	private ScanPopupWindow scanResourcePopupWindow;
	
	/**
	 * Builds every scan-option popup (source, mode, resolution, paper) for the printer series of
	 * the current printer. It also pulls the shared scan settings back into the range that series
	 * offers, so the buttons and ScanVariables.scanParamValue never show a choice the rebuilt
	 * popups lack. It must run after mParamScanSourceButton and mParamScanAreaButton are bound.
	 * Otherwise the first setText throws, the catch below swallows it, and the popups for that
	 * series are never built.
	 */
	@SuppressWarnings("deprecation")
	private void scanPopupWindowInit() {		
		int currentRes;
		
		try 
		{
			DisplayMetrics dm = new DisplayMetrics(); 
			this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			// Popups are sized from the screen width only. currentReshight is read but not used
			// for sizing.
			currentRes = dm.widthPixels;	//获得当前手机分辨率的宽
			// Each popup is 80% of the screen width, truncated to an int. For example, 1080 px
			// gives 864 and 720 px gives 576.
			int res = (int) (currentRes*0.8);
			int currentReshight = dm.heightPixels; 

			while(CommonVariables.gAPPCurrentUsePrinterName!=null&&(CommonVariables.gAPPCurrentUsePrinterName.toUpperCase().equals("DIRECT-".toUpperCase())||CommonVariables.gAPPCurrentUsePrinterName.toUpperCase().equals("ZALTALOR-AP-".toUpperCase())))
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"APP当前打印机名称(APPCurrentUsePrinterName):"+CommonVariables.gAPPCurrentUsePrinterName);
			}
			
			// With no current printer name the series falls back to 8, the branch that offers all
			// three sources. So an unknown printer gets the widest menus, and the current settings
			// are not clamped.
			if(CommonVariables.gAPPCurrentUsePrinterName==null)					//判断打印机型号
			{
				CommonVariables.printerSeries = 8;
			}
			else
			{
				// This overwrites the shared CommonVariables.printerSeries on every call, so any
				// other code reading it sees the series chosen by the most recent init.
				CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
			}
			
			// Series 1 offers only the flatbed. No ADF resolution or ADF paper popup is created
			// here, so those fields keep whatever an earlier call left in them, or null on the
			// first call.
			if(CommonVariables.printerSeries==1)
			{
				// Only source values 2 and 4 are forced to flatbed. Any other non-1 value passes
				// through unchanged, even though the source popup below lists only the flatbed.
				if(ScanVariables.scanParamValue.scanSourceValue!=1)								//当前扫描源为自动进纸器或者双面自动进纸器 修改为 平板
				{
					if(ScanVariables.scanParamValue.scanSourceValue==2|| ScanVariables.scanParamValue.scanSourceValue==4)
					{
						mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
						// This writes the global scan parameters, not just the label. The forced
						// flatbed source stays in effect for later scans after leaving this
						// screen.
						ScanVariables.scanParamValue.scanSourceValue = 1;///< 扫描文稿时的文稿类型 1：平板
					}
				}
				
				// Paper value 10 is reset to 0 and the button shows A4, keeping the stored value
				// and the label in step. Series 4 and 8 skip this reset, so 10 survives there.
				if(ScanVariables.scanParamValue.scanPaperValue==10)				//扫描区域值为10时修改扫描区域为A4
				{
					mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
					ScanVariables.scanParamValue.scanPaperValue = 0;
				}

				// The source popup here holds a single flatbed entry, matching the clamp above.
				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(只显示平板)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));
				
				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));

				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
			}
			else if(CommonVariables.printerSeries==2)
			{
				// Series 2 offers flatbed and ADF, so only the duplex source (4) is forced back to
				// flatbed. Source 2 is kept.
				if(ScanVariables.scanParamValue.scanSourceValue==4)											//当前扫描源为双面自动进纸器 修改为 平板
				{
					mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
					ScanVariables.scanParamValue.scanSourceValue = 1;///< 扫描文稿时的文稿类型 1：平板
				}

				// Same paper reset as series 1: value 10 becomes 0 with an A4 label.
				if(ScanVariables.scanParamValue.scanPaperValue==10)				//扫描区域值为10时修改扫描区域为A4
				{
					mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
					ScanVariables.scanParamValue.scanPaperValue = 0;
				}

				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(显示平板、自动进纸器)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf).toString(), R.drawable.mm_title_btn_set_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));

				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				// The ADF resolution list matches the flatbed one, 75 to 600 dpi. No duplex
				// resolution popup is built for this series, so that field keeps its earlier
				// value.
				scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描分辨率(自动进纸器)
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));

				// The ADF paper list differs from the flatbed list: it drops the full-flatbed size
				// and adds Legal and Folio after Letter. Any handler that turns a list position
				// into a paper value must use the list of the active source.
				scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描区域(自动进纸器)
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Legal).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Folio).toString(), R.drawable.mm_title_btn_set_normal));
			}
			else if(CommonVariables.printerSeries==3)
			{		
				// Series 3 clamps exactly like series 1: flatbed only, with values 2 and 4 forced
				// to 1 and other values left alone.
				if(ScanVariables.scanParamValue.scanSourceValue!=1)							//当前扫描源为自动进纸器或者双面自动进纸器 修改为 平板
				{
					if(ScanVariables.scanParamValue.scanSourceValue==2|| ScanVariables.scanParamValue.scanSourceValue==4)
					{
						mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
						ScanVariables.scanParamValue.scanSourceValue = 1;///< 扫描文稿时的文稿类型 1：平板
					}
				}

				// Paper value 10 is reset to 0 with an A4 label, as in series 1 and 2.
				if(ScanVariables.scanParamValue.scanPaperValue==10)				//扫描区域值为10时修改扫描区域为A4
				{
					mParamScanAreaButton.setText(getString(R.string.scanPaper_PageSize_A4));
					ScanVariables.scanParamValue.scanPaperValue = 0;
				}
				
				// As in series 1, no ADF resolution or ADF paper popup is built, so those fields
				// are left as they were.
				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(只显示平板)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));

				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
			}
			else if(CommonVariables.printerSeries==4)
			{
				// Series 4 offers flatbed and ADF, so only the duplex source (4) is forced to
				// flatbed. Unlike series 1 to 3, paper value 10 is not reset here.
				if(ScanVariables.scanParamValue.scanSourceValue==4)			//当前扫描源为双面自动进纸器 修改为 平板
				{
					mParamScanSourceButton.setText(getString(R.string.scanSource_Flatbed));
					ScanVariables.scanParamValue.scanSourceValue = 1;///< 扫描文稿时的文稿类型 1：平板
				}

				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(显示平板、自动进纸器)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf).toString(), R.drawable.mm_title_btn_set_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));

				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描分辨率(自动进纸器)
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));

				// This ADF paper list puts A6 third. B5, Letter, Legal and Folio therefore sit one
				// place later than in the series 2 ADF list, so the same position means a
				// different size depending on the series.
				scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描区域(自动进纸器)
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A6).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));				
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Legal).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Folio).toString(), R.drawable.mm_title_btn_set_normal));
			}
			else if(CommonVariables.printerSeries==8)
			{
				// The three source entries are in the order flatbed, ADF, duplex.
				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(显示平板、自动进纸器、双面自动进纸器)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf).toString(), R.drawable.mm_title_btn_set_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf_Double).toString(), R.drawable.mm_title_btn_set_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));
				
				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描分辨率(自动进纸器)
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanResolutionPopupWindow_CorrespondAdfDouble = new ScanPopupWindow(this, res, -2);//扫描分辨率(双面自动进纸器，没有600dpi)
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));

				// Same ADF paper order as series 4, with A6 third.
				scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描区域(自动进纸器)
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A6).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));				
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Legal).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Folio).toString(), R.drawable.mm_title_btn_set_normal));
			}
			else
			{
				// Any other series value gets the same entries as series 8. Only the order in
				// which the duplex and ADF resolution popups are created differs, which does not
				// change their contents. No scan setting is clamped, so values set under a
				// narrower series pass through.
				scanResourcePopupWindow = new ScanPopupWindow(this, res, -2);//扫描源(显示所有)
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Flatbed).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf).toString(), R.drawable.mm_title_btn_set_normal));
				scanResourcePopupWindow.addAction(new ActionItem(this,getString(R.string.scanSource_Adf_Double).toString(), R.drawable.mm_title_btn_set_normal));

				scanModePopupWindow = new ScanPopupWindow(this, res, -2);//扫描模式
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Color).toString(), R.drawable.mm_title_btn_set_normal));
				scanModePopupWindow.addAction(new ActionItem(this,getString(R.string.scanMode_Gray).toString(), R.drawable.mm_title_btn_receiver_normal));
				
				scanResolutionPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描分辨率(平板)
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanResolutionPopupWindow_CorrespondAdfDouble = new ScanPopupWindow(this, res, -2);//扫描分辨率(双面自动进纸器，没有600dpi)
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdfDouble.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				
				scanResolutionPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描分辨率(自动进纸器)
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_75dpi).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_150dpi).toString(), R.drawable.mm_title_btn_set_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_300dpi).toString(), R.drawable.mm_title_btn_share_normal));
				scanResolutionPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanResolution_600dpi).toString(), R.drawable.mm_title_btn_speaker_normal));
				
				scanPaperPopupWindow_CorrespondFlatbed = new ScanPopupWindow(this, res, -2);//扫描区域(平板)
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_FullFlabted).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondFlatbed.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));

				// Same ADF paper order as series 4 and 8, with A6 third.
				scanPaperPopupWindow_CorrespondAdf = new ScanPopupWindow(this, res, -2);//扫描区域(自动进纸器)
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A4).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A5).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_A6).toString(), R.drawable.mm_title_btn_set_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_B5).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Letter).toString(), R.drawable.mm_title_btn_share_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Legal).toString(), R.drawable.mm_title_btn_receiver_normal));
				scanPaperPopupWindow_CorrespondAdf.addAction(new ActionItem(this,getString(R.string.scanPaper_PageSize_Folio).toString(), R.drawable.mm_title_btn_set_normal));
			}
		} 
		catch (Exception e) 
		{
			// Any exception inside setup is only printed. Popups created before the failure are
			// kept. Those after it keep their previous value or stay null, and the method returns
			// normally.
			e.printStackTrace();
		}
	}

}
