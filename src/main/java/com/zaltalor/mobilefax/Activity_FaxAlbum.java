/*
 * Lists device images from MediaStore in a grid of thumbnails and lets the user tick pictures for
 * faxing. Ticked file paths go into the static envpath list, with a badge showing their count.
 * initData builds mList from the query, and subThread then posts setAdapter to the UI thread. The
 * adapter loads each cell's thumbnail on an AsyncTask into the static gridviewBitmapCaches, which
 * onScroll trims to the visible range. The set-fax button opens the fax settings screen by intent
 * action once at least one picture is ticked. Each Entity string is "filepath/index", and the text
 * before the last slash is the file path used for decoding and for envpath.
 */
package com.zaltalor.mobilefax;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalor.mobileprint.BitmapUtilities;
import com.zaltalor.mobileprint.Entity;
import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.CommonFunction;
import com.zaltalor.utility.CommonGlobalData;
import com.zaltalor.utility.CommonLog;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_FaxAlbum extends Activity implements AbsListView.OnScrollListener
{

	/**
	 * Time of the last "only ten" toast, so that the toast appears at most once every 2000 ms.
	 */
	static long lastClickTime;
	/**
	 * File paths of the ticked pictures in the order they were ticked; cleared in onCreate and
	 * static, so other classes can read it.
	 */
	public static final List<String> envpath = new ArrayList<String>();
	public static final List<Bitmap> setarr = new ArrayList<Bitmap>();
	/**
	 * Thumbnails keyed by the Entity string; filled by the load tasks and emptied outside the
	 * visible range by onScroll.
	 */
	private static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	private GridView gridview_test = null;
	/**
	 * While true, the next checkbox click only undoes its own toggle and clears this flag, leaving
	 * envpath alone.
	 */
	public static boolean isSetFaxClicked = false;
	private List<Entity> mList = null;
	private List<File> yList = null;
	private Cursor cursor;
	private BadgeView badge;
	private MyGridViewAdapter adapter = null;

	private int widthscreen;
	/**
	 * Grid positions of the ticked pictures, kept at the same indexes as envpath, with k as the
	 * number in use; the ten-picture cap keeps k far below the array size.
	 */
	private int[] ss = new int[100];
	private int k = 0;

	
	 /**
	  * Timestamp format for the log lines written on button presses.
	  */
	 public DateFormat formatter = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; the custom title
		// layout is then set once the content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebtn); 
		setarr.clear();
		envpath.clear();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, used by the adapter to size each of the three grid columns.
		widthscreen = dm.widthPixels;
		gridview_test = (GridView) findViewById(R.id.gridview_test);
		View target = findViewById(R.id.buttonBadgeView);
		badge = new BadgeView(this, target);
		badge.setTextColor(Color.parseColor("#FFFFFF"));
		badge.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
		badge.setBadgePosition(1);
		badge.setTextSize(14);

		// Cleared when the settings screen is launched, so later presses of the button do nothing
		// until this is set true again.
		CommonGlobalData.isStartActivitySetFax = true;
		initData();

		// Started after initData so that mList is complete when setAdapter runs.
		new subThread().start();
		Button btn_setfax = (Button) findViewById(R.id.buttonprint);
		btn_setfax.setText(getString(R.string.fax_menu_set).toString());
		btn_setfax.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
		        CommonLog.logMsg = formatter.format(new Date()) + "(Fax" + CommonFunction.getCurrentClassInfo() + ")" + "\n\t\t\t\t\t---> " + "2" + "..." + "\n";
				System.out.println(CommonLog.logOutMsgTAG + CommonLog.logMsg);
				if(CommonGlobalData.isStartActivitySetFax)
				{
					isSetFaxClicked = true;
					// With nothing ticked, only a tip dialog is shown.
					if (envpath.size() == 0)
					{
				        CommonLog.logMsg = formatter.format(new Date()) + "(Fax" + CommonFunction.getCurrentClassInfo() + ")" + "\n\t\t\t\t\t---> " + "2" + "..." + "\n";
			            System.out.println(CommonLog.logOutMsgTAG + CommonLog.logMsg);
						AlertDialog.Builder builderxz = new AlertDialog.Builder(
								Activity_FaxAlbum.this);
						builderxz.setMessage(getString(R.string.fax_tips_select_pic).toString());
						builderxz.setTitle(getString(R.string.tips_msg).toString());
						builderxz.create().show();
						// Nothing is launched, so the next tick changes the selection.
						isSetFaxClicked = false;
					}
					else
					{
				        CommonLog.logMsg = formatter.format(new Date()) + "(Fax" + CommonFunction.getCurrentClassInfo() + ")" + "\n\t\t\t\t\t---> " + "2" + "..." + "\n";
			            System.out.println(CommonLog.logOutMsgTAG + CommonLog.logMsg);
						CommonGlobalData.isStartActivitySetFax = false;
						Intent intent = new Intent();
						// The settings screen is started through an implicit intent with this
						// custom action string.
						intent.setAction("android.intent.action.Activity_FaxSetting");
						startActivity(intent);
					}
				}
			}
		});
		Button buttonBack = (Button) findViewById(R.id.buttonback);
		buttonBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}

	/**
	 * 初始化，扫描手机的图片，生成path集合
	 */
	private void initData()
	{
		String[] str = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.DISPLAY_NAME, };

		// Only the path, id, title and display name columns are requested for external images.
		cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, str, null, null,
				null);
		cursor.moveToFirst(); // 定位到第一张图片
		mList = new ArrayList<Entity>(); // 存储文件路径

		long Memory = Runtime.getRuntime().maxMemory();
		DecimalFormat df = new DecimalFormat("#0");
		df.format((int) Memory / 4096);

		int ii = 0;
		for (int i = 0; i < cursor.getCount(); i++)
		{
			Entity ent = new Entity();
			String str1 = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			int FileLength = CommonFunction.GetFileSize(str1);
			// Integer division decides the cut: a size of 103,423 gives 100 and is kept, while
			// 103,424 gives 101 and is skipped.
			if (((FileLength / 1024) > 100))
			{
				cursor.moveToNext();
				continue;
			}

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A bounds-only decode reads the dimensions without allocating pixels.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(str1, opt);

			// 获取到这个图片的原始宽度和高度
			int sourceScanImageBitmapWidth = opt.outWidth;
			int sourceScanImageBitmapHeight = opt.outHeight;

			// An entry is skipped only when both dimensions are negative, which is how
			// BitmapFactory reports a file it could not decode.
			if ((sourceScanImageBitmapWidth < 0)
					&& (sourceScanImageBitmapHeight < 0))
			{
				cursor.moveToNext();
				continue;
			}
			// ii counts only the kept images, so the suffix equals the entry's index in mList; for
			// example, the third kept image becomes "…/x.jpg/2".
			ent.setString(str1 + "/" + ii);
			ent.setFlag(false);
			mList.add(ent);
			cursor.moveToNext();
			ii++;
		}
		// Only the paths are kept, so the cursor is closed here.
		cursor.close();
	}

	private void setAdapter()
	{
		adapter = new MyGridViewAdapter(this, mList, cursor);
		gridview_test.setAdapter(adapter);
		gridview_test.setOnScrollListener(this);
	}

	// 清除位图缓存
	private void recycleBitmapCaches(int fromPosition, int toPosition)
	{
		Bitmap delBitmap = null;
		for (int del = fromPosition; del < toPosition; del++)
		{
			delBitmap = gridviewBitmapCaches.get(mList.get(del).setString());
			if (delBitmap != null)
			{
				gridviewBitmapCaches.remove(mList.get(del).setString());
				if (!delBitmap.isRecycled())
				{
					delBitmap.recycle();
					delBitmap = null;
					System.gc();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// 滑动时，清除第一个可见项之前的缓存和最后一个可见项之后的缓存
		recycleBitmapCaches(0, firstVisibleItem);
		// Only the visible range stays cached; for example, with the first visible item at 6, 9
		// visible and 40 in total, positions 0–5 and 15–39 are purged.
		recycleBitmapCaches(firstVisibleItem + visibleItemCount, totalItemCount);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	/* 创建异步加载图片显示的adappter */
	public class MyGridViewAdapter extends BaseAdapter
	{

		private LayoutInflater mLayoutInflater = null;
		private List<Entity> mList = null;
		CheckBox checkbox = null;
		/**
		 * Square cells: with a 720-pixel screen each side is (720 - 40) / 3 = 226.
		 */
		private int width = (widthscreen - 40) / 3;
		private int height = (widthscreen - 40) / 3;
		private String url;
		private Cursor cursor;

		public MyGridViewAdapter(Context context, List<Entity> list,
				Cursor cursor)
		{
			mList = list;
			this.cursor = cursor;
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// 返回图片个数
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			MyGridViewHolder viewHolder = null;

			if (convertView == null)
			{
				viewHolder = new MyGridViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.layout_gridview_item, null);
				viewHolder.imageview_thumbnail = (ImageView) convertView
						.findViewById(R.id.imageview_thumbnail);
				viewHolder.textview_test = (TextView) convertView
						.findViewById(R.id.textview_test);
				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBox4);
				// 用来存储ViewHolder，为什么呢？让下次直接从ViewHolder中直接取出控件
				convertView.setTag(viewHolder);
			}
			else
			{
				// 下次再次显示时就可以直接取出控件了
				viewHolder = (MyGridViewHolder) convertView.getTag();
			}
			// 获得这个图片URL地址
			url = mList.get(position).setString();

			// 判断这个imageview和异步任务的关系
			if (cancelPotentialLoad(url, viewHolder.imageview_thumbnail))
			{
				// 创建一个异步的任务，同时也将其关联到ImageView
				AsyncLoadImageTask task = new AsyncLoadImageTask(
						viewHolder.imageview_thumbnail);
				// 用一个特定的Drawable（alphabet）关联到ImageView
				LoadedDrawable loadedDrawable = new LoadedDrawable(task);
				// 设置图片
				viewHolder.imageview_thumbnail.setScaleType(ImageView.ScaleType.FIT_END);
				// The transparent placeholder carries the task, letting later calls find which
				// load owns this view.
				viewHolder.imageview_thumbnail.setImageDrawable(loadedDrawable);
				// 执行异步任务--doInBackground()
				task.execute(position);

			}

			checkbox = viewHolder.checkBox;
			if (mList.get(position).isFlag())
				viewHolder.checkBox.setChecked(true);
			else
				viewHolder.checkBox.setChecked(false);

			// A new listener is attached on every bind so that it captures this call's position.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!isSetFaxClicked)
					{
						try
						{
							// Once ten paths are held, unticking still works, but a new tick is
							// reverted and a toast is shown.
							if (envpath.size() > 9)
							{
								if (((CheckBox) v).isChecked() == false)
								{
									mList.get(position).setFlag(false);
									// 添加和减小部分图片待打印
									for (int j = 0; j <= k; j++)
									{
										if (ss[j] == position)
										{
											Activity_FaxAlbum.envpath
													.remove(j);
											setViewBadge(Activity_FaxAlbum.envpath
													.size());
											if ((k - j) != 0)
											{
												// 左移数组一位
												for (int t = j; t < k; t++)
												{
													ss[t] = ss[t + 1];
												}
											}
											break;
										}
									}
									k--;
								}
								else
								{

									((CheckBox) v).setChecked(false);
									mList.get(position).setFlag(false);
									long curtime = System.currentTimeMillis();
									if ((curtime - lastClickTime) >= 2000)
									{
										Toast.makeText(
												getApplication(),
												getApplication()
														.getString(
																R.string.onlyten_msg),
												Toast.LENGTH_SHORT).show();
										lastClickTime = curtime;
									}
								}
							}
							else
							{
								if (((CheckBox) v).isChecked() == false)
								{
									mList.get(position).setFlag(false);
									// 添加和减小部分图片待打印
									for (int j = 0; j <= k; j++)
									{
										if (ss[j] == position)
										{
											Activity_FaxAlbum.envpath
													.remove(j);
											setViewBadge(Activity_FaxAlbum.envpath
													.size());
											if ((k - j) != 0)
											{
												// 左移数组一位
												for (int t = j; t < k; t++)
												{
													ss[t] = ss[t + 1];
												}
											}
											break;
										}
									}
									k--;
								}
								else
								{
									mList.get(position).setFlag(true);

									System.out.println("wm-------position:"
											+ position);
									// Drops the "/index" suffix; for example, "/sdcard/a.jpg/5"
									// becomes "/sdcard/a.jpg".
									String str2 = mList
											.get(position)
											.setString()
											.substring(
													0,
													mList.get(position)
															.setString()
															.lastIndexOf(
																	"/"));

									envpath.add(str2);

									System.out.println("wm-----envpath.size():"
											+ Activity_FaxAlbum.envpath.size());
									setViewBadge(Activity_FaxAlbum.envpath
											.size());
									// The position is stored at the same index its path took in
									// envpath, so it can be found again on untick.
									ss[k] = position;
									k++;
								}
							}

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						// The click has already toggled the box; this restores the previous state,
						// keeps the flag matching it, and then clears isSetFaxClicked.
						if (((CheckBox) v).isChecked())
						{
							mList.get(position).setFlag(false);
							((CheckBox) v).setChecked(false);
						}
						else
						{
							mList.get(position).setFlag(true);
							((CheckBox) v).setChecked(true);
						}
						isSetFaxClicked = false;
					}
				}

			});
			// The label is 1-based.
			viewHolder.textview_test.setText(position + 1 + "");
			return convertView;
		}

		/**
		 * 检查这个imageview是否已有加载同一URL的任务。 若已有则返回false，否则取消旧任务并返回true.
		 */
		private boolean cancelPotentialLoad(String URL, ImageView imageview)
		{
			// 传入Imageview，从imageview获取队列中新的任务也是最近的任务
			AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);

			// A pending task for another URL is cancelled, while one for the same URL is left
			// running, so no second task starts. A task whose url is still null has not begun its
			// background step and is also cancelled.
			if (loadImageTask != null)
			{
				// 从这个异步任务中，获得图片的url
				String bitmapURL = loadImageTask.url;
				// 是否该URL还没有被获取，是否还在获取队列当中
				if (bitmapURL == null || (!(bitmapURL.equals(URL))))
				{
					// 取消这个任务
					loadImageTask.cancel(true);
				}
				else
				{
					// 同URL的请求正在加载它
					return false;
				}
			}
			return true;
		}

		/**
		 * 从ImageView取出关联的异步加载任务
		 */
		private AsyncLoadImageTask getAsyncLoadImageTask(
				ImageView imageview)
		{
			if (imageview != null)
			{
				imageview.destroyDrawingCache();
				Drawable drawable = imageview.getDrawable();
				// Only the placeholder carries a task. Once a bitmap is set, this returns null, so
				// each later bind starts a new task, which is then served from the cache.
				if (drawable instanceof LoadedDrawable)
				{
					LoadedDrawable loadedDrawable = (LoadedDrawable) drawable;
					// 得到加载图片的异步任务
					return loadedDrawable.getLoadImageTask();
				}
			}
			return null;
		}

		public class MyGridViewHolder
		{
			public ImageView imageview_thumbnail;
			public TextView textview_test;
			public CheckBox checkBox;
		}

		public class LoadedDrawable extends ColorDrawable
		{
			/**
			 * A weak reference, so the drawable does not keep a finished task reachable.
			 */
			private final WeakReference<AsyncLoadImageTask> loadImageTaskReference;

			public LoadedDrawable(AsyncLoadImageTask loadImageTask)
			{
				super(0x00000000);
				loadImageTaskReference = new WeakReference<AsyncLoadImageTask>(
						loadImageTask);
			}

			public AsyncLoadImageTask getLoadImageTask()
			{
				return loadImageTaskReference.get();
			}
		}

		/* 创建异步加载图片的AsyncTask */
		private class AsyncLoadImageTask extends
				AsyncTask<Integer, Void, Bitmap>
		{
			// 图片的URL地址
			private String url = null;
			/**
			 * A weak reference, so a pending task does not keep a discarded view reachable.
			 */
			private final WeakReference<ImageView> imageViewReference;

			public AsyncLoadImageTask(ImageView imageview)
			{
				// 弱引用的ImageView，为了避免重复使用内存
				imageViewReference = new WeakReference<ImageView>(imageview);
			}

			// 异步加载图片
			@Override
			protected Bitmap doInBackground(Integer... params)
			{
				// url is set here in the background, which is why cancelPotentialLoad can see null
				// for a task that has not started yet.
				url = mList.get(params[0]).setString();
				Bitmap bitmapA = getBitmapFromUrl(url);
				// The first stored bitmap for a key is kept; on a cache hit getBitmapFromUrl
				// returns that same object.
				if (!gridviewBitmapCaches.containsKey(mList.get(params[0]).setString()))
				{
					gridviewBitmapCaches.put(
							mList.get(params[0]).setString(), bitmapA);
				}
				// 异步加载缩略图
				return bitmapA;
			}

			@Override
			protected void onPostExecute(Bitmap resultBitmap)
			{
				if (isCancelled())
				{
					resultBitmap = null;
				}

				if (imageViewReference != null)
				{
					ImageView imageview = imageViewReference.get();
					AsyncLoadImageTask asyncLoadImageTask = getAsyncLoadImageTask(imageview);
					// The bitmap is applied only if the view still points at this task; a recycled
					// view now bound to another position keeps its own load.
					if (this == asyncLoadImageTask)
					{
						imageview.setImageBitmap(resultBitmap);
						imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}

				super.onPostExecute(resultBitmap);
			}
		}

		/**
		 * 从指定的URL路径来创建位图
		 */
		private Bitmap getBitmapFromUrl(String imagePath)
		{
			Bitmap bitmap = null;
			bitmap = gridviewBitmapCaches.get(imagePath);
			if (bitmap != null)
			{
				System.out.println(imagePath);
			}
			else
			{
				String str = imagePath.substring(0, imagePath.lastIndexOf("/"));
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(str, opts);
				// The sample size is the larger ratio of the image side to half the cell side. For
				// a 226-pixel cell and a 1600×1200 image that gives max(1200/113, 1600/113) =
				// max(10, 14) = 14, which BitmapFactory rounds down to 8. The decoded image is
				// then passed to getBitmapThumbnail with the cell size.
				int heightRatio = (int) ((float) opts.outHeight / (float) (height * 0.5));
				int widthRatio = (int) ((float) opts.outWidth / (float) (width * 0.5));
				opts.inSampleSize = Math.max(heightRatio, widthRatio);

				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(str, opts);
				bitmap = BitmapUtilities.getBitmapThumbnail(bitmap, width,
						height);
			}

			return bitmap;

		}

		public void setViewBadge(int badgeNumber)
		{
			// The text always shows the current envpath size; the argument only decides whether
			// the badge is shown or hidden.
			badge.setText("" + envpath.size());
			if (badgeNumber != 0)
			{
				badge.show();

			}
			else
				badge.hide();
		}

	}

	 /**
	  * Builds the grid adapter, on the UI thread.
	  */
	 public class subThread extends Thread{
		   @Override
		   public void run(){
			      // The thread only posts setAdapter to the UI thread, which is the only thread
			      // that may touch the GridView.
			      super.run();
			      try
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								setAdapter();
							}
						});
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

		   }
	}
}
