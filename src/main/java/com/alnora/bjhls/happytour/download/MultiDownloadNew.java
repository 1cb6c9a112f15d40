/*
 * Splits one HTTP download into byte ranges, each fetched by its own Download thread into a part
 * file, then joins the parts into the destination file. Construction already does network work:
 * initDownload deletes the old destination, fetches the total size if none was given, computes the
 * ranges and builds the Download list, so the caller only has to start the thread. run() starts
 * every part, then polls every 500 ms, summing the bytes to report percent and speed through the
 * Handler. When the sum reaches the total, it combines the parts and sends 7; stopRun makes the
 * next poll stop every part and send 3.
 */
package com.alnora.bjhls.happytour.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alnora.bjhls.happytour.utils.OtherUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

public class MultiDownloadNew extends Thread
{

	private static final String TAG = "MultiDownloadNew";

	private Vector<Download>	currentDownloadVector;
	private File[]				fList;

	/**
	 * Set by stopRun from another thread and checked once per poll in run.
	 */
	private boolean				stop			= false;
	/**
	 * Number of parts; the constructors without a count use this default of 5. It must be
	 * positive, since initDownload divides the size by it.
	 */
	private int					idownloadcnt	= 5;													
	private String				strWebURL		= "";
	private String				strDesFile		= "";
	private long				fileTotalSize	= 0;
	private long				downloadtotal;
	private long				currentDownloadCnt = 0;
	private long				lastDownloadCnt = 0;
	private Integer				percntInt		= new Integer(0);
	private long[]				downloadFileSize = null;
	/**
	 * Latest speed text from formaSpeed, read through getSpeed.
	 */
	private String				strSpeed		= "";
	private String				strTmpDir = "";
	private OnMultiDownloadInfoListener onMultiDownloadInfoListener;

	private Handler				handler			= null;
	/**
	 * Only the first constructor uses this as its handler. Every branch ends in Handler's default
	 * handleMessage; case 6 parses the percent string, so a non-numeric obj throws
	 * NumberFormatException.
	 */
	private Handler				downloadHandler	= new Handler()
												{

													public void handleMessage(
															Message msg)
													{
														switch (msg.what)
														{
															case -2:
															case 3:
																if (onMultiDownloadInfoListener != null) {
																	super.handleMessage(msg);
																	return;
																}
																break;

															case 6:
																String strPercnt = (String) msg.obj;
																Integer.parseInt(strPercnt);
																if (onMultiDownloadInfoListener != null) {
																	super.handleMessage(msg);
																	return;
																}
																break;

															case 7:
																if (onMultiDownloadInfoListener != null) {
																	super.handleMessage(msg);
																	return;
																}
																break;
														}

														super.handleMessage(msg);

													}
												};

	public MultiDownloadNew(int downloadint, String strWebURL,
			String strDesFile, String strTmpDir) {
		this.strDesFile = strDesFile;
		init(downloadint, strWebURL, strDesFile, strTmpDir, downloadHandler);
	}

	public MultiDownloadNew(int downloadint, String strWebURL,
			String strDesFile, String strTmpDir, Handler handler,
			long fileTotalSize) {
		init(downloadint, strWebURL, strDesFile, strTmpDir, handler,
				fileTotalSize);
	}

	public MultiDownloadNew(String strWebURL, String strDesFile) {
		// Keeps everything up to and including the last '/', e.g. /sd/a/tour.zip gives /sd/a/ as
		// the part directory.
		strTmpDir = strDesFile.substring(0, strDesFile.lastIndexOf("/") + 1); // 判斷目錄
		// idownloadcnt already holds its default of 5 here, because field initializers run before
		// the constructor body; no handler is passed, so this instance sends no messages.
		init(idownloadcnt, strWebURL, strDesFile, strTmpDir, null);
	}

	public MultiDownloadNew(String strWebURL, String strDesFile,
			String strTmpDir) {
		init(idownloadcnt, strWebURL, strDesFile, strTmpDir, null);
	}
	
	public void setOnMultiDownloadInfoListener( OnMultiDownloadInfoListener onMultiDownloadInfoListener )
	{
		this.onMultiDownloadInfoListener = onMultiDownloadInfoListener;
	}

