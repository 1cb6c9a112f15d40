/*
 * Listener for one package download; DownloadClass and DownloadThread call it on the download
 * thread, so any UI work must switch threads.
 */
package com.alnora.bjhls.total.download;

import com.alnora.bjhls.total.model.DownloadDataPackageObject;

public interface DownloadReturn {
	public void onSuccess(DownloadDataPackageObject downloadDataPackageObject);
	public void onFailed(DownloadDataPackageObject downloadDataPackageObject, int failedtype);
	public void onForceStoped(DownloadDataPackageObject downloadDataPackageObject);
	public void onProgress(DownloadDataPackageObject downloadDataPackageObject, int progressType, long now, long total, int dataType);
}
