/*
 * Shows a list of ActionItem entries in a popup and turns a tap into a scan setting. The tap
 * handler picks the setting family from ScanGlobalData.ScanPopupWindowType and maps the tapped row
 * to a value in ScanGlobalData.scanParamValue. It then posts a message whose what equals that type
 * to ScanGlobalData.scanHandler, calls the optional listener, and closes the popup. addAction and
 * cleanAction edit the item list and mark it dirty; show rebuilds the adapter only when it is
 * dirty, then places the window. Items should therefore be added before show is called.
 */
package com.zaltalor.mobilescan;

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

import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.ScanGlobalData;
import com.zaltalor.utility.Util;

import java.util.ArrayList;

public class ScanPopupWindow extends PopupWindow
{
	public final static int TITLE_LEFT = 0;
	public final static int TITLE_RIGHT = 1;
	
	
	/**
	 * Called after the global setting is written and the handler message is posted, and just
	 * before the popup closes; actionItem is null when the tapped position is outside the item
	 * list.
	 */
	public interface OnItemOnClickListener
	{
		void onItemClick(ActionItem actionItem, int position);
	}
	
	protected final int LIST_PADDING = 10000;
	
	/**
	 * Filled in show with the anchor's on-screen bounds (left, top, right, bottom).
	 */
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	/**
	 * Height given to the constructor, kept so show can work out the window's vertical position.
	 */
	private int windowph;
	private int popupGravity = 0;
	
	private OnItemOnClickListener mItemOnClickListener;
	/**
	 * Set when the item list changes and cleared by populateActions, so the adapter is rebuilt
	 * only after a change; it starts false, so a window shown with no items added never gets an
	 * adapter.
	 */
	private boolean mIsDirty;
	
	private ListView mListView;
	private Context mContext;
	private int mScreenWidth;
	private int mScreenHeight;

	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	
	private int mDirection = 1;
	
