/*
 * Static image loader for ad views, built on an in-memory bitmap cache and a disk cache. display
 * and displayInterstitial first check the memory cache, then decode a file from the disk cache
 * whose name is an MD5 of the URL. Only when both miss do they start an ImageRequest tagged on the
 * ImageView through a WeakTaskDrawable. recentKeys keeps keys in most-recent-first order so the
 * oldest can be evicted once the cache holds more than 10 entries.
 */
package com.igaworks.ssp.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.igaworks.ssp.common.internal.logging.ExceptionLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 *
 * 비트맵 다운로드및 캐싱기능을 수행하는 클래스입니다.
 *
 */
public class ImageLoader{
		
	public static interface BitmapCallback{
		public void onBitmapLoaded(Bitmap bitmap);
	}
	
	/**
	 * Keys are weakly held, so an entry can vanish once nothing else references its key string.
	 * The strings that display puts into recentKeys are the same objects used as keys here.
	 */
	public static WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<String, Bitmap>();
	/**
	 * Most recently requested key at index 0 and the oldest at the end.
	 */
	public static ArrayList<String> recentKeys = new ArrayList<String>();
	public static int defaultSampleSize = 1;
	public static String cacheKeySuffix = "_interstitial";

	/**
	 * Doubles the sample size while both halved dimensions stay above the request. For a 2000x1000
	 * image and a 500x250 request the halves are 1000 and 500: at size 1, 500>250 and 1000>500
	 * give 2; at 2, 250>250 fails, so 2 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		final int height = options.outHeight;
	    final int width = options.outWidth;

	    int inSampleSize = defaultSampleSize;

	    if (height > reqHeight || width > reqWidth) {

	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}
	
	
	/**
	 * Returns null when the URL has no file in the disk cache. recursive marks the single retry
	 * made after an OutOfMemoryError.
	 */
	private static Bitmap decodeBitmap(String srcImageUrl, int requiredWidth, int requiredHeight, boolean recursive, boolean decodeOption, boolean interstitial) {
	    try {
	    	String image_path = getCacheFilePath(srcImageUrl, interstitial);
	        if (image_path == null){
	        	return null;
	        }
	        
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	options.inPreferredConfig = Bitmap.Config.RGB_565;

	    	int sampleSize;
	        // A zero width or height skips the bounds read and uses defaultSampleSize.
	        if (requiredWidth != 0 && requiredHeight != 0){
	        	// read only the bounds first to pick a sample size
	        	options.inJustDecodeBounds = true;
	        	BitmapFactory.decodeFile(image_path, options);
	        	options.inJustDecodeBounds = false;
	        	sampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
	        }else{
	        	sampleSize = defaultSampleSize;
	        }
	        options.inSampleSize = sampleSize;
	        
	        // When decodeOption is false, as displayInterstitial passes, the file is decoded at
	        // full size with default settings, ignoring the computed sample size and RGB_565
	        // config.
	        if(decodeOption) {
	        	return BitmapFactory.decodeFile(image_path, options);
	        }
	        return BitmapFactory.decodeFile(image_path);
	        
	    } catch (OutOfMemoryError e) {
	    	e.printStackTrace();
	    	
	    	try{
	    		// free one cached bitmap, then retry once
	    		Iterator<String> iterator = bitmapCache.keySet().iterator();
	    		// Only the first key the iterator yields is recycled and removed, which is not
	    		// necessarily the oldest.
	    		if(iterator!=null && iterator.hasNext()){
	    			String key = iterator.next();
	    			Bitmap elm = bitmapCache.get(key);
	    			if(elm!=null){
	    				elm.recycle();
	    				bitmapCache.remove(key);
	    			}
	    		}
	    		System.gc();
	    		// After one retry has already failed, null is returned instead of recursing again.
	    		if(recursive)return null;
	    		else return decodeBitmap(srcImageUrl, requiredWidth, requiredHeight, true, decodeOption, interstitial);
	    	}catch(Exception ex){
	    		System.gc();
	    		return null;
	    	}
	    } 
	    catch (Exception e) {
	    	return null;
	    }
	}
	
	
	/**
	 * Returns the request attached to the view's WeakTaskDrawable, or null if the view has none or
	 * the request was collected.
	 */
	private static ImageRequest getRequest(ImageView imageView)
	  {
	    if (imageView != null) {
	      Drawable drawable = imageView.getDrawable();
	      if ((drawable instanceof WeakTaskDrawable)) {
	    	  WeakTaskDrawable taskDrawable = (WeakTaskDrawable)drawable;
	        return taskDrawable.getTask();
	      }
	    }

	    return null;
	  }
	
