/*
 * The corner radius is converted from dp to pixels once, when it is set, and each draw clips the
 * canvas to a rounded rectangle the size of the view before the network image is painted. The path
 * and rectangle are kept as fields and reused, so drawing allocates nothing.
 */
package com.eltetec.offerwall.utils.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * An image loaded from a URL (setImageUrl) and drawn with rounded corners. The radius is given in
 * dp; 0 draws square corners.
 */
public class EltetecCornerNetImageView extends NetworkImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public EltetecCornerNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radiusDp) {
        // For example 8 dp on a screen of density 2.0 gives a radius of 16 pixels; invalidate
        // redraws with the new radius.
        cornerRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            // Without the reset, each draw would add another rectangle to the same path.
            clipPath.reset();
            // Taken from the current size on every draw, so the clip follows any change in the
            // view's size.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        // The clip is set before the image is drawn, so the image is cut to the rounded shape.
        super.onDraw(canvas);
    }
}
