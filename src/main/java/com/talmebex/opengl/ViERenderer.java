package com.talmebex.opengl;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Makes the view the live stream is drawn into. GL2JNILib.initSurface takes this view and draws
 * into its holder's surface.
 */
public class ViERenderer {

    /**
     * useOpenGLES2 is kept for the callers; the native side does its own rendering into the
     * surface, so a plain SurfaceView serves both cases.
     */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }
}
