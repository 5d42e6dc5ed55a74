/*
 * Drives a print job page by page through the native print library held in mLoadPrintLLD.
 * startPrint stores the job settings in fields and initialises the library. For each source path
 * it converts the page to a grey bitmap file, feeds the bitmap bytes to the library in chunks, and
 * asks the library to send the page to the printer at the given address and port. The per-page
 * helpers take no arguments and read the fields set by startPrint, above all mCurrentPrintJobIndex
 * and mSendPrintJobPath, so they only work inside its page loop. For collated copies, the library
 * sends one copy and startPrint then streams a job file to the printer socket once per extra copy.
 */
package com.pt.mobileapp.presenter.printpresenter;

import android.content.Context;

import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.jnilib.LoadPrintLLD;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.commonfunction.CommonLoadLLD;
import com.pt.mobileapp.presenter.log.PrintLogCat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

/**
 * One instance keeps the settings and progress of a single job in its fields, and each startPrint
 * call overwrites them, so two jobs must not run on the same instance at once.
 */
public class PrintPresenter
{
	private Context mContext = null;

	//1.LoadPrintLLD动态库加载类
	private LoadPrintLLD mLoadPrintLLD 				   = CommonLoadLLD.loadPrintLLD();

	//2.获取界面传入的打印参数值
	//2.1.打印机IP地址
	private String mPrinterIP                          = null;
	//2.2.打印机端口号
	private int mPrinterPort						   = 9100;
	//2.3.打印份数
	private int mPrintCopies						   = 1;
	//2.5.双面打印标识
	private int mPrintDuplex						   = 0;
	//2.6.逐份打印标识
	private boolean mPrintCollate					   = false;
	//2.7.纸张尺寸
	private String mPrintPaperSize					   = null;

	//4.当前执行打印作业的路径数组
	private ArrayList <String> mSrcPrintJobPath 	   = null;

	//5.发送给打印机的位图的文件夹总路径
	private String mSendPrintJobFolderPath 		       = null;
	//6.发送给打印机的为BMP的位图的文件总路径
	private String mSendPrintJobPath 				   = null;

	//7.发送给打印机的位图的像素宽、高
	//7.1.发送给打印机的位图的像素宽
	private int mPrintPageWPixel 					   = 0;
	//7.2.发送给打印机的位图的像素高
	private int mPrintPageHPixel 					   = 0;
	//7.5.发送给打印机的打印作业的总页数
	private int mCurrentPrintJobTotalPages 		       = 0;
	//7.6.当前打印作业执行第几页
	private int mCurrentPrintJobIndex 				   = 0;
	//7.7.当前打印作业的原图的张数
	private int mPrintImgCount 						   = 0;


	//构造函数
	public PrintPresenter()
	{

	}
	public PrintPresenter(Context context)
	{
		mContext = context;
	}