	private void init(int downloadint, String strWebURL, String strDesFile,
			String strTmpDir, Handler handler) {
		idownloadcnt = downloadint;
		this.strWebURL = strWebURL;
		this.strDesFile = strDesFile;
		this.strTmpDir = strTmpDir;
		this.handler = handler;
		downloadFileSize = new long[idownloadcnt];
		// Created before initDownload so part files can be checked and written there.
		FileUtil.folderExistOrCreate(strTmpDir);

		initDownload();
	}

	private void init(int downloadint, String strWebURL, String strDesFile,
			String strTmpDir, Handler handler, long fileTotalSize) {
		idownloadcnt = downloadint;
		this.strWebURL = strWebURL;
		this.strDesFile = strDesFile;
		this.strTmpDir = strTmpDir;
		this.handler = handler;
		this.fileTotalSize = fileTotalSize;
		downloadFileSize = new long[idownloadcnt];
		FileUtil.folderExistOrCreate(strTmpDir);

		initDownload();
	}

	private boolean initDownload()
	{
		boolean boolReturn = false;

		// Deletes any earlier destination file so the combine step starts fresh.
		FileUtil.delFile(strDesFile);

		try
		{
			URL url = new URL(strWebURL);
			try
			{
				// A size supplied by the caller skips this extra request; getContentLength returns
				// -1 when the server sends no length.
				if (fileTotalSize == 0)
					fileTotalSize = url.openConnection().getContentLength();//進行總文件長度的計算
				
				Log.i(TAG, "strWebURL = " + strWebURL);
				Log.i(TAG, "fileTotalSize A= " + fileTotalSize);
				System.gc();

				// Example: 1003 bytes in 5 parts gives 200 bytes per part, and 203 for the last
				// part, which takes the remainder.
				currentDownloadCnt = (fileTotalSize / idownloadcnt);
				lastDownloadCnt = (fileTotalSize -(currentDownloadCnt * (idownloadcnt - 1) )) ;
				// a) allocate correct maximum size of vector
				currentDownloadVector = new Vector<Download>(idownloadcnt);
				fList = new File[idownloadcnt];
				long downloadbytecntstart = 0;
				long downloadbytecntend = 0;

				// The base name between the last separator and the last '.', e.g. tour from
				// /sd/a/tour.zip, so the parts are tour1.x to tour5.x in strTmpDir; the
				// destination must contain a '.' after its last separator.
				String strRandom = strDesFile.substring(
						strDesFile.lastIndexOf(File.separatorChar) + 1,
						strDesFile.lastIndexOf('.'));
				String strTmpFile;
				File fdownloaded;
				//start 代表下載起始點;end 代表下載結束點;已下載的暫存檔長度會加到起始點上
				for (int i = 1; i <= idownloadcnt; i++)
				{
					// With the example above, the ranges are 0-199, 200-399, 400-599, 600-799 and
					// 800-1002; the last part always ends at fileTotalSize - 1.
					if (i == idownloadcnt)
					{
						downloadbytecntstart = (i - 1) * currentDownloadCnt;
						downloadbytecntend = (fileTotalSize - 1);
					}
					else
					{
						downloadbytecntstart = ((i - 1) * currentDownloadCnt);
						downloadbytecntend = ((i * currentDownloadCnt) - 1);
					}

					strTmpFile = strTmpDir + strRandom + i + ".x";
					fdownloaded = new File(strTmpFile);
					if (fdownloaded.exists())
					{
						// Resume: an existing 50-byte part file for part 2 moves its start from
						// 200 to 250, so only the rest is requested.
						downloadbytecntstart += fdownloaded.length();
					}

					fList[i - 1] = new File(strTmpFile);
					Download download = new Download(i, downloadbytecntstart,
							downloadbytecntend, strWebURL, strTmpFile);
					// b) add Download elements
					// to vector
					currentDownloadVector.add(download);
				}
			}
			catch (IOException e)
			{
				// what -3 reports an initialization failure; the Download list is still null at
				// this point, so run returns at once.
				sendMessage(-3, "初始化失败 " + e.toString());
				e.printStackTrace();
			}

		}
		catch (MalformedURLException e)
		{
			sendMessage(-3, "初始化失败 " + e.toString());
			e.printStackTrace();
		}
		// Always false, and init does not use it.
		return boolReturn;
	}

