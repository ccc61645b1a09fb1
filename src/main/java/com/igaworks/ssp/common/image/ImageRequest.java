package com.igaworks.ssp.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.igaworks.ssp.common.internal.logging.ExceptionLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one image the caches did not hold, on its own thread. The bytes go to the disk cache
 * file that ImageLoader decodes later, unless the server forbids storing them; the bitmap goes to
 * the main thread through ImageDisplayTask.
 */
class ImageRequest extends Thread {

	final String url;
	final String cacheKey;
	final int reqWidth;
	final int reqHeight;
	final ImageLoader.BitmapCallback callback;
	/** The bitmap goes only to the callback, never into the view. */
	final boolean callbackOnly;
	final boolean interstitial;
	final WeakReference<ImageView> viewRef;
	/** The request the view was given when this one started. */
	ImageRequest viewRequest;
	/** Set when the server answers Cache-Control: no-store. */
	volatile boolean noCache = false;
	volatile boolean cancelled = false;

	ImageRequest(String url, ImageView imageView, int reqWidth, int reqHeight, ImageLoader.BitmapCallback callback, boolean callbackOnly, boolean interstitial) {
		this.url = url;
		this.cacheKey = url;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.callback = callback;
		this.callbackOnly = callbackOnly;
		this.interstitial = interstitial;
		this.viewRef = imageView != null ? new WeakReference<ImageView>(imageView) : null;
	}

	/**
	 * The view shows the transparent placeholder until the download ends, which links the view to
	 * this request.
	 */
	void attachTaskDrawable(ImageLoader.WeakTaskDrawable drawable) {
		viewRequest = drawable.getTask();
		ImageView imageView = viewRef != null ? viewRef.get() : null;
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Returns the request the view is linked to now, or null.
	 */
	static ImageRequest getExistRequest(ImageRequest task, ImageView imageView) {
		if (task == null || imageView == null) return null;
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof ImageLoader.WeakTaskDrawable) {
			return ((ImageLoader.WeakTaskDrawable) drawable).getTask();
		}
		return null;
	}

	void cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		if (mayInterruptIfRunning) {
			interrupt();
		}
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			String cacheControl = connection.getHeaderField("Cache-Control");
			noCache = cacheControl != null && cacheControl.contains("no-store");
			byte[] data = read(connection.getInputStream());
			if (!cancelled) {
				if (!noCache) {
					writeCacheFile(data);
				}
				bitmap = decode(data);
			}
		} catch (Exception e) {
			ExceptionLogger.report(Thread.currentThread(), e);
		}
		new Handler(Looper.getMainLooper()).post(new ImageDisplayTask(this, bitmap));
	}

	private static byte[] read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Same folder and file name as ImageLoader reads. */
	private void writeCacheFile(byte[] data) throws Exception {
		File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/igaw/cache");
		if (!cacheDir.exists()) cacheDir.mkdirs();
		String fileName = ImageLoader.md5(interstitial ? url + ImageLoader.cacheKeySuffix : url);
		if (fileName == null) return;
		FileOutputStream out = new FileOutputStream(new File(cacheDir, fileName));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** Decodes as ImageLoader does from disk: interstitials at full size, others sampled down. */
	private Bitmap decode(byte[] data) {
		if (interstitial) {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = ImageLoader.defaultSampleSize;
		if (reqWidth != 0 && reqHeight != 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = ImageLoader.calculateInSampleSize(options, reqWidth, reqHeight);
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
