/*
 * Checks ImageLoader's two cache levels. A miss downloads on a background task and stores the
 * bitmap in memory and on disk. A repeat hits memory with the same Bitmap. After the memory cache
 * is cleared, the disk file still serves the image. Further tests check that interstitials use a
 * suffixed key, and that the memory cache keeps ten entries, dropping the least recently used.
 */
package com.igaworks.ssp.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final List<Bitmap> loaded = new ArrayList<>();
    private ImageView view;

    @Before
    public void setUp() {
        // bitmapCache is static, so it is cleared before each test. Disk files are not removed:
        // the first test relies on the disk copy surviving clearCache.
        ImageLoader.clearCache();
        view = new ImageView(RuntimeEnvironment.getApplication());
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File image() throws Exception {
        File file = File.createTempFile("image", ".png");
        Files.write(file.toPath(), png());
        return file;
    }

    /**
     * Mirrors the loader's disk layout: the igaw/cache folder under external storage, with one
     * file per key named by the key's md5.
     */
    private static File cacheFile(String key) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/igaw/cache", ImageLoader.md5(key));
    }

    /**
     * During a download, the view holds a WeakTaskDrawable whose task is a thread. Joining waits
     * for the download, then idling the main looper delivers the result to the callback.
     */
    private void finishDownload() throws InterruptedException {
        ((ImageLoader.WeakTaskDrawable) view.getDrawable()).getTask().join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void missDownloadsThenMemoryAndDiskHit() throws Exception {
        File source = image();
        String url = source.toURI().toString();
        // On a miss nothing is delivered synchronously; the callback list stays empty until the
        // download finishes.
        ImageLoader.display(url, view, 0, 0, loaded::add);
        assertTrue(loaded.isEmpty());
        finishDownload();
        assertEquals(1, loaded.size());
        assertTrue(cacheFile(url).exists());

        ImageLoader.display(url, view, 0, 0, loaded::add);
        assertSame(loaded.get(0), loaded.get(1));
        ImageLoader.clearCache();
        assertTrue(source.delete());
        // With memory cleared and the source file deleted, the bitmap can only come from the disk
        // cache. It arrives synchronously, because the third entry appears with no finishDownload.
        ImageLoader.display(url, view, 0, 0, loaded::add);
        assertEquals(3, loaded.size());
    }

    @Test
    public void interstitialGoesIntoTheViewUnderItsOwnKey() throws Exception {
        String url = image().toURI().toString();
        // The callback may be null here. The bitmap is stored under url plus cacheKeySuffix, both
        // in memory and on disk, and never under the plain url.
        ImageLoader.displayInterstitial(url, view, 0, 0, null);
        finishDownload();
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertTrue(ImageLoader.bitmapCache.containsKey(url + ImageLoader.cacheKeySuffix));
        assertTrue(cacheFile(url + ImageLoader.cacheKeySuffix).exists());
        assertFalse(cacheFile(url).exists());
    }

    @Test
    public void eleventhEntryEvictsTheLeastRecent() throws Exception {
        List<String> urls = new ArrayList<>();
        // Eleven urls, 0 to 10, each with a disk file written beforehand. Each display therefore
        // loads from disk within the call, even though the file URLs point nowhere. After the
        // eleventh, memory holds 10, url 0 has been evicted, and recentKeys lists the newest key
        // first.
        for (int i = 0; i <= 10; i++) {
            urls.add("file:///ssp-images/" + i + ".png");
            cacheFile(urls.get(i)).getParentFile().mkdirs();
            Files.write(cacheFile(urls.get(i)).toPath(), png());
            ImageLoader.display(urls.get(i), view, 0, 0, loaded::add);
        }
        assertEquals(11, loaded.size());
        assertEquals(10, ImageLoader.bitmapCache.size());
        assertFalse(ImageLoader.bitmapCache.containsKey(urls.get(0)));
        assertEquals(urls.get(10), ImageLoader.recentKeys.get(0));
    }
}
