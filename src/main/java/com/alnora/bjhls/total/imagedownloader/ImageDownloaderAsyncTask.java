/*
 * Loads a bitmap by file id or md5 key at one of three sizes and hands it to an ImageView or a
 * listener, keeping decoded bitmaps in a static map shared by every task. onPreExecute builds the
 * cache key; on a hit whose bitmap is not recycled it delivers at once and sets isStop, so the
 * later stages do nothing. Otherwise doInBackground downloads through ImageDownloaderClass and
 * decodes the file, and onPostExecute delivers that bitmap or the shared default one. release()
 * recycles everything cached.
 */
package com.alnora.bjhls.total.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.widget.ImageView;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Use this tool to download file
 */

public class ImageDownloaderAsyncTask extends AsyncTask<Void, Integer, Integer> {

	/**
	 * Set only in doInBackground; onPostExecute reads its status whenever isFileExist is false.
	 */
	private ImageDownloadStatus imageDownloadStatus;
	private ImageView imageView;

	private OnImageDownloadedReturn onImageDownloadedReturn;

	private int file_id;
	private String md5;
	private int type = ImageDownloaderClass.mid;
	private boolean useUrl = false;
	/**
	 * Set when a cache hit was already delivered in onPreExecute; doInBackground and onPostExecute
	 * then return early, so the listener and the finish callback fire only once.
	 */
	private boolean isStop = false;
	/**
	 * True for any cache entry found, even a recycled one, in which case doInBackground still
	 * downloads again.
	 */
	private boolean isFileExist = false;
	
	private BitmapFactory.Options options;

	/**
	 * 文件名称，用以读取缓存中的文件
	 */
	private String fileName;

	private ThreadFinishInterface threadFinishInterface;

	/**
	 * 是否使用内存中缓存的文件
	 */
	private boolean isUseCache;
	
	/**
	 * 存储在缓存中的文件列表
	 */
	public static ArrayMap<String, Bitmap> inited_fileMap = new ArrayMap<>();

	/**
	 * 下载会返回的bitmap
	 */
	private Bitmap bmp;
	/**
	 * Loaded lazily in onPreExecute and nulled by release(); failed downloads also store it in the
	 * cache.
	 */
	public static Bitmap default_bmp;

	/**
	 * The id constructors leave md5 null, which makes onPreExecute key the cache by file_id;
	 * caching is on by default in every constructor.
	 */
	public ImageDownloaderAsyncTask(int file_id,ImageView imageView, int type) {
		super();
		this.file_id = file_id;
		this.imageView = imageView;
		this.type = type;
		isUseCache = true;
	}

	public ImageDownloaderAsyncTask(int file_id,ImageView imageView, int type,
			OnImageDownloadedReturn onImageDownloadedReturn) {
		super();
		this.file_id = file_id;
		this.imageView = imageView;
		this.type = type;
		this.onImageDownloadedReturn = onImageDownloadedReturn;
		isUseCache = true;
	}
	
	
	
	public ImageDownloaderAsyncTask(String md5, ImageView imageView, int type) {
		super();
		this.md5 = md5;
		this.imageView = imageView;
		this.type = type;
		isUseCache = true;
	}

	public ImageDownloaderAsyncTask(String md5,ImageView imageView, int type,
			OnImageDownloadedReturn onImageDownloadedReturn) {
		super();
		this.md5 = md5;
		this.imageView = imageView;
		this.type = type;
		this.onImageDownloadedReturn = onImageDownloadedReturn;
		isUseCache = true;
	}

	/**
	 * 设置是否使用链接
	 */
	public void setUseUrl(boolean useUrl){
		// Read in doInBackground, so it must be set before execute(); when true, md5 holds the
		// link used for the mid size.
		this.useUrl = useUrl;
	}
	
	/**
	 * 是否使用链接
	 * @return	true or false
	 */
	public boolean isUseUrl(){
		return useUrl;
	}
	
	/**
	 * 是否使用内存中缓存的文件
	 */
	public void setUseCache(boolean b){
		// Read in onPreExecute, so it only takes effect if set before execute().
		isUseCache = b;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isCancelled())
			return;
		if (imageView != null) {
		}
		
		// Key example: file_id 42 gives "42_" followed by the type value; a non-null md5 takes
		// precedence over the id.
		if (md5 == null)
			fileName = file_id + "_" + type;
		else
			fileName = md5 + "_" + type;
		
		if(isUseCache){	//使用历史缓存
			Bitmap tmp;
			synchronized (inited_fileMap) { tmp = inited_fileMap.get(fileName); }	//从map中查找上次最后使用的bitmap
			if(tmp != null){	//不等于null
				isFileExist = true;
				bmp = tmp;
				// A recycled hit is not delivered; isStop stays false, so doInBackground downloads
				// again.
				if (!bmp.isRecycled()){
					isStop = true;
					
					if (onImageDownloadedReturn != null)
						onImageDownloadedReturn.onSuccess(bmp, imageView);
					else if (imageView != null && bmp != null)
						imageView.setImageBitmap(bmp);
					
					if (threadFinishInterface != null)
						threadFinishInterface.onThisThreadFinish();
				}
			}else{
				isFileExist = false;
			}
		}else{
			isFileExist = false;
		}
		
