/*
 * Stand-in for the render library's GL context (the renderer is not rebuilt here): a thread with a
 * looper, made to share the given EGL context, that keeps the size of its surface.
 */
package com.pelmeria.natrender;

import android.opengl.EGLContext;
import android.os.HandlerThread;

public class GLRenderContext extends HandlerThread {

    private final EGLContext sharedContext;
    private int width;
    private int height;

    public GLRenderContext (EGLContext sharedContext, int width, int height) {
        super("GLRenderContext");
        this.sharedContext = sharedContext;
        this.width = width;
        this.height = height;
    }

    public void resize (int width, int height) {
        this.width = width;
        this.height = height;
    }
}
