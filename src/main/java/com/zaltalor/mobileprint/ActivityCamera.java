/*
 * Shows a three-column grid of images from the device's external media store and lets the user
 * tick up to ten of them for printing. initData filters the media rows once and builds the entry
 * list. subThread then posts setAdapter to the UI thread. Each grid cell starts an
 * AsyncLoadImageTask that decodes a downsampled thumbnail into the static gridviewBitmapCaches
 * map, and onScroll evicts and recycles cached bitmaps for cells outside the visible range. Ticked
 * paths go into the static envpath list, the badge shows their count, and the print button starts
 * the activitysetprint action only when envpath is non-empty.
 */
package com.zaltalor.mobileprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalor.utility.CommonFunction;
import com.zaltalor.utility.CommonGlobalData;
import com.readystatesoftware.viewbadger.BadgeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnScrollListener so that grid scrolling can drive eviction of off-screen thumbnails.
 */
public class ActivityCamera extends Activity implements AbsListView.OnScrollListener {
	private final static String TAG = "MainActivity";
	private GridView gridview_test = null;
	private List<Entity> mList = null;
	private MyGridViewAdapter adapter = null;
	private BadgeView badge;
	private Cursor cursor;
	/**
	 * Paths of ticked pictures in tick order; static and shared with ActivityImageCapture, which
	 * also fills it, so onCreate clears it before a new selection.
	 */
	public final static List<String> envpath = new ArrayList<String>();
	public final static List<Bitmap> setarr = new ArrayList<Bitmap>(); 
	/**
	 * ss[i] is the grid position whose path sits at envpath[i], and k counts the filled slots;
	 * unticking looks up the position here to find which envpath entry to remove.
	 */
	private int ss[] = new int[100];
	private int widthscreen;
	/**
	 * Keyed by the entry string (path plus "/" plus index), so two media rows with the same file
	 * path still get separate cache slots.
	 */
	private static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	
	@Override
	public void onCreate(
	Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
		// A custom title must be requested before setContentView, and its layout is supplied right
		// after.
		this.requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE, R.layout.titlebtn);
		Button buttonprint = (Button) findViewById(R.id.buttonprint);
		buttonprint.setText(
				getString(R.string.printpreview_btn).toString());
		Button buttonBadge = (Button) findViewById(R.id.buttonBadgeView);
		Button buttonback = (Button) findViewById(R.id.buttonback);
		View target = (View) findViewById(R.id.buttonBadgeView);
		badge = new BadgeView(this, target);
		badge.setTextColor(Color.parseColor("#FFFFFF"));
		badge.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
		badge.setBadgePosition(1);
		badge.setTextSize(14);
		setarr.clear();
		envpath.clear();
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		widthscreen= dm.widthPixels;
		// findViews must run before the adapter is attached, and initData must fill mList first,
		// because setAdapter uses both gridview_test and mList.
		findViews();
		initData();
	    // Cleared when the print button launches the next screen, so repeated taps cannot start it
	    // twice until this flag is set true again.
	    CommonGlobalData.isStartActivitySetPrint = true;
	    // The thread only posts setAdapter back to the UI thread, so the adapter is attached after
	    // onCreate returns.
	    subThread selectThread = new subThread();
	    selectThread.start();
		buttonback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
	
