/*
 * Downloads one file over HTTP on an AsyncTask worker thread, writes it to filePath/fileName, then
 * unzips the scene archive and records the extracted names in the download history. doInBackground
 * streams the body and publishes progress about once a second; onProgressUpdate passes it to the
 * listener. The Integer result is routed by onPostExecute: 1 means done, -1 stopped, -2 unzip
 * failed, and null means cancelled early or a failure already reported. stopDownload sets a flag
 * that the read loop checks after each read, so a stop takes effect once the current read returns.
 */
package com.alnora.bjhls.happytour.download;

import android.os.AsyncTask;
import android.util.Log;

import com.alnora.bjhls.downloadPack.DownloadActivity;
import com.alnora.bjhls.downloadPack.DownloadHistoryObject;
import com.alnora.bjhls.downloadPack.DownloadSceneObject;
import com.alnora.bjhls.downloadPack.UnZipClass;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileDownloader extends AsyncTask<Void, Integer, Integer> {

	private String fileName, filePath, downloadLink;
	private DownloadSceneObject downloadSceneObject;
	private OnMultiDownloadInfoListener onMultiDownloadInfoListener;
	/**
	 * Checked after each read; once true, the loop exits and the task returns -1 instead of
	 * unzipping.
	 */
	private boolean isDownloadStop = false;

	private File file;
	
	/**
	 * Set once when streaming starts; the elapsed seconds in every progress update are measured
	 * from it.
	 */
	private long time_start_time = -1;
	
	private long fileLength;
	/**
	 * Bytes written so far; onProgressUpdate reports it together with fileLength.
	 */
	private long nowLength = 0;
	
	public FileDownloader(DownloadSceneObject downloadSceneObject,
			String fileName, String filePath, String downloadLink) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.downloadLink = downloadLink;
		this.downloadSceneObject = downloadSceneObject;

		// mkdir creates only the last directory level; if the parent is missing, opening the
		// FileOutputStream later throws and the IOException branch reports the failure.
		File path = new File(this.filePath);
		if (!path.exists())
			path.mkdir();
	}

	public void setOnMultiDownloadInfoListener(
			OnMultiDownloadInfoListener onMultiDownloadInfoListener) {
		this.onMultiDownloadInfoListener = onMultiDownloadInfoListener;
	}

	@Override
	protected Integer doInBackground(Void... arg0) {

		if (isCancelled())
			return null;
		HttpURLConnection httpc = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(downloadLink);
			httpc = (HttpURLConnection) url.openConnection();
			httpc.setConnectTimeout(10000);
			httpc.setReadTimeout(20000);
			httpc.connect();

			// getContentLength returns -1 when the server sends no length, which makes the
			// computed percent negative.
			fileLength = httpc.getContentLength();// 對應的是文件大小
			Log.e("getContentLength","length"+fileLength);
			InputStream inputStream = httpc.getInputStream();
			long lastTime = 0;
			long nowTime = 0;

			file = new File(filePath + "/" + fileName);
			fileOutputStream = new FileOutputStream(file);

			if (inputStream != null) {

				time_start_time = System.currentTimeMillis();//注意這個時間 只保留一次.這個時間表示已下載的起點
				// The first update carries percent -1 and elapsed Integer.MAX_VALUE as a start
				// marker; onProgressUpdate never reads the third element.
				Integer[] nowInfo = { -1, Integer.MAX_VALUE, 0 };// 初始化percent
				publishProgress(nowInfo);

				byte[] buffer = new byte[8192];
				int length = 0;
				while ((length = inputStream.read(buffer)) != -1) {

					if(isDownloadStop){
						break;
					}
					
					nowLength += length;
					fileOutputStream.write(buffer, 0, length);
					// Example: 4096 of 16384 bytes gives 25.
					int percent = (int) (((double) nowLength / (double) fileLength) * (double) 100);

					// The first chunk only records lastTime; later chunks publish when at least
					// 1000 ms have passed, so no timed update arrives if the body finishes within
					// a second.
					if (lastTime == 0) {
						lastTime = System.currentTimeMillis();
					} else {
						nowTime = System.currentTimeMillis();

						if (nowTime - lastTime >= 1000) {
							Integer[] nowInfo2 = { percent, (int)((System.currentTimeMillis() - time_start_time)/1000) };
							// 每隔一秒執行一次
							publishProgress(nowInfo2);

							lastTime = nowTime;
						}

					}
				}
				
				// Closed here so the file is complete before unzipping; the finally block closes
				// it again, which FileOutputStream tolerates.
				fileOutputStream.flush();
				fileOutputStream.close();
				inputStream.close();

				if(!isDownloadStop){
			          //所有全數完成  這邊進行解壓縮
					
					Integer[] doneUnzipInfo = { 101, (int)((System.currentTimeMillis() - time_start_time)/1000) };// 下載完成，準備解壓縮
                publishProgress(doneUnzipInfo);
				
					// Stays -2 for any unzip status other than OK.
					int returnInt = -2;
					// The archive read is AUDIO_FOLDER_PATH plus the scene id plus .zip, extracted
					// into AUDIOTOUR_PATH; unZip fills fileNames with the extracted entries.
					UnZipClass unZipClass = new UnZipClass(new File(DownloadActivity.AUDIO_FOLDER_PATH+downloadSceneObject.getId()+".zip"), DefinitionAdv.AUDIOTOUR_PATH, false, null);
					List<String> fileNames = new ArrayList<String>();
					int status = unZipClass.unZip(fileNames);
					
					if (status == UnZipClass.UNZIP_STATUS_FAIL) {
						Log.e("test","没有解压成功");
						returnInt = -2;
					} else if (status == UnZipClass.UNZIP_STATUS_OK) {
					  	DownloadHistoryObject downloadHistoryObject = DownloadActivity.getDownloadHistoryFile();
								for(int i=0;i<fileNames.size();i++){
								Log.e("test","有文件:"+fileNames.get(i));
								}
							// Records this scene's extracted files and persists the history before
							// the archive is deleted.
							downloadHistoryObject.addItem(downloadSceneObject.getId(), fileNames);
							DownloadActivity.saveDownloadHistoryFile(downloadHistoryObject);
						unZipClass.deleteFile();//解壓縮成功刪掉壓縮包
						returnInt = 1;
					}
					return returnInt;					
				}else{
					return -1;
				}			
			} else {
				// Reported from the worker thread; returning null makes onPostExecute do nothing,
				// so this failure is not reported twice.
				if (onMultiDownloadInfoListener != null)
					onMultiDownloadInfoListener.onDownloadFailed(
							downloadSceneObject, fileName, false);
				return null;
			}
		} catch (MalformedURLException e) {
			Log.e("exception", "1");
			e.printStackTrace();
			if (onMultiDownloadInfoListener != null)
				onMultiDownloadInfoListener.onDownloadFailed(
						downloadSceneObject, fileName, false);
			return null;
		} catch (IOException e) {
			Log.e("exception", "基本上是网络故障"+downloadSceneObject.getName());
			if (onMultiDownloadInfoListener != null)
				onMultiDownloadInfoListener.onDownloadFailed(downloadSceneObject,
						fileName, false);
			return null;
		} finally {
			// Runs on every path, including the returns inside try, so the connection is always
			// released.
			if (httpc != null)
				httpc.disconnect();
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result == null)
			return;

		if (result == 1) {
			if (onMultiDownloadInfoListener != null)
				onMultiDownloadInfoListener.onDownloadComplete(
						downloadSceneObject, fileName);
		} else if (result == -1) {
			if (onMultiDownloadInfoListener != null)
				onMultiDownloadInfoListener.onDownloadForceStop(
						downloadSceneObject, fileName);
			// file is assigned before the stream opens, and -1 or -2 is only returned after that,
			// so it is non-null here.
			file.delete();
		}else if(result == -2){//下載失敗，進行解壓縮失敗處理        
			if (onMultiDownloadInfoListener != null)
				onMultiDownloadInfoListener.onDownloadFailed(downloadSceneObject, fileName, true);
		file.delete();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// values[0] is the percent (-1 at start, 0 to 100 while streaming, 101 before unzip) and
		// values[1] is the elapsed seconds.
		if (onMultiDownloadInfoListener != null)
			onMultiDownloadInfoListener.onDownloadAction(downloadSceneObject,
					values[0], values[1], fileLength, nowLength);
	}

	/**
	 * Notifies the listener at once; the worker then leaves its loop and returns -1, so
	 * onPostExecute calls onDownloadForceStop as well and deletes the partial file.
	 */
	public void stopDownload() {
		isDownloadStop = true;
		if (onMultiDownloadInfoListener != null) {
			onMultiDownloadInfoListener.onDownloadForceStop(downloadSceneObject,
					fileName);
		}
	}
}
