/*
 * Stand-in for the render library's blit encoder (the renderer is not rebuilt here): textures come
 * from GLES20 and transforms from android.opengl.Matrix, but blit draws nothing.
 */
package com.pelmeria.natrender;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

public class GLBlitEncoder {

    public static int getTexture () {
        return newTexture(GLES20.GL_TEXTURE_2D);
    }

    public static int getExternalTexture () {
        return newTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /**
     * Turns a texture-coordinate transform by angle degrees about the texture's centre.
     */
    public static void makeTransform (float[] transform, float angle) {
        Matrix.translateM(transform, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(transform, 0, angle, 0f, 0f, 1f);
        Matrix.translateM(transform, 0, -0.5f, -0.5f, 0f);
    }

    public static GLBlitEncoder externalBlitEncoder () {
        return new GLBlitEncoder();
    }

    public void blit (int source, int destination, float[] transform) {
        // The stand-in has no shader program, so nothing is drawn into destination.
    }

    public void release () {
    }

    private static int newTexture (int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        return textures[0];
    }
}
