/*
 * Callback contract for download progress and outcome, each call carrying the scene;
 * FileDownloader reports percent, elapsed seconds and byte counts, and flags whether a failure
 * came from unzipping.
 */
package com.alnora.bjhls.happytour.download;

import com.alnora.bjhls.downloadPack.DownloadSceneObject;

public interface OnMultiDownloadInfoListener
{
	public void onDownloadAction( DownloadSceneObject downloadSceneObject, int percent, int elapsedSeconds,  long totalLength, long nowLength);
	public void onDownloadFailed( DownloadSceneObject downloadSceneObject, String fileName, boolean unzipFailed);
	public void onDownloadComplete( DownloadSceneObject downloadSceneObject, String fileName );
	public void onDownloadForceStop( DownloadSceneObject downloadSceneObject, String fileName );
}
