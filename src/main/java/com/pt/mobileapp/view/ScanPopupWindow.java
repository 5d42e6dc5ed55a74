/*
 * Shows a tappable list of scan options and, when one is tapped, writes the matching choice into
 * the shared static ScanVariables.scanParamValue. Callers fill the list with addAction (or empty
 * it with cleanAction), which marks it dirty, then call show, which rebuilds the list adapter only
 * when dirty and displays the window. Which setting a tap changes depends on
 * ScanVariables.ScanPopupWindowType, which must be set before the user taps. After a tap,
 * ScanVariables.scanHandler gets a message whose what code tells which setting changed, the
 * optional listener is told, and the window is dismissed.
 */
package com.pt.mobileapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.presenter.utility.PrinterSeries;
import com.pt.mobileapp.presenter.utility.Util;

import java.util.ArrayList;

public class ScanPopupWindow extends PopupWindow {

	public static final int TITLE_LEFT = 0;
	public static final int TITLE_RIGHT = 1;
	protected final int LIST_PADDING = 10000;
	/**
	 * Filled by show with the anchor's bounds in screen coordinates, using mLocation as the
	 * scratch buffer for getLocationOnScreen.
	 */
	private Rect mRect = new Rect();
	private final int mLocation[] = new int[2];
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Set when the item list changes, so show knows it must build a new adapter; cleared by
	 * populateActions.
	 */
	private boolean mIsDirty;
	private int popupGravity = 0;
	private OnItemOnClickListener mItemOnClickListener;
	private int mDirection = TITLE_RIGHT;

	private ListView mListView;

	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private Context mContext;
	private int windowph;

	public ScanPopupWindow(Context context, int width, int height) {
		super(context);
       	this.mContext = context;
       	// The requested height is kept in windowph and applied with setHeight below.
       	windowph = height;
       	
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		mScreenWidth = Util.getScreenWidth(mContext);
		mScreenHeight = Util.getScreenHeight(mContext);

		setWidth(width);
		setHeight(windowph);

		// A non-null background lets the window react to touches outside it and to the back key,
		// working with setOutsideTouchable above.
		setBackgroundDrawable(new BitmapDrawable());

		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_setting_popupwindow, null);
		
		setContentView(view);
		
		setAnimationStyle(R.style.AnimationPreview);
		