	/*函数：startPrint开始执行打印作业入口
	 * in：printerIP            打印机IP地址
	 * in：printerPort          打印机的端口号
	 * in：paperSize            打印纸张大小
	 * in：printCopies          打印份数
	 * in：duplex               打印双面、单面标识
	 * in：collate              打印逐份、非逐份标识
	 * in：srcPrintJobPath      执行打印作业的路径
	 * out：无
	 * ret：成功返回最后一页的下发结果, 执行失败或取消返回-1
	 *     获取原图宽高失败, 返回-22
	 *     原图宽高过大, 返回-21
	 *     下发失败, 返回下发结果(<=0)
	 * */
	public int startPrint(String printerIP, int printerPort, String paperSize, int printCopies, int duplex, boolean collate, ArrayList <String> srcPrintJobPath)
	{
		// Holds the send result of the latest page. It is what startPrint returns when every step
		// succeeds, so an empty page list with no collated resend returns 0.
		int mSendPrintJobCode = 0;
		// Exceptions not handled inside, such as a null path list failing at size(), reach the
		// catch at the end, which resets the library and returns -1.
		try
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

			//1.获取界面传入的打印参数值
			mPrinterIP = printerIP;
			mPrinterPort = printerPort;
			mPrintCopies = printCopies;
			mPrintDuplex = duplex;
			mPrintCollate = collate;
			mPrintPaperSize = paperSize;
			mSrcPrintJobPath = srcPrintJobPath;
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(传入mPrintPresenter.startPrint()后打印参数)mPrinterIP:" + mPrinterIP + ", mPrinterPort:" + mPrinterPort + ", mPrintCopies:" + mPrintCopies + ", mPrintPaperSize:" + mPrintPaperSize);

			//3.初始化LLD
			initPrintLLD();

			//4.处理打印作业,作业发送打印
			//4.1.执行Print作业发送
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印作业每页循环下发到打印机处理 开始...");
			//赋值当前打印作业的总页数
			mCurrentPrintJobTotalPages = mSrcPrintJobPath.size();
			//4.3.创建发送打印机的位图的bmp文件夹
			mSendPrintJobFolderPath = "/storage/emulated/0/PANTUM/PrintFaxJobFile";
			// Each page's bitmap is written into this folder as its index plus .bmp, so page 2 of
			// a job becomes 2.bmp.
			File mFileFolder = new File(mSendPrintJobFolderPath);
			if(!mFileFolder.exists())
			{
				mFileFolder.mkdir();
			}

			//4.4.删除上次生成的PrintJob.prn作业文件
			String filePathName = "/storage/emulated/0/PrintJob.prn";
			// The old job file is removed before any page is sent, so a file left by an earlier
			// job cannot be re-sent as an extra collated copy of this one.
			File file = new File(filePathName);
			if(file.exists())
			{
				file.delete();
			}

			mCurrentPrintJobIndex = 0;//打印作业页索引变量
			// The for header has no update step. The index advances only at the end of a page that
			// was converted and sent with a positive result, and every failure returns out of the
			// loop, so no page is retried or skipped.
			for (mCurrentPrintJobIndex = 0; mCurrentPrintJobIndex < mCurrentPrintJobTotalPages;)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印作业的总页数共(mCurrentPrintJobTotalPages)-->: " + mCurrentPrintJobTotalPages + "1 页，当前第(mCurrentPrintJobIndex) " + mCurrentPrintJobIndex + " 页打印作业正在处理 开始...");
				//1.将打印作业转换为8位灰度Bitmap图 并且 发送到打印机处理流程
				//1.1.赋值发送打印机的位图的bmp完整路径+文件名称
				mSendPrintJobPath = mSendPrintJobFolderPath + "/"+ mCurrentPrintJobIndex + ".bmp";
				//1.2.获取打印作业输入原图宽、高并判断是否过大
				int[] dstImgWidthHeight = CommonFunction.getWidthHeightForPrintScanFaxJob(mSrcPrintJobPath.get(mCurrentPrintJobIndex).toString());
				// A null size means the source page could not be measured. The job stops with -22
				// before this page is converted, although earlier pages have already been sent.
				if(dstImgWidthHeight == null)
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印作业输入的原图宽高 失败");
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前打印作业可能有问题，设备无法渲染当前打印作业，打印作业路径为:" + mSrcPrintJobPath.get(mCurrentPrintJobIndex).toString());
					mLoadPrintLLD.initParameter();
					return -22;
				}
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印作业输入的原图宽高 成功，Width:"+dstImgWidthHeight[0]+", Height:"+dstImgWidthHeight[1]);
				// Both sides must reach 6600 for the -21 rejection. A 7000 x 6600 image is
				// rejected, while 7000 x 5000 goes on to conversion.
				if(dstImgWidthHeight[0] >= 6600 && dstImgWidthHeight[1] >= 6600)//判断原图像素宽高是否过大
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印作业输入的原图 转 BMP数据过大，移动设备无法分配足够的内存");
					mLoadPrintLLD.initParameter();
					return -21;
				}

				//1.3.将打印作业 转换为 灰度Bitmap图
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "将打印作业 转换为 灰度Bitmap图 开始...");
				// Writes the grey bitmap for the current index to mSendPrintJobPath, which was set
				// just above. Any non-zero result, including the -1 from an exception inside, ends
				// the job with -1.
				int ret = getGrayBitmapFile();
				if(ret != 0)
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "将打印作业 转换为 灰度Bitmap图 失败.");
					mLoadPrintLLD.initParameter();
					return -1;
				}

				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "将打印作业数据转换为byte[]存储 计时开始");

				//1.4.检查是否已取消下发打印作业
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "取消发送打印作业状态(CommonVariables.gCancelPrintJob):" + CommonVariables.gCancelPrintJob);
				// The shared cancel flag is read once per page, after conversion and before
				// sending, so a cancel during a send takes effect at the next page. The flag is
				// cleared here so the next job does not start already cancelled.
				if (CommonVariables.gCancelPrintJob)
				{
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "已取消下发打印作业操作，打印作业下发到打印机处理 结束...");
					mCurrentPrintJobIndex = 0;
					CommonVariables.gCancelPrintJob = false;
					mLoadPrintLLD.initParameter();
					return -1;
				}

				//1.5.将灰度Bitmap图下发到打印机
				mSendPrintJobCode = sendPrintJob();

				//4.获取打印作业发送结果, 判断是否有发送失败的文件
				if (mSendPrintJobCode <= 0)
				{
					// sendPrintJob returns the library's send result, or -1 after an exception.
					// Zero or below stops the job, and that value is passed back to the caller
					// unchanged.
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印作业的总页数共-->mCurrentPrintJobTotalPages: " + mCurrentPrintJobTotalPages + " 页，当前第 " + mCurrentPrintJobIndex + " 页 发送失败...");
					mLoadPrintLLD.initParameter();
					return mSendPrintJobCode;
				}

				mCurrentPrintJobIndex++;
			}
			// With collation each page was sent as a single copy, so the whole job is repeated by
			// streaming the job file to the printer. For 3 copies this loop runs twice; for 1 copy
			// it does not run.
			if(mPrintCollate)
			{
				//逐份打印时, 将生成的PrintJob.prn作业文件再发送(份数-1)次
				for (int i = 0; i < mPrintCopies-1; i++)
				{
					//发送数据
					Socket socket = null;
					DataOutputStream output = null;
					FileInputStream input = null;
					try
					{
						socket = new Socket();
						// Each extra copy opens its own connection, with a 10 second limit on
						// connecting. A failure on any copy returns -1 and skips the remaining
						// copies, even though earlier copies have already gone out.
						socket.connect(new InetSocketAddress(mPrinterIP, mPrinterPort), 10 * 1000);
						output = new DataOutputStream(socket.getOutputStream());

						String printJobFileNamePath = "/storage/emulated/0/PrintJob.prn";
						File printJobFile = new File(printJobFileNamePath);
						input = new FileInputStream(printJobFile);
						byte[] buffer = new byte[1024];
						int num;
						// Copies the file in blocks of up to 1024 bytes, flushing after each
						// block, until read signals end of file.
						while ((num = input.read(buffer, 0, buffer.length)) > 0)
						{
							output.write(buffer, 0, num);
							output.flush();
						}
					} catch (Exception e)
					{
						//发送失败时结束作业, 返回-1
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "逐份打印重发PrintJob.prn作业文件 失败, 第 " + (i + 2) + " 份");
						e.printStackTrace();
						mCurrentPrintJobIndex = 0;
						mLoadPrintLLD.initParameter();
						return -1;
					} finally
					{
						// Closing runs on both success and failure. Errors while closing are only
						// printed, so they cannot change the result of this copy.
						try
						{
							if (output != null)
								output.close();
							if (input != null)
								input.close();
							if (socket != null)
								socket.close();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印作业每页循环下发到打印机处理 结束...");
			// The index and the library are reset on success too, so the instance is ready for the
			// next startPrint call.
			mCurrentPrintJobIndex = 0;
			mLoadPrintLLD.initParameter();
			return mSendPrintJobCode;
		}
		catch (Exception e)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
			mLoadPrintLLD.initParameter();
		}
		return -1;
	}


	/*函数：cancelPrint取消执行打印作业
	* in：无
	* out：无
	* ret：返回取消结果, 异常返回-1
	* */
	public int cancelPrint()
	{
		// The library's cancel call comes first, then the library is reset. The cancel result is
		// returned, or -1 if either call throws. The shared cancel flag read by startPrint is not
		// touched here.
		int ret = 0;
		try
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			//取消打印
			ret = mLoadPrintLLD.cancelSendDataToServer();

			//重置LLD参数
			mLoadPrintLLD.initParameter();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");

		}
		catch (Exception e)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
			mLoadPrintLLD.initParameter();
			ret = -1;
		}

		return ret;
	}



	/*函数：initPrintLLD初始化LLD库
	* in：无
	* out：无
	* ret：初始化成功返回true, 执行失败返回false
	* */
	private boolean initPrintLLD()
	{
		int ret = 0;
		try
		{
			//1.组装初始化LLD需要的参数字符串
			StringBuilder strBuild = new StringBuilder();
			// Builds a JSON object of four string fields from the shared CommonVariables values,
			// each value placed between quotes as it stands.
			strBuild.append("{\"AndroidSDKVersion\":\"");
			strBuild.append(CommonVariables.androidSDKVersion);
			strBuild.append("\", \"PlatformType\":\"");
			strBuild.append(CommonVariables.printPlatformType);
			strBuild.append("\", \"PrintModelType\":\"");
			strBuild.append(CommonVariables.printModelType);
			strBuild.append("\", \"PrintLanguageType\":\"");
			strBuild.append(CommonVariables.printLanguageType);
			strBuild.append("\"}");

			String initParam = strBuild.toString();

			//2.初始化LLD
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD  mLoadPrintLLD.initLLD() 初始化LLD开始.");
			// The library result is only written to the log. This method returns true whenever no
			// exception is thrown, whatever initLLD reported.
			ret = mLoadPrintLLD.initLLD(initParam, 4);
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD  initLLD() 初始化Print LLD库 结束, initLLD_Result(1->初始化成功；0->初始化失败):"+ret);
			//初始化日志文件的输出路径和级别
			mLoadPrintLLD.setOutLogFile(0, "", "", "/sdcard/aaa/");

			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			return true;
		}
		catch (Exception e)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD  initLLD() 初始化Print LLD库 失败. (catch)Exit...");
			e.printStackTrace();
			return false;
		}
	}


	/*函数：getGrayBitmapFile将打印作业转换为灰度bitmap图
	* in：无
	* out：无
	* ret：成功返回0, 执行失败返回非0
	* */
	private int getGrayBitmapFile()
	{
		// The timed library call converts the source path at the current index into the bitmap at
		// mSendPrintJobPath. The elapsed milliseconds are logged only when the result is non-zero,
		// and an exception gives -1.
		int mImgTranCode      = 0x00;
		try
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "打印作业的总页数共-->mCurrentPrintJobTotalPages: " + mCurrentPrintJobTotalPages + " 页，当前第 " + mCurrentPrintJobIndex + " 页已进入打印作业正在处理流程 开始...");

			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD  getGrayBitmapFile() 将打印作业转换为灰度Bitmap图--计时开始...");
			Date getGrayBitmapFileStartTime = new Date(System.currentTimeMillis());
			mImgTranCode = mLoadPrintLLD.getGrayBitmapFile(mSrcPrintJobPath.get(mCurrentPrintJobIndex).toString(), mSendPrintJobPath, 300);
			Date getGrayBitmapFileEndTime = new Date(System.currentTimeMillis());
			long getGrayBitmapFileNum = getGrayBitmapFileEndTime.getTime() - getGrayBitmapFileStartTime.getTime();
			if (mImgTranCode != 0)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD  getGrayBitmapFile() 将打印作业转换为灰度Bitmap图(转换时间:" + getGrayBitmapFileNum + " 亳秒, 转换结果:-1为失败("+mImgTranCode+") 计时结束...");
			}

			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
			return mImgTranCode;
		}
		catch (Exception e)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
		}
		return -1;
	}


	/*函数：sendPrintJob将转后的灰度bitmap图发送到打印机
	 * in：无
	 * out：无
	 * ret：返回下发结果, 执行失败返回-1
	 * */
	private int sendPrintJob()
	{
		// Reads the page bitmap, hands its bytes to the library in chunks through unPack, then
		// asks the library to send the page using the pixel size chosen from mPrintPaperSize. It
		// returns the library's send result, or -1 on any exception.
		int mSendPrintJobCode = 0x00;
		String printJobFileData = "";
		try
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");

			//3.将打印作业字符[]数据u8[]转换为本地String数据
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "将打印作业数据转换为byte[]存储 计时开始");
			Date printJobByteStartTime = new Date(System.currentTimeMillis());
			//将字节数组转换为 ISO-8859-1 String, 保证数据转回byte[]时一致
			FileInputStream fis = new FileInputStream(mSendPrintJobPath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[fis.available()];
			while (fis.read(b) != -1) {
				baos.write(b, 0, b.length);
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mSendPrintJobPath:"+mSendPrintJobPath+", 打印作业数据大小为(byteArrayOS):"+baos.size());
			// ISO-8859-1 maps each byte value 0 to 255 to one char of the same value. The String
			// length therefore equals the byte count, and toCharArray in unPack gives back the
			// original byte values; a 1078000-byte bitmap becomes a String of length 1078000.
			printJobFileData = EncodingUtils.getString(baos.toByteArray(), "ISO-8859-1");
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mSendPrintJobPath:"+mSendPrintJobPath+", 打印作业数据大小为(printJobFileData):"+printJobFileData.length());
			fis.close();
			baos.close();

			Date printJobByteEndTime = new Date(System.currentTimeMillis());
			long printJobByteNum = printJobByteEndTime.getTime() - printJobByteStartTime.getTime();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "将打印作业数据转换为byte[]存储(转换时间:" + printJobByteNum + " 亳秒 计时结束");

			//2.检查发送打印任务的原图宽高
			//2.1.获取发送Bitmap图的宽、高
			int[] printWidthHeight = CommonFunction.getWidthHeightForPrintScanFaxJob(mSendPrintJobFolderPath+"/"+ mCurrentPrintJobIndex + ".bmp");
			if (printWidthHeight != null)
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印作业宽高 成功");
			}
			else
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "获取打印作业宽高 失败");
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前打印作业可能有问题，设备无法渲染当前打印作业，打印作业路径为:" + mSendPrintJobPath+"/"+ mCurrentPrintJobIndex + ".bmp");
				mLoadPrintLLD.initParameter();
			}
			// A4 and Letter match by substring, while A5 and A5L must match exactly, and A4 is
			// tested first. For example, "A4 Portrait" selects 4736 x 6784, and any unlisted size
			// keeps the pixel values from the previous page or job, or 0 if none was set.
			if (mPrintPaperSize.contains("A4"))
			{
				mPrintPageWPixel = 4736;
				mPrintPageHPixel = 6784;
			}
			else if (mPrintPaperSize.equals("A5"))
			{
				mPrintPageWPixel = 3392;
				mPrintPageHPixel = 4736;
			}
			else if (mPrintPaperSize.equals("A5L"))
			{
				mPrintPageWPixel = 4736;
				mPrintPageHPixel = 3392;
			}
			else if (mPrintPaperSize.contains("Letter"))
			{
				mPrintPageWPixel = 4864;
				mPrintPageHPixel = 6364;
			}

			//2.数据组包
			int dataSize = printJobFileData.length();
			int srcImgWPixel = printWidthHeight[0];
			int srcImgHPixel = printWidthHeight[1];
			// The bitmap is always described to the library as 8 bits per pixel.
			int srcImgBitCount = 8;

			int isFinishCombinationPackage = 0;

			// Before chunking any page after the first, the library's finish state is polled every
			// 100 ms until it turns non-zero. There is no time limit, so the wait ends only when
			// the library reports non-zero or an exception, such as an interrupted sleep, sends
			// control to the catch.
			if(mCurrentPrintJobIndex != 0)
			{
				//非第一页时, 等待上一页组包完成
				while(isFinishCombinationPackage == 0)
				{
					isFinishCombinationPackage = mLoadPrintLLD.getCurrentPrintFinishState();
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD getCurrentPrintFinishState()(当前打印作业不为第一页mCurrentPrintJobIndex:"+mCurrentPrintJobIndex+")循环获取当前完成组包的打印作业数据为(isFinishCombinationPackage):"+ isFinishCombinationPackage);
					if(isFinishCombinationPackage == 0)
					{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD getCurrentPrintFinishState()(当前打印作业不为第一页mCurrentPrintJobIndex:"+mCurrentPrintJobIndex+")循环获取当前完成组包的打印作业数据为(isFinishCombinationPackage==0), 进入休眠100亳秒后再进入循环获取");
						Thread.sleep(100);
					}
					else
					{
						PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD getCurrentPrintFinishState()(当前打印作业不为第一页mCurrentPrintJobIndex:"+mCurrentPrintJobIndex+")循环获取当前完成组包的打印作业数据为(isFinishCombinationPackage!=0):"+ isFinishCombinationPackage+", 退出休眠100亳秒及退出循环");
					}
				}

				int unPack_Result_Int = unPack(printJobFileData);

				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD unPack()(当前打印作业不为第一页mCurrentPrintJobIndex:"+mCurrentPrintJobIndex+")进行数据组包(传入PrintLLD的总打印作业数据为(printJobFileData):"+printJobFileData.length()+")，PrintLLD组包成功的打印作业数据为(unPack_Result_Int):"+unPack_Result_Int);
			}
			else
			{
				// On the first page the finish state is read once for the log only, and chunking
				// starts without waiting.
				isFinishCombinationPackage = mLoadPrintLLD.getCurrentPrintFinishState();
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD getCurrentPrintFinishState()(当前打印作业为第一页mCurrentPrintJobIndex:0)获取当前完成组包的打印作业数据为(isFinishCombinationPackage):"+ isFinishCombinationPackage);
				int unPack_Result_Int = unPack(printJobFileData);
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD unPack()(当前打印作业为第一页mCurrentPrintJobIndex:0)进行数据组包(传入PrintLLD的总打印作业数据为(printJobFileData):"+printJobFileData.length()+")，PrintLLD组包成功的打印作业数据为(unPack_Result_Int):"+unPack_Result_Int);
			}
			// Read again after chunking for the log only; the value does not change what is sent.
			isFinishCombinationPackage = mLoadPrintLLD.getCurrentPrintFinishState();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD getCurrentPrintFinishState()获取当前完成组包的打印作业数据为(isFinishCombinationPackage):"+ isFinishCombinationPackage);

			//3.开始发送Print作业&获取作业发送命令的返回值
			Date sendPrintJobStartTime = new Date(System.currentTimeMillis());
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD  sendPrintJob 将打印作业下发到打印机 计时开始");
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "mSendPrintJobPath:" + mSendPrintJobPath + ", mPrinterIP:" + mPrinterIP+", mPrinterPort:"+mPrinterPort + ", mPrintPageWPixel:" + mPrintPageWPixel + ", mPrintPageHPixel:" + mPrintPageHPixel + ", mPrintCopies:" + mPrintCopies+", mCurrentPrintJobTotalPages:"+mCurrentPrintJobTotalPages+ ", mCurrentPrintJobIndex:" + mCurrentPrintJobIndex + ",srcImgSize:"+dataSize+", srcImgWPixel:"+srcImgWPixel+", srcImgHPixel:"+srcImgHPixel+", srcImgBitCount:"+srcImgBitCount);
			//逐份打印时只下发1份, 其余份数由startPrint重发作业文件
			if(mPrintCollate)
			{
				// Copies is forced to 1 when collating. Otherwise the arguments match the
				// non-collated call: dataSize is the bitmap byte count, and the total page count
				// is passed again with every page.
				mSendPrintJobCode = mLoadPrintLLD.sendPrintJob(mPrinterIP, mPrinterPort, mPrintPageWPixel, mPrintPageHPixel, 1,mCurrentPrintJobTotalPages, mPrintDuplex, mPrintCollate?1:0, dataSize, srcImgWPixel, srcImgHPixel, srcImgBitCount, 0, 0);
			}
			else
			{
				mSendPrintJobCode = mLoadPrintLLD.sendPrintJob(mPrinterIP, mPrinterPort, mPrintPageWPixel, mPrintPageHPixel, mPrintCopies,mCurrentPrintJobTotalPages, mPrintDuplex, mPrintCollate?1:0, dataSize, srcImgWPixel, srcImgHPixel, srcImgBitCount, 0, 0);
			}

			Date sendPrintJobEndTime = new Date(System.currentTimeMillis());
			long sendPrintJobEndTimeNum = sendPrintJobEndTime.getTime() - sendPrintJobStartTime.getTime();
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Call PrintLLD  sendPrintJob 将打印作业下发到打印机(下发时间:" + sendPrintJobEndTimeNum + " 亳秒, 下发结果:"+mSendPrintJobCode+" 计时结束");

			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
			return mSendPrintJobCode;
		}
		catch (Exception e)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			e.printStackTrace();
		}
		return -1;
	}

	/*函数：unPack处理打印文件数据组包
	 * in：printData 打印作业数据
	 * out：无
	 * ret：组包结果, 执行失败返回-1
	 * */
	private int unPack(String printData)
	{
		// Splits the page data into chunks of 51200 chars (10240 * 5) and passes each chunk to the
		// library, summing the results. An exception returns -1 and discards any partial sum.
		int unPack_Result_Int = 0;
		try
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "Begin...");

			// Data of up to 51200 chars goes in a single call whose last three arguments are all
			// its length.
			if (printData.length() <= (10240 * 5))
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "当前第 "+mCurrentPrintJobIndex+" 页打印作业数据大小为:" + printData.length() + " printDataIn.length()<=(10240*5), 小于等于5K");

				char[] unPackPrintDataChar = printData.toCharArray();
				int unPackPrintDataLength = unPackPrintDataChar.length;
				Runtime.getRuntime().gc();

				//调用数据组包函数
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD combinationPackage()， 调用PrintLLD底层进行打印数据组包处理 Begin");
				unPack_Result_Int = mLoadPrintLLD.combinationPackage(unPackPrintDataChar, unPackPrintDataLength, unPackPrintDataLength, unPackPrintDataLength);
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD combinationPackage()， 调用PrintLLD底层进行打印数据组包处理 组包结果为(PackageResult):"+unPack_Result_Int+" Exit");
			}
			else
			{
				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "当前第 " + mCurrentPrintJobIndex + " 页打印作业数据大小为:" + printData.length() + " printDataIn.length()>(10240*5), 大于5K");
				String printDataTemp = "";
				//循环拆包，每个数据包大小为(10240*5)
				for (int index = 0; index < printData.length()/((10240 * 5)); index++)
				{
					// Full chunks come first. For 120000 chars the loop runs 120000 / 51200 = 2
					// times, covering 0 to 51200 and 51200 to 102400, and each call receives the
					// whole page length as its last argument.
					printDataTemp = printData.substring(index*(10240*5), (index+1)*(10240*5));

					char[] unPackPrintDataChar_Temp = printDataTemp.toCharArray();
					int unPackPrintDataLength_Temp = unPackPrintDataChar_Temp.length;

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前第 "+(index+1)+" 个数据包，为最后一个数据包" );
					//调用数据组包函数
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD combinationPackage()， 调用PrintLLD底层进行打印数据组包处理 组包大小为(printDataSize):"+unPackPrintDataLength_Temp+" Begin");
					// Results accumulate, so the value returned is the sum over all chunk calls,
					// not the result of the last one.
					unPack_Result_Int += mLoadPrintLLD.combinationPackage(unPackPrintDataChar_Temp, unPackPrintDataLength_Temp, unPackPrintDataLength_Temp, printData.length());
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD combinationPackage()， 调用PrintLLD底层进行打印数据组包处理 组包结果为(PackageResult):"+unPack_Result_Int+" Exit");
				}

				//不能被整除，计算余下的数据包
				if (printData.length()%(10240*5) != 0)
				{
					// The remainder starts where the full chunks ended. For 120000 chars it covers
					// 102400 to 120000, a 17600-char chunk; when the length is an exact multiple,
					// such as 102400, no remainder call is made.
					printDataTemp = printData.substring((printData.length()/(10240*5))*(10240*5), printData.length());
					char[] unPackPrintDataChar_Temp = printDataTemp.toCharArray();
					int unPackPrintDataLength_Temp = unPackPrintDataChar_Temp.length;

					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"当前第 "+(printData.length()/((10240 * 5))+1)+" 个数据包, 为最后一个数据包" );
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD combinationPackage()， 调用PrintLLD底层进行打印数据组包处理 组包大小为(printDataSize):"+unPackPrintDataLength_Temp+" Begin");
					unPack_Result_Int += mLoadPrintLLD.combinationPackage(unPackPrintDataChar_Temp, unPackPrintDataLength_Temp, unPackPrintDataLength_Temp, printData.length());
					PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD combinationPackage()， 调用PrintLLD底层进行打印数据组包处理 组包结果为(PackageResult):"+unPack_Result_Int+" Exit");
				}

				PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+ "Call PrintLLD combinationPackage()， 调用PrintLLD底层进行打印数据组包处理 组包结果为(PackageResult):"+unPack_Result_Int+" Exit");
			}
		}
		catch(Exception ex)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(catch)Exit...");
			ex.printStackTrace();
			return -1;
		}
		return unPack_Result_Int;
	}


	/*函数：updateView更新界面
	* in：errorStatus
	* out：无
	* ret：无
	* */
	private void updateView(int errorStatus)
	{

		try
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Enter...");

			switch (errorStatus)
			{


				default:
					break;
			}
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(正常)Exit...");
		}
		catch (Exception e)
		{
			PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo()+"(catch)Exit...");
			e.printStackTrace();
		}
	}
}
