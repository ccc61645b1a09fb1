/*
 * Keeps decoded bitmaps in an in-memory LRU cache keyed by string and measured in kilobytes. Once
 * the total size passes the limit, the least recently used images are evicted. The ImageCache
 * methods only delegate to get and put.
 */
package com.eltetec.offerwall.utils.loader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

@SuppressLint("NewApi")
public class BitmapMemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

  @Override
  protected int sizeOf(String key, Bitmap bitmap) {
    return sizeOfBitmap(key, bitmap);
  }

  /**
   * One eighth of the maximum heap, in KB. With a 256 MB heap this is 262144 / 8 = 32768 KB.
   */
  public static int defaultCacheSize() {
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    return maxMemory / 8;
  }

  public BitmapMemoryCache() {
    this(defaultCacheSize());
  }

  public BitmapMemoryCache(int maxSizeByKbytes) {
    super(maxSizeByKbytes);
  }

  protected int sizeOfBitmap(String key, Bitmap bitmap) {
    // Must use the same unit as the size limit. A 100×100 ARGB_8888 bitmap has 400-byte rows, so
    // it counts as 400 × 100 / 1024 = 39 KB. Anything under 1 KB counts as 0.
    return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
  }

  @Override
  public Bitmap getBitmap(String key) {
    return this.get(key);
  }

  @Override
  public void putBitmap(String key, Bitmap bitmap) {
    this.put(key, bitmap);
  }

}