		if(default_bmp == null)
			default_bmp = readBitMap(MyApp.getInstance().getApplicationContext(), R.drawable.default_no_pictrue);

	}

	@Override
	protected Integer doInBackground(Void... params) {
		if (isCancelled() || isStop){
			return null;
		}

		// Runs when there was no cache hit or the hit was recycled.
		if(!isFileExist || (bmp != null && bmp.isRecycled())){
			options = new BitmapFactory.Options();
			// Example: an 800x600 image decodes to 400x300, and RGB_565 keeps 2 bytes per pixel,
			// so 240,000 bytes.
			options.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片大小为原来的大小的四分之一
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true; //允许可清除
			options.inInputShareable = true; //以上options的两个属性必须联合使用才会有效果
			
			if (type == ImageDownloaderClass.big) {
				if (md5 == null)
					imageDownloadStatus = new ImageDownloaderClass()
							.DownloadBigPicture(this.file_id);
				else
					imageDownloadStatus = new ImageDownloaderClass()
							.DownloadBigPicture(md5);
			} else if (type == ImageDownloaderClass.mid) {
				if (useUrl)	//使用链接，MD5就是链接。
					imageDownloadStatus = new ImageDownloaderClass()
							.DownloadMidPictureLink(md5);
				else{	//不使用链接
					if (md5 == null)
						imageDownloadStatus = new ImageDownloaderClass()
								.DownloadMidPicture(this.file_id);
					else
						imageDownloadStatus = new ImageDownloaderClass()
								.DownloadMidPicture(md5);
				}
			} else if (type == ImageDownloaderClass.small) {
				if (md5 == null)
					imageDownloadStatus = new ImageDownloaderClass()
							.DownloadSmallPicture(this.file_id);
				else
					imageDownloadStatus = new ImageDownloaderClass()
							.DownloadSmallPicture(md5);
			}

			if (imageDownloadStatus.getStatus() == ImageDownloadStatus.DOWNLOADED) {	//下载成功
				File file = imageDownloadStatus.getFile();
				try (FileInputStream fileInputStream = new FileInputStream(file)) {
					bmp = BitmapFactory.decodeStream(fileInputStream, null,
							options);
					// decodeStream can return null; that null is stored, and a later lookup treats
					// it as a miss.
					synchronized (inited_fileMap) { inited_fileMap.put(fileName, bmp); }	//putin map
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{	//下载失败
				// With caching on and the network up, the default image is stored under this key,
				// so later tasks for the same key show it without downloading.
				if (isUseCache && MyApp.getInstance().isNetworkConnected()){	//是否使用历史缓存的内容
					synchronized (inited_fileMap) { inited_fileMap.put(fileName, default_bmp); }	//putin map
				}
			}
		}	//end

		return null;
	}

	/**
	 * 读取本地资源的图片
	 */
	private Bitmap readBitMap(Context context, int resId){
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    //获取资源图片
	    try (InputStream is = context.getResources().openRawResource(resId)) {
	    	// An IOException from closing the stream yields null; unlike downloads, no sampling is
	    	// applied.
	    	return BitmapFactory.decodeStream(is,null,opt);
	    } catch (IOException e) {
	    	return null;
	    }
	}
	
	@Override
	protected void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
		if (isCancelled() || isStop){
			return;
		}

		// Reached only after a recycled cache hit was re-downloaded; a failed download leaves the
		// recycled bmp in place, so the default is shown.
		if(isFileExist){	//被使用判定为文件已存在
			if (bmp != null && !bmp.isRecycled()) {
				if (onImageDownloadedReturn != null){	//返回监听器不为空
					onImageDownloadedReturn.onSuccess(bmp, imageView);	
				}else if (imageView != null && bmp != null)
					imageView.setImageBitmap(bmp);
			}else {	//bmp == null 或已回收且重新下载失败
				if (onImageDownloadedReturn != null)
					onImageDownloadedReturn.onSuccess(default_bmp, imageView);
				else if (imageView != null)
					imageView.setImageBitmap(default_bmp);
			}
		}else{	//其他情况,文件需要下载
			if (imageDownloadStatus.getStatus() == ImageDownloadStatus.DOWNLOADED) {	//下载成功
				if (bmp != null){
					if (onImageDownloadedReturn != null)	//返回监听器不为空
						onImageDownloadedReturn.onSuccess(bmp, imageView);
					else if (imageView != null && bmp != null)
						imageView.setImageBitmap(bmp);
				}else {	//bmp == null
					if (onImageDownloadedReturn != null)
						onImageDownloadedReturn.onSuccess(default_bmp, imageView);
					else if (imageView != null)
						imageView.setImageBitmap(default_bmp);
				}
			}else{	//下载失败
				// On failure with a listener, onFailed is called only when caching is off; an
				// ImageView without a listener always gets the default.
				if (onImageDownloadedReturn != null){
					if(isUseCache)
						onImageDownloadedReturn.onSuccess(default_bmp, imageView);
					else
						onImageDownloadedReturn.onFailed();
				}else if (imageView != null){
					imageView.setImageBitmap(default_bmp);
				}
			}	//end
		}

		// The cache-hit path skips this and calls the finish callback from onPreExecute instead,
		// and only if it was set before execute().
		if(threadFinishInterface != null)	//线程完结器不为空
			threadFinishInterface.onThisThreadFinish();

	}

	public void setThreadFinishInterface(ThreadFinishInterface threadFinishInterface){
		this.threadFinishInterface = threadFinishInterface;
	}
	
	/**
	 * 释放已缓存的资源
	 */
	public static void release(){
		Log.e("test","release");
		// Entries stay in the map after recycling, so a later task finds a recycled bitmap and
		// downloads again.
		synchronized (inited_fileMap) {
			Iterator<String> bitmapIterator = inited_fileMap.keySet().iterator();
			while (bitmapIterator.hasNext()) {
				Bitmap b = inited_fileMap.get(bitmapIterator.next());
				if (b != null && ! b.isRecycled())
					b.recycle();
			}
		}
		// default_bmp may be one of the recycled entries, so it is nulled and reloaded by the next
		// onPreExecute.
		default_bmp = null;	//可能已被回收, 下次使用时重新读取
		System.gc();
	}
	
}
