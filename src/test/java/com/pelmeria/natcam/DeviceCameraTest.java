/*
 * Exercises DeviceCamera under Robolectric with two shadow cameras, a back one with flash and a
 * front one without. The tests cover enumeration and the permission request, choosing the closest
 * supported preview resolution and frame rate, and a full preview and photo run. In that run the
 * test fires SurfaceTexture frame events and Allocation buffer events itself. Private state is
 * read through reflection, and SessionHandlerShadow is installed for every test.
 */
package com.pelmeria.natcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.renderscript.Allocation;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SessionHandlerShadow.class)
public class DeviceCameraTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // Enumeration starts the permission activity from this activity, as the first test asserts
        // through shadowOf(activity).
        UnityPlayer.currentActivity = activity;
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // The back camera is "0" and the front camera is "1"; cameras() returns them in that
        // order.
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT));
    }

    @SuppressWarnings("unchecked")
    static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics c = Shadow.extract(characteristics);
        c.set(CameraCharacteristics.LENS_FACING, facing);
        c.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraCharacteristics.LENS_FACING_BACK);
        c.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] { 4f });
        c.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.6f, 4.2f));
        c.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        c.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        c.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 6));
        c.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        c.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        c.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {
                new Range<>(15, 15), new Range<>(15, 30), new Range<>(30, 30), new Range<>(60, 60) });
        c.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(1280, 960)).addOutputSize(new Size(640, 480))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(4000, 3000))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(8, 4)).build());
        return characteristics;
    }

    /**
     * Reads a private field declared directly on type, so an inherited field needs its declaring
     * class passed as type.
     */
    private static Object field(Object target, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void enumeration() {
        DeviceCamera[] cameras = DeviceCamera.cameras();
        // Without the CAMERA permission, cameras() starts PermissionsActivity and still returns
        // both cameras.
        assertEquals(DeviceCamera.PermissionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, cameras.length);
        DeviceCamera back = cameras[0];
        assertEquals("0", back.uniqueID());
        assertTrue(!back.isFrontFacing() && back.isFlashSupported() && back.isTorchSupported());
        assertTrue(cameras[1].isFrontFacing() && !cameras[1].isTorchSupported());
        assertEquals(69.98f, back.horizontalFOV(), 0.01f);
        assertEquals(55.40f, back.verticalFOV(), 0.01f);
        assertEquals(-2f, back.minExposureBias(), 0f);
        assertEquals(2f, back.maxExposureBias(), 0f);
        assertEquals(4f, back.maxZoomRatio(), 0f);
        // As asserted, the defaults are a 1280x960 preview, a 4000x3000 photo and 30 fps.
        assertEquals(new Size(1280, 960), back.getPreviewResolution());
        assertEquals(new Size(4000, 3000), back.getPhotoResolution());
        assertEquals(30, back.getFramerate());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, enumeration starts no activity.
        DeviceCamera.cameras();
        assertNull(shadowOf(activity).getNextStartedActivity());

        DeviceCamera.PermissionsActivity permissions = Robolectric.setupActivity(DeviceCamera.PermissionsActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // complete() stays false until a result arrives. A denial (-1, PERMISSION_DENIED) still
        // completes it and finishes the activity.
        assertFalse(DeviceCamera.PermissionsActivity.complete());
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { -1 });
        assertTrue(DeviceCamera.PermissionsActivity.complete() && permissions.isFinishing());
    }

    @Test
    public void closestResolution() {
        DeviceCamera camera = DeviceCamera.cameras()[0];
        // A request for 1280x720 gets 1280x960, not 1920x1080, while an extreme request of
        // 4000x100 falls back to 1920x1080.
        camera.setPreviewResolution(1280, 720);
        assertEquals(new Size(1280, 960), camera.getPreviewResolution());
        camera.setPreviewResolution(4000, 100);
        assertEquals(new Size(1920, 1080), camera.getPreviewResolution());
    }

    @Test
    public void framerateChoice() {
        DeviceCamera camera = DeviceCamera.cameras()[0];
        // The ranges are 15, 15–30, 30 and 60. A request for 20 gives 15, 24 gives 30, and 45,
        // which is equally far from 30 and 60, gives 30.
        int[][] fpsToChosen = { { 20, 15 }, { 24, 30 }, { 45, 30 } };
        for (int[] pair : fpsToChosen) {
            camera.setFramerate(pair[0]);
            assertEquals(pair[0] + " fps", pair[1], camera.getFramerate());
        }
    }

    @Test
    public void previewPhotoAndControls() throws Exception {
        final List<String> received = new ArrayList<>();
        DeviceCamera camera = DeviceCamera.cameras()[0];
        // Picks the 8x4 YUV size. The photo is then reported as 4x8, and the preview starts as
        // 960x1280, with width and height swapped at the default orientation.
        camera.setPhotoResolution(8, 4);
        DeviceCameraDelegate delegate = new DeviceCameraDelegate() {
            public void onStart(int textureID, int width, int height) { received.add("start " + width + "x" + height); }
            public void onFrame(int textureID, long timestamp) { received.add("frame"); }
            public void onPhoto(DeviceCamera.Photo photo) { received.add("photo " + photo.width + "x" + photo.height); }
        };
        camera.startPreview(delegate);
        // Runs the tasks posted while the camera opens and its session is set up, so that
        // isRunning is true afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isRunning());

        camera.setZoomRatio(2f);
        camera.setExposureBias(1);
        camera.setExposureLock(true);
        camera.setWhiteBalanceLock(true);
        camera.setFocusLock(true);
        camera.setFlashMode(0);
        camera.setTorchEnabled(true);
        assertEquals(2f, camera.getZoomRatio(), 0f);
        assertEquals(1f, camera.getExposureBias(), 0.001f);
        assertTrue(camera.getExposureLock() && camera.getWhiteBalanceLock() && camera.getFocusLock());
        assertEquals(0, camera.getFlashMode());
        assertTrue(camera.getTorchEnabled());
        camera.setExposurePoint(0.5f, 0.5f);
        camera.setFocusPoint(0.5f, 0.5f);
        // Setting a focus point clears the focus lock set just above.
        assertFalse(camera.getFocusLock());
        CaptureRequest.Builder preview = (CaptureRequest.Builder) field(camera, DeviceCamera.class, "previewBuilder");
        // The point (0.5, 0.5) on the 4000x3000 active array centres on (2000, 1500). The region
        // is 300x300, giving the rectangle 1850,1350 to 2150,1650.
        assertEquals(new Rect(1850, 1350, 2150, 1650), preview.get(CaptureRequest.CONTROL_AE_REGIONS)[0].getRect());

        // What the device does: a preview frame reaches the texture, a photo buffer the allocation.
        Method frame = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
        frame.setAccessible(true);
        // postEventFromNative is the private static hook through which SurfaceTexture reports a
        // new frame. Invoking it with the preview texture triggers the frame path.
        frame.invoke(null, new WeakReference<>(field(camera, DeviceCamera.class, "previewTexture")));
        camera.capturePhoto();
        Allocation photo = (Allocation) field(camera, DeviceCamera.class, "photoYUVAllocation");
        ((Allocation.OnBufferAvailableListener) field(photo, Allocation.class, "mBufferNotifier")).onBufferAvailable(photo);
        // The delegate's events can arrive after delays, so this polls for up to 200 × 10 ms for
        // all three.
        for (int i = 0; i < 200 && received.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The events are compared as a set, because the order of start, frame and photo is not
        // fixed.
        assertEquals(Set.of("photo 4x8", "start 960x1280", "frame"), new HashSet<>(received));
        // Unity's script turns the screen through JNI, which does not check access.
        Method setOrientation = DeviceCamera.class.getDeclaredMethod("setOrientation", int.class);
        setOrientation.setAccessible(true);
        // Orientation 1 makes the next frame restart the preview with unswapped dimensions,
        // 1280x960.
        setOrientation.invoke(camera, 1);
        frame.invoke(null, new WeakReference<>(field(camera, DeviceCamera.class, "previewTexture")));
        for (int i = 0; i < 200 && !received.contains("start 1280x960"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(received.contains("start 1280x960"));
        camera.stopPreview();
        assertFalse(camera.isRunning());

        // Stopped once the camera is open, before its session is configured.
        camera.startPreview(delegate);
        // Steps the looper one task at a time until the private device field is set, meaning the
        // camera is open. The stop then lands before the session is configured and must still
        // leave the camera not running.
        while (field(camera, DeviceCamera.class, "device") == null)
            shadowOf(Looper.getMainLooper()).runOneTask();
        camera.stopPreview();
        assertFalse(camera.isRunning());
    }
}
