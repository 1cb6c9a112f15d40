/*
 * Downloads a picture over HTTP into the app cache folder images/ and returns a status holding the
 * saved file, or a failure with no file. The id and md5 methods build the server address with
 * DefinitionAdv.getImageDownloadUrl and name the file key_size, so each size of a picture gets its
 * own file. The link variant names the file by the URL's hex hash code. Every call blocks on the
 * network until the download ends or fails.
 */
package com.alnora.bjhls.total.imagedownloader;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从服务器下载图片 (按 id 或 md5, 大中小三种尺寸) 到缓存目录
 */
public class ImageDownloaderClass {

	/**
	 * Size codes, sent as the size query parameter and appended to the cached file name.
	 */
	public static final int big = 1;
	public static final int mid = 2;
	public static final int small = 3;

	/**
	 * The int id is passed as its decimal string in place of the md5; for example, id 42 becomes
	 * file 42_1.
	 */
	public ImageDownloadStatus DownloadBigPicture(int id) {
		return DownloadBigPicture(String.valueOf(id));
	}

	public ImageDownloadStatus DownloadBigPicture(String md5) {
		return download(DefinitionAdv.getImageDownloadUrl(md5, big), md5 + "_" + big);
	}

	public ImageDownloadStatus DownloadMidPicture(int id) {
		return DownloadMidPicture(String.valueOf(id));
	}

	public ImageDownloadStatus DownloadMidPicture(String md5) {
		return download(DefinitionAdv.getImageDownloadUrl(md5, mid), md5 + "_" + mid);
	}

	public ImageDownloadStatus DownloadSmallPicture(int id) {
		return DownloadSmallPicture(String.valueOf(id));
	}

	public ImageDownloadStatus DownloadSmallPicture(String md5) {
		return download(DefinitionAdv.getImageDownloadUrl(md5, small), md5 + "_" + small);
	}

	public ImageDownloadStatus DownloadMidPictureLink(String url) {
		// For example, a URL whose hash code is 0x1a2b is saved as file 1a2b_2.
		return download(url, Integer.toHexString(url.hashCode()) + "_" + mid);
	}

	private ImageDownloadStatus download(String link, String fileName) {
		// An existing file with the same name is overwritten by a new download.
		File file = new File(MyApp.getInstance().getCacheDir(), "images/" + fileName);
		file.getParentFile().mkdirs();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(link).openConnection();
			connection.setConnectTimeout(6 * 1000);
			connection.setReadTimeout(8 * 1000);
			// Any final status other than 200 counts as failure, and nothing is written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new ImageDownloadStatus(ImageDownloadStatus.FAILED, null);
			}
			// try-with-resources closes both streams before the status is returned.
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
			return new ImageDownloadStatus(ImageDownloadStatus.DOWNLOADED, file);
		} catch (Exception e) {
			e.printStackTrace();
			return new ImageDownloadStatus(ImageDownloadStatus.FAILED, null);
		} finally {
			// The connection is released on every path, including the early failure return and
			// exceptions.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
