// Stand-in for the xUtils SDK (com.lidroid.xutils), which no registry serves: loads the image into the view through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	public BitmapUtils(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void clearDiskCache() {
		ImageLoader.getInstance().clearDiscCache();
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	// Universal Image Loader's caches take no expiry per call; the images are cached as the loader was
	// configured, and the callers clear the caches before they display.
	public void configDefaultCacheExpiry(long expiry) {
	}

	public void display(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri, view);
	}
}
