package com.dalretra.plambus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** Volley's in-memory image cache: size megabytes, or an eighth of the heap when size is 0. */
public class BitmapCache implements ImageLoader.ImageCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapCache(Context context, int size) {
		int max = size > 0 ? size * 1024 * 1024 : (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(max) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
