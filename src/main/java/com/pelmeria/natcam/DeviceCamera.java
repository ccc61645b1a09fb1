/*
 * Wraps one Android camera2 device for a Unity plugin. The static cameras() call turns each camera
 * ID into an instance with default preview, photo and framerate settings. startPreview builds a GL
 * render thread, a SurfaceTexture for preview frames and a RenderScript YUV allocation for photos,
 * then opens the camera through one static state callback. Once the capture session is configured
 * it stores the preview and photo request builders; until then most setters do nothing. Preview
 * frames are copied on the render thread into an RGBA texture, and photos are converted, rotated
 * and flipped on a worker thread; both are handed to the delegate on delegateHandler's looper.
 * stateFence guards the orientation and first-frame flag shared by these threads.
 */
package com.pelmeria.natcam;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import com.unity3d.player.UnityPlayer;
import com.pelmeria.natrender.GLBlitEncoder;
import com.pelmeria.natrender.GLRenderContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class DeviceCamera {

    /**
     * Asks for the CAMERA permission by launching PermissionsActivity but does not wait for the
     * answer, so enumeration goes on at once. Each instance's delegate callbacks are posted to the
     * looper of the thread that calls this method. A CameraAccessException yields an empty array.
     */
    public static DeviceCamera[] cameras () {
        if (PackageManager.PERMISSION_GRANTED != UnityPlayer.currentActivity.checkSelfPermission(Manifest.permission.CAMERA)) {
            Intent permissionIntent = new Intent(UnityPlayer.currentActivity, PermissionsActivity.class);
            UnityPlayer.currentActivity.startActivity(permissionIntent);
        }
        CameraManager cm = (CameraManager)UnityPlayer.currentActivity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] deviceIDs = cm.getCameraIdList();
            DeviceCamera[] devices = new DeviceCamera[deviceIDs.length];
            for (int i = 0; i < deviceIDs.length; i++)
                devices[i] = new DeviceCamera(deviceIDs[i], cm.getCameraCharacteristics(deviceIDs[i]));
            return devices;
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to inspect device cameras", ex);
            return new DeviceCamera[0];
        }
    }

    public String uniqueID () {
        return cameraId;
    }

    public boolean isFrontFacing () {
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        return facing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    public boolean isFlashSupported () {
        return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
    }

    public boolean isTorchSupported () {
        return isFlashSupported();
    }

    /**
     * Uses the first listed focal length and the sensor's physical width, both in millimetres:
     * 2·atan(w / 2f). For example, a 5.6 mm wide sensor with a 4.0 mm lens gives atan(0.7) ≈ 35°,
     * so about 70°.
     */
    public float horizontalFOV () {
        float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        float focalLength = focalLengths[0];
        SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        return (float)Math.toDegrees(2.0 * Math.atan(physicalSize.getWidth() / (2.0 * focalLength)));
    }

    /**
     * Same formula as horizontalFOV, using the sensor's physical height instead of its width.
     */
    public float verticalFOV () {
        float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        float focalLength = focalLengths[0];
        SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        return (float)Math.toDegrees(2.0 * Math.atan(physicalSize.getHeight() / (2.0 * focalLength)));
    }

    /**
     * x and y are fractions of the active sensor array and are scaled to its pixels. A 300-pixel
     * square is centred there, clamped at zero on the left and top only. For example, on a
     * 4000×3000 array, (0.5, 0.5) maps to (2000, 1500), giving a region whose corner is at (1850,
     * 1350). Before preview is configured this is a no-op.
     */
    public void setExposurePoint (float x, float y) {
        if (previewBuilder == null)
            return;
        Rect bounds = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        x *= bounds.width();
        y *= bounds.height();
        MeteringRectangle region = new MeteringRectangle(
            (int)Math.max(x - REGION_SIZE / 2f, 0),
            (int)Math.max(y - REGION_SIZE / 2f, 0),
            REGION_SIZE, REGION_SIZE, MeteringRectangle.METERING_WEIGHT_MAX - 1
        );
        previewBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[] { region });
        try {
            captureSession.setRepeatingRequest(previewBuilder.build(), null, null);
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to set camera "+cameraId+" exposure point", ex);
        }
    }

    /**
     * The compensation range is given in steps, so it is multiplied by the step size to get EV.
     * For example, a range of [-12, 12] with a step of 1/6 gives -2.0 here and 2.0 from
     * maxExposureBias.
     */
    public float minExposureBias () {
        Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        return (float)(range.getLower() * step.doubleValue());
    }

    public float maxExposureBias () {
        Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        return (float)(range.getUpper() * step.doubleValue());
    }

    public float maxZoomRatio () {
        return characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
    }

    public Size getPreviewResolution () {
        return previewSize;
    }

    /**
     * Picks from the sizes a SurfaceTexture can receive. The value is read only by startPreview,
     * so a change takes effect at the next start.
     */
    public void setPreviewResolution (int width, int height) {
        previewSize = closestResolution(configurationMap.getOutputSizes(SurfaceTexture.class), width, height);
        Log.v("Unity", "NatCam: Changed camera "+cameraId+" preview resolution to "+previewSize.toString());
    }

    public Size getPhotoResolution () {
        return photoSize;
    }

    /**
     * Picks from the YUV_420_888 output sizes. Like the preview size, it is read only when
     * startPreview sizes the photo allocation.
     */
    public void setPhotoResolution (int width, int height) {
        photoSize = closestResolution(configurationMap.getOutputSizes(ImageFormat.YUV_420_888), width, height);
        Log.v("Unity", "NatCam: Changed camera "+cameraId+" photo resolution to "+photoSize.toString());
    }

    /**
     * Reports only the upper end of the chosen target range.
     */
    public int getFramerate () {
        return framerate.getUpper();
    }

    /**
     * Chooses the advertised AE target range whose two ends lie closest to fps in total; on a tie
     * the earlier range is kept. For fps 30, [15,30] scores 15, [24,30] scores 6 and [30,30]
     * scores 0, so [30,30] wins. The range is applied only in onConfigured, so it is used from the
     * next startPreview.
     */
    public void setFramerate (int fps) {
        Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        framerate = ranges[0];
        int error = Math.abs(fps - framerate.getLower()) + Math.abs(fps - framerate.getUpper());
        for (int i = 1; i < ranges.length; i++) {
            Range<Integer> range = ranges[i];
            int err = Math.abs(fps - range.getLower()) + Math.abs(fps - range.getUpper());
            if (err < error) {
                framerate = ranges[i];
                error = err;
            }
        }
        Log.d("Unity", "NatCam: Changed camera "+cameraId+" framerate to "+framerate.toString());
    }

    /**
     * The request stores compensation as a step index, so the result is index times step in EV.
     */
    public float getExposureBias () {
        if (previewBuilder == null)
            return 0f;
        Integer aeComp = previewBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
        if (aeComp == null)
            return 0f;
        float step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();
        return step * aeComp;
    }

    /**
     * Converts the EV bias to a step index by dividing by the step and truncating. For example, a
     * bias of 1 with a step of 1/6 gives index 6. The repeating preview request is then
     * resubmitted so the change applies.
     */
    public void setExposureBias (int bias) {
        if (previewBuilder == null)
            return;
        float step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();
        previewBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, (int)(bias / step));
        try {
            captureSession.setRepeatingRequest(previewBuilder.build(), null, null);
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to set camera "+cameraId+" exposure bias", ex);
        }
    }

    public boolean getExposureLock () {
        if (previewBuilder == null)
            return false;
        Boolean exposureLock = previewBuilder.get(CaptureRequest.CONTROL_AE_LOCK);
        return exposureLock != null && exposureLock;
    }

    public void setExposureLock (boolean lock) {
        if (previewBuilder == null)
            return;
        previewBuilder.set(CaptureRequest.CONTROL_AE_LOCK, lock);
        try {
            captureSession.setRepeatingRequest(previewBuilder.build(), null, null);
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to set camera "+cameraId+" exposure lock", ex);
        }
    }

    /**
     * Maps the photo request's AE mode to 0 (no flash), 1 (always flash) or 2 (auto flash). Any
     * other mode, or no builder yet, also reports 2.
     */
    public int getFlashMode () {
        if (photoBuilder == null)
            return 2;
        Integer flashMode = photoBuilder.get(CaptureRequest.CONTROL_AE_MODE);
        if (flashMode == null)
            return 2;
        switch (flashMode) {
            case CameraMetadata.CONTROL_AE_MODE_ON:                 return 0;
            case CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH:      return 2;
            case CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH:    return 1;
            default:                                                return 2;
        }
    }

    /**
     * Changes only the photo request, which is built fresh in capturePhoto, so nothing is
     * resubmitted. Values other than 0 to 2 are ignored.
     */
    public void setFlashMode (int mode) {
        if (photoBuilder == null)
            return;
        switch (mode) {
            case 0: photoBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON); break;
            case 1: photoBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH); break;
            case 2: photoBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH); break;
        }
    }

    /**
     * Reports locked while no preview is configured; otherwise locked means the AF mode is OFF.
     */
    public boolean getFocusLock () {
        if (previewBuilder == null)
            return true;
        Integer mode = previewBuilder.get(CaptureRequest.CONTROL_AF_MODE);
        return mode != null && mode == CaptureRequest.CONTROL_AF_MODE_OFF;
    }

    /**
     * Unlocking returns autofocus to continuous-picture mode.
     */
    public void setFocusLock (boolean lock) {
        if (previewBuilder == null)
            return;
        int mode = lock ? CaptureRequest.CONTROL_AF_MODE_OFF : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
        previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, mode);
        try {
            captureSession.setRepeatingRequest(previewBuilder.build(), null, null);
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to set camera "+cameraId+" focus lock", ex);
        }
    }

    /**
     * Runs a one-shot autofocus. It stops the repeating preview, sends one capture that cancels
     * any AF and turns AF off, then sends one capture with AUTO mode, the region and a START
     * trigger tagged FOCUS_TAG. Preview resumes only from the callback when the tagged capture
     * completes. The region is computed exactly as in setExposurePoint.
     */
    public void setFocusPoint (float x, float y) {
        if (previewBuilder == null)
            return;
        Rect bounds = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        x *= bounds.width();
        y *= bounds.height();
        MeteringRectangle region = new MeteringRectangle(
            (int)Math.max(x - REGION_SIZE / 2f, 0),
            (int)Math.max(y - REGION_SIZE / 2f, 0),
            REGION_SIZE, REGION_SIZE, MeteringRectangle.METERING_WEIGHT_MAX - 1
        );
        // Shared by both single captures; only a completed request carrying FOCUS_TAG restarts the
        // repeating preview, and failures are only logged.
        CameraCaptureSession.CaptureCallback cb = new CameraCaptureSession.CaptureCallback(){
            @Override
            public void onCaptureCompleted (
                CameraCaptureSession session,
                CaptureRequest request,
                TotalCaptureResult result
            ) {
                super.onCaptureCompleted(session, request, result);
                if (FOCUS_TAG.equals(request.getTag())) {
                    // Clears the trigger before the builder becomes the repeating request again,
                    // so START is not re-sent with every preview frame.
                    previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                    try {
                        captureSession.setRepeatingRequest(previewBuilder.build(), null, null);
                    } catch (CameraAccessException ex) {
                        Log.e("Unity", "NatCam Error: Failed to restart camera "+cameraId+" preview after focus event", ex);
                    }
                }
            }
            @Override
            public void onCaptureFailed (
                CameraCaptureSession session,
                CaptureRequest request,
                CaptureFailure failure
            ) {
                super.onCaptureFailed(session, request, failure);
                Log.e("Unity", "NatCam Error: Failed to focus camera "+cameraId+" with error: "+failure);
            }
        };
        // Cancel current AF request
        try {
            // With the repeating request stopped, the cancel and start captures below are not
            // mixed with ordinary preview frames. If stopping fails, the method returns with the
            // preview still running.
            captureSession.stopRepeating();
        } catch (CameraAccessException ex){
            Log.e("Unity", "NatCam Error: Failed to stop camera "+cameraId+" preview for focus event", ex);
            return;
        }
        previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
        previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        try {
            captureSession.capture(previewBuilder.build(), cb, null);
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to reset camera "+cameraId+" control mode for focus event", ex);
            return;
        }
        // Send new AF request
        if (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0)
            previewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[] { region });
        previewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        previewBuilder.setTag(FOCUS_TAG);
        try {
            captureSession.capture(previewBuilder.build(), cb, null);
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to issue camera "+cameraId+" focus event", ex);
        }
    }

    public boolean getTorchEnabled () {
        return torchEnabled;
    }

    /**
     * While preview runs, the torch is driven through FLASH_MODE in the repeating preview request;
     * otherwise CameraManager.setTorchMode is used, which needs no open camera. torchEnabled
     * changes only when the call succeeds.
     */
    public void setTorchEnabled (boolean enabled) {
        if (previewBuilder != null) {
            int mode = enabled ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF;
            previewBuilder.set(CaptureRequest.FLASH_MODE, mode);
            try {
                captureSession.setRepeatingRequest(previewBuilder.build(), null, null);
                torchEnabled = enabled;
            } catch (CameraAccessException ex) {
                Log.e("Unity", "NatCam Error: Failed to set camera "+cameraId+" focus lock", ex);
            }
        } else {
            CameraManager cm = (CameraManager)UnityPlayer.currentActivity.getSystemService(Context.CAMERA_SERVICE);
            try {
                cm.setTorchMode(cameraId, enabled);
                torchEnabled = enabled;
            } catch (CameraAccessException ex) {
                Log.e("Unity", "NatCam Error: Failed to set camera "+cameraId+" torch mode", ex);
            }
        }
    }

    public boolean getWhiteBalanceLock () {
        if (previewBuilder == null)
            return false;
        Boolean wbLock = previewBuilder.get(CaptureRequest.CONTROL_AWB_LOCK);
        return wbLock != null && wbLock;
    }

    public void setWhiteBalanceLock (boolean lock) {
        if (previewBuilder == null)
            return;
        previewBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, lock);
        try {
            captureSession.setRepeatingRequest(previewBuilder.build(), null, null);
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to set camera "+cameraId+" white balance lock", ex);
        }
    }

    /**
     * Zoom is the active array width divided by the crop width. For example, 4000 / 2000 gives 2.
     * With no crop set, the ratio is 1.
     */
    public float getZoomRatio () {
        if (previewBuilder == null)
            return 1f;
        Rect fullCrop = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Rect crop = previewBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        if (crop == null)
            return 1f;
        return (float)fullCrop.width() / (float)crop.width();
    }

    /**
     * Builds a crop centred in the active array. For example, 4000×3000 at zoom 2 gives 2000×1500
     * offset by (1000, 750), that is Rect(1000, 750, 3000, 2250). The crop goes into both builders
     * so photos are framed like the preview.
     */
    public void setZoomRatio (float zoom) {
        if (previewBuilder == null)
            return;
        Rect fullCrop = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        float zoomedWidth = (float)fullCrop.width() / zoom;
        float zoomedHeight = (float)fullCrop.height() / zoom;
        float xOffset = ((float)fullCrop.width() - zoomedWidth) / 2f;
        float yOffset = ((float)fullCrop.height() - zoomedHeight) / 2f;
        Rect crop = new Rect((int)xOffset, (int)yOffset, (int)(xOffset + zoomedWidth), (int)(yOffset + zoomedHeight));
        previewBuilder.set(CaptureRequest.SCALER_CROP_REGION, crop);
        photoBuilder.set(CaptureRequest.SCALER_CROP_REGION, crop);
        try {
            captureSession.setRepeatingRequest(previewBuilder.build(), null, null);
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to set camera "+cameraId+" zoom", ex);
        }
    }

    /**
     * True from startPreview to stopPreview, whether or not the camera actually opened.
     */
    public boolean isRunning () {
        return renderContext != null;
    }

    /**
     * Must run on a thread whose current EGL context is the one preview textures are shared with,
     * since that context is handed to the render context. The order matters: the render thread and
     * its handler exist before the frame listener is registered on that handler. The photo
     * allocation's surface exists before the session lists it as an output. Opening is
     * asynchronous, and the builders become visible only after the session is configured.
     */
    public void startPreview (final DeviceCameraDelegate delegate) {
        this.delegate = delegate;
        this.firstFrame = true;
        // 128×128 is a starting size; the first preview frame resizes the context to the rotated
        // preview size.
        this.renderContext = new GLRenderContext(EGL14.eglGetCurrentContext(), 128, 128);
        this.renderContext.start();
        this.renderContextHandler = new Handler(renderContext.getLooper());
        // The encoder is created on the render thread so it belongs to that thread's GL context.
        // Because the handler runs messages in order, it exists before any frame callback
        // dispatched on the same handler.
        renderContextHandler.post(new Runnable() {
            @Override
            public void run () {
                blitEncoder = GLBlitEncoder.externalBlitEncoder();
            }
        });
        final Size previewResolution = getPreviewResolution();
        externalTextureID = GLBlitEncoder.getExternalTexture();
        previewTexture = new SurfaceTexture(externalTextureID);
        // Makes the camera deliver preview buffers at the chosen preview resolution.
        previewTexture.setDefaultBufferSize(previewResolution.getWidth(), previewResolution.getHeight());
        previewTexture.setOnFrameAvailableListener(previewFrameDelegate, renderContextHandler);
        Size photoResolution = getPhotoResolution();
        yuvConverter = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
        frameRotator = new ScriptC_natcam(rs);
        // Sized to the photo resolution. USAGE_IO_INPUT lets the allocation expose a Surface the
        // camera writes into, and each arriving buffer calls photoHandler.
        Type photoYUVType = new Type.Builder(rs, Element.YUV(rs))
            .setYuvFormat(ImageFormat.YUV_420_888)
            .setX(photoResolution.getWidth())
            .setY(photoResolution.getHeight())
            .create();
        photoYUVAllocation = Allocation.createTyped(rs, photoYUVType, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_IO_INPUT | Allocation.USAGE_SCRIPT);
        photoYUVAllocation.setOnBufferAvailableListener(photoHandler);
        final Surface previewSurface = new Surface(previewTexture);
        final Surface photoSurface = photoYUVAllocation.getSurface();
        final DeviceCamera self = this;
        // self stands for this instance, because inside the anonymous classes `this` refers to the
        // delegate or callback.
        openCamera(cameraId, new CameraAccessDelegate(){
            @Override
            public void onOpen (final CameraDevice device) {
                self.device = device;
                try {
                    final CaptureRequest.Builder previewBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    final CaptureRequest.Builder photoBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                    previewBuilder.addTarget(previewSurface);
                    photoBuilder.addTarget(photoSurface);
                    // A request may target only surfaces declared when its session is created, so
                    // both surfaces are listed here.
                    device.createCaptureSession(Arrays.asList(previewSurface, photoSurface), new CameraCaptureSession.StateCallback(){
                        @Override
                        public void onConfigured (CameraCaptureSession session) {
                            previewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                            // framerate is read here, at configure time, which is why later
                            // setFramerate calls need a restart.
                            previewBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, framerate);
                            try {
                                session.setRepeatingRequest(previewBuilder.build(), null, null);
                                // Stored only after the repeating request is accepted. If it
                                // fails, the fields stay null and every setter keeps returning
                                // early.
                                captureSession = session;
                                self.previewBuilder = previewBuilder;
                                self.photoBuilder = photoBuilder;
                                Log.v("Unity", "NatCam: Camera "+cameraId+" started preview");
                            } catch (CameraAccessException ex){
                                Log.e("Unity", "NatCam Error: Camera "+cameraId+" failed to start preview", ex);
                            }
                        }
                        @Override
                        public void onConfigureFailed (CameraCaptureSession ignored) {
                            Log.e("Unity", "NatCam Error: Failed to configure capture session to start preview");
                        }
                    }, null);
                } catch (CameraAccessException ex) {
                    Log.e("Unity", "NatCam Error: Camera "+cameraId+" failed to start preview", ex);
                }
            }
        });
    }

    /**
     * Tears down in roughly the reverse order of startPreview and nulls each field, which makes
     * isRunning report false afterwards.
     */
    public void stopPreview () {
        // The session stays null until it is configured, or when its configuration failed.
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
            } catch (CameraAccessException ex) {
                Log.e("Unity", "NatCam Error: Camera "+cameraId+" failed to stop preview", ex);
            }
            captureSession.close();
        }
        device.close();
        device = null;
        captureSession = null;
        previewBuilder = null;
        photoBuilder = null;
        previewTexture.release();
        previewTexture = null;
        // Both textures are deleted on the calling thread's GL context. glDeleteTextures silently
        // ignores a zero ID, such as previewTextureID when no frame ever arrived.
        int[] textures = new int[] { externalTextureID, previewTextureID };
        GLES20.glDeleteTextures(2, textures, 0);
        externalTextureID = 0;
        previewTextureID = 0;
        photoYUVAllocation.setOnBufferAvailableListener(null);
        photoYUVAllocation = null;
        frameRotator = null;
        yuvConverter = null;
        // The encoder must be released on the thread that created it. quitSafely lets already
        // queued messages run first, so this release still happens.
        renderContextHandler.post(new Runnable(){
            @Override
            public void run () {
                blitEncoder.release();
                blitEncoder = null;
            }
        });
        renderContext.quitSafely();
        renderContext = null;
        renderContextHandler = null;
        Log.v("Unity", "NatCam: Camera "+cameraId+" stopped preview");
    }

    /**
     * Sends one still-capture request to the photo allocation's surface. The image comes back
     * asynchronously through photoHandler, not from this call.
     */
    public void capturePhoto () {
        try {
            captureSession.capture(photoBuilder.build(), null, null);
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Camera "+cameraId+" failed to capture photo", ex);
        }
    }

    public void captureFrame (long coreFrameID) {

    }

    /**
     * Marks firstFrame as well, so the next preview frame reallocates the output texture with the
     * new dimensions and recomputes the transform.
     */
    private void setOrientation (int rotation) {
        synchronized (stateFence) {
            this.orientation = Orientation.fromInt(rotation);
            this.firstFrame = true;
        }
    }

    /**
     * Sets defaults of 1280×720 preview, 2960×1440 photo (each snapped to a supported size) and a
     * 30 fps target range. delegateHandler binds to the constructing thread's looper.
     */
    private DeviceCamera (String cameraId, CameraCharacteristics characteristics) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
        this.configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        this.delegateHandler = new Handler(Looper.myLooper());
        this.setPreviewResolution(1280, 720);
        this.setPhotoResolution(2960, 1440);
        this.setFramerate(30);
    }

    /**
     * Returns the smallest-area size that is at least as large as requested in both dimensions, or
     * the first listed size if none is. For example, a 1280×720 request over {1920×1080, 1280×960,
     * 640×480} keeps the first two and picks 1280×960, area 1,228,800. Areas are multiplied as
     * long, and signum turns the difference into -1, 0 or 1.
     */
    private static Size closestResolution (Size[] resolutions, int width, int height) {
        List<Size> validResolutions = new ArrayList<>();
        for (final Size resolution : resolutions) {
            if (resolution.getWidth() >= width && resolution.getHeight() >= height)
                validResolutions.add(resolution);
        }
        if (validResolutions.size() == 0)
            return resolutions[0];
        return Collections.min(validResolutions, new Comparator<Size>() {
            @Override
            public int compare (final Size left, final Size right) {
                return Long.signum((long)left.getWidth() * left.getHeight() - (long)right.getWidth() * right.getHeight());
            }
        });
    }

    /**
     * The delegate goes into a static field that the shared stateCallback reads, so each call
     * replaces the target of the next onOpened. Device callbacks run on the main looper.
     */
    private static void openCamera (final String cameraId, final CameraAccessDelegate accessDelegate) {
        cameraAccessDelegate = accessDelegate;
        try {
            CameraManager cm = (CameraManager)UnityPlayer.currentActivity.getSystemService(Context.CAMERA_SERVICE);
            cm.openCamera(cameraId, stateCallback, new Handler(Looper.getMainLooper()));
        } catch (CameraAccessException ex) {
            Log.e("Unity", "NatCam Error: Failed to acquire camera "+cameraId, ex);
        } catch (SecurityException ex) {
            Log.e("Unity", "NatCam Error: Failed to acquire camera "+cameraId+" due to permissions error", ex);
        }
    }


    /**
     * Side length of metering and focus regions, in active-array pixels.
     */
    private static final int REGION_SIZE    = 300;
    /**
     * Marks the AF-start request so the focus callback can tell it apart from the cancel request.
     */
    private static final String FOCUS_TAG   = "NATCAM_FOCUS";
    /**
     * One RenderScript context, created when the class loads from the current Unity activity and
     * shared by all instances.
     */
    private static final RenderScript rs    = RenderScript.create(UnityPlayer.currentActivity);
    /**
     * Disconnects and errors only close the device and log; the delegate is not notified.
     */
    private static final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened (CameraDevice device) {
            cameraAccessDelegate.onOpen(device);
        }
        @Override
        public void onDisconnected (CameraDevice camera) {
            camera.close();
        }
        @Override
        public void onError (CameraDevice camera, int error) {
            camera.close();
            Log.e("Unity", "NatCam Error: Active camera encountered error:"+error);
        }
    };
    // Constants
    private final String cameraId;
    private final CameraCharacteristics characteristics;
    /**
     * Source of the supported preview and photo sizes.
     */
    private final StreamConfigurationMap configurationMap;
    private final Handler delegateHandler;
    // States
    private Size previewSize;
    private Size photoSize;
    /**
     * The AE target fps range chosen by setFramerate.
     */
    private Range<Integer> framerate;
    private SurfaceTexture previewTexture;
    private CameraDevice device;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder previewBuilder;
    private CaptureRequest.Builder photoBuilder;
    private boolean torchEnabled;
    // Control
    private static CameraAccessDelegate cameraAccessDelegate;
    private DeviceCameraDelegate delegate;
    /**
     * Non-null while running; its looper is the render thread that receives preview frames.
     */
    private GLRenderContext renderContext;
    private Handler renderContextHandler;
    private GLBlitEncoder blitEncoder;
    /**
     * The 2D RGBA texture handed to the delegate; zero until the first frame allocates it.
     */
    private int previewTextureID;
    private int externalTextureID;
    /**
     * Computed on the first frame after a reset and reused for every blit until the next one.
     */
    private final float[] previewTransform = new float[16];
    // Synchronization
    private final Object stateFence = new Object();
    // Portrait, the device's natural orientation, until Unity's script sets one.
    private Orientation orientation = Orientation.Portrait;
    /**
     * Set by startPreview and setOrientation, and consumed by the next preview frame.
     */
    private boolean firstFrame;
    // Rendering
    private Allocation photoYUVAllocation;
    private ScriptIntrinsicYuvToRGB yuvConverter;
    /**
     * Recreated for each photo, and the previous pair destroyed, because the sizes depend on the
     * current rotation.
     */
    private Allocation photoRGBAInAllocation;
    private Allocation photoRGBAOutAllocation;
    private ScriptC_natcam frameRotator;
    // Callbacks
    private final SurfaceTexture.OnFrameAvailableListener previewFrameDelegate = new SurfaceTexture.OnFrameAvailableListener () {
        @Override
        final public void onFrameAvailable (final SurfaceTexture surfaceTexture) {       // RENDER THREAD
            // Latches the newest camera frame into the external texture; this needs the GL context
            // that owns that texture.
            surfaceTexture.updateTexImage();
            final boolean wasFirstFrame;
            int width, height;
            synchronized (stateFence) {
                // Read and cleared together under the lock, so only one frame handles each reset.
                wasFirstFrame = firstFrame;
                firstFrame = false;
            }
            int rotation = orientation.previewRotation(isFrontFacing());
            // Odd rotations (90° or 270°) swap the dimensions; for example, 1280×720 with rotation
            // 1 becomes 720×1280.
            width = rotation % 2 == 0 ? previewSize.getWidth() : previewSize.getHeight();
            height = rotation % 2 == 0 ? previewSize.getHeight() : previewSize.getWidth();
            if (wasFirstFrame) {
                // The new texture is obtained before the old one is deleted; on the first start
                // the old ID is zero, which GL ignores.
                int oldTextureID = previewTextureID;
                previewTextureID = GLBlitEncoder.getTexture();
                GLES20.glDeleteTextures(1, new int[] { oldTextureID }, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previewTextureID);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                renderContext.resize(width, height);
                surfaceTexture.getTransformMatrix(previewTransform);
                // The angle is (5 − rotation)·90, so rotation 0, 1, 2 and 3 give 450°, 360°, 270°
                // and 180°.
                GLBlitEncoder.makeTransform(previewTransform, (5 - rotation) * 90f);
            }
            // Runs every frame, drawing the external texture into the 2D texture through the
            // stored transform.
            blitEncoder.blit(externalTextureID, previewTextureID, previewTransform);
            // On the delegate's thread, onStart with the new size comes before the first onFrame
            // after a reset.
            delegateHandler.post(new Runnable() {
                @Override
                public void run () {
                    if (wasFirstFrame)
                        delegate.onStart(previewTextureID, width, height);
                    delegate.onFrame(previewTextureID, surfaceTexture.getTimestamp());
                }
            });
        }
    };
    /**
     * Runs on a worker thread each time the camera fills the photo allocation.
     */
    private final Allocation.OnBufferAvailableListener photoHandler = new Allocation.OnBufferAvailableListener() {
        @Override
        public void onBufferAvailable (Allocation allocation) { // WORKER THREAD
            // Pulls the buffer the camera just produced into the allocation before it is read.
            allocation.ioReceive();
            // Back-facing cameras are flipped here, front-facing ones are not.
            final boolean flip = !isFrontFacing();
            final int rotation;
            synchronized (stateFence) {
                rotation = orientation.photoRotation(isFrontFacing());
            }
            final int inWidth = allocation.getType().getX();
            final int inHeight = allocation.getType().getY();
            // As in the preview path, odd rotations swap width and height for the output.
            final int outWidth = rotation % 2 == 0 ? inWidth : inHeight;
            final int outHeight = rotation % 2 == 0 ? inHeight : inWidth;
            final ByteBuffer outputBuffer = ByteBuffer.allocateDirect(inWidth * inHeight * 4).order(ByteOrder.nativeOrder());
            outputBuffer.clear();
            final Type rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(inWidth).setY(inHeight).setMipmaps(false).create();
            final Type rgbaOutType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(outWidth).setY(outHeight).setMipmaps(false).create();
            if (photoRGBAInAllocation != null) {
                photoRGBAInAllocation.destroy();
                photoRGBAOutAllocation.destroy();
            }
            photoRGBAInAllocation = Allocation.createTyped(rs, rgbaType, Allocation.USAGE_SCRIPT);
            photoRGBAOutAllocation = Allocation.createTyped(rs, rgbaOutType, Allocation.USAGE_SCRIPT);
            // Converts YUV to RGBA at the sensor's width and height, before any rotation.
            yuvConverter.setInput(allocation);
            yuvConverter.forEach(photoRGBAInAllocation);
            // With no rotation and no flip, the converted input is already the result, and the
            // rotation kernels are skipped.
            Allocation workingAllocation = rotation == 0 && !flip ? photoRGBAInAllocation : photoRGBAOutAllocation;
            // Rotate
            if (rotation != 0 || flip) {
                frameRotator.set_input(photoRGBAInAllocation);
                frameRotator.set_width(inWidth);
                frameRotator.set_height(inHeight);
                // Each value from 0 to 3 picks a rotate kernel, plus its flip variant when needed;
                // 0 with a flip only flips.
                switch (rotation) {
                    case 0: frameRotator.forEach_rotate_0_flip(photoRGBAOutAllocation); break;
                    case 1:
                        if (flip)   frameRotator.forEach_rotate_90_flip(photoRGBAOutAllocation);
                        else        frameRotator.forEach_rotate_90(photoRGBAOutAllocation);
                        break;
                    case 2:
                        if (flip)   frameRotator.forEach_rotate_180_flip(photoRGBAOutAllocation);
                        else        frameRotator.forEach_rotate_180(photoRGBAOutAllocation);
                        break;
                    case 3:
                        if (flip)   frameRotator.forEach_rotate_270_flip(photoRGBAOutAllocation);
                        else        frameRotator.forEach_rotate_270(photoRGBAOutAllocation);
                        break;
                }
            }
            // The copy is width × height × 4 bytes; for example, 2960×1440 rotated by 1 gives
            // 1440×2960, which is 17,049,600 bytes.
            byte[] output = new byte[workingAllocation.getBytesSize()];
            workingAllocation.copyTo(output);
            outputBuffer.put(output);
            // Delivered on the delegate's thread, with dimensions that already reflect the
            // rotation.
            delegateHandler.post(new Runnable() {
                @Override public void run() { delegate.onPhoto(new Photo(output, outWidth, outHeight)); }
            });
        }
    };

    /**
     * Lets startPreview hand its open-time logic to the shared static stateCallback.
     */
    private interface CameraAccessDelegate {
        void onOpen (CameraDevice device);
    }

    /**
     * An RGBA8888 photo stored as width × height × 4 bytes, laid out row by row.
     */
    public class Photo {

        public final byte[] pixelBuffer;
        public final int width;
        public final int height;

        public Photo (byte[] pixelBuffer, int width, int height) {
            this.pixelBuffer = pixelBuffer;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Requests the CAMERA permission and finishes as soon as the answer arrives, whether or not it
     * was granted. The static complete flag is cleared in onCreate and set in the result callback;
     * callers poll it through complete().
     */
    public static class PermissionsActivity extends Activity {

        @Override
        protected void onCreate (Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            complete = false;
            String[] permissions = new String[] { Manifest.permission.CAMERA };
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult (int requestCode, String permissions[], int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                complete = true;
                finish();
            }
        }

        public static boolean complete () { return complete; }

        /**
         * Sent with the request so onRequestPermissionsResult can recognise its own answer.
         */
        private final int REQUEST_CODE = 0x1234;
        private static boolean complete;
    }
}
