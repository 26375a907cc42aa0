/*
 * Turns touches into one image matrix. At the start of each gesture it stores the current matrix
 * together with the fingers' midpoint, distance and angle. Each move then rebuilds the matrix from
 * that stored copy, so every frame applies the whole change since the gesture began. The finger
 * count picks a drag or a pinch-and-turn, and a lifted finger sets it to zero, which makes later
 * moves do nothing until a finger touches down again.
 */
package com.branetia.photo.suit.views;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture under the suit: one finger drags it, two fingers zoom and turn it about their
 * middle. While disabled it takes no touches.
 */
public class ImageViewZoomRotate extends ImageView {
    /**
     * The matrix on screen; it lasts across gestures, so each new gesture goes on from where the
     * last one ended.
     */
    private final Matrix matrix = new Matrix();
    /**
     * A copy of matrix taken when the gesture began; move always starts from this copy.
     */
    private final Matrix start = new Matrix();
    private float startX, startY, startDistance, startAngle;
    /**
     * 1 for a drag, 2 for a pinch or turn, and 0 after a finger lifts, when move returns without
     * changing anything.
     */
    private int fingers;

    public ImageViewZoomRotate(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returns the touch unhandled, so the picture keeps its place.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first touch switches the scale type; later gestures build on the matrix
                // as it now stands.
                if (getScaleType() != ScaleType.MATRIX) {
                    // Goes on from where the fitted picture is drawn now.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                begin(event, 1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Takes a new copy of the current matrix, so a pinch goes on from wherever the
                // drag left the picture.
                begin(event, 2);
                break;
            case MotionEvent.ACTION_MOVE:
                move(event);
                break;
            default:
                // A finger went up: the gesture starts again at the next touch.
                fingers = 0;
                break;
        }
        return true;
    }

    private void begin(MotionEvent event, int count) {
        fingers = count;
        start.set(matrix);
        startX = midX(event);
        startY = midY(event);
        startDistance = distance(event);
        startAngle = angle(event);
    }

    private void move(MotionEvent event) {
        matrix.set(start);
        if (fingers == 1) {
            // Example: a drag from (100,100) to (130,90) moves the picture by (30,-10), however
            // many moves came in between.
            matrix.postTranslate(event.getX() - startX, event.getY() - startY);
        } else if (fingers == 2 && event.getPointerCount() > 1 && startDistance > 0) {
            float scale = distance(event) / startDistance;
            // Scales and turns about the old midpoint, then moves by how far the midpoint
            // travelled; fingers that go from 100 to 150 px apart give a scale of 1.5.
            matrix.postScale(scale, scale, startX, startY);
            matrix.postRotate(angle(event) - startAngle, startX, startY);
            matrix.postTranslate(midX(event) - startX, midY(event) - startY);
        } else {
            return;
        }
        setImageMatrix(matrix);
    }

    private static float midX(MotionEvent event) {
        // Only the first two pointers count; any third finger is ignored.
        return event.getPointerCount() > 1 ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
    }

    private static float midY(MotionEvent event) {
        return event.getPointerCount() > 1 ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
    }

    private static float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        // Gives the angle in degrees of the line from pointer 0 to pointer 1; equal dx and dy give
        // 45.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
