/*
 * Runs DataDownloadClass.DownloadData off the main thread and reports the outcome through
 * OnDataDownloadReturn on the main thread. The status code is kept in a field rather than returned
 * from doInBackground, and onPostExecute reads it from there.
 */
package com.alnora.bjhls.total.datadownloader;

import android.os.AsyncTask;
import android.util.Log;

/**
 * 数据下载
 *
 */
public class DataDownloaderAsyncTask extends AsyncTask<Void, Integer, Integer> {
    private int id;
    private int type;
    private OnDataDownloadReturn onDataDownloadReturn;

    private DataDownloadClass dataDownloadClass;
    /**
     * Stays at its default of 0, the same value as DOWNLOAD_OK, if the task was cancelled before
     * doInBackground started a download.
     */
    private int status;

    public DataDownloaderAsyncTask(int id,int type,   //id城市或景点ID   type城市为0，景区为2，景点为3
                                   OnDataDownloadReturn onDataDownloadReturn)
    {
        this.id = id;
        this.type = type;
        this.onDataDownloadReturn = onDataDownloadReturn;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if(!isCancelled()) {
            dataDownloadClass = new DataDownloadClass();
            status = dataDownloadClass.DownloadData(id, type);
            Log.e("DataDownloader","DownloadStatus>>>>"+status);
        }
        // Always returns null, so onPostExecute ignores its argument and reads status instead.
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer)
    {
        super.onPostExecute(integer);
        // A cancelled task produces no callback at all. DOWNLOAD_NOFILE is reported as failure
        // code 100, and DOWNLOAD_ERROR as failure code 200.
        if(!isCancelled()){
            if(status == DataDownloadClass.DOWNLOAD_OK){
                onDataDownloadReturn.OnDataDownloadSuccess();
            }else if(status == DataDownloadClass.DOWNLOAD_NOFILE){
                onDataDownloadReturn.OnDataDownloadFailed(100);
            }else if(status == DataDownloadClass.DOWNLOAD_ERROR){
                onDataDownloadReturn.OnDataDownloadFailed(200);
            }
        }
    }
}
