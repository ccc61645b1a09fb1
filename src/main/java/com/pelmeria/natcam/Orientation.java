package com.pelmeria.natcam;

/**
 * The screen orientation Unity reports, in quarter turns of the screen from the device's natural
 * portrait (the values of Surface.ROTATION_0 to ROTATION_270). Each rotation is the clockwise
 * quarter turns from a camera's frames to an upright picture, for a sensor mounted a quarter turn
 * off as on phones. For the preview, the texture's own transform makes the portrait turn and mirrors
 * the front camera, so both cameras turn with the screen alike. Photos come as the sensor gives them, and
 * Unity wants their rows bottom first: the back camera's are flipped for that; the front camera's
 * take a half turn more instead, which also mirrors them like the preview, and as its sensor faces
 * the other way it turns against the screen.
 */
public enum Orientation {

    Portrait            (1, 1, 1),
    LandscapeLeft       (0, 0, 2),
    PortraitUpsideDown  (3, 3, 3),
    LandscapeRight      (2, 2, 0);

    private final int preview;
    private final int photoBack;
    private final int photoFront;

    Orientation (int preview, int photoBack, int photoFront) {
        this.preview = preview;
        this.photoBack = photoBack;
        this.photoFront = photoFront;
    }

    /**
     * Any value other than 1 to 3 is taken as portrait.
     */
    public static Orientation fromInt (int rotation) {
        return rotation > 0 && rotation < 4 ? values()[rotation] : Portrait;
    }

    public int previewRotation (boolean frontFacing) {
        return preview;
    }

    public int photoRotation (boolean frontFacing) {
        return frontFacing ? photoFront : photoBack;
    }
}
