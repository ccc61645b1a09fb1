/*
 * Plays the game's part for two plug-ins on an emulated device, with SessionHandlerShadow
 * replacing camera session handling. MobileMedia writes a PNG into the game's media folder, scans
 * it, reads back the newest file and a thumbnail, and receives a pick from the system picker
 * through a fed-back activity result. NatCam then lists the two registered cameras, configures the
 * first, starts its preview, changes its settings, captures and stops. Granting permissions and
 * registering cameras must come first because every later call runs against that device state.
 */
package com.pelmeria.natcam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import unity.swanob2.com.mobilemedia.MMMediaReceiver;
import unity.swanob2.com.mobilemedia.MobileMedia;

/**
 * Does Unity's part for the media and camera plug-ins: run with
 * mvn -q test -Dtest=UnityMediaCameraExample
 * The device here has a back and a front camera; GL and RenderScript do not run, so no preview
 * frame or photo comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SessionHandlerShadow.class)
public class UnityMediaCameraExample {
    @Test
    public void run() throws Exception {
        // Each plug-in call below uses this activity, through UnityPlayer.currentActivity or as an
        // argument.
        Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        UnityPlayer.currentActivity = activity;
        // Granted up front so the plug-ins' permission checks see them as already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // Registers cameras with ids "0" and "1", built by DeviceCameraTest.camera with the given
        // lens facing.
        shadowOf(manager).addCamera("0", DeviceCameraTest.camera(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", DeviceCameraTest.camera(CameraCharacteristics.LENS_FACING_FRONT));

        // MobileMedia: the game saves a screenshot, then reads it back.
        MobileMedia.RequestPermission(activity, result -> System.out.println("OnPermissionResult " + result), 1);
        // The file path is built by plain concatenation, so the code relies on the returned folder
        // ending in a separator.
        String folder = MobileMedia.GetMediaPath("MyGame", "Pictures");
        FileOutputStream out = new FileOutputStream(folder + "shot.png");
        Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closed before scanning so the scanner sees the complete PNG.
        out.close();
        MobileMedia.MediaScanFile(activity, folder + "shot.png");
        String newest = MobileMedia.GetMediaFilePath(0, 0, "MyGame", "Pictures");
        System.out.println("GetMediaFilePath " + newest + ", type " + MobileMedia.GetFileType(newest));
        System.out.println("GetMediaImage " + MobileMedia.GetMediaImage(0, 0, 128, "MyGame", "Pictures",
                activity.getCacheDir() + "/thumb.png", false));
        MobileMedia.PickMedia(activity, new MMMediaReceiver() {
            public void OnMediaReceived(String path) { System.out.println("OnMediaReceived " + path); }
            public void OnMultipleMediaReceived(String paths) { System.out.println("OnMultipleMediaReceived " + paths); }
        }, 0, false, "MyGame", "Pictures");
        // Idling lets PickMedia start the picker activity; receiveResult below answers that exact
        // recorded intent with the screenshot's file URI.
        shadowOf(Looper.getMainLooper()).idle();
        // The player picks the screenshot in the system picker.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(newest))));

        // NatCam: list the cameras, then run the back one.
        for (DeviceCamera camera : DeviceCamera.cameras())
            System.out.println("camera " + camera.uniqueID() + " front " + camera.isFrontFacing()
                    + " flash " + camera.isFlashSupported() + " fov " + camera.horizontalFOV() + "x" + camera.verticalFOV()
                    + " exposure " + camera.minExposureBias() + ".." + camera.maxExposureBias()
                    + " zoom " + camera.maxZoomRatio());
        // The first entry of cameras() is the one configured and run.
        DeviceCamera camera = DeviceCamera.cameras()[0];
        camera.setPreviewResolution(1280, 720);
        camera.setPhotoResolution(1920, 1080);
        camera.setFramerate(30);
        System.out.println("preview " + camera.getPreviewResolution() + " photo " + camera.getPhotoResolution()
                + " fps " + camera.getFramerate());
        // Unity's script calls the private setOrientation through JNI.
        Method setOrientation = DeviceCamera.class.getDeclaredMethod("setOrientation", int.class);
        setOrientation.setAccessible(true);
        setOrientation.invoke(camera, 0);
        camera.startPreview(new DeviceCameraDelegate() {
            public void onStart(int textureID, int width, int height) { System.out.println("onStart " + width + "x" + height); }
            public void onFrame(int textureID, long timestamp) { System.out.println("onFrame " + timestamp); }
            public void onPhoto(DeviceCamera.Photo photo) { System.out.println("onPhoto " + photo.width + "x" + photo.height); }
        });
        // Lets work the preview start posts to the main thread run; per the class comment, no
        // frames follow.
        shadowOf(Looper.getMainLooper()).idle();
        camera.setZoomRatio(2f);
        camera.setExposureBias(1);
        camera.setFocusPoint(0.5f, 0.5f);
        camera.setFlashMode(2);
        camera.setTorchEnabled(true);
        // Reads back each setting just changed, together with the running state.
        System.out.println("running " + camera.isRunning() + " zoom " + camera.getZoomRatio() + " bias "
                + camera.getExposureBias() + " flash " + camera.getFlashMode() + " torch " + camera.getTorchEnabled());
        // Per the class comment, the capture produces no onPhoto here.
        camera.capturePhoto();
        camera.stopPreview();
        // Printed after stopPreview to show the running state once more.
        System.out.println("running " + camera.isRunning());
    }
}
