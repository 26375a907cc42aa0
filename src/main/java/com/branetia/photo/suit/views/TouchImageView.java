/*
 * Keeps one matrix and a zoom factor measured against the fitted picture. fit resets both whenever
 * the drawable or the view size changes. A pinch or a double tap changes zoom within 1 to
 * MAX_ZOOM, and a one-finger drag pans only while zoomed in. After every change keepInView centres
 * or clamps the picture. canScrollHorizontally reports whether the picture still reaches past an
 * edge, which tells a parent pager whether it may swipe.
 */
package com.branetia.photo.suit.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture fitted to the view. Pinch or double tap zooms it, a drag pans the zoomed picture, and
 * it takes horizontal scrolls only while it can pan that way, so at rest a pager still swipes.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * 1 means fitted; zoomBy never takes it below that.
     */
    private float zoom = 1f;
    /**
     * The last single-finger position, from which each drag step is measured.
     */
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix has an effect only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom > 1f) {
                    fit();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture always starts fitted, with zoom back at 1.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        zoom = 1f;
        // zoom is reset even here, and onSizeChanged calls fit again once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1000 view is scaled by 0.5
        // to 1000x500, with its top at 250.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float x, float y) {
        // Example: at zoom 2 a factor of 2.5 would give 5, which is clamped to 4, so the matrix is
        // scaled by 4/2 = 2 around the focus point.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        matrix.postScale(target / zoom, target / zoom, x, y);
        zoom = target;
        keepInView();
    }

    /**
     * Centres the picture along a side where it is smaller than the view, and leaves no gap at
     * an edge along a side where it is larger.
     */
    private void keepInView() {
        RectF picture = pictureBounds();
        matrix.postTranslate(shift(picture.left, picture.right, getWidth()),
                shift(picture.top, picture.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // Example: a picture 500 wide with its left edge at 100 in a 1000 view gets
            // (1000-500)/2 - 100 = 150, which puts its left edge at 250.
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        // A gap at the right is closed by moving the right edge out to size; with no gap, nothing
        // moves.
        return end < size ? size - end : 0;
    }

    private RectF pictureBounds() {
        Drawable drawable = getDrawable();
        RectF bounds = drawable == null ? new RectF()
                : new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF picture = pictureBounds();
        // The half-pixel margin keeps float rounding at an edge from counting as room left to pan.
        return direction < 0 ? picture.left < -0.5f : picture.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: one handles pinches, the other double taps.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            // At zoom 1 a drag leaves the picture where it is.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                keepInView();
            }
            // Updated on every single-finger event, the down event included, so the first move is
            // measured from where the finger touched.
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // The drag goes on from the finger that stays.
            int stays = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(stays);
            lastY = event.getY(stays);
        }
        // Takes every event, so both detectors get the whole stream of touches.
        return true;
    }
}
