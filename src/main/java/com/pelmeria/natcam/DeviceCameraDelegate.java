package com.pelmeria.natcam;

/**
 * Implemented by Unity's script and handed to DeviceCamera.startPreview. Every callback arrives on
 * the looper of the thread that built the camera.
 */
public interface DeviceCameraDelegate {

    /**
     * The preview texture was (re)made: on the first frame after startPreview and after each
     * orientation change. width and height are already turned for the orientation.
     */
    void onStart (int textureID, int width, int height);

    /**
     * A new preview frame is in the texture; timestamp is the camera's, in nanoseconds.
     */
    void onFrame (int textureID, long timestamp);

    /**
     * A captured photo, as RGBA pixels turned for the orientation.
     */
    void onPhoto (DeviceCamera.Photo photo);
}
