package com.pt.mobileapp.view;

import android.content.Context;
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
import com.pt.mobileapp.bean.faxbean.FaxVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.util.ArrayList;

/**
 * 传真参数选择弹出窗口
 * The rows are read by FaxVariables.FaxPopupWindowType, which the caller sets when it opens the
 * window: 2 resolution (low, middle, high, image), 1 paper size (A4, Letter, Legal). The row
 * number is the parameter value; it goes to FaxVariables.FaxParamsSettingValue and is reported to
 * FaxVariables.faxHandler (message 2 resolution, 1 paper).
 */
public class FaxPopupWindow extends PopupWindow {

	private boolean mIsDirty;

	private ListView mListView;

	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private Context mContext;

	/**
	 * width and height are passed straight to the window, so pixel sizes or ViewGroup.LayoutParams
	 * constants both work.
	 */
	public FaxPopupWindow(Context context, int width, int height) {
		super(context);
		this.mContext = context;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		setWidth(width);
		setHeight(height);

		// A non-null background is what lets outside touches and the back key dismiss the popup on
		// older platform versions.
		setBackgroundDrawable(new BitmapDrawable());

		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_setting_popupwindow, null);

		setContentView(view);

		setAnimationStyle(R.style.AnimationPreview);

		// 初始化界面
		initUI();
	}

	private void initUI() {
		mListView = (ListView) getContentView().findViewById(R.id.scan_PopupWindown_ListView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "FaxPopupWindowType:" + FaxVariables.FaxPopupWindowType + ", position:" + position);
				switch (FaxVariables.FaxPopupWindowType) {
				case FaxVariables.FaxPopupWinTypeEnum.PopupResolution:
					// 0 low, 1 middle, 2 high, 3 image
					FaxVariables.FaxParamsSettingValue.ResolutionParam = position;
					FaxVariables.faxHandler.obtainMessage(2).sendToTarget();
					break;
				case FaxVariables.FaxPopupWinTypeEnum.PopupPaper:
					// 0 A4, 1 Letter, 2 Legal
					FaxVariables.FaxParamsSettingValue.PaperSizeParam = position;
					FaxVariables.faxHandler.obtainMessage(1).sendToTarget();
					break;
				}

				// Every tap closes the popup.
				FaxPopupWindow.this.dismiss();
			}
		});
	}

	/**
	 *
	 * description:添加action操作
	 */
	public void addAction(ActionItem action) {
		// null is ignored. Marking the list dirty makes the next show() rebuild the adapter.
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	// 增加项
	private void populateActions() {
		mIsDirty = false;
		mListView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = null;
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
				textView.setText(item.mTitle);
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
		// The adapter is rebuilt only after addAction changed the list.
		if (mIsDirty) {
			populateActions();
		}

		// Gravity.CENTER centres the window in the anchor's window, shifted down by the anchor's
		// width.
		showAtLocation(anchor, Gravity.CENTER, 0, anchor.getWidth());
	}

}
