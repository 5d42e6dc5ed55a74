/*
 * Lists the PDF files held in CommonVariables.gPDFFileList, lets the user sort them by time or by
 * name, search through the right-hand icon of the edit text, see a file's path on long press, and
 * on tap render every page into JPEG files for printing or faxing. Rows flow from the shared list
 * through FolderItem (for date and size text) into maps that a SimpleAdapter binds. A tap hands
 * the path to PdfBitmapThread under its lock; that worker polls each second, clears the temp
 * state, and calls covertpdftoimg, which calls saveBitmap once per page. saveBitmap adds each
 * image path to the shared job lists and, after the first page, opens the print or fax screen and
 * writes a history row. Rendering stops through shouldCancel, the static cancelSearchFile and
 * global CommonVariables flags, while HandlerNew and ShowAlertDialogHandler show dialogs and
 * screens on the main thread.
 */
package com.pt.mobileapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.model.databasemodel.CustomDatabaseHelper;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.documentpresenter.DocumentPresenter;
import com.pt.mobileapp.presenter.documentpresenter.FolderItem;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.pt.mobileapp.presenter.log.PrintLogCat.printLogCat;

/**
 * The hosting context must implement OnFragmentInteractionListener, because onAttach throws a
 * RuntimeException otherwise.
 */
public class DocumentTabbarFragmentPdf
		extends Fragment
{

	/**
	 * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	private OnFragmentInteractionListener mListener;
	private ListView mListView;
	private List<Map<String, Object>> mListViewDataList;
	private SimpleAdapter mListViewAdapter;
	private EditText mEditText;
	private DocumentPresenter mDocumentPresenter;
	private Dialog dialog;
	/**
	 * Static, so it is shared by every instance; while it is false the PdfBitmapThread outer loop
	 * keeps running, and setting it true also stops the page loop in covertpdftoimg and blocks the
	 * preview launch in saveBitmap.
	 */
	public static boolean cancelSearchFile;
	/**
	 * Compound drawables of the edit text in left, top, right, bottom order; index 2 is the search
	 * icon that the touch listener hit-tests.
	 */
	private Drawable drawables[] = null;
	private Drawable drawableRight = null;
	/**
	 * One worker is kept here and reused while it is alive; the click handler, the cancel paths
	 * and saveBitmap all reach its shouldCancel and nextPath through this field.
	 */
	private PdfBitmapThread pdfBitmapThread = null;
	private ProgressDialog progressDlg = null;
	/**
	 * Sent when the progress dialog is cancelled; its Runnable runs through the handler to clear
	 * the job lists and stop the current render.
	 */
	private Message msgCancelGenBitmap = null;
	private CustomDatabaseHelper myCustomDBHelp = null;
	private SQLiteDatabase mySQL = null;
	/**
	 * Name and path of the tapped row, kept so that saveBitmap can record them in the history
	 * table once the preview opens.
	 */
	String mDocumentName = null;
	String mDocumentPath = null;
	String mLatestTime = null;
	/**
	 * Time format for the history row, for example "2000-01-31 14:05:09".
	 */
	SimpleDateFormat formatter = new SimpleDateFormat
			("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	// 空文档提示及排序按钮
	private TextView mNoFile, DecuTime, DocumentByName;

	/**
	 * Each flag allows its sort button to run once: pressing one sort sets its own flag false and
	 * re-arms the other, so pressing the same button twice in a row does nothing the second time.
	 */
	private boolean mSortByTimeSwitch = true, mSortByNameSwitch = true;

	public DocumentTabbarFragmentPdf()
	{
		// Required empty public constructor
	}

	/**
	 * The arguments bundle survives fragment re-creation, which is why the values go through
	 * setArguments and not through fields.
	 */
	public static DocumentTabbarFragmentPdf newInstance(String param1, String param2)
	{
		DocumentTabbarFragmentPdf fragment = new DocumentTabbarFragmentPdf();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Marks document printing as the active source in the global flags, starts the thread that
	 * polls the search status, and builds the progress dialog once so that every render reuses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		// Exactly one of the four start-up flags is left true, so other screens can tell that a
		// print job came from the document tab.
		CommonVariables.isStartUpAlbumPrint = false;
		CommonVariables.isStartUpWebPagePrint = false;
		CommonVariables.isStartUpCameraPrint = false;
		CommonVariables.isStartUpDocumentPrint = true;
		CommonVariables.gIsStartUpFileRendering = false;
		mDocumentPresenter = new DocumentPresenter();

		// Starts the poller that posts message 1 each second until
		// CommonVariables.gSearchFileStatus reaches 3.
		searchResultThread startResult = new searchResultThread();
		startResult.start();                    //页面载入时判断搜索结果，在handle中重新加载文档列表界面

		// Published globally so that code outside this fragment can reach the hosting activity.
		CommonVariables.activity = DocumentTabbarFragmentPdf.this.getActivity();

		progressDlg = new ProgressDialog(getActivity());
		// 设置ProgressDlg标题
		progressDlg.setTitle(getString(R.string.file_msg).toString());
		// 设置ProgressDlg提示信息
		progressDlg.setMessage(getString(R.string.loading_msg).toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_document_tabbar_fragment_pdf, container, false);
		_onCreateViewInitListView(view);
		return view;
	}

	/**
	 * Wires the search box, the list, the sort buttons and the click handlers; any exception is
	 * only printed, so a failure part way leaves the rest of the view unwired.
	 */
	private void _onCreateViewInitListView(View view)
	{
		try
		{
			mEditText = (EditText) view.findViewById(R.id.pdf_et);
			// The search runs off the main thread with mode 5 and whatever text the box holds when
			// the view is created.
			searchFileThread startSearch = new searchFileThread();
			startSearch.start();                    //页面载入时直接搜索文档

			//点击右侧图标时执行搜索操作
			drawables = mEditText.getCompoundDrawables();
			// Throws when the edit text has no right drawable; the outer catch then skips all of
			// the list setup below.
			drawableRight = drawables[2];
			Rect r = drawableRight.getBounds();
			// Shrinks the icon to the middle 60 percent of its bounds: bounds of 0,0,100,100
			// become 20,20,80,80.
			r = new Rect((int) (r.right * 0.2), (int) (r.bottom * 0.2), (int) (r.right * 0.8), (int) (r.bottom * 0.8));
			drawableRight.setBounds(r);
			mEditText.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// The tap counts as hitting the icon when its x lies inside the icon's
						// width at the right edge: with width 600, right padding 20 and an icon 48
						// wide, x must exceed 532.
						if (drawableRight != null && event.getX() > mEditText.getWidth() - mEditText.getPaddingRight() - mEditText.getCompoundDrawables()[2].getIntrinsicWidth())
						{
							// The search runs on its own thread and returns its outcome as message
							// 3 or 4 to the handler.
							new getSearchResultThread().start();
							return true;
						}
					}
					return false;
				}
			});

			mListView = (ListView) view.findViewById(R.id.tabbar_document_pdf);
			mListViewDataList = new ArrayList<Map<String, Object>>();

			//添加文档为空提示
			mNoFile = (TextView) view.findViewById(R.id.NoDocument);