	public ScanPopupWindow(Context context)
	{
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Screen size is read once here, so later size changes are not seen by show.
	 */
	public ScanPopupWindow(Context context, int width, int height)
	{
		super(context);
		this.mContext = context;
		this.windowph = height;
		setFocusable(true);
		setTouchable(true); // 设置可点击
		setOutsideTouchable(true); // 设置点击屏幕其它地方弹出框消失
		mScreenWidth = Util.getScreenWidth(this.mContext);
		mScreenHeight = Util.getScreenHeight(this.mContext);
		int widths = width;
		int heights = height;
		this.setWidth(widths); // 设置弹出窗体的宽
		this.setHeight(heights); // 设置弹出窗体的高
		// A non-null background drawable lets the outside-touch setting dismiss the popup on older
		// Android releases.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(LayoutInflater.from(this.mContext).inflate(R.layout.layout_scan_popupwindow, null)); // 设置弹出窗体显示的视图
		this.setAnimationStyle(R.style.AnimationPreview); // 设置加载动画
		// Must run after setContentView, because it looks up the ListView inside the inflated
		// content view.
		initUI();
	}

	private void initUI()
	{
		mListView = (ListView) getContentView().findViewById(R.id.scan_PopupWindown_ListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 0: source, 1: mode, 2: paper, 3: resolution
				switch (ScanGlobalData.ScanPopupWindowType) {
					// Position 0 stores 1 and position 1 stores 2; any other position leaves the
					// value as it was but still posts message 0.
					case 0:
						if (position == 0) {
							ScanGlobalData.scanParamValue.scanSourceValue = 1;//上胶板
						} else if (position == 1) {
							ScanGlobalData.scanParamValue.scanSourceValue = 2;//自动进纸器
						}
						ScanGlobalData.scanHandler.obtainMessage(0).sendToTarget();
						break;
					case 1:
						if (position == 0) {
							ScanGlobalData.scanParamValue.scanModeValue = 1;
						} else if (position == 1) {
							ScanGlobalData.scanParamValue.scanModeValue = 0;
						}
						ScanGlobalData.scanHandler.obtainMessage(1).sendToTarget();
						break;
					case 2:
						// The paper value depends on the current source, so the source must
						// already be chosen; for example, position 3 stores 5 with source 1 but 6
						// with source 2. With any other source nothing is stored, yet message 2 is
						// still posted.
						if (ScanGlobalData.scanParamValue.scanSourceValue == 1) {
							if (position == 0) {
								ScanGlobalData.scanParamValue.scanPaperValue = 0;
							} else if (position == 1) {
								ScanGlobalData.scanParamValue.scanPaperValue = 1;
							} else if (position == 2) {
								ScanGlobalData.scanParamValue.scanPaperValue = 3;
							} else if (position == 3) {
								ScanGlobalData.scanParamValue.scanPaperValue = 5;
							} else if (position == 4) {
								ScanGlobalData.scanParamValue.scanPaperValue = 6;
							}
						} else if (ScanGlobalData.scanParamValue.scanSourceValue == 2) {
							if (position == 0) {
								ScanGlobalData.scanParamValue.scanPaperValue = 0;
							} else if (position == 1) {
								ScanGlobalData.scanParamValue.scanPaperValue = 1;
							} else if (position == 2) {
								ScanGlobalData.scanParamValue.scanPaperValue = 3;
							} else if (position == 3) {
								ScanGlobalData.scanParamValue.scanPaperValue = 6;
							} else if (position == 4) {
								ScanGlobalData.scanParamValue.scanPaperValue = 8;
							} else if (position == 5) {
								ScanGlobalData.scanParamValue.scanPaperValue = 9;
							}
						}
						ScanGlobalData.scanHandler.obtainMessage(2).sendToTarget();
						break;
					// For example, position 2 stores 300 and position 4 stores 1200; positions
					// past 4 post message 3 without a change.
					case 3:
						if (position == 0) {
							ScanGlobalData.scanParamValue.scanResolutionValue = 75;
						} else if (position == 1) {
							ScanGlobalData.scanParamValue.scanResolutionValue = 150;
						} else if (position == 2) {
							ScanGlobalData.scanParamValue.scanResolutionValue = 300;
						} else if (position == 3) {
							ScanGlobalData.scanParamValue.scanResolutionValue = 600;
						} else if (position == 4) {
							ScanGlobalData.scanParamValue.scanResolutionValue = 1200;
						}
						ScanGlobalData.scanHandler.obtainMessage(3).sendToTarget();
						break;
					// Unknown types write no setting and post no message, but the listener still
					// runs and the popup still closes.
					default:
						break;
				}
				// getAction checks the range, so the listener gets null instead of an exception
				// for an out-of-range row.
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(getAction(position), position);
				}
				dismiss();
			}
		});
	}

	/**
	 * Null is ignored; duplicates are kept, and each one adds another row.
	 */
	public void addAction(ActionItem action)
	{
		if (action != null)
		{
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	/**
	 * Marks the list dirty only when something was actually removed.
	 */
	public void cleanAction()
	{
		if (!mActionItems.isEmpty())
		{
			mActionItems.clear();
			mIsDirty = true;
		}
	}
	
	/**
	 * Returns null for any position below 0 or at or beyond the item count.
	 */
	public ActionItem getAction(int position)
	{
		if (position < 0 || position >= mActionItems.size())
		{
			return null;
		}
		return mActionItems.get(position);
	}
	
	public void setDirection( int direction){
		mDirection = direction;
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener)
	{
		this.mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * The new adapter reads mActionItems directly, so its count and rows follow the list as it
	 * stands when the ListView asks.
	 */
	private void populateActions()
	{
		mIsDirty = false;
		mListView.setAdapter(new BaseAdapter()
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView textView;
				// Recycled views keep the colour, size, centring and single-line settings applied
				// when first created; only the text and icon change per row.
				if (convertView == null)
				{
					textView = new TextView(mContext);
					textView.setTextColor(ScanPopupWindow.this.mContext.getResources().getColor(android.R.color.white));
					textView.setTextSize(18);
					textView.setGravity(Gravity.CENTER);
					textView.setSingleLine(true);
				} else
				{
					textView = (TextView) convertView;
				}
				final ActionItem item = mActionItems.get(position);
				textView.setText(item.mTitle);
				textView.setCompoundDrawablePadding(10);
				// The item's drawable, which may be null, goes on the left of the text, 10 pixels
				// from it.
				textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
				return textView;
			}
			
			@Override
			public long getItemId(int position)
			{
				return position;
			}
			
			@Override
			public Object getItem(int position)
			{
				return mActionItems.get(position);
			}
			@Override
			public int getCount()
			{
				return mActionItems.size();
			}
		});
	}

	/**
	 * The window's left edge lines up with the anchor's left edge on screen; btnh is added to the
	 * window height to lift the window from the bottom.
	 */
	public void show(View anchor,int btnh)
	{
		anchor.getLocationOnScreen(mLocation);
		
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
		if (mIsDirty)
		{
			populateActions();
		}
		// The top edge is the screen height minus this sum. For example, windowph 300 and btnh 100
		// give screen height minus 400. With the one-argument constructor windowph is WRAP_CONTENT
		// (-2), so btnh 100 gives screen height minus 98.
		int offset = (windowph+btnh);
		// The anchor only supplies the window token here; the position is absolute, measured from
		// the screen's top-left corner.
		showAtLocation(anchor,Gravity.LEFT | Gravity.TOP,mLocation[0], mScreenHeight-offset);
	}
}
