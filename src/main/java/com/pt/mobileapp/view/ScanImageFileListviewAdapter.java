/*
 * Binds a list of scanned files to the rows of a ListView and, as that list's scroll listener,
 * holds back thumbnail decoding while the list moves. Rows whose title contains ".pdf" get a fixed
 * PDF icon. Other rows show a bitmap taken from the local cache by name, or one decoded at reduced
 * size from the file and then cached. onScrollStateChanged turns isLoadAccess on only when
 * scrolling stops, records the visible range and refreshes, so the next getView pass decodes the
 * rows on screen. Checkbox selection lives in the public map, keyed by row position.
 */
package com.pt.mobileapp.view;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.scanbean.ScanVariables;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Must be registered as the ListView's OnScrollListener: until onScrollStateChanged first runs,
 * isLoadAccess is false and firstPosition and lastPosition are 0, so image rows get no decoded
 * thumbnail.
 */
public class ScanImageFileListviewAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
	private Dialog dialog;
	private LayoutInflater layoutinflater;
	private ArrayList<ScanImageFileItem> scanImageFileArrayList;
	private String scanImageFilePath;
	private Context context;
	private int scanImageFileTotal;
	private boolean isOpenCheckBox,isLoadAccess;//滚动判断是否可以访问
	private ListView scanImageListView;
	private TextView mNoFile;
	//记录被选中的CheckBox
	public Map<Integer,Boolean> map = new HashMap<Integer,Boolean>();
	/**
     * 第一个可视的ITEM
     */
	private int firstPosition; 
    /**
     * 最后一个可视的ITEM
     */
    private int lastPosition; 
   
	public ScanImageFileListviewAdapter(Context context,ArrayList<ScanImageFileItem> scanImageFileArrayList,ListView listv,TextView mNoFile){
		this.context = context;
		layoutinflater = LayoutInflater.from(this.context);
		this.scanImageFileArrayList = scanImageFileArrayList;
		this.scanImageListView = listv;
		this.mNoFile = mNoFile;
	}
	@Override
	public int getCount() {
		return scanImageFileArrayList.size();
	}
	@Override
	public Object getItem(int position) {
		return scanImageFileArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Reuses the holder stored in the row's tag when a recycled view is given. Any exception while
	 * binding is logged, and the row is returned only as far as it was bound.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ScanImageFileListView  holder;
		try {
        if (convertView != null) {
                // Convert an existing view.
        	holder = (ScanImageFileListView) convertView.getTag();
        } else {
                // Inflate a new view.
        	convertView = layoutinflater.inflate(R.layout.layout_scanimage_file_view, null);
        	holder = new ScanImageFileListView();
        	holder.scanimage_file_icon_iv = (ImageView)convertView.findViewById(R.id.scanimage_file_icon_iv);

			holder.scanimage_file_title_tv = (TextView)convertView.findViewById(R.id.scanimage_file_title_tv);
			holder.scanimage_file_createtime_tv = (TextView)convertView.findViewById(R.id.scanimage_file_createtime_tv);
			holder.scanimage_file_size_tv = (TextView)convertView.findViewById(R.id.scanimage_file_size_tv);
			holder.mDelBtn = (ImageButton)convertView.findViewById(R.id.scanimage_delete);
			holder.scanimage_file_choose_cb = (CheckBox)convertView.findViewById(R.id.scan_image_select_box);
			// Visibility is decided only when a row is inflated, so recycled rows keep the
			// checkbox state they were created with.
			if(ScanVariables.isOpenScanImageFileCheckBox)
				holder.scanimage_file_choose_cb.setVisibility(View.VISIBLE);
			else
				holder.scanimage_file_choose_cb.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
        }

			// The full path is the item's directory string followed by its title, so the directory
			// must end with a separator.
			scanImageFilePath = scanImageFileArrayList.get(position).scanimage_file_path + scanImageFileArrayList.get(position).scanimage_file_title_tv;
			// Drops the last four characters to form the cache key, so "page1.jpg" becomes
			// "page1". A title shorter than four characters throws here and ends in the catch
			// below.
			String mTemp = scanImageFileArrayList.get(position).scanimage_file_title_tv.substring(0, (scanImageFileArrayList.get(position).scanimage_file_title_tv.length()-4));
			File fileCache = new File("/storage/emulated/0/SAMPLEVENDOR/Scan/cache/");

			// Any title containing ".pdf" anywhere, in lower case only, is treated as a PDF and is
			// never decoded.
			if(scanImageFileArrayList.get(position).scanimage_file_title_tv.indexOf(".pdf")!=-1){
				holder.scanimage_file_icon_iv.setImageResource(R.mipmap.type_pdf);
			}else{
				if(isLoadAccess()){
					// The cached bitmap is used only when the cache directory can be listed and a
					// bitmap exists under the stripped name.
					if(fileCache.listFiles()!=null && CommonFunction.getBitmapFromLocal(""+mTemp)!=null){
						holder.scanimage_file_icon_iv.setImageBitmap(CommonFunction.getBitmapFromLocal(""+mTemp));
					}else{
							Date startTime = new Date(System.currentTimeMillis());  
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// This first pass fills only the width and height in opts, without
							// allocating pixels.
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(scanImageFilePath, opts);
							
							int bitmap_width = opts.outWidth;
							int bitmap_height = opts.outHeight;
							// The value from calculateInSampleSize is doubled. For a 2480x3508
							// scan it returns 16, so 32 is used and the thumbnail is about 77x109.
							opts.inSampleSize = calculateInSampleSize(opts,100,100)*2;
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"缩放倍数"+opts.inSampleSize);
							// RGB_565 uses two bytes per pixel and has no alpha, half the memory
							// of ARGB_8888.
							opts.inPreferredConfig = Bitmap.Config.RGB_565;
							opts.inPurgeable = true;// 同时设置才会有效
							opts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
							opts.inJustDecodeBounds = false;
							Bitmap bm = BitmapFactory.decodeFile(scanImageFilePath,opts);
							holder.scanimage_file_icon_iv.setImageBitmap(bm);
							// Stores the thumbnail under the stripped name, so the next bind of
							// this row takes the cache branch above.
							CommonFunction.saveBitmapToLocal(""+mTemp, bm);
							
							Date endTime = new Date(System.currentTimeMillis());  	
							long diffTime = endTime.getTime()-startTime.getTime();
							PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"耗时:"+diffTime+"S");
					}
				}else{
					// While scrolling, only rows outside the last recorded visible range have
					// their image cleared. Rows inside keep whatever bitmap their reused view
					// already shows.
					if(verifyPositionNeedRequestGetView(position)){
						holder.scanimage_file_icon_iv.setImageBitmap(null);
					}
				}
			}
				holder.scanimage_file_title_tv.setText(scanImageFileArrayList.get(position).scanimage_file_title_tv);
				holder.scanimage_file_createtime_tv.setText(scanImageFileArrayList.get(position).scanimage_file_createtime_tv);
				holder.scanimage_file_size_tv.setText(scanImageFileArrayList.get(position).scanimage_file_size);
				//记录CheckBox的状态的，用于切换窗口的时候，CheckBox还保持着切换之前的状态
				if ((map != null) && map.containsKey(position)) {
					holder.scanimage_file_choose_cb.setChecked(true);
				} else {
					holder.scanimage_file_choose_cb.setChecked(false);
				}
		} catch (Exception e) {
				e.printStackTrace();
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)End...");
		}
        
        return convertView;
	}
	public static class ScanImageFileListView {
		public ImageView scanimage_file_icon_iv;
		public TextView scanimage_file_title_tv;
		public TextView scanimage_file_createtime_tv;
		public TextView scanimage_file_size_tv;
		public ImageButton mDelBtn;
		public CheckBox scanimage_file_choose_cb;
	}
	private ScanImageFileListviewAdapter siFileListViewAdapter = null;
	
	private CustomDatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;
	
    public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss"); 
	/**
	 * 设置是否滑动时允许读取图片
	 * @param mIsAccess
	 * **/
	public void setLoadAccess(boolean mIsAccess){
		isLoadAccess = mIsAccess;
	}
	/**
	 * 获取isLoadAccess
	 * @return isLoadAccess
	 * **/
	public boolean isLoadAccess(){
		return isLoadAccess;
	}
	/**
	 * 判断当前的Item位置是否需要请求View
	 * @param position
	 * @return 位置在可视范围之外时为true
	 */
	public boolean verifyPositionNeedRequestGetView(int position) {
		return  (position < firstPosition || position > lastPosition);
	}
	/**
	 * Loading is allowed only in SCROLL_STATE_IDLE. The refresh on idle makes the list bind its
	 * rows again, and this time thumbnails are decoded. The visible range is stored on every state
	 * change, including touch scrolls and flings.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		isLoadAccess = (scrollState==SCROLL_STATE_IDLE);
		if(scrollState==SCROLL_STATE_IDLE){
			this.notifyDataSetChanged();
		}
		firstPosition = view.getFirstVisiblePosition();
        lastPosition = view.getLastVisiblePosition();
	}
	/**
	 * The visible range is tracked only on state changes, not on each scroll step.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		
	}

	/**
	 * Halves the source height and width, then doubles inSampleSize while both halves divided by
	 * it still exceed the request, so the result is a power of two. For 2480x3508 against 100x100
	 * the halves are 1240 and 1754. Trying 1, 2, 4 and 8 continues, and at 16 the width gives 77,
	 * so 16 is returned. An image no larger than the request on both sides returns 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) 
	{
	    // 源图片的高度和宽度
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    if (height > reqHeight || width > reqWidth)
	    {
	        final int heightRatio = height / 2;
	        final int widthRatio = width / 2;
	        inSampleSize = 1;
	        // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
	        // 一定都会大于等于目标的宽和高。
	        while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth)
	        {
	        	inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}


}