//获取当前文档列表，并为fragment设置ListView的数据。
			FolderItem FI = new FolderItem("");
			// With no list published yet, the lists are published empty before the PDF list is
			// read.
			if (CommonVariables.gDOCFileList == null)
			{
				DocumentPresenter.publishEmptyListsIfNone();
			}

			// FI gets the files in the same order as gPDFFileList, so FI.files index i lines up
			// with row i when the list is filled below.
			if (CommonVariables.gPDFFileList != null)
			{
				for (int i = 0; i < CommonVariables.gPDFFileList.size(); i++)
				{
					String FilePath = CommonVariables.gPDFFileList.get(i).get("filePath");
					FI.addFile(new File(FilePath));
				}
			}

//添加按时间排序
			mSortByTimeSwitch = true;
			mSortByNameSwitch = true;

			DecuTime = (TextView) view.findViewById(R.id.DocuTime);
			DecuTime.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Re-sorts only when time sort is armed and a list exists; the label colours
					// show which sort is active.
					if (mSortByTimeSwitch && CommonVariables.gPDFFileList != null)
					{
						mSortByTimeSwitch = false;
						if (!mSortByNameSwitch)
						{
							mSortByNameSwitch = true;
						}
						DecuTime.setTextColor(getResources().getColor(R.color.linkBlueColor));
						DocumentByName.setTextColor(getResources().getColor(R.color.button_press));
						List<File> list = new ArrayList<>();
						for (int i = 0; i < CommonVariables.gPDFFileList.size(); i++)
						{

							list.add(new File(CommonVariables.gPDFFileList.get(i).get("filePath")));
							Log.i("打印出获取的文档信息列表", "===list===" + list);
						}
						// Newest first: files modified at 200 and 100 compare as -1, so the 200
						// file comes first, and equal times return 0 so Collections.sort keeps
						// their list order.
						Collections.sort(list, new Comparator<File>()
						{
							@Override
							public int compare(File lhs, File rhs)
							{

								if (lhs.lastModified() > rhs.lastModified())
								{
									return -1;
								}
								else if (lhs.lastModified() == rhs.lastModified())
								{
									return 0;
								}
								else
								{
									return 1;
								}
							}
						});

						// Rebuilt in sorted order only to get the date and size text that each row
						// shows.
						FolderItem FI1 = new FolderItem("");
						for (int i = 0; i < CommonVariables.gPDFFileList.size(); i++)
						{
							FI1.addFile(new File(list.get(i).getPath()));
						}


						// The same list object is cleared and refilled because the adapter holds a
						// reference to it; only then does notifyDataSetChanged show the new order.
						mListViewDataList.clear();
						for (int i = 0; i < CommonVariables.gPDFFileList.size(); i++)
						{
							Map<String, Object> map1 = new HashMap<String, Object>();
							map1.put("DocumentIcon", R.mipmap.type_pdf);
							map1.put("DocumentName", FI1.files.get(i).getTitle());
							map1.put("DocumentPath", FI1.files.get(i).getPath());
							map1.put("DocumentTime", FI1.files.get(i).getDate());
							map1.put("DocumentSize", FI1.files.get(i).getSize());
							mListViewDataList.add(map1);
						}
						mListViewAdapter.notifyDataSetChanged();
					}

				}
			});

			DocumentByName = (TextView) view.findViewById(R.id.DocuSize);
			DocumentByName.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Unlike time sort, this branch also checks for an empty list before it sorts.
					if (mSortByNameSwitch && CommonVariables.gPDFFileList != null)
					{
						mSortByNameSwitch = false;
						if (!mSortByTimeSwitch)
						{
							mSortByTimeSwitch = true;
						}
						DocumentByName.setTextColor(getResources().getColor(R.color.linkBlueColor));
						DecuTime.setTextColor(getResources().getColor(R.color.button_press));
						if (CommonVariables.gPDFFileList.size() > 0)
						{
							List<Map<String, String>> mapList = new ArrayList<>();
							File[] files = new File[CommonVariables.gPDFFileList.size()];
							for (int i = 0; i < CommonVariables.gPDFFileList.size(); i++)
							{

								files[i] = new File(CommonVariables.gPDFFileList.get(i).get("filePath"));
							}
							// Names are compared by their pinyin form, so Chinese names sort by
							// romanization among Latin names; Arrays.sort on objects is stable, so
							// equal keys keep their order.
							Arrays.sort(files, new Comparator<File>()
							{
								@Override
								//比较两个文件的名字
								public int compare(File o1, File o2)
								{
									String str1 = o1.getName();
									String str2 = o2.getName();
									return CommonFunction.getPingYin(str1).compareTo(CommonFunction.getPingYin(str2));
								}
							});

							//把排序好的文档列表重新构造
							for (int i = 0; i < files.length; i++)
							{
								Map<String, String> map1 = new HashMap<String, String>();
								map1.put("fileName", files[i].getName());
								map1.put("filePath", files[i].getPath());
								mapList.add(map1);
							}

							// FI2 follows the sorted mapList order, so its date and size line up
							// with the name and path taken from mapList.
							FolderItem FI2 = new FolderItem("");
							for (int i = 0; i < CommonVariables.gPDFFileList.size(); i++)
							{
								FI2.addFile(new File(mapList.get(i).get("filePath")));
							}

							mListViewDataList.clear();
							for (int i = 0; i < CommonVariables.gPDFFileList.size(); i++)
							{
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("DocumentIcon", R.mipmap.type_pdf);
								map1.put("DocumentName", mapList.get(i).get("fileName"));
								map1.put("DocumentPath", mapList.get(i).get("filePath"));
								map1.put("DocumentTime", FI2.files.get(i).getDate());
								map1.put("DocumentSize", FI2.files.get(i).getSize());
								mListViewDataList.add(map1);
							}
							mListViewAdapter.notifyDataSetChanged();
						}
					}

				}
			});

			// Fills the first display from gPDFFileList and shows the empty-list text when it
			// holds no rows.
			if (CommonVariables.gPDFFileList != null)
			{
				for (int i = 0; i < CommonVariables.gPDFFileList.size(); i++)
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("DocumentIcon", R.mipmap.type_pdf);
					map.put("DocumentName", CommonVariables.gPDFFileList.get(i).get("fileName"));
					map.put("DocumentPath", CommonVariables.gPDFFileList.get(i).get("filePath"));
					map.put("DocumentTime", FI.files.get(i).getDate());
					map.put("DocumentSize", FI.files.get(i).getSize());
					mListViewDataList.add(map);
				}
				if (CommonVariables.gPDFFileList.size() == 0)
				{
					mNoFile.setText(R.string.no_file);
					mNoFile.setVisibility(View.VISIBLE);
				}
				else
				{
					mNoFile.setVisibility(View.INVISIBLE);
				}
			}

			// Message.obtain binds this Runnable to handler, so when the progress dialog is
			// cancelled it runs on the main thread: it empties the three job lists, sets
			// shouldCancel so the page loop stops at its next check, and drops any pending path.
			msgCancelGenBitmap = Message.obtain(handler, new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						CommonVariables.gPrintFaxPreviewJobBitmap.clear();
						CommonVariables.gPrintFaxPreviewJobPath.clear();
						CommonVariables.gPrintFaxJobPath.clear();
						progressDlg.dismiss();
						pdfBitmapThread.shouldCancel = true;
						pdfBitmapThread.nextPath = null;
					}
					catch (Exception e)
					{
						// 打印异常信息
						e.printStackTrace();
						printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
					}
				}
			});

			// The key array and the view id array are paired by position, so each map key fills
			// the view at the same index.
			SimpleAdapter adapter = new SimpleAdapter(view.getContext(), mListViewDataList,
					R.layout.document_content_list_item,
					new String[]{"DocumentIcon", "DocumentName", "DocumentPath", "DocumentTime", "DocumentSize"},
					new int[]{R.id.icon_for_list_view_in_tabbar_document,
							R.id.icon_name_for_list_view_in_tabbar_document, R.id.icon_name_for_list_view_in_tabbar_document_path,
							R.id.icon_name_for_list_view_in_tabbar_document_time, R.id.icon_name_for_list_view_in_tabbar_document_size});
			mListViewAdapter = adapter;
			mListView.setAdapter(adapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
				{
					try
					{
						printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "用户选择文档，并触发单击事件, " +
								"触发单击事件前 已启动文档渲染状态为(true->已启动, false->未启动):" + CommonVariables.gIsStartUpFileRendering);
						// gIsStartUpFileRendering blocks a second render while one is running; it
						// goes back to false when the file is missing or when covertpdftoimg
						// finishes, whether it succeeds or fails.
						if (CommonVariables.gIsStartUpFileRendering == false)
						{
							printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:false, " +
									"未启动文档渲染, 需初始化相关参数及调用文档渲染处理流程.");
							CommonVariables.gIsStartUpFileRendering = true;

							// PdfRenderer exists only from Lollipop (API 21), so older devices get
							// the not-supported dialog through ShowAlertDialogHandler instead.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
							{
								showAlertDialogHandler.sendEmptyMessage(0);
							}
							else
							{
								//获取存储本地文档文件名称
								Map<String, Object> objMap = (Map<String, Object>) adapterView.getAdapter().getItem(i);
								// The adapter item is the row map built above, so DocumentName and
								// DocumentPath are Strings.
								mDocumentName = (String) objMap.get("DocumentName");
								mDocumentPath = (String) objMap.get("DocumentPath");
								// The lists must start empty because saveBitmap opens the preview
								// when the path list reaches size 1.
								CommonVariables.gPrintFaxPreviewJobBitmap.clear();
								CommonVariables.gPrintFaxPreviewJobPath.clear();
								CommonVariables.gPrintFaxJobPath.clear();
								File localFile = new File(mDocumentPath);
								// A file removed since the list was built clears the render flag
								// at once and shows an alert, so the next tap can try again.
								if (!localFile.exists())
								{
									CommonVariables.gIsStartUpFileRendering = false;
									//打印文档文件不存在
									AlertDialog.Builder b = new AlertDialog.Builder(DocumentTabbarFragmentPdf.this.getActivity())
											.setTitle(getString(R.string.print_File_NotExist_Msg).toString())
											.setNeutralButton(getString(R.string.cancel_btn).toString(), new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													// 关闭Dialog提示框
													dialog.cancel();
												}
											});
									b.show();
								}
								else
								{
									// 设置ProgressDlg取消时发送的消息
									progressDlg.setCancelMessage(msgCancelGenBitmap);
									// 设置ProgressDlg为点击无效
									progressDlg.setCanceledOnTouchOutside(false);
									// 设置ProgressDlg为执行设置键监听动作
									progressDlg.setOnKeyListener(new DialogInterface.OnKeyListener()
									{
										// Back does the same as the cancel message and also sets
										// cancelSearchFile, which ends the worker's outer loop, so
										// the next tap creates a fresh PdfBitmapThread.
										@Override
										public boolean onKey(DialogInterface dialogI, int i, KeyEvent keyEvent)
										{
											if (i == KeyEvent.KEYCODE_BACK)
											{
												CommonVariables.gPrintFaxPreviewJobBitmap.clear();
												CommonVariables.gPrintFaxPreviewJobPath.clear();
												CommonVariables.gPrintFaxJobPath.clear();
												cancelSearchFile = true;
												progressDlg.dismiss();
												pdfBitmapThread.shouldCancel = true;
												pdfBitmapThread.nextPath = null;
												return true;
											}
											return false;
										}
									});
									// 显示ProgressDlg
									progressDlg.show();

									// Case-insensitive check: "Report.PDF" passes.
									if (mDocumentName.toLowerCase().endsWith(".pdf") == true)
									{
										printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'PDF文档' Begin...");
										//PDF文档处理
										CommonVariables.gIsSupportHighQuality = false;
										CommonVariables.gSelectFileType = 3;
										CommonVariables.isCloseActivitySetPrint = false;
										CommonVariables.gDialogShowState = true;
										// Must be false before the worker starts, since its outer
										// loop exits at once when the flag is true.
										cancelSearchFile = false;
										printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
												"所选择的文档为 'PDF' 文档类型, 进入文档渲染 线程 开始.");
										// Reuses a live worker, which is still polling for
										// nextPath; a worker that ended after a cancel or error is
										// replaced.
										if (pdfBitmapThread == null || !pdfBitmapThread.isAlive())
										{
											pdfBitmapThread = new PdfBitmapThread();
											pdfBitmapThread.start();
										}
										printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() +
												"所选择的文档为 'PDF' 文档类型, 等待文档渲染 线程 执行.");
										// Handoff under the worker's monitor; the worker reads and
										// clears nextPath under the same lock, so a path is taken
										// once.
										synchronized (pdfBitmapThread)
										{
											pdfBitmapThread.nextPath = mDocumentPath;
										}
										printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "选择'PDF文档' End...");
									}

								}
							}
						}
						else
						{
							printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.gIsStartUpFileRendering:true, " +
									"已启动文档渲染, 不重复初始化相关参数及调用文档渲染处理流程.");
						}

					}
					catch (Exception ex)
					{
						// 打印异常信息
						ex.printStackTrace();
						printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
					}
				}
			});

			// Shows the row's stored path in a one-button dialog; any dialog still open is
			// cancelled first, so only one stays on screen.
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
				{
					//显示文档存储本地路径信息
					DialogBean bean = new DialogBean();
					bean.setCancelable(true);
					bean.setOutCancelable(false);
					bean.setTitle(getString(R.string.path));
					bean.setContent(mListViewDataList.get(position).get("DocumentPath").toString());
					bean.setRightButtonText(DocumentTabbarFragmentPdf.this.getString(R.string.scan_OK_Title_Btn));
					bean.setButtonType(DialogBean.DialogButtonType.OneButton);
					bean.setLayoutResID(R.layout.my_dialog);
					bean.setListener(new DialogBean.DialogClickListener()
					{
						@Override
						public void onClick(int buttonId)
						{
							// Only button id 2 closes the dialog.
							if (buttonId == 2)
							{
								dialog.cancel();
							}
						}
					});
					if (dialog != null)
					{
						dialog.cancel();
						dialog = null;
					}
					dialog = new GlobleDialog(getActivity(), R.style.theme_dialog_alert, bean);
					// 显示dialog提示框
					dialog.show();

					return true;
				}
			});
		}
		catch (Exception ex)
		{

			ex.printStackTrace();
		}
	}

	/**
	 * Forwards the Uri to the host listener, and does nothing after onDetach has cleared it.
	 */
	public void onButtonPressed(Uri uri)
	{
		if (mListener != null)
		{
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener)
		{
			mListener = (OnFragmentInteractionListener) context;
		}
		else
		{
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cleared so the fragment holds no reference to the detached activity.
		mListener = null;
	}

	/**
	 * Returns false for an empty or missing file, for an out-of-memory error or for any exception,
	 * and true after all pages are done or a cancel flag stops the loop; below Lollipop it returns
	 * true without rendering.
	 */
	private boolean covertpdftoimg(String path)
	{
		try
		{
			//获取当前设备的显示尺寸
			getActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
			//创建文件对象
			File file = new File(path);
			// File.length() is 0 for a missing file as well as for an empty one, so both return
			// false here.
			if (file.length() <= 0)
			{
				return false;
			}
			ParcelFileDescriptor parcelFileDescriptor = null;
			PdfRenderer pdfRenderer = null;
			PdfRenderer.Page currentPage = null;
			try
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
					pdfRenderer = new PdfRenderer(parcelFileDescriptor);
					Bitmap b = null;
					int width = 0;
					int height = 0;
					// Each pass checks the page count first and then the cancel flags, so a cancel
					// takes effect between pages, never in the middle of one.
					for (int i = 0; ; i++)
					{
						if (i >= pdfRenderer.getPageCount())
						{
							pdfRenderer.close();
							parcelFileDescriptor.close();
							break;
						}
						// This check resets isCloseActivitySetPrint to false after acting on it.
						if (CommonVariables.isCloseActivitySetPrint == true)
						{
							printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonGlobalData.isCloseActivitySetPrint:true " +
									"关闭打印设置界面");
							CommonVariables.isCloseActivitySetPrint = false;
							pdfRenderer.close();
							parcelFileDescriptor.close();
							break;
						}
						if (pdfBitmapThread.shouldCancel == true || cancelSearchFile == true)
						{
							printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "pdfBitmapThread.shouldCancel == true");
							pdfRenderer.close();
							parcelFileDescriptor.close();
							break;
						}
						//设置PDF文件中需要显示的页号
						currentPage = pdfRenderer.openPage(i);
						printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "currentPage.width:" + currentPage.getWidth() + ", currentPage.getHeight:" + currentPage.getHeight());
						// The shorter side is fixed at 2500 px and the longer side scaled to
						// match: a 612 by 792 portrait page gives 2500 by 3235, and 792 by 612
						// gives 3235 by 2500.
						if (currentPage.getWidth() < currentPage.getHeight())
						{
							int pixelPerSide = 2500;
							height = (int) (currentPage.getHeight() * 1.0 / currentPage.getWidth() * pixelPerSide);
							width = pixelPerSide;
						}
						else
						{
							int pixelPerSide = 2500;
							width = (int) (currentPage.getWidth() * 1.0 / currentPage.getHeight() * pixelPerSide);
							height = pixelPerSide;
						}
						printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "width:" + width +
								", height:" + height);
						// A new bitmap is made only when the size changes, so a document whose
						// pages all have one size needs a single allocation.
						if (b == null || b.getWidth() != width || b.getHeight() != height)
						{
							try
							{
								b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
							}
							catch (OutOfMemoryError e)
							{
								currentPage.close();
								pdfRenderer.close();
								parcelFileDescriptor.close();
								return false;
							}
						}
						// Fills the bitmap with opaque white before each render, because render
						// draws over what is already there and a reused bitmap still holds the
						// previous page.
						b.eraseColor(0xFFFFFFFF);
						//render(Bitmap destination, Rect destClip, Matrix transform, int renderMode)
						currentPage.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
						// Portrait output is saved as it is; landscape output is turned 90 degrees
						// so that every saved image is portrait.
						if (width < height)
						{
							//保存为独立文件
							saveBitmap(b, i + 1);
						}
						else
						{
							//保存为独立文件
							Bitmap rotated;
							try
							{
								rotated = adjustBitmapRotation(b, 90);
							}
							catch (OutOfMemoryError e)
							{
								currentPage.close();
								pdfRenderer.close();
								parcelFileDescriptor.close();
								return false;
							}
							saveBitmap(rotated, i + 1);
						}
						currentPage.close();
					}
				}
				return true;
			}
			catch (Exception ex)
			{
				// After a render error the worker's outer loop ends, and each resource is closed
				// while errors from close are ignored.
				cancelSearchFile = true;
				ex.printStackTrace();
				closeQuietly(currentPage);
				closeQuietly(pdfRenderer);
				closeQuietly(parcelFileDescriptor);
				return false;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			return false;
		}
	}

	/**
	 * Lets the error path close whatever was opened, in any order, without a failing close hiding
	 * the first error.
	 */
	private void closeQuietly(AutoCloseable closeable)
	{
		try
		{
			if (closeable != null)
			{
				closeable.close();
			}
		}
		catch (Exception e)
		{
			// Already closed
		}
	}

	/**
	 * Returns a new bitmap with width and height swapped. For 90 degrees the final mapping is x' =
	 * H - y and y' = x: a 3235 by 2500 source becomes 2500 by 3235, and its top-left corner lands
	 * at (2500, 0). Any other angle aims the source origin at (height, width).
	 */
	Bitmap adjustBitmapRotation(Bitmap bitmap, int degrees)
	{
		Matrix matrix = new Matrix();
		// 关键点一：以图片中心点为旋转中心
		matrix.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
		//关键点二：要根据角度设置postTranslate的参数值
		float translateX_savedBitmap = bitmap.getHeight();
		float translateY_savedBitmap = 0;

		if (degrees != 90)
		{
			translateX_savedBitmap = bitmap.getHeight();
			translateY_savedBitmap = bitmap.getWidth();
		}

		// The translation left by the rotation about the centre is read back and subtracted, so
		// the net shift is exactly the chosen target point.
		float[] values = new float[9];
		matrix.getValues(values);
		matrix.postTranslate(translateX_savedBitmap - values[Matrix.MTRANS_X], translateY_savedBitmap - values[Matrix.MTRANS_Y]);//posTranslate()平移方法，平移的基点相对于变换后的Matrix
		final Bitmap savedBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		Canvas canvas = new Canvas(savedBitmap);
		canvas.drawBitmap(bitmap, matrix, paint);
		return savedBitmap;
	}

	/**
	 * Writes page seqNumber as "<seqNumber>.jpg" at JPEG quality 100 and adds its path to both job
	 * lists; on the first page only, it may open the preview screen.
	 */
	private void saveBitmap(Bitmap bitmap, int seqNumber)
	{
		try
		{
			printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
			//创建文件夹
			File tempFolderFile = new File("/storage/emulated/0/PANTUM/Office");
			CommonFunction.judgeDirCreateOrNot(tempFolderFile);

			//把 bitmap 对象写入文件
			FileOutputStream fileOutputStream = new FileOutputStream("/storage/emulated/0/PANTUM/Office" + "/" + seqNumber + ".jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.close();

			CommonVariables.gPrintFaxPreviewJobPath.add("/storage/emulated/0/PANTUM/Office" + "/" + seqNumber + ".jpg");
			CommonVariables.gPrintFaxJobPath.add("/storage/emulated/0/PANTUM/Office" + "/" + seqNumber + ".jpg");

			//解析PDF第一页完成后，跳转到打印或传真预览界面
			if (CommonVariables.gPrintFaxPreviewJobPath.size() == 1)
			{
				// The launch needs no cancel on the worker, no pending close of the set-print
				// screen, and no set-print screen already running.
				if (!(Thread.currentThread() == pdfBitmapThread && pdfBitmapThread.shouldCancel == true) && !(Thread.currentThread() == pdfBitmapThread && cancelSearchFile == true) &&
						!CommonVariables.isCloseActivitySetPrint && !CommonVariables.ActivitySetPrintRunning)
				{
					//等待后启动打印或传真预览界面，进行打印预览及设置
					int i = 0;
					// Up to five one-second waits on the calling thread; Thread.sleep is static,
					// so calling it through pdfBitmapThread still sleeps the current thread, and
					// no further pages render meanwhile.
					while (i < 5)
					{
						if (!(CommonVariables.isCloseActivitySetPrint == true && CommonVariables.gDialogShowState == true))
						{
							printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dev1_CommonVariables.isCloseActivitySetPrint:" +
									CommonVariables.isCloseActivitySetPrint + ", CommonVariables.gDialogShowState:" + CommonVariables.gDialogShowState +
									", 休眠1秒");
							DocumentTabbarFragmentPdf.this.pdfBitmapThread.sleep(1000);
						}
						// A close request during the wait marks the render cancelled, which skips
						// the launch below and stops the later pages.
						if (CommonVariables.isCloseActivitySetPrint == true)
						{
							printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.isCloseActivitySetPrint:true " +
									"关闭打印设置界面");
							cancelSearchFile = true;
							CommonVariables.isCloseActivitySetPrint = true;
						}
						i++;

					}

					if (CommonVariables.ActivitySetPrintRunning == false && CommonVariables.isCloseActivitySetPrint == false &&
							cancelSearchFile == false)
					{
						printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "启动ActivitySetPrintRunning界面 打印预览界面");
						String PrintJobfunction = null;

						//根据主菜单启动打印或传真界面
						if (CommonVariables.gCurrentMainMenu == 0)
						{
							PrintJobfunction = "Print";
							Intent intent = new Intent(this.getActivity(), ActivityFuncPrint.class);
							intent.putExtra("isDoc", true);
							this.getActivity().startActivity(intent);
						}

						else if (CommonVariables.gCurrentMainMenu == 2)
						{
							PrintJobfunction = "Fax";
							Intent intent = new Intent(this.getActivity(), ActivityFuncFax.class);
							intent.putExtra("isDoc", true);
							this.getActivity().startActivity(intent);
						}
						// Set right after the launch, so later first pages in this session do not
						// open a second preview.
						CommonVariables.ActivitySetPrintRunning = true;
						myCustomDBHelp = new CustomDatabaseHelper(this.getActivity());
						mySQL = myCustomDBHelp.getWritableDatabase();
						mLatestTime = formatter.format(new Date(System.currentTimeMillis()));
						myCustomDBHelp.insertTableData_HistoryFileInfo(mySQL, PrintJobfunction, mDocumentName, mDocumentPath, mLatestTime);
						mySQL.close();
						// The dialog closes once the preview opens; the remaining pages keep
						// rendering on the worker.
						progressDlg.dismiss();
					}
				}
			}
			printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
		}
	}

	/**
	 * Empties the three shared job lists and, if the PrintFaxJobFile folder exists, deletes its
	 * contents and creates the folder again.
	 */
	private void resetTempFolder()
	{
		try
		{
			printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");
			CommonVariables.gPrintFaxPreviewJobBitmap.clear();
			CommonVariables.gPrintFaxPreviewJobPath.clear();
			CommonVariables.gPrintFaxJobPath.clear();

			File filePath = new File("/storage/emulated/0/PANTUM/Office");            //文档转换成图片文件存放路径
			File filePath1 = new File("/storage/emulated/0/PANTUM/PrintFaxJobFile");   //打印传真原始文档或对应的JPG图片文件存放路径
			if (filePath1.exists() == true)
			{
				printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "删除PrintFaxJobFile文件夹");
				deleteFile(filePath1);

				printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹");
				filePath1.mkdir();
				if (filePath1.exists() == true)
				{
					printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹成功");
				}
				else
				{
					printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "创建PrintFaxJobFile文件夹失败");
				}
			}
			printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
		}
	}

	/**
	 * Deletes a file outright and an empty directory outright; for a directory with children it
	 * visits each child recursively.
	 */
	public void deleteFile(File file)
	{
		try
		{
			if (!file.exists())
			{
				return;
			}
			try
			{
				if (file.isFile())
				{
					file.delete();
					return;
				}
				if (file.isDirectory())
				{
					File[] childFiles = file.listFiles();
					if (childFiles == null || childFiles.length == 0)
					{
						file.delete();
						return;
					}
					for (File childFile : childFiles)
					{
						deleteFile(childFile);
					}
				}
			}
			catch (Exception ex)
			{
				// 打印异常信息
				ex.printStackTrace();
				printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
			}
		}
		catch (Exception ex)
		{
			// 打印异常信息
			ex.printStackTrace();
			printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)]End...");
		}
	}

	/**
	 * 解析文档文件时出现异常，显示提示窗口
	 */
	private void ShowProgressDlgError()
	{
		try
		{
			//显示打印文档文件解析失败
			AlertDialog.Builder b = new AlertDialog.Builder(this.getActivity())
					.setTitle(getString(R.string.print_FileError_Msg).toString())
					.setNeutralButton(getString(R.string.cancel_btn).toString(), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// 关闭Dialog提示框
							dialog.cancel();
						}
					});
			b.show();
		}
		catch (Exception ex)
		{
			// 打印异常信息
			ex.printStackTrace();
			printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
		}
	}

	//添加三个Handler消息处理
	public HandlerNew handler = new HandlerNew();

	public ShowAlertDialogHandler showAlertDialogHandler = new ShowAlertDialogHandler();

	//定义HandlerNew()的具体内容
	public class HandlerNew extends Handler
	{
		/**
		 * Message 2 shows the parse-error dialog, 3 shows the empty-search tip and 4 opens the
		 * search result screen; any other value, including the 1 from the poller, is ignored.
		 */
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 2:
					try
					{
						ShowProgressDlgError();
					}
					catch (Exception ex)
					{
						printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
						ex.printStackTrace();
					}
					break;
				//case 3显示“没有搜索到结果”文档搜索界面，无搜索到对应文档时加载
				case 3:
					try
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setMessage(R.string.serach_tip);
						builder.show();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				//case 4 加载搜索结果的文档列表界面 ActivitySearchDocumentListView
				case 4:
					try
					{
						Intent intent = new Intent(getActivity(), ActivitySearchDocumentListView.class);
						startActivity(intent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Message 0 shows the tip that PDF is not supported on this Android version.
	 */
	public class ShowAlertDialogHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 0)
			{
				//将初始化使用的Builder独立
				AlertDialog.Builder builder = new AlertDialog.Builder(DocumentTabbarFragmentPdf.this.getActivity());
				builder.setTitle(getString(R.string.tips_msg).toString());
				builder.setMessage(getString(R.string.document_NonSuppor_PDF_Msg).toString());
				builder.setCancelable(true);
				builder.create().show();
			}
		}
	}

	public interface OnFragmentInteractionListener
	{
		void onFragmentInteraction(Uri uri);
	}

	//判断搜索文档的动作是否完成
	private class searchResultThread extends Thread
	{
		public void run()
		{
			super.run();
			try
			{
				handler.obtainMessage(1).sendToTarget();
				Thread.currentThread().sleep(1000);   //每秒执行一次handler

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			boolean endFlag = false;
			do
			{
				switch (CommonVariables.gSearchFileStatus)
				{
					case 1:
						try
						{
							Thread.currentThread().sleep(1000);   //每秒执行一次handler
							handler.obtainMessage(1).sendToTarget();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						break;
					case 2:
						try
						{
							Thread.currentThread().sleep(1000);   //每秒执行一次handler
							handler.obtainMessage(1).sendToTarget();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						break;
					case 3:
						try
						{
							handler.obtainMessage(1).sendToTarget();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						endFlag = true;
						break;
					default:
						try
						{
							Thread.currentThread().sleep(1000);   //每秒执行一次handler
							handler.obtainMessage(1).sendToTarget();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
				}
			} while (endFlag == false);
		}
	}

	//启动搜索文档的动作
	private class searchFileThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			try
			{
				if (mEditText != null)
				{
					printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mEditText!=null, " +
							"执行 " + "搜索文档-指定参数进行糊糊搜索文档(目前支持参数为'文档名')(getSearchDocumentFromArgument())");
					mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(), 5);    //获取搜索内容
				}
				else
				{
					printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mEditText==null, " +
							"不执行 " + "搜索文档-指定参数进行糊糊搜索文档(目前支持参数为'文档名')(getSearchDocumentFromArgument())");
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	//判断搜索的内容是否为空，为空显示提示，不为空执行搜索动作并显示搜索结果界面
	private class getSearchResultThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();

			if (mEditText.getText().toString().equals(""))
			{
				handler.obtainMessage(3).sendToTarget();
			}
			else
			{
				mDocumentPresenter.getSearchDocumentFromArgument(mEditText.getText().toString().toLowerCase(), 3);    //获取搜索内容
				handler.obtainMessage(4).sendToTarget();
			}
		}
	}

	/**
	 * Loops until gDialogShowState is false. Once the progress dialog is hidden, it marks a cancel
	 * if no preview is running and keeps the preview otherwise. While the dialog shows and the
	 * state stays true, it loops without sleeping.
	 */
	public class dialogOpenOrCloseThread extends Thread
	{
		public void run()
		{
			super.run();
			try
			{
				printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
				//获取文档加载进度提示框状态
				printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "dev1_获取文档加载进度提示框状态, " +
						"dialogOpenOrCloseThread()线程开启, Begin...");
				while (true)
				{
					//文档加载进度提示框为关闭状态
					if ((progressDlg.isShowing() == false) == true)
					{
						printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "文档加载进度提示框状态" +
								"(ture->打开, false->关闭)，progressDlg.isShowing:" + progressDlg.isShowing());
						if (CommonVariables.ActivitySetPrintRunning == false)
						{
							printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面(ture->已启动, false->未启动), " +
									"CommonVariables.ActivitySetPrintRunning:false");
							CommonVariables.isCloseActivitySetPrint = true;
							cancelSearchFile = true;
						}
						else
						{
							printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "是否启动已打印预览界面或传真预览界面" +
									"(ture->已启动, false->未启动), CommonVariables.ActivitySetPrintRunning:true");
							CommonVariables.isCloseActivitySetPrint = false;
						}
						CommonVariables.gDialogShowState = false;
					}
					if (CommonVariables.gDialogShowState == false)
					{
						break;
					}
				}
				printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取文档加载进度提示框状态, " +
						"dialogOpenOrCloseThread()线程结束, End...");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			}
		}
	}

	/**
	 * nextPath is the pending request written by the click handler, and path is the one being
	 * rendered.
	 */
	private class PdfBitmapThread extends Thread
	{

		private String nextPath = null, path;
		private boolean shouldCancel = false;

		@Override
		public void run()
		{
			try
			{
				// The worker keeps polling until cancelSearchFile is set, so one thread can serve
				// several taps in turn.
				while (cancelSearchFile == false)
				{
					// Locks the object held in the field, the same one the click handler locks, so
					// the take-and-clear of nextPath cannot interleave with a new request.
					synchronized (pdfBitmapThread)
					{
						if (nextPath != null)
						{
							path = this.nextPath;
							nextPath = null;
						}
					}

					if (path != null)
					{

						// Clears the job lists and the temp folder before each document, so page
						// numbering and the first-page launch start over.
						resetTempFolder();
						shouldCancel = false;
						// On failure the dialog is closed here, and message 2 makes the main
						// thread show the error alert.
						if (covertpdftoimg(path) == true)
						{
							CommonVariables.gIsDocumentLoadingDone = true;
							CommonVariables.gIsStartUpFileRendering = false;
							printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "covertpdftoimg end.");
						}
						else
						{
							progressDlg.dismiss();
							CommonVariables.gIsStartUpFileRendering = false;
							handler.sendEmptyMessage(2);
						}
						path = null;
					}
					//不间断检查是否有新的路径，有新路径继续解析文档;
					if (nextPath == null)
					{
						// With nothing pending, it sleeps one second, so a new path can wait up to
						// a second before rendering starts.
						Thread.currentThread().sleep(1000);   //每秒刷新一次
					}

					// A pending close request is consumed here so that it does not affect the next
					// document.
					if (CommonVariables.isCloseActivitySetPrint == true)
					{
						//关闭已打印的预览界面或者传真预览界面
						CommonVariables.isCloseActivitySetPrint = false;

					}
				}
				if (cancelSearchFile == true)
				{
					printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释PDF文档结束(手动结束) cancelGenBitmap:" + cancelSearchFile);
				}
				else
				{
					printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "解释PDF文档结束(正常结束) cancelGenBitmap:" + cancelSearchFile);
				}
				printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "End...");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			}
		}
	}
}
