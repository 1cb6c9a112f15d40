/*
 * Keeps decoded local pictures in one shared LRU memory cache keyed by file path, and decodes a
 * file the first time it is asked for.
 */
package com.alnora.bjhls.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

/**
 * 本地图片的内存缓存
 */
public class ImageDownLoader {

	private static ImageDownLoader shareImageDownLoader;

	/**
	 * The limit is an eighth of the maximum heap, counted in bitmap bytes, so the least recently
	 * used pictures are evicted past it; e.g. a 256 MB heap allows 32 MB.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized ImageDownLoader getShareImageDownLoader() {
		if (shareImageDownLoader == null) {
			shareImageDownLoader = new ImageDownLoader();
		}
		return shareImageDownLoader;
	}

	/** the picture at path, from the cache or read into it; null when it cannot be read */
	public Bitmap showCacheBitmap(String path) {
		Bitmap bitmap = cache.get(path);
		// Missing files are not decoded, and failed decodes are not cached, so they are tried
		// again on each call.
		if (bitmap == null && new File(path).isFile()) {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				cache.put(path, bitmap);
			}
		}
		return bitmap;
	}
}