	public void run() {
		// c) traverse Download elements in vector
		if (currentDownloadVector == null) // 初始化失败, 已发出 -3
			return;

		int i;
		// From here, the parts download concurrently.
		for (i = 0; i < currentDownloadVector.size(); i++) {
			Download download = (currentDownloadVector.get(i));
			download.start();
		}

		boolean iaddbyte = true;

		Date date = new Date();
		long lasttime = date.getTime();
		long lastSum = 0;

		while (iaddbyte) {
			try {
				// Speed below is measured over the real time between polls, not an assumed 500 ms.
				sleep(500);
				if (!stop) {
					downloadtotal = 0;
					for (i = 0; i < currentDownloadVector.size(); i++) {
						Download download = (currentDownloadVector.get(i));
						downloadtotal += download.getBytesum();
					}

					// Completion is detected only when the byte sum equals the total exactly.
					if (fileTotalSize != downloadtotal) {
						// Example: 501 of 1003 bytes gives 49.
						percntInt = (int) (downloadtotal * 100 / fileTotalSize);
						sendMessage(6, percntInt + "");
						Long.valueOf(downloadtotal - lastSum);
						Date date1 = new Date();
						long thistime = date1.getTime();
						long iTimeDiff = thistime - lasttime;
						long deltasum = downloadtotal - lastSum;
						// Speed comes from the bytes added since the last poll divided by the
						// elapsed milliseconds.
						strSpeed = formaSpeed(deltasum, iTimeDiff);
						lasttime = thistime;
						lastSum = downloadtotal;

					} else {
						Log.i(TAG, "multidownloadnew over!!!!!!!!!!");
						int loop = 0;
						// Parts are interrupted and the list is cleared before Filecombine joins
						// fList, in part order, into strDesFile.
						for (loop = 0; loop < currentDownloadVector.size(); loop++) {
							Download download = (currentDownloadVector
									.get(loop));
							download.interrupt();
						}
						currentDownloadVector.clear();
						Log.i(TAG, "strDesFile = " + strDesFile);
						FileUtil.Filecombine(fList, strDesFile);
						percntInt = 100;

						iaddbyte = false;

						sendMessage(7, percntInt + "");
					}
				} else {
					// A stop asks each part to stop, reports 3 and leaves the polling loop.
					for (i = 0; i < currentDownloadVector.size(); i++) {
						Download download = (currentDownloadVector.get(i));
						download.runStop(stop);

					}
					iaddbyte = true;
					sendMessage(3, "Interrupted and stoped");
					// 停止後結束監控迴圈
					break;
				}

			} catch (InterruptedException e) {
				// An interrupt during sleep is reported as -1, and polling continues.
				sendMessage(-1, e.toString());
				e.printStackTrace();
			}

		}

		super.run();
	}

	/**
	 * The Method of getPercntInt
	 * 
	 * @return percntInt
	 */
	public int getPercntInt() {
		// Unboxes the Integer field.
		return percntInt;
	}

	public void stopRun() {
		stop = true;
	}

	/**
	 * The Method of setPercntInt
	 * 
	 * @param percntInt
	 *            the percntInt to set
	 */
	public void setPercntInt(int percntInt) {
		this.percntInt = percntInt;
	}

	public long getFileTotalSize() {
		return fileTotalSize;
	}

	public long getFileDownloadTotal() {
		return downloadtotal;
	}

	private String formaSpeed(long bData, long iTimeMS) {
		String s;
		long iSpeed;

		// Two polls within the same millisecond would divide by zero, so that case reports 0KB/s.
		if (iTimeMS == 0) {
			s = "0KB/s";
		} else {
			// Bytes per second: 51200 bytes over 500 ms gives 102400.
			iSpeed = (1000 * bData / iTimeMS);

			s = OtherUtil.FormatSpeed(iSpeed);
		}
		return s;
	}

	/**
	 * The Method of getSpeed
	 * 
	 * @return strSpeed
	 */
	public String getSpeed() {
		return strSpeed;
	}

	private void sendMessage(int iWhat, String strObj) {
		// Without a handler, messages are dropped. The codes are -3 init failed, -1 interrupted, 3
		// stopped, 6 percent and 7 done.
		if (handler != null) {
			Message m = new Message();
			m.what = iWhat;
			m.obj = strObj;
			handler.sendMessage(m);
		}
	}

}
