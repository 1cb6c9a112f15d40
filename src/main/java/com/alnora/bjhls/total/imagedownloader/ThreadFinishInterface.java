/*
 * Callback the image task invokes once it has delivered its bitmap.
 */
package com.alnora.bjhls.total.imagedownloader;

public interface ThreadFinishInterface {
	/**
	 * 线程结束返回
	 */
	public abstract void onThisThreadFinish();
}
