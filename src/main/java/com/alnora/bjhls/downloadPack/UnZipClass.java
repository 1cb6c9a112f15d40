/*
 * Extracts a zip archive into a target folder, optionally collecting the names of extracted files
 * and deleting the archive afterwards. Before writing, each file entry's canonical path is checked
 * against the target folder, and an entry that resolves outside it stops the extraction. The
 * result is returned as UNZIP_STATUS_OK or UNZIP_STATUS_FAIL. When a listener was given, the
 * result is also reported through onUnZipFinish on the calling thread before the method returns.
 */
package com.alnora.bjhls.downloadPack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class UnZipClass {

	public static interface OnUnZipFinish{
		public void onUnZipFinish(boolean unZipOk, UnZipClass unZipClass);
	}
	
	public static int UNZIP_STATUS_OK = 111;
	public static int UNZIP_STATUS_FAIL = 222;
	
	private File zipFile;
	private String folderPath;
	private boolean isDelete;
	private OnUnZipFinish onUnZipFinish;
	/**
	 * A 6 MB (6,291,456-byte) copy buffer, allocated anew for each file entry.
	 */
	private static final int BUFF_SIZE = 1024 * 1024 * 6;
	public UnZipClass(File zipFile, String folderPath, boolean isDelete, OnUnZipFinish onUnZipFinish)
	{
		this.zipFile=zipFile;
		this.folderPath=folderPath;
		this.isDelete=isDelete;
		this.onUnZipFinish=onUnZipFinish;
	
	}
	
	public int unZip()
	{
		// Passing null skips name collection.
		return unZipFile(this.zipFile, this.folderPath,this.isDelete,null);
	}
	public int unZip(List<String> namelist)
	{
		// The list is filled in place as each file is written, so names of files written before a
		// later failure stay in it.
		return unZipFile(this.zipFile, this.folderPath,this.isDelete,namelist);
	}
	public void deleteFile(){
		if(zipFile!=null)
		zipFile.delete();
		
	}
	/**
	 * Extracts the zip file into folderPath.
	 * 
	 * @param zipFile
	 * @param folderPath
	 * @param isDelete
	 * @param nameList receives the names of the extracted files
	 */
	private int unZipFile(File zipFile, String folderPath, boolean isDelete, List<String> nameList)
	{
		File desDir = new File(folderPath);
		if (!desDir.exists())
		{
			// Created before the archive is opened, so the folder exists even if the zip cannot be
			// read.
			desDir.mkdirs();
		}
		
		try (ZipFile zf = new ZipFile(zipFile))
		{
			File baseDir = new File(folderPath + File.separator);
			for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();)
			{
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				if (entry.isDirectory())
				{
					String dirstr = entry.getName();
					
					new File(folderPath, dirstr).mkdirs();
					continue;
				}
				InputStream in = zf.getInputStream(entry);
				
				
				String str = folderPath + File.separator + entry.getName();
				String fileName=entry.getName();
				File desFile = new File(str);
				// Example: with folderPath /data/x, an entry named ../y.txt resolves to
				// /data/y.txt, which does not start with /data/x/, so a ZipException ends the
				// extraction.
				if (!isInside(desFile, baseDir))
				{
					in.close();
					throw new ZipException("Entry outside target folder: " + fileName);
				}
				 
				 
				if (!desFile.exists())
				{
					// Parent folders are made here because a file entry may come before its folder
					// entry, or have none at all.
					File fileParentDir = desFile.getParentFile();
					if (!fileParentDir.exists())
					{
						fileParentDir.mkdirs();
					}
					desFile.createNewFile();
				}
				
				// An existing file at this path is truncated and overwritten.
				try (OutputStream out = new FileOutputStream(desFile))
				{
					byte buffer[] = new byte[BUFF_SIZE];
					int realLength;
					while ((realLength = in.read(buffer)) > 0)
					{
						out.write(buffer, 0, realLength);
					}
				}
				if (nameList != null)
				{
					// Stores the entry path as written in the archive, relative to folderPath.
					nameList.add(fileName);
				}
				in.close();
	
			}
			if (isDelete)
			{
				// The archive is deleted only after every entry has been written.
				zipFile.delete();
			}
			
			if(onUnZipFinish!=null)
			{
				onUnZipFinish.onUnZipFinish(true, this);
			}
			return UNZIP_STATUS_OK;
		}
		catch (ZipException e)
		{
			e.printStackTrace();
			if(onUnZipFinish!=null)
			{
				onUnZipFinish.onUnZipFinish(false, this);
			}
			// Files extracted before the failure stay on disk.
			return UNZIP_STATUS_FAIL;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if(onUnZipFinish!=null)
			{
				onUnZipFinish.onUnZipFinish(false, this);
			}
			return UNZIP_STATUS_FAIL;
		}
	 
		

		
	}

	private static boolean isInside(File file, File dir) throws IOException
	{
		// Adding the trailing separator stops a sibling folder such as /data/xy from matching a
		// base of /data/x.
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator))
		{
			dirPath += File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}
	
}
