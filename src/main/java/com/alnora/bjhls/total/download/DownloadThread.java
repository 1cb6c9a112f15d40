/*
 * Runs one package download on its own thread: the data zip first, then the audio zip only if the
 * data part succeeded, and each part is skipped when its size is not positive. On success it saves
 * every extracted path as download history and calls onSuccess. On failure it reports only if
 * DownloadClass has not already, choosing a server or network code by current connectivity.
 * stopDownload forwards to the shared DownloadClass, so the transfer ends at its next chunk.
 */
package com.alnora.bjhls.total.download;

import android.util.Log;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.total.model.DownloadDataPackageObject;

import java.util.ArrayList;
import java.util.List;

public class DownloadThread extends Thread {
	
	private DownloadDataPackageObject downloadDataPackageObject;
	private DownloadReturn downloadReturn;
	
	private DownloadClass downloadClass;

	public DownloadDataPackageObject getDownloadDataPackageObject() {
		return downloadDataPackageObject;
	}
	
	public void stopDownload(){
		Log.e("DownloadLog", "stopDownload" + downloadDataPackageObject.getName());
		downloadClass.stopDownload();
	}
		
	public DownloadThread(DownloadDataPackageObject downloadDataPackageObject, DownloadReturn downloadReturn){
		this.downloadDataPackageObject = downloadDataPackageObject;
		this.downloadReturn = downloadReturn;
		
		downloadClass = new DownloadClass();
	}

	@Override
	public void run() {
		// A skipped part counts as done, so a package with both sizes zero succeeds with an empty
		// file list.
		boolean isDataOK = true;
		boolean isAudioOK = true;
		
		long audioSize = downloadDataPackageObject.getAudiosize();
		long dataSize = downloadDataPackageObject.getDatasize();
		Log.e("DownloadLog", "start download->" + downloadDataPackageObject.getName() + ",audio size" + audioSize + ",data size" + dataSize + ",type" + downloadDataPackageObject.getType() + ",id" + downloadDataPackageObject.getId());
		
		// download audio and data
		if(dataSize > 0){
			isDataOK = downloadClass.downloadData(downloadDataPackageObject, downloadReturn);
		}
		
		
		if(audioSize > 0 && isDataOK){
			isAudioOK = downloadClass.downloadAudio(downloadDataPackageObject, downloadReturn);
		}
		
		List<String> dataList = downloadClass.getDataList();
		Log.e("DownloadLog", "dataSize:" + dataList.size());
		
		List<String> audioList = downloadClass.getAudioList();
		Log.e("DownloadLog", "audioSize:" + audioList.size());
		
	
		// Only a failure DownloadClass has not reported reaches the else-if; an IOException
		// mid-transfer leaves isReported false, so it is reported as FAILED_TYPE_SERVER while the
		// network is up.
		if(isDataOK && isAudioOK){
			// update file list
			List<String> allFiles = new ArrayList<String>();
			allFiles.addAll(dataList);
			allFiles.addAll(audioList);
			MyApp.getInstance().addADownloadHistory(downloadDataPackageObject, allFiles);
			
			downloadReturn.onSuccess(downloadDataPackageObject);
		}else if(!downloadClass.isReported()){
			// if failed and not told yet, check network connection
			if(MyApp.getInstance().checkNetWorkConnected()){
				// server problem
				downloadReturn.onFailed(downloadDataPackageObject, DownloadClass.FAILED_TYPE_SERVER);
			}else{
				// network problem
				downloadReturn.onFailed(downloadDataPackageObject, DownloadClass.FAILED_TYPE_NETWORK);
			}
		}
	}
}
