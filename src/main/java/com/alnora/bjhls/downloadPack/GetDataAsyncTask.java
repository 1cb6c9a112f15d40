/*
 * Fetches a URL's response on a background thread and hands the resulting IOStatus to a callback
 * on the UI thread, showing an optional progress dialog while it runs.
 */
package com.alnora.bjhls.downloadPack;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

/**
 * 获取服务器数据的线程
 */
public class GetDataAsyncTask extends AsyncTask<Void, Integer, Integer>{

	private String url;
	private OnProgressFinish onProgressFinish;
	private Dialog progressDialog;
	
	private IOStatus ioStatus;
	
	public GetDataAsyncTask(String url, OnProgressFinish onProgressFinish, Dialog progressDialog){
		this.url = url;
		this.onProgressFinish = onProgressFinish;
		this.progressDialog = progressDialog;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(isCancelled() || this.progressDialog == null)
			return;
		this.progressDialog.show();
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		Log.e("url",url);
		// The status is kept in a field and read back in onPostExecute, which AsyncTask runs on
		// the UI thread after this method returns.
		ioStatus = new HttpConnectionClass().getDownloadSceneVoiceData(url);
		return null;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// A cancelled task neither dismisses the dialog nor calls the callback.
		if(isCancelled())
			return;
		if(progressDialog != null){
			this.progressDialog.dismiss();
		}
		// Called without a null check, so the callback must be supplied; the status is never null,
		// because the fetch returns an IOStatus even on failure.
		this.onProgressFinish.onProgressFinish(this.ioStatus);
	}
	
	
	public static interface OnProgressFinish{
		public void onProgressFinish(IOStatus ioStatus);
	}
	
}
