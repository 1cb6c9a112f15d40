/*
 * Pairs an outcome code, DOWNLOADED or FAILED, with the file it refers to; both are set once, in
 * the constructor.
 */
package com.alnora.bjhls.total.imagedownloader;

import java.io.File;

public class ImageDownloadStatus {

	public static final int DOWNLOADED = 10001;
	public static final int FAILED = 10002;

	private final int status;
	private final File file;

	public ImageDownloadStatus(int status, File file) {
		this.status = status;
		this.file = file;
	}

	public int getStatus() {
		return status;
	}

	public File getFile() {
		return file;
	}
}
