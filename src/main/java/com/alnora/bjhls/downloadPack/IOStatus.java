/*
 * Carries the outcome of an HTTP fetch: an error code, meant to be OK, ERROR_NOT_200 or
 * ERROR_IO_EXCEPTION, and the raw response text.
 */
package com.alnora.bjhls.downloadPack;

public class IOStatus {

	public static final int OK = 1;
	public static final int ERROR_NOT_200 = -1;
	public static final int ERROR_IO_EXCEPTION = -2;
	
	/**
	 * Is 0 until setError is called, and 0 matches none of the constants.
	 */
	private int error; // 错误码
	
	private String raw; // 服务器返回原始字符串

	
	
	
	
	
	
	public void setError(int error) {
		this.error = error;
	}

	public void setRaw(String raw) {
		this.raw = raw;
	}


	public int getError() {
		return error;
	}

	public String getRaw() {
		return raw;
	}
	
	
	
	
}
