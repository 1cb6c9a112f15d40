/*
 * Serializable pair of a download package and its status code, STATUS_DOWNLOAD_SUCCESS or
 * STATUS_DOWNLOADING; serialising it also writes the package object, so that type must be
 * serializable too.
 */
package com.alnora.bjhls.total.download;

import com.alnora.bjhls.total.model.DownloadDataPackageObject;

import java.io.Serializable;

public class DownloadListObject implements Serializable {

	public static final int STATUS_DOWNLOAD_SUCCESS = 1;
	public static final int STATUS_DOWNLOADING = 2;
	
	private DownloadDataPackageObject downloadDataPackageObject;
	/**
	 * Holds 0, which matches neither constant, only when the constructor is given 0.
	 */
	private int status = 0;
	
	public DownloadListObject(int status, DownloadDataPackageObject downloadDataPackageObject){
		this.status = status;
		this.downloadDataPackageObject = downloadDataPackageObject;
	}
	
	public DownloadDataPackageObject getDownloadDataPackageObject() {
		return downloadDataPackageObject;
	}


	public void setDownloadDataPackageObject(
			DownloadDataPackageObject downloadDataPackageObject) {
		this.downloadDataPackageObject = downloadDataPackageObject;
	}


	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	
}
