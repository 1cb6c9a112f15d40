/*
 * Downloads one part of a package, data or audio, as a zip over HTTP into a tmp folder under the
 * tour storage path, then extracts it into that path and keeps the extracted relative paths.
 * downloadData and downloadAudio build the URL and file name and call download, which streams the
 * body, reports progress to a DownloadReturn and passes the file to unZipFiles. Another thread can
 * set a stop flag that ends the stream early. isReported records whether a failure or cancel
 * already reached the listener, so a caller that gets false knows whether it must report the
 * failure itself.
 */
package com.alnora.bjhls.total.download;

import android.util.Log;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.total.model.DownloadDataPackageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class DownloadClass {
	
	public static final int DATA_TYPE_DATA = 1;
	public static final int DATA_TYPE_AUDIO = 2;
	
	public static final int ERROR_FILE_NOT_FOUND = -1100;
	public static final int ERROR_LOCAL_FILE_NOT_FOUND = -1101;
	
	public static final int FAILED_TYPE_NETWORK = -1111;
	public static final int FAILED_TYPE_SERVER = -1112;
	
	public static final int PROGRESS_DOWNLOAD = -120;
	public static final int PROGRESS_UNZIP = -121;
	// indicate download canceled
	private volatile boolean isStopDownload = false;
	// indicate the listener was told of a failure or a cancel
	private boolean isReported = false;
	
	// store result of audio zip extract result
	private List<String> audioList = new ArrayList<String>();
	// store result of data zip extract result
	private List<String> dataList = new ArrayList<String>();
		
	/**
	 * Only sets the flag, so the call returns before the transfer stops; the running download sees
	 * it at its next chunk.
	 */
	public void stopDownload(){
		isStopDownload = true;
	}
		
	private String getTmpPath(){
		return MyApp.getInstance().getStorageAudioTourPathString() + "/tmp";
	}
	
	public boolean isReported(){
		return isReported;
	}
	
	public List<String> getDataList(){
		return dataList;
	}
	
	public List<String> getAudioList(){
		return audioList;
	}
	
	public boolean downloadAudio(DownloadDataPackageObject downloadDataPackageObject, DownloadReturn downloadReturn){
		String url = getFullURL(downloadDataPackageObject.getType(), downloadDataPackageObject.getId(), DATA_TYPE_AUDIO);
		String path = getTmpPath();
		
		// Both parts are saved under the same tmp name, type_id followed by data.zip, for example
		// 2_5data.zip, and the zip is deleted once it has been fully extracted.
		return download(downloadDataPackageObject, url, path, downloadDataPackageObject.getType() + "_" + downloadDataPackageObject.getId() + "data.zip", downloadReturn, DATA_TYPE_AUDIO);
	}
	
	public boolean downloadData(DownloadDataPackageObject downloadDataPackageObject, DownloadReturn downloadReturn){
		String url = getFullURL(downloadDataPackageObject.getType(), downloadDataPackageObject.getId(), DATA_TYPE_DATA);
		String path = getTmpPath();
				
		return download(downloadDataPackageObject, url, path, downloadDataPackageObject.getType() + "_" + downloadDataPackageObject.getId() + "data.zip", downloadReturn, DATA_TYPE_DATA);
	}
	
	/**
	 * Fills the query in id, type, datatype order whatever the parameter order; type 2, id 5 and
	 * DATA_TYPE_DATA give SERVER_ROOT + /tour/down?id=5&type=2&datatype=1.
	 */
	private String getFullURL(int type, int id, int datatype){
		String baseUrl = DefinitionAdv.SERVER_ROOT + "/tour/down?id=%d&type=%d&datatype=%d";
		
		baseUrl = String.format(baseUrl, id, type, datatype);
		
		Log.e("DownloadLog", baseUrl);
		return baseUrl;
	}
	
	/**
	 * Returns true only when the whole body was written and the extract succeeded; a bad response,
	 * a cancel or a missing local file also set isReported, while IO and extract errors leave it
	 * unset.
	 */
	private boolean download(DownloadDataPackageObject downloadDataPackageObject, String url, String path, String fileName, DownloadReturn downloadReturn, int type){
		// check folder exisit
		checkFolderExist(path);
		
		boolean isDownloadOK = false;
		try {
			URL zipUrl = new URL(url);
	        HttpURLConnection httpConnection = (HttpURLConnection) zipUrl.openConnection();
	        httpConnection.setConnectTimeout(20000); // 设置连接超时时间
	        httpConnection.setReadTimeout(20000); // 设置读取数据超时时间
	        httpConnection.setDoInput(true);
	        httpConnection.setDoOutput(true);
	        httpConnection.connect();
	        int content_length = httpConnection.getContentLength();
	        Log.e("DownloadLog", "content_type:" + httpConnection.getContentType() + ",content_length:" + content_length);
	        // getContentLength is -1 when the server sends no length, so such a response counts as
	        // a missing file, as does any content type other than exactly application/zip.
	        if(httpConnection.getContentType() == null || !httpConnection.getContentType().equals("application/zip") || content_length <= 0){
	        	// download the file not exist
	        	isReported = true;
	        	downloadReturn.onFailed(downloadDataPackageObject, ERROR_FILE_NOT_FOUND);
	        }else{
	        	// get file stream
	            InputStream is = httpConnection.getInputStream();
	            
	            File file = new File(path + "/" + fileName);
	            
	            // start download
	            FileOutputStream fos = new FileOutputStream(file);
	            byte buf[] = new byte[8 * 1024];
	            int length;
	            int nowLength = 0;
	            // now is the running total measured against the header length, so reads of 8192
	            // and 4000 bytes give 12192; the chunk read when the stop flag is seen is thrown
	            // away.
	            while ((length = is.read(buf)) != -1) {
	            	if(isStopDownload){
	            		break;
	            	}
                
	            	nowLength += length;
	            
	            	fos.write(buf, 0, length);
	            
	            	downloadReturn.onProgress(downloadDataPackageObject, PROGRESS_DOWNLOAD, nowLength, content_length, type);
	            }
                
	            // flush and close output stream
	            fos.flush();
	            fos.close();
	            is.close();
                
	            // check whether download be canceled
	            if(isStopDownload){
	            	// The partial zip is deleted below so no truncated archive stays in tmp.
	            	isReported = true;
	            	downloadReturn.onForceStoped(downloadDataPackageObject);
	            	  
	            	// delete the file
	            	if(file.exists()){
	            		file.delete();
	            	}
	            }else{
	            	if(file.exists()){
		            	// unzip the file into the audio tour directory
	            		downloadReturn.onProgress(downloadDataPackageObject, PROGRESS_UNZIP, 0, 0, type);
		            	isDownloadOK = unZipFiles(file, downloadReturn, type);
		            	
	            	}else{
	            		// local file not found
	            		isReported = true;
	            		downloadReturn.onFailed(downloadDataPackageObject, ERROR_LOCAL_FILE_NOT_FOUND);
	            	}
	            }
	        }
	        
	        httpConnection.disconnect();
		}catch (MalformedURLException e) {
			e.printStackTrace();			
		} catch (IOException e) {
			e.printStackTrace();
		}
				
		return isDownloadOK;
	}
		
	private void checkFolderExist(String path){
		boolean isFolder = true;
		File file = new File(path);
		if(!file.exists()){
			isFolder = false;
		}else{
			if(!file.isDirectory()){
				isFolder = false;
			}
		}
		
		if(!isFolder){
			// make directories
			file.mkdirs();
		}
	}
	
	/**
	 * Returns false on any IOException, which leaves the zip in tmp; otherwise dataList or
	 * audioList, chosen by type, holds each extracted file path relative to the tour folder.
	 */
	private boolean unZipFiles(File zipfile, DownloadReturn downloadReturn, int type){
		boolean isUnZipOK = true;
		
		// store it to MyAPP.gettourpath
		File filePath = new File(MyApp.getInstance().getStorageAudioTourPathString());
		if(!filePath.exists()){
			filePath.mkdir();
		}
		
		try (ZipFile zipFile = new ZipFile(zipfile)) {
			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			
			// Only the list for this type is cleared, so after data and then audio both lists can
			// still be read.
			if(type == DATA_TYPE_DATA){
				dataList.clear();
			}else if(type == DATA_TYPE_AUDIO){
				audioList.clear();
			}
			
			while (enumeration.hasMoreElements()) {
				ZipEntry zipEntry = enumeration.nextElement();
				
				String zipEntryName = zipEntry.getName();
				InputStream in = zipFile.getInputStream(zipEntry);
				
				// A leading data folder is dropped, a base path directly followed by audio gets a
				// slash, and each asterisk becomes a separator, so data/img/a.jpg becomes
				// <tour>/img/a.jpg.
				String outPath = (filePath.toString() + "/" + zipEntryName).replace(filePath.toString() + "/data", filePath.toString()).replace(filePath.toString() + "audio", filePath.toString() + "/audio").replaceAll("\\*", "/"); 
				// An entry that resolves outside the tour folder ends the whole extract through
				// the IOException handler; earlier entries stay on disk and the call returns
				// false.
				if (!(new File(outPath).getCanonicalPath() + "/").startsWith(filePath.getCanonicalPath() + "/")) {
					throw new ZipException("Entry outside target folder: " + zipEntryName);
				}
				
				// 创建entry的父目录
				// Enumeration 会枚举zip中所有的entry,若其中包含directories,则依次枚举
				File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
				// A directory entry name ends in a slash, so this creates that directory, and the
				// isDirectory check below skips writing it.
				if (!file.exists()) {
					file.mkdirs();
				}
				
				// 判断是不是文件夹，是则继续枚举下一个entry,否则直接写文件
				if (new File(outPath).isDirectory()) {
					continue;
				}
				
				try (OutputStream out = new FileOutputStream(outPath)) {
					byte[] buf1 = new byte[4096];
					int len;
					
					while ((len = in.read(buf1)) > 0) {
						out.write(buf1, 0, len);
					}
				}
				
				in.close();
				
				// The leading slash is kept, so <tour>/img/a.jpg is recorded as /img/a.jpg.
				String shortPath = outPath.replace(filePath.toString(), "");
				
				if(type == DATA_TYPE_DATA){
					dataList.add(shortPath);
				}else if(type == DATA_TYPE_AUDIO){
					audioList.add(shortPath);
				}			
			}
			
			// delete file after unzip successfully
			zipfile.delete();
		} catch (IOException e) {
			isUnZipOK = false;
			e.printStackTrace();
		}
		
		return isUnZipOK;
	}
}
