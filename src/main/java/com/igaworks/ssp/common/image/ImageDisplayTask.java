/*
 * Runnable that delivers a finished ImageRequest's bitmap. It stores the bitmap in ImageLoader's
 * shared cache and then either fires the callback or sets it on the waiting ImageView. A cancelled
 * request is dropped entirely. An ImageView is updated only when getExistRequest still finds this
 * task's viewRequest for it.
 */
package com.igaworks.ssp.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageDisplayTask implements Runnable {

	final Bitmap bitmap;
	final ImageRequest task;

	ImageDisplayTask(ImageRequest task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try{
			if (!task.cancelled) {
				if (task.callbackOnly) {
					if (bitmap != null && !task.noCache) {
						if (task.interstitial) {
							// Interstitial images are cached under cacheKey plus cacheKeySuffix,
							// the same key form that displayInterstitial looks up.
							ImageLoader.bitmapCache.put(task.cacheKey + ImageLoader.cacheKeySuffix, bitmap);
						} else {
							ImageLoader.bitmapCache.put(task.cacheKey, bitmap);
						}
					}
					if (task.callback != null) {
						task.callback.onBitmapLoaded(bitmap);
					}
				} else {
					if (task.viewRef != null) {
						ImageView imageView = task.viewRef.get();
						ImageRequest bitmapDownloaderTask = ImageRequest.getExistRequest(task, imageView);
	
						// If the view has since been given a different request, the bitmap is
						// still cached below but not shown, so a reused view never displays a
						// stale image.
						if (task.viewRequest == bitmapDownloaderTask) {
							if (!task.noCache) {
								if (task.interstitial) {
									ImageLoader.bitmapCache.put(task.cacheKey + ImageLoader.cacheKeySuffix, bitmap);
								} else {
									ImageLoader.bitmapCache.put(task.cacheKey, bitmap);
								}
							}
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						} else if (bitmap != null && !task.noCache) {
							if (task.interstitial) {
								ImageLoader.bitmapCache.put(task.cacheKey + ImageLoader.cacheKeySuffix, bitmap);
							} else {
								ImageLoader.bitmapCache.put(task.cacheKey, bitmap);
							}
						}
					}
				}
			}
		}catch (Exception e) {
			// Any exception, such as a collected view reference, is printed and the delivery is
			// dropped.
			e.printStackTrace();
		}
	}

}
