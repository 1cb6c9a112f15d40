/*
 * A serializable description of one downloadable package that cannot be changed once built. It
 * holds an id and name, a type code and the sizes of the package's data and audio archives.
 */
package com.alnora.bjhls.total.model;

import java.io.Serializable;

/**
 * 一个城市或景区的数据包: 数据和语音两个压缩包
 */
public class DownloadDataPackageObject implements Serializable {

	private final int type;
	private final int id;
	private final String name;
	/**
	 * The sizes are longs, so values beyond the int range fit.
	 */
	private final long audiosize;
	private final long datasize;

	/**
	 * @param type 城市为0，景区为2
	 */
	public DownloadDataPackageObject(int type, int id, String name, long audiosize, long datasize) {
		this.type = type;
		this.id = id;
		this.name = name;
		this.audiosize = audiosize;
		this.datasize = datasize;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getAudiosize() {
		return audiosize;
	}

	public long getDatasize() {
		return datasize;
	}
}
