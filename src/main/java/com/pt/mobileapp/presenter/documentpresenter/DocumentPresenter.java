/*
 * Finds office, PDF and text documents on shared storage and filters them by name, keeping all
 * results in static lists on CommonVariables rather than in this object. getSearchDocument runs
 * searchDocument, a breadth-first walk of two storage roots that sorts files by extension into the
 * DOC, PPT, XLS, PDF and TXT lists and skips paths already listed, while moving gSearchFileStatus
 * through 1, 2 and 3 and finally back to 0. The getSearch* filters read those lists and replace
 * gSearchFileList with copies of the entries whose names contain the query, ignoring case. Those
 * lists must therefore exist before any filter runs, either from a walk or from
 * publishEmptyListsIfNone. updateView waits on the status value before handing the DOC list to the
 * activity.
 */
package com.pt.mobileapp.presenter.documentpresenter;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;
import com.pt.mobileapp.view.demo.ITextActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class DocumentPresenter {
	private Context    mContext = null;
	/**
	 * Only the two-argument constructor sets this; updateView calls it without a null check, so
	 * with the other constructors that call throws inside its try and is only logged.
	 */
	private ITextActivity  mTextActivity = null;

	public DocumentPresenter() {

	}

	public DocumentPresenter(Context context) {
		mContext = context;
	}
	public DocumentPresenter(Context context, ITextActivity activity) {
		mContext = context;
		mTextActivity = activity;
	}

	/**
	 * Publishes an empty list for each type that no search has published yet, as in a process
	 * restored straight to a document list, so a list screen reads "no documents" instead of
	 * waiting for a search that may not run.
	 */
	public static void publishEmptyListsIfNone() {
		// Each list is assigned only when it is null, so lists filled by an earlier walk are kept
		// as they are; after this call the filter methods find empty lists instead of throwing on
		// a missing one.
		if (CommonVariables.gDOCFileList == null) CommonVariables.gDOCFileList = new ArrayList<Map<String, String>>();
		if (CommonVariables.gPPTFileList == null) CommonVariables.gPPTFileList = new ArrayList<Map<String, String>>();
		if (CommonVariables.gXLSFileList == null) CommonVariables.gXLSFileList = new ArrayList<Map<String, String>>();
		if (CommonVariables.gPDFFileList == null) CommonVariables.gPDFFileList = new ArrayList<Map<String, String>>();
		if (CommonVariables.gTXTFileList == null) CommonVariables.gTXTFileList = new ArrayList<Map<String, String>>();
	}

	/**
	 * Runs the whole storage walk synchronously on the calling thread and logs how long it took.
	 * searchDocument catches its own exceptions, so this catch is reached only when a log call
	 * here throws; it then returns false, and the status is not reset to 0.
	 */
	public boolean getSearchDocument() {
		try{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "全盘搜索文档 计时开始");
			Date beginTime = new Date(System.currentTimeMillis());
			CommonVariables.gSearchFileStatus = 1;
			searchDocument();
			// The status is reset to 0 only after searchDocument has returned, which replaces the
			// 3 the walk ends with; updateView waits for exactly this value.
			CommonVariables.gSearchFileStatus = 0;
			Date endTime = new Date(System.currentTimeMillis());
			// This is the difference of two millisecond timestamps, e.g. a walk that starts at
			// 1000 and ends at 3500 logs 2500.
			long diffTime =  (endTime.getTime() - beginTime.getTime());
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "全盘搜索文档(转换时间:" + diffTime + " 毫秒 计时结束");
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
			return true;
		}catch(Exception e){
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Gathers matches from all five type lists into one result list, in the order DOC, PPT, XLS,
	 * PDF, TXT and in each list's own order. Both the stored name and the query are lowercased
	 * before the containment test, so "rep" matches "Q3_Report.docx" and an empty query matches
	 * every entry. A null query, a null list or an entry without fileName throws; the catch
	 * returns false, and gSearchFileList keeps whatever matches were gathered up to that point.
	 */
	public boolean getSearchALLDocumentFromArgument(String InputText) {
		try{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			// A new list is assigned instead of clearing the old one, so any code still holding
			// the previous result list keeps its old contents.
			CommonVariables.gSearchFileList = new ArrayList<Map<String, String>>();

			for (int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
				if (CommonVariables.gDOCFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
					Map<String, String> task = new HashMap<String, String>();
					// Each hit is copied into a new map holding only the two keys, so the result
					// entries are separate map objects from the entries in the type lists.
					task.put("fileName", CommonVariables.gDOCFileList.get(i).get("fileName").toString());
					task.put("filePath", CommonVariables.gDOCFileList.get(i).get("filePath").toString());
					CommonVariables.gSearchFileList.add(task);
				}
			}
			for (int i = 0; i < CommonVariables.gPPTFileList.size(); i++) {
				if (CommonVariables.gPPTFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
					Map<String, String> task = new HashMap<String, String>();
					task.put("fileName", CommonVariables.gPPTFileList.get(i).get("fileName").toString());
					task.put("filePath", CommonVariables.gPPTFileList.get(i).get("filePath").toString());
					CommonVariables.gSearchFileList.add(task);
				}
			}
			for (int i = 0; i < CommonVariables.gXLSFileList.size(); i++) {
				if (CommonVariables.gXLSFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
					Map<String, String> task = new HashMap<String, String>();
					task.put("fileName", CommonVariables.gXLSFileList.get(i).get("fileName").toString());
					task.put("filePath", CommonVariables.gXLSFileList.get(i).get("filePath").toString());
					CommonVariables.gSearchFileList.add(task);
				}
			}
			// PDF entries are matched only on Android 5.0 (API 21) and later; on older releases
			// the walk still collects PDF files, but they never appear in these results.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				for (int i = 0; i < CommonVariables.gPDFFileList.size(); i++) {
					if (CommonVariables.gPDFFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
						Map<String, String> task = new HashMap<String, String>();
						task.put("fileName", CommonVariables.gPDFFileList.get(i).get("fileName").toString());
						task.put("filePath", CommonVariables.gPDFFileList.get(i).get("filePath").toString());
						CommonVariables.gSearchFileList.add(task);
					}
				}
			}
			for (int i = 0; i < CommonVariables.gTXTFileList.size(); i++) {
				if (CommonVariables.gTXTFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
					Map<String, String> task = new HashMap<String, String>();
					task.put("fileName", CommonVariables.gTXTFileList.get(i).get("fileName").toString());
					task.put("filePath", CommonVariables.gTXTFileList.get(i).get("filePath").toString());
					CommonVariables.gSearchFileList.add(task);
				}
			}

			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
			return true;
		}catch(Exception e){
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Dispatches on a type code: 0 DOC, 1 PPT, 2 XLS, 3 PDF, 4 TXT, 5 all; any other code does
	 * nothing and leaves gSearchFileList unchanged. The return value is false on every path
	 * whatever was found, so the outcome has to be read from gSearchFileList. Codes 0 to 4 let
	 * exceptions reach the caller, while code 5 catches them inside.
	 */
	public boolean getSearchDocumentFromArgument(String InputText, int DocumentType) {
		switch(DocumentType) {
			case 0: 	//DOC
				getSearchDOC(InputText);
				break;
			case 1: 	//PPT
				getSearchPPT(InputText);
				break;
			case 2: 	//XLS
				getSearchXLS(InputText);
				break;
			case 3: 	//PDF
				getSearchPDF(InputText);
				break;
			case 4: 	//TXT
				getSearchTXT(InputText);
				break;
			case 5: 	//ALL
				getSearchALLDocumentFromArgument(InputText);
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Applies the same case-insensitive filter to the DOC list, which the walk fills with .doc and
	 * .docx names. This method has no catch, so a null list or query throws to the caller after
	 * gSearchFileList has already been replaced by an empty or partial list.
	 */
	public void getSearchDOC(String InputText) {
		CommonVariables.gSearchFileList = new ArrayList<Map<String, String>>();
		for(int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
			if(CommonVariables.gDOCFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
				Map<String, String> task = new HashMap<String, String>();
				task.put("fileName", CommonVariables.gDOCFileList.get(i).get("fileName").toString());
				task.put("filePath", CommonVariables.gDOCFileList.get(i).get("filePath").toString());
				CommonVariables.gSearchFileList.add(task);
			}
		}
	}

	/**
	 * Applies the same filter to the PPT list, which holds .ppt and .pptx names; exceptions reach
	 * the caller.
	 */
	public void getSearchPPT(String InputText) {
		CommonVariables.gSearchFileList = new ArrayList<Map<String, String>>();
		for(int i = 0; i < CommonVariables.gPPTFileList.size(); i++) {
			if(CommonVariables.gPPTFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
				Map<String, String> task = new HashMap<String, String>();
				task.put("fileName", CommonVariables.gPPTFileList.get(i).get("fileName").toString());
				task.put("filePath", CommonVariables.gPPTFileList.get(i).get("filePath").toString());
				CommonVariables.gSearchFileList.add(task);
			}
		}
	}

	/**
	 * Applies the same filter to the XLS list, which holds .xls and .xlsx names; exceptions reach
	 * the caller.
	 */
	public void getSearchXLS(String InputText) {
		CommonVariables.gSearchFileList = new ArrayList<Map<String, String>>();
		for(int i = 0; i < CommonVariables.gXLSFileList.size(); i++) {
			if(CommonVariables.gXLSFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
				Map<String, String> task = new HashMap<String, String>();
				task.put("fileName", CommonVariables.gXLSFileList.get(i).get("fileName").toString());
				task.put("filePath", CommonVariables.gXLSFileList.get(i).get("filePath").toString());
				CommonVariables.gSearchFileList.add(task);
			}
		}
	}

	/**
	 * gSearchFileList is replaced before the version check, so below API 21 the result is an empty
	 * list even when the walk found PDFs.
	 */
	public void getSearchPDF(String InputText) {
		CommonVariables.gSearchFileList = new ArrayList<Map<String, String>>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			for(int i = 0; i < CommonVariables.gPDFFileList.size(); i++) {
				if(CommonVariables.gPDFFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
					Map<String, String> task = new HashMap<String, String>();
					task.put("fileName", CommonVariables.gPDFFileList.get(i).get("fileName").toString());
					task.put("filePath", CommonVariables.gPDFFileList.get(i).get("filePath").toString());
					CommonVariables.gSearchFileList.add(task);
				}
			}
		}
	}

	/**
	 * Applies the same filter to the TXT list; as with the other single-type filters, exceptions
	 * reach the caller.
	 */
	public void getSearchTXT(String InputText) {
		CommonVariables.gSearchFileList = new ArrayList<Map<String, String>>();
		for(int i = 0; i < CommonVariables.gTXTFileList.size(); i++) {
			if(CommonVariables.gTXTFileList.get(i).get("fileName").toLowerCase().contains(InputText.toLowerCase())) {
				Map<String, String> task = new HashMap<String, String>();
				task.put("fileName", CommonVariables.gTXTFileList.get(i).get("fileName").toString());
				task.put("filePath", CommonVariables.gTXTFileList.get(i).get("filePath").toString());
				CommonVariables.gSearchFileList.add(task);
			}
		}
	}

	/**
	 * Walks storage breadth-first in two passes that share one queue, rebuilding the five type
	 * lists from empty. Files are classified by their lowercased extension, so "Notes.TXT" goes to
	 * the TXT list, and files with any other extension are ignored. Each pass has its own catch
	 * that sets status 3 and lets the method continue, and the method ends with status 3 whether
	 * or not a pass failed.
	 */
	private void searchDocument(){
		try{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

			Queue<File> queue = new LinkedList<File>();
			// The lists are replaced before the walk starts, so a repeated walk starts from empty
			// lists and drops earlier results; anything reading these static fields during the
			// walk sees partly filled lists.
			CommonVariables.gDOCFileList = new ArrayList<Map<String, String>>();
			CommonVariables.gPPTFileList = new ArrayList<Map<String, String>>();
			CommonVariables.gXLSFileList = new ArrayList<Map<String, String>>();
			CommonVariables.gPDFFileList = new ArrayList<Map<String, String>>();
			CommonVariables.gTXTFileList = new ArrayList<Map<String, String>>();

			try{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "全盘搜索外部SD卡文档...");
				String externalPath = "";
				// When storage is not mounted nothing is queued, so the first loop does not run.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String sdCardPath = "";
					// The first root is the first eight characters of the external storage path;
					// for "/storage/emulated/0" that is "/storage", so this pass walks everything
					// below it. A path shorter than eight characters throws here, and the pass's
					// catch turns that into status 3 before the second pass runs.
					sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath().substring(0, 8);
					externalPath = sdCardPath;
					queue.offer(new File(externalPath));
				}
				CommonVariables.gSearchFileStatus = 1;
				while (queue.size() > 0) {
					// Status 2 is set again for each directory taken from the queue and marks the
					// walk as in progress.
					CommonVariables.gSearchFileStatus = 2;
					// poll cannot return null here because the loop checks the size first;
					// listFiles returns null for an entry that cannot be listed, and such entries
					// are skipped.
					File[] files = queue.poll().listFiles();
					if(files == null) {
						continue;
					}
					for (File file : files) {
						if(file.isFile()) {
							String fileName = file.getName();
							// Extensions are tested in the order txt, doc/docx, xls/xlsx,
							// ppt/pptx, pdf, and the else-if chain lets a name match at most one
							// branch.
							if(fileName.toLowerCase().endsWith(".txt")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								// Checks for a duplicate by full path: the scan stops on an equal
								// path and appends only when it reaches the last index without
								// finding one. For example, with two entries and a new path, i
								// runs 0 then 1 and the add happens at 1. An empty list has no
								// last index, so the else branch adds the entry directly. Every
								// file costs a linear scan of its list.
								if (CommonVariables.gTXTFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gTXTFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gTXTFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.txtFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gTXTFileList.size() - 1) {
												CommonVariables.gTXTFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.txtFileList.size()==0)CommonVariables.txtFileList.add()");
									CommonVariables.gTXTFileList.add(task);
								}
							} else if (fileName.toLowerCase().endsWith(".doc") || fileName.toLowerCase().endsWith(".docx")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								// The same path check as for TXT, applied to the DOC list.
								if (CommonVariables.gDOCFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gDOCFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.docFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gDOCFileList.size() - 1) {
												CommonVariables.gDOCFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.docFileList.size()==0)CommonVariables.docFileList.add()");
									CommonVariables.gDOCFileList.add(task);
								}
							} else if (fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								// The same path check, applied to the XLS list.
								if (CommonVariables.gXLSFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gXLSFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gXLSFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.xlsFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gXLSFileList.size() - 1) {
												CommonVariables.gXLSFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.xlsFileList.size()==0)CommonVariables.xlsFileList.add()");
									CommonVariables.gXLSFileList.add(task);
								}
							} else if (fileName.toLowerCase().endsWith(".ppt") || fileName.toLowerCase().endsWith(".pptx")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								// The same path check, applied to the PPT list.
								if (CommonVariables.gPPTFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gPPTFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gPPTFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.pptFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gPPTFileList.size() - 1) {
												CommonVariables.gPPTFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.pptFileList.size()==0)CommonVariables.pptFileList.add()");
									CommonVariables.gPPTFileList.add(task);
								}
							} else if(fileName.toLowerCase().endsWith(".pdf")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(PDF)CommonVariables.pdfFileList.size():" + CommonVariables.gPDFFileList.size()+  ", fileName:" + fileName + ", filePath:" + file.toString());
								// The same path check, applied to the PDF list; every PDF found is
								// also logged with the list's current size.
								if (CommonVariables.gPDFFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gPDFFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gPDFFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.pdfFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gPDFFileList.size() - 1) {
												CommonVariables.gPDFFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.pdfFileList.size()==0)CommonVariables.pdfFileList.add()");
									CommonVariables.gPDFFileList.add(task);
								}
							}
						} else {
							// Anything that is not a regular file, directories included, goes to
							// the back of the queue, which gives the walk its breadth-first order.
							queue.offer(file);
						}
					}
				}
			}catch(Exception e){
				// A failure ends this pass early, but directories still in the queue are not lost:
				// the second pass loops on the same queue and walks them.
				CommonVariables.gSearchFileStatus = 3;
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
				e.printStackTrace();
			}

			try {
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "全盘搜索内部SD卡文档...");
				// The second root is the full external storage directory. It is added behind any
				// directories the first pass left queued, so those leftovers are walked first.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					queue.offer(Environment.getExternalStorageDirectory());
				}
				while (queue.size() > 0) {
					CommonVariables.gSearchFileStatus = 2;
					File[] files = queue.poll().listFiles();
					if(files == null) {
						continue;
					}
					for (File file : files) {
						if(file.isFile()) {
							String fileName = file.getName();
							if(fileName.toLowerCase().endsWith(".txt")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								// This pass files into the same lists with the same rules as the
								// first pass, so a file reachable from both roots is offered
								// once.
								if (CommonVariables.gTXTFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gTXTFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gTXTFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.txtFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gTXTFileList.size() - 1) {
												CommonVariables.gTXTFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.txtFileList.size()==0)CommonVariables.txtFileList.add()");
									CommonVariables.gTXTFileList.add(task);
								}
							} else if (fileName.toLowerCase().endsWith(".doc") || fileName.toLowerCase().endsWith(".docx")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								if (CommonVariables.gDOCFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gDOCFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gDOCFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.docFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gDOCFileList.size() - 1) {
												CommonVariables.gDOCFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.docFileList.size()==0)CommonVariables.docFileList.add()");
									CommonVariables.gDOCFileList.add(task);
								}
							} else if (fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								if (CommonVariables.gXLSFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gXLSFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gXLSFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.xlsFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gXLSFileList.size() - 1) {
												CommonVariables.gXLSFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.xlsFileList.size()==0)CommonVariables.xlsFileList.add()");
									CommonVariables.gXLSFileList.add(task);
								}
							} else if (fileName.toLowerCase().endsWith(".ppt") || fileName.toLowerCase().endsWith(".pptx")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								if (CommonVariables.gPPTFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gPPTFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gPPTFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.pptFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gPPTFileList.size() - 1) {
												CommonVariables.gPPTFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.pptFileList.size()==0)CommonVariables.pptFileList.add()");
									CommonVariables.gPPTFileList.add(task);
								}
							} else if(fileName.toLowerCase().endsWith(".pdf")) {
								Map<String, String> task = new HashMap<String, String>();
								task.put("fileName", fileName);
								task.put("filePath", file.toString());
								PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(PDF)CommonVariables.pdfFileList.size():" + CommonVariables.gPDFFileList.size()+  ", fileName:" + fileName + ", filePath:" + file.toString());
								if (CommonVariables.gPDFFileList.size() != 0) {
									for(int i = 0; i < CommonVariables.gPDFFileList.size(); i++) {
										if(file.toString().equals(CommonVariables.gPDFFileList.get(i).get("filePath"))) {
											PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "CommonVariables.pdfFileList.get(i).toString()==filePath.toString()");
											break;
										} else {
											if(i == CommonVariables.gPDFFileList.size() - 1) {
												CommonVariables.gPDFFileList.add(task);
												break;
											}
										}
									}
								} else {
									PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(CommonVariables.pdfFileList.size()==0)CommonVariables.pdfFileList.add()");
									CommonVariables.gPDFFileList.add(task);
								}
							}
						} else {
							queue.offer(file);
						}
					}
				}
			}catch(Exception e){
				CommonVariables.gSearchFileStatus = 3;
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
				e.printStackTrace();
			}
			// Status 3 marks the walk as finished; getSearchDocument changes it to 0 after this
			// method returns.
			CommonVariables.gSearchFileStatus = 3;
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)End...");
		}catch(Exception e){
			CommonVariables.gSearchFileStatus = 3;
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)End...");
			e.printStackTrace();
		}
	}
	/**
	 * Only id 1 does anything: it waits until the status is 0 and then hands the DOC list, not the
	 * search results, to the activity. If the status is already 0 it goes straight on. Otherwise
	 * the spin holds the calling thread, and within this class only getSearchDocument sets the
	 * value it needs.
	 */
	private void updateView(int id) {
		try {
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			switch(id) {
				case 1:
					// busy-wait until getSearchDocument() has reset the status to 0
					while(CommonVariables.gSearchFileStatus != 0) {
					}
					// The current list reference itself is passed, so a later walk that assigns a
					// new gDOCFileList does not change the list the activity was given.
					mTextActivity.updateSearchDocumentListView(CommonVariables.gDOCFileList);
					break;
				default:
					break;
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
		}catch(Exception e){
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
		}
	}
}