	public static String md5(String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest
	                .getInstance("MD5");
	        digest.update(s.getBytes());
	        // The 16 digest bytes become 32 uppercase hex characters. Null is returned if hashing
	        // throws.
	        byte messageDigest[] = digest.digest();

	        // Create Hex String
	        return String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X",
	                messageDigest[0]
	                ,messageDigest[1]
	                ,messageDigest[2]
	                ,messageDigest[3]
	                ,messageDigest[4]
	                ,messageDigest[5]
	                ,messageDigest[6]
	                ,messageDigest[7]
	                ,messageDigest[8]
	                ,messageDigest[9]
	                ,messageDigest[10]
	                ,messageDigest[11]
	                ,messageDigest[12]
	                ,messageDigest[13]
	                ,messageDigest[14]
	                ,messageDigest[15]
	        );
	    } catch (Exception e) {}

	    return null;
	}
	
	/**
	 * Looks in the igaw/cache folder of external storage and creates the folder if needed. It
	 * returns a path only when a file for this URL already exists.
	 */
	private static String getCacheFilePath(String url, boolean interstitial){
    	try{
    		File cache_dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/igaw/cache");
    		if(!cache_dir.exists()) cache_dir.mkdirs();
    		// Interstitials hash url plus cacheKeySuffix, so the same URL has separate disk files
    		// for the two display modes.
    		String file_name = md5(interstitial ? url + cacheKeySuffix : url);
    		if(file_name!=null && file_name.length()>0){
    			File target_file = new File(cache_dir, file_name);
    			if(target_file.exists()){
    				return target_file.getAbsolutePath();
    			}else{
    				return null;
    			}    			
    		}
    		else{
    			return null;
    		}
    		
		}catch(Exception e){
			return null;
		}
    }
	
	
	public static void clearCache() {
		try {

			if(bitmapCache!=null){
				// Keys are copied to an array first so removing entries does not disturb the
				// iteration.
				for (Object key : bitmapCache.keySet().toArray()) {
					Bitmap elm = bitmapCache.get(key); 
					if(elm!=null){
						bitmapCache.remove(key);
					}
				}
				bitmapCache.clear();
			}
			
			if(recentKeys!=null){
				recentKeys.clear();
			}
			
		}catch(Exception e){
			if(bitmapCache!=null){
				bitmapCache.clear();
			}
			
			if(recentKeys!=null){
				recentKeys.clear();
			}			
		}
	}

	/**
	 * Returns without waiting. A hit from memory or disk calls the callback at once, and a miss
	 * starts an asynchronous ImageRequest.
	 */
	public static void display(String url, ImageView imageView, int reqWidth, int reqHeight, BitmapCallback callback){
		try{
			
			if(bitmapCache==null){
				bitmapCache = new WeakHashMap<String, Bitmap>();
			}
			
			
			try{
				if(recentKeys==null){
					recentKeys = new ArrayList<String>();
				}
				// Moves url to the front of recentKeys, so a repeated URL keeps a single entry.
				int recentKeyPosition = recentKeys.indexOf(url);
				if (recentKeyPosition >= 0) { 
					recentKeys.remove(recentKeyPosition); 
				}
				recentKeys.add(0, url);		
			}catch(Exception e){
			}
			
			Bitmap bitmap = bitmapCache.get(url);
			boolean notExist = false;
			
			if (bitmap == null) {
				notExist = true;
				bitmap = decodeBitmap(url, reqWidth, reqHeight, false, true, false);
				if (bitmap != null) {
					bitmapCache.put(url, bitmap);
				}
			}
			
			
			if(bitmap!=null){
				if(callback!=null) callback.onBitmapLoaded(bitmap);
			}
			else {
								
				// A view already loading this same URL gets no second request.
				if(ImageLoader.shouldStartLoad(url, imageView)){
					// When the cache holds more than 10 bitmaps, the whole cache is cleared before
					// a network load starts.
					if(bitmapCache.size() > 10) {
						bitmapCache.clear();
					}
					
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageRequest task = new ImageRequest(url, imageView, reqWidth, reqHeight, callback, true, false);
					
					ImageLoader.WeakTaskDrawable downloadedDrawable = new ImageLoader.WeakTaskDrawable(task); 
					imageView.setBackgroundColor(Color.TRANSPARENT); 
					task.attachTaskDrawable(downloadedDrawable);
					task.start();
				}
			}
			
			
			// Evicts the oldest key only when this call added a new bitmap. The cached bitmap is
			// removed, and the key is dropped from recentKeys in either case.
			if (notExist && bitmapCache.size() > 10) {
				try {
					int last = recentKeys.size() - 1;
					bitmap = bitmapCache.get(recentKeys.get(last));
					if(bitmap!=null){
						bitmapCache.remove(recentKeys.get(last));
					}						
					recentKeys.remove(last);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    } 
		}catch(Exception e){
			ExceptionLogger.report(Thread.currentThread(), e);
		}
	}
	
	/**
	 * Returns false when the view is already loading this URL. A request for another URL, or one
	 * with a null URL, is cancelled and true is returned.
	 */
	private static boolean shouldStartLoad(String url, ImageView imageView){
		ImageRequest task = ImageLoader.getRequest(imageView);
	    if (task != null) {
	    	String requestUrl = task.url;
	    	if ((requestUrl == null) || (!requestUrl.equals(url)))
	    	{
	    		task.cancel(true);
	    	}else 
	    		return false;
	    }
	    return true;
	}
	
	/**
	 * display Interstitial
	 */
	public static void displayInterstitial(String url, ImageView imageView, int reqWidth, int reqHeight, BitmapCallback callback){
		try{
			// Interstitial entries use the suffixed key in both the memory cache and recentKeys.
			String selected_cache_key = url + cacheKeySuffix;
			
			if(bitmapCache==null){
				bitmapCache = new WeakHashMap<String, Bitmap>();
			}
			
			
			try{
				if(recentKeys==null){
					recentKeys = new ArrayList<String>();
				}
				int recentKeyPosition = recentKeys.indexOf(selected_cache_key);
				if (recentKeyPosition >= 0) { 
					recentKeys.remove(recentKeyPosition); 
				}
				recentKeys.add(0, selected_cache_key);		
			}catch(Exception e){
				ExceptionLogger.report(Thread.currentThread(), e);
			}
			
			Bitmap bitmap = bitmapCache.get(selected_cache_key);
			boolean notExist = false;
			
			if (bitmap == null) {
				notExist = true;
				// decodeOption is false and interstitial is true, so the suffixed disk file is
				// decoded at full size.
				bitmap = decodeBitmap(url, reqWidth, reqHeight, false, false, true);
				if (bitmap != null) {
					bitmapCache.put(selected_cache_key, bitmap);
				}
			}
			
			if(bitmap!=null){
				if(callback!=null) callback.onBitmapLoaded(bitmap);
			}
			else {
				if(ImageLoader.shouldStartLoad(url, imageView)){
					ImageRequest task = new ImageRequest(url, imageView, reqWidth, reqHeight, callback, false, true);
					ImageLoader.WeakTaskDrawable downloadedDrawable = new ImageLoader.WeakTaskDrawable(task); 
					task.attachTaskDrawable(downloadedDrawable);
					task.start();
				}
			}
			
			// Here only the oldest key is dropped from recentKeys, and its cached bitmap stays in
			// bitmapCache.
			if (notExist && bitmapCache.size() > 10) {
				try {
					int last = recentKeys.size() - 1;
					bitmap = bitmapCache.get(recentKeys.get(last));
					recentKeys.remove(last);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    } 
		}catch(Exception e){
		}
	}
	
	/**
	 * Transparent placeholder that links a view to its pending request without keeping the request
	 * alive, so getTask may return null once the request is collected.
	 */
	public static class WeakTaskDrawable extends ColorDrawable{
		private final WeakReference<ImageRequest> taskRef;
		public WeakTaskDrawable(ImageRequest task){
		    super(Color.TRANSPARENT);
		    taskRef = new WeakReference<ImageRequest>(task);
		 }

		public ImageRequest getTask(){
			return taskRef.get();
		}
	}

}