				finish();
				
			}
		});
		buttonprint.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
				if(CommonGlobalData.isStartActivitySetPrint){
					if(envpath.size() == 0){
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCamera.this);
			    		builder.setMessage(
			    				getString(R.string.selectpicture_msg).toString());
			    		builder.setTitle(
			    				getString(R.string.tips_msg).toString());
			    		AlertDialog dialog  = builder.create();  
			    		dialog.show();	
					}
					else
					{
						// The flag is cleared before startActivity, so a second tap in the
						// meantime is ignored.
						CommonGlobalData.isStartActivitySetPrint = false;
						Intent intent = new Intent();
						intent.setAction("android.intent.action.activitysetprint");
						startActivity(intent);
						
					}
				}
				
				
			}
		});
	}

	private void findViews()
	{
		gridview_test
			= (GridView)
					findViewById(R.id.gridview_test);
	}

	private void initData()
	{
	
		String[] proj = {MediaStore.Images.Media.DATA,
			MediaStore.Images.Media._ID,MediaStore.Images.Media.TITLE,MediaStore.Images.Media.DISPLAY_NAME};
		// Queries path, id, title and display name of every external image with no filter or sort
		// order, then starts at the first row.
		cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
				null, null, null);
		cursor.moveToFirst();
		

		
		mList = new ArrayList<Entity>();
		int ss_i = 0;
		// Every branch calls moveToNext exactly once, so each pass handles one row, whether or not
		// it is kept.
		for (int i = 0; i < cursor.getCount(); i++)
		{
			
			Entity entity = new Entity();
			String currPath = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			
			

		
			int cstfilesize=CommonFunction.GetFileSize(currPath);
			// Skips rows whose reported size divided by 1024 exceeds 100; for example, 150000
			// gives 146 and the row is dropped.
			if(cstfilesize/1024>100){
					cursor.moveToNext();
			}else{
			
			
			 BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			   // Reads only the image dimensions without allocating pixels; the row is dropped
			   // only when both come back negative.
			   bitmapOptions.inJustDecodeBounds = true; 
			   BitmapFactory.decodeFile(currPath, bitmapOptions);
			   int sourceScanImageBitmapWidth = bitmapOptions.outWidth;
			   int sourceScanImageBitmapHeight = bitmapOptions.outHeight;
			
			if(sourceScanImageBitmapWidth<0&&sourceScanImageBitmapHeight<0 ){
				cursor.moveToNext();
			}else
			{

			// Appends the running index of kept rows, so later code recovers the path with
			// substring up to the last "/"; for example, "/sdcard/a.jpg/3" gives "/sdcard/a.jpg".
			entity.setString(currPath + "/" +ss_i);
			entity.setFlag(false);
			mList.add(entity);
			cursor.moveToNext();
			ss_i++;
			
			}

			}
		}
		// Only the paths are kept, so the cursor is closed here.
		cursor.close();
	}

	

	private void setAdapter(
	)
	{
		

		adapter
			= new MyGridViewAdapter(this,
			mList,cursor);
		gridview_test.setAdapter(adapter);
		gridview_test.setOnScrollListener(this);
		
	}
	
	private int k = 0;

	public class MyGridViewAdapter extends BaseAdapter
	{

		private LayoutInflater mLayoutInflater = null;
		private List<Entity> mList = null;
		private Cursor cursor;
		
		/**
		 * Cell side is one third of the screen width minus 40 pixels; for example, 1080 gives 346.
		 */
		private int width = (widthscreen-40)/3;
		private int height = (widthscreen-40)/3;
		public MyGridViewAdapter(Context context,
				List<Entity> list,Cursor cursor)
		{
			this.mList = list;
			this.cursor = cursor;
			mLayoutInflater = LayoutInflater.from(context);  
		}

		
		public int getCount() {
		
			return mList.size();
		}

	
		public Object getItem(
				int arg0)
		{
		
			return null;
		}

		
		public long getItemId(
				int position)
		{
		
			return 0;
		}

		@SuppressWarnings("static-access")
		
		public View getView(
			final int position,
			View convertView,
			ViewGroup parent)
		{
			MyGridViewHolder holder;
			
			if (convertView == null)
			{
				holder = new MyGridViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.layout_gridview_item,null);
				holder.imageview_thumbnail
						= (ImageView) convertView.findViewById(R.id.imageview_thumbnail);
				holder.textview_test
					= (TextView) convertView.findViewById(R.id.textview_test);
				holder.checkBox 
					= (CheckBox)convertView.findViewById(R.id.checkBox4);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (MyGridViewHolder) convertView.getTag();
			}
			
			
			// The outer url field is reused as scratch for the current cell's key.
			url = mList.get(position).setString();
			// A new load starts only when the recycled view has no task, or its task is for a
			// different key.
			if(cancelPotentialLoad(url,holder.imageview_thumbnail)){
				AsyncLoadImageTask task = new AsyncLoadImageTask(holder.imageview_thumbnail);
				LoadedDrawable loadedDrawable = new LoadedDrawable(task);
				holder.imageview_thumbnail.setScaleType(ImageView.ScaleType.FIT_END);
				holder.imageview_thumbnail.setImageDrawable(loadedDrawable);
				task.execute(new Integer[]{position});
			}
		
			final CheckBox checkbox = holder.checkBox;
			// Recycled views keep the previous cell's tick, so the state is always restored from
			// the entry.
			if (mList.get(position) .isFlag()){
				holder.checkBox.setChecked(true);
			}
			else
			{
				holder.checkBox.setChecked(false);
			}

			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {
					try{
					
					// at most ten pictures can be selected
					if(envpath.size()>9){
						if(((CheckBox) v).isChecked()){
							checkbox.setChecked(false);
							mList.get(position) .setFlag(false);
							long time =  System.currentTimeMillis();
							// Limits the ten-picture toast to one every 2000 ms, using the static
							// lastClickTime.
							if ((time - lastClickTime) >= 2000) {
								Toast.makeText(getApplication(), 
										getApplication().getString(
												R.string.onlyten_msg),
											Toast.LENGTH_SHORT).show();
								lastClickTime = time;
							}
						}else
						{
					
							mList.get(position) .setFlag(false);
							// Finds the slot holding this position, removes the matching path, and
							// shifts later slots left by one; for example, with ss = [4, 7, 9] and
							// k = 3, unticking 7 leaves [4, 9] and k = 2.
							for(int i=0;i<=k;i++){
								
								if(ss[i]==position){
									envpath.remove(i);
									setViewBadge(envpath.size());
									if((k-i)!=0){
									for(int j=i;j<k;j++){
										ss[j] = ss[j+1];
									}
									}
									break;
								}
								
								}k = k-1;
							
						
						}
						
						
						
					}else{
					if(((CheckBox) v).isChecked()){
						mList.get(position) .setFlag(true);
						System.out.println("wm-------position:"+position);
						// Strips the "/index" suffix to store the real file path.
						String currPath = mList.get(position).setString().substring(0, mList.get(position).setString().lastIndexOf("/"));
						envpath.add(currPath);
						setViewBadge(envpath.size());
						ss[k] = position;
						k = k +1;
						
					}
					else
					{
				
						mList.get(position) .setFlag(false);
						for(int i=0;i<=k;i++){
							
							if(ss[i]==position){
								envpath.remove(i);
								setViewBadge(envpath.size());
								if((k-i)!=0){
								for(int j=i;j<k;j++){
									ss[j] = ss[j+1];
								}
								}
								break;
							}
							
							}k = k-1;
					
					}
					}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				
				}
			});
		
			holder.textview_test.setText((position+1)+"");
			
			return convertView;
		}

		/**
		 * Returns true when the caller must start a new load. The attached task is cancelled when
		 * its key differs, and the key is still null until that task's doInBackground runs.
		 */
		private 	boolean cancelPotentialLoad(String url,ImageView imageview){
			AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);
			boolean retult = false;
			if(loadImageTask!=null){
				String bitMapUrl = loadImageTask.url;
				if(bitMapUrl!=null && bitMapUrl.equals(url)){
					retult = false;
				}else{
					retult = true;
					loadImageTask.cancel(true);
				}

			}else{
				retult = true;
			}
			return retult;

		}
		
		private AsyncLoadImageTask getAsyncLoadImageTask(ImageView imageview){
			if(imageview!=null){
				imageview.destroyDrawingCache();
				Drawable drawable = imageview.getDrawable();
				
				if(drawable instanceof LoadedDrawable){
					LoadedDrawable loadedDrawable = (LoadedDrawable)drawable;
					return loadedDrawable.getLoadImageTask();
				}else{
					return null;
				}
			}
			return null;
		}

		/**
		 * The badge text always shows envpath.size(); the argument only decides whether the badge
		 * is shown or hidden.
		 */
		public void setViewBadge(
		int badgeNumber) {
		
			badge
				.setText(""
					+ envpath.size());
			if (badgeNumber != 0) {
				badge.show();
			} else {
				badge.hide();
			}
		}
		
		
		
		private String url;
		/**
		 * Cache hits are returned directly. Otherwise, the file is decoded twice: first for
		 * bounds, then downsampled, and the result is handed to BitmapUtilities.getBitmapThumbnail
		 * at cell size.
		 */
		private Bitmap getBitmapFromUrl(String url){
			Bitmap bitmap;
			bitmap = gridviewBitmapCaches.get(url);
		
			
			if(bitmap!=null){
				System.out.println(url);
			}else{
				String cuurPath = url.substring(0, url.lastIndexOf("/"));
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(cuurPath, bitmapOptions);
				// The sample factor compares the image with half the cell side; for example, a
				// 4000x3000 image in a 346-pixel cell gives max(3000/173, 4000/173) = max(17, 23)
				// = 23.
				bitmapOptions.inSampleSize = Math.max(
						(int)(bitmapOptions.outHeight/(float)(height*0.5)),
						(int)(bitmapOptions.outWidth/(float)(width*0.5)));
				
				bitmapOptions.inJustDecodeBounds = false;
				bitmap = 
					BitmapFactory.decodeFile(cuurPath, bitmapOptions);
				bitmap = BitmapUtilities.getBitmapThumbnail(
						bitmap, width, height);
				
			}
			return bitmap;
		}
		
		/**
		 * A transparent placeholder set on the ImageView while loading, holding a weak reference
		 * to its task, so the view can report which task currently owns it.
		 */
		public class LoadedDrawable extends ColorDrawable{
			
			private final WeakReference<AsyncLoadImageTask>  loadImageTaskReference;
			public LoadedDrawable(AsyncLoadImageTask loadImageTask){
				super(0);
				this.loadImageTaskReference = new WeakReference<AsyncLoadImageTask>(loadImageTask);
			}
			
			public AsyncLoadImageTask getLoadImageTask(){
				return loadImageTaskReference.get();
			}
		}
		
		private class AsyncLoadImageTask extends AsyncTask<Integer, Void, Bitmap>{
			
			private final WeakReference<ImageView> imageViewReference; 
			private String url = null;
			public AsyncLoadImageTask(ImageView imageview) {
			
				imageViewReference = new WeakReference<ImageView>(imageview);
			}
			
			
			@Override
			protected Bitmap doInBackground(Integer... params) {
				
				// Sets the task's key here, on the worker thread, so cancelPotentialLoad sees null
				// before this runs.
				url = mList.get(params[0]).setString();
				Bitmap bitmap = getBitmapFromUrl(url);
				// Only the first bitmap stored for a key is kept in the cache.
				if(!gridviewBitmapCaches.containsKey(mList.get(params[0]).setString())){
					gridviewBitmapCaches.put(mList.get(params[0]).setString(), bitmap);
				}
				return bitmap;
			}
			@Override
			protected void onPostExecute(Bitmap  result) {
				
				// A cancelled task still runs this and clears its result, so nothing is shown for
				// it.
				if(isCancelled()){
					result = null;
				}
				if(imageViewReference!=null){
					ImageView imageview = imageViewReference.get();
					AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);
					
					// The bitmap is applied only if the view's drawable still points to this task;
					// a view recycled for another cell is left alone.
					if(this == loadImageTask){
						imageview.setImageBitmap(result);
						imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}
				super.onPostExecute(result);
			}
		}
		
		
		public class MyGridViewHolder
		{ 
			public ImageView imageview_thumbnail; 
			public TextView textview_test;
			public CheckBox checkBox;
		}
		
	
	}
	 private static long lastClickTime;
	 class ItemClickListener implements AdapterView.OnItemClickListener
	 {
	
	 public void onItemClick(AdapterView<?> arg0,//The AdapterView where the
				
				
	 View arg1,//The view within the AdapterView that was
				
				
	 int arg2,//The position of the view in the adapter.
				
				
	 long arg3//The row id of the item that was clicked.
	 )
	 {
			
		 
			 
			 
	 }
	 }
	 
	 public class subThread extends Thread {

			@Override
			public void run() {
				super.run();
				try {
							// Views are touched only on the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setAdapter();
									gridview_test.setOnItemClickListener(new ItemClickListener());
								}
							});
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		}
	 
	 
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Evicts positions before the visible window and after it; for example, with first = 6,
		// visible = 9 and total = 30, it evicts 0–5 and 15–29.
		recycleBitmapCaches(0,firstVisibleItem);
		recycleBitmapCaches(firstVisibleItem+visibleItemCount,totalItemCount);
		
	}
	
	/**
	 * Removes each cached bitmap in [fromPosition, toPosition) from the map and recycles it unless
	 * already recycled.
	 */
	private void recycleBitmapCaches(int fromPosition,int toPosition){
		for(int del = fromPosition; del < toPosition; del++){
			Bitmap delBitmap = gridviewBitmapCaches.get(mList.get(del).setString());
			if (delBitmap != null) {
				Log.d("MainActivity", "release position:" + del);
				gridviewBitmapCaches.remove(mList.get(del).setString());
				if(!delBitmap.isRecycled())
				{
					delBitmap.recycle();
					System.gc();
				}
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}		 
}