        // 初始化界面
		initUI();
	}
	
	public ScanPopupWindow(Context context) {
		// Both dimensions are WRAP_CONTENT, so the window sizes itself to the inflated list.
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void initUI() {
		mListView = (ListView) getContentView().findViewById(R.id.scan_PopupWindown_ListView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				// Each case maps the tapped row index to a setting value and then sends a message
				// to scanHandler. The what code is 0 for source, 1 for mode, 2 for paper and 3 for
				// resolution. A position with no mapping leaves the setting unchanged, but the
				// message is still sent.
				switch (ScanVariables.ScanPopupWindowType) {
				case ScanVariables.ScanPopupWindowEnum.SCANSOURCE_POPUPWINDOW:
					if (0 == position) {
						ScanVariables.scanParamValue.scanSourceValue = ScanVariables.SCAN_SOURCE.e_flatbed;
					} else if (1 == position) {
						ScanVariables.scanParamValue.scanSourceValue = ScanVariables.SCAN_SOURCE.e_adf;
					} else if (2 == position) {
						ScanVariables.scanParamValue.scanSourceValue = ScanVariables.SCAN_SOURCE.e_adf_Double;
					}
					ScanVariables.scanHandler.obtainMessage(0).sendToTarget();
					break;
				case ScanVariables.ScanPopupWindowEnum.SCANMODE_POPUPWINDOW:
					if (0 == position) {
						ScanVariables.scanParamValue.scanModeValue = ScanVariables.SCAN_MODE.e_color;
					} else if (1 == position) {
						ScanVariables.scanParamValue.scanModeValue = ScanVariables.SCAN_MODE.e_gray;
					}
					ScanVariables.scanHandler.obtainMessage(1).sendToTarget();
					break;
				case ScanVariables.ScanPopupWindowEnum.SCANPAPER_POPUPWINDOW:
					// The paper list depends on the currently chosen scan source, so the source
					// must be chosen first. The flatbed list has five entries (A4, A5, B5, full
					// flatbed, Letter) for every printer series.
					if ((ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_flatbed)) {
						// The series is looked up again from the current printer name and stored
						// in the shared CommonVariables.printerSeries, so other code sees the
						// refreshed value as a side effect.
						CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
						if ((CommonVariables.printerSeries != 1) 
							&& (CommonVariables.printerSeries != 2)) {
							if (0 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;
							} else if (1 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A5;
							} else if (2 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_B5;
							} else if (3 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Full_Flabted;
							} else if (4 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Letter;
							}
						} else {
							if (0 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;
							} else if (1 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A5;
							} else if (2 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_B5;
							} else if (3 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Full_Flabted;
							} else if (4 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Letter;
							}
						}
					} else if ((ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf)
						|| (ScanVariables.scanParamValue.scanSourceValue == ScanVariables.SCAN_SOURCE.e_adf_Double)) {
						// For ADF sources, series 1 and 2 get a six-entry list without A6, and
						// every other series gets seven entries. Example: position 3 gives B5 for
						// series 3 but Letter for series 1. The row order must match the items
						// added through addAction. If the source is neither flatbed nor ADF, the
						// paper value is left unchanged but message 2 is still sent.
						CommonVariables.printerSeries = PrinterSeries.getPrinterSeries(CommonVariables.gAPPCurrentUsePrinterName);
						if ((CommonVariables.printerSeries != 1) 
							&& (CommonVariables.printerSeries != 2)) {
							if (0 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;
							} else if (1 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A5;
							} else if (2 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A6;
							} else if (3 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_B5;
							} else if (4 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Letter;
							} else if (5 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Legal;
							} else if (6 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Folio;
							}
						} else {
							if (0 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A4;
							} else if (1 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_A5;
							} else if (2 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_B5;
							} else if (3 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Letter;
							} else if (4 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Legal;
							} else if (5 == position) {
								ScanVariables.scanParamValue.scanPaperValue = ScanVariables.SCAN_PAPER.e_pageSize_Folio;
							}
						}
					}
					ScanVariables.scanHandler.obtainMessage(2).sendToTarget();
					break;
				case ScanVariables.ScanPopupWindowEnum.SCANRESOLUTION_POPUPWINDOW:
					if (0 == position) {
						ScanVariables.scanParamValue.scanResolutionValue = ScanVariables.SCAN_RESOLUTION.e_75dpi;
					} else if (1 == position) {
						ScanVariables.scanParamValue.scanResolutionValue = ScanVariables.SCAN_RESOLUTION.e_150dpi;
					} else if (2 == position) {
						ScanVariables.scanParamValue.scanResolutionValue = ScanVariables.SCAN_RESOLUTION.e_300dpi;
					} else if (3 == position) {
						ScanVariables.scanParamValue.scanResolutionValue = ScanVariables.SCAN_RESOLUTION.e_600dpi;
					} else if (4 == position) {
						ScanVariables.scanParamValue.scanResolutionValue = ScanVariables.SCAN_RESOLUTION.e_1200dpi;
					}
					ScanVariables.scanHandler.obtainMessage(3).sendToTarget();
					break;
				}
				
            	if (mItemOnClickListener != null) {
            		// getAction returns null when the position lies outside mActionItems, so the
            		// listener must handle a null item.
            		mItemOnClickListener.onItemClick(getAction(position), position);
            	}
            	ScanPopupWindow.this.dismiss();
			}
		});
	}

	/**
	 * 
	 * description:添加action操作
	 */
	public void addAction(ActionItem action) {
		// Null items are ignored and do not mark the list dirty.
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	/**
	 * 
	 * description:清除全部的action操作
	 */
	public void cleanAction() {
		// Clearing an already empty list does not set the dirty flag, so show does not rebuild a
		// list that has not changed.
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	/**
	 * 
	 * description: 根据位置得到选项item
	 */
	public ActionItem getAction(int position) {
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}

	/**
	 * 
	 * description:setDirection
	 */
	public void setDirection(int direction) {
		mDirection = direction;
	}

	/**
	 * 设置监听事件
	 * 
	 */
	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * 监听popupwindow选项被点击
	 * 
	 */
	public interface OnItemOnClickListener {
        // 项被点击
		public void onItemClick(ActionItem item, int position);
	}

    // 增加项
	private void populateActions() {
		// The flag is cleared first, and every call installs a new adapter over the current
		// mActionItems.
		mIsDirty = false;
		mListView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = null;
				// Recycled rows are reused as TextViews; only new rows get the text styling.
				if (convertView == null) {
					textView = new TextView(mContext);
					// 设置控件的属性
					textView.setTextColor(mContext.getResources().getColor(android.R.color.background_dark));
					textView.setTextSize(18);
					textView.setGravity(Gravity.CENTER);
					textView.setSingleLine(true);
				} else {
					textView = (TextView) convertView;
				}
				ActionItem item = mActionItems.get(position);
				// Text and icon are set on every call because a recycled row still holds the
				// previous item's title and icon.
				textView.setText(item.mTitle);
				// 设置textview 在TextView 的左边来装载提供的Drawables
				textView.setCompoundDrawablePadding(10);
				textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null,
						null, null);
				return textView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mActionItems.get(position);
			}

			@Override
			public int getCount() {
				return mActionItems.size();
			}
		});

	}

	/**
	 * 显示popupwindow
	 * 
	 */
	public void show(View anchor, int direction) {
		// Records the anchor's on-screen rectangle in mRect before showing.
		anchor.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
				mLocation[1] + anchor.getHeight());

		// The adapter is only rebuilt when items changed since the last show, so items must be
		// added before the first show.
		if (mIsDirty) {
			populateActions();
		}

		getHeight();
		
		// The window is centred in the anchor's window and moved down by the anchor's width (not
		// its height).
		showAtLocation(anchor, Gravity.CENTER, 0, anchor.getWidth());
	}

}
