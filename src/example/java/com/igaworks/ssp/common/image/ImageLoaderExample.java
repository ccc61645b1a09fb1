package com.igaworks.ssp.common.image;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the SSP core's part for images: displays one image to a callback, then again from the
 * memory cache, and an interstitial image into an ImageView. The image is a file on this machine.
 * Run with mvn -q test -Dtest=ImageLoaderExample
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderExample {
    @Test
    public void run() throws Exception {
        File file = File.createTempFile("banner", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = file.toURI().toString();
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());

        ImageLoader.display(url, imageView, 0, 0, bitmap -> System.out.println("callback got " + bitmap));
        finish(imageView);
        ImageLoader.display(url, imageView, 0, 0, bitmap -> System.out.println("from the cache " + bitmap));

        ImageView interstitialView = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.displayInterstitial(url, interstitialView, 0, 0, null);
        finish(interstitialView);
        System.out.println("interstitial view shows " + interstitialView.getDrawable());
    }

    /** Waits for the view's download, then lets the main thread hand the bitmap on. */
    private static void finish(ImageView imageView) throws InterruptedException {
        ((ImageLoader.WeakTaskDrawable) imageView.getDrawable()).getTask().join();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
