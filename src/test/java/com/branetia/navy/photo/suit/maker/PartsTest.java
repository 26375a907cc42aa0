/*
 * Checks two touch-driven picture views and a path helper, without an activity. Each view gets a
 * 100 by 50 bitmap laid out at a fixed size. Synthetic MotionEvents are fed to onTouchEvent, and
 * the picture's on-screen bounds or raw matrix values are read back and compared with hand-worked
 * numbers. The helper test feeds URIs that lead to no readable file.
 */
package com.branetia.navy.photo.suit.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.branetia.photo.suit.common.Utils;
import com.branetia.photo.suit.views.ImageViewZoomRotate;
import com.branetia.photo.suit.views.TouchImageView;

import org.junit.Test;

import java.io.File;

public class PartsTest extends AppTest {

    /**
     * Builds a multi-pointer event from x,y pairs: pointer i gets id i and the coordinates xy[2i],
     * xy[2i+1]; a trailing odd value is dropped, and the down time is fixed at 0.
     */
    private static MotionEvent touch(long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, time, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void layOut(ImageView view, int width, int height) {
        // The 100 by 50 bitmap here must match the bounds that picture() maps.
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static RectF picture(ImageView view) {
        RectF bounds = new RectF(0, 0, 100, 50);
        // Maps the bitmap's own bounds through the image matrix to give where the picture sits in
        // the view.
        view.getImageMatrix().mapRect(bounds);
        return bounds;
    }

    @Test
    public void heldPictureDragsZoomsAndTurnsButNotWhileDisabled() {
        ImageViewZoomRotate holder = new ImageViewZoomRotate(app);
        layOut(holder, 100, 50);
        holder.onTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 10, 10));
        holder.onTouchEvent(touch(10, MotionEvent.ACTION_MOVE, 30, 50));
        // A one-finger drag of (20, 40) shifts the picture from (0, 0, 100, 50) by the same
        // amount.
        assertEquals(new RectF(20, 40, 120, 90), picture(holder));
        holder.onTouchEvent(touch(20, MotionEvent.ACTION_UP, 30, 50));

        // Two fingers 10 apart on a level line end 20 apart on an upright one: twice the size, a
        // quarter turn about their middle.
        holder.onTouchEvent(touch(30, MotionEvent.ACTION_DOWN, 20, 40));
        // Pointer index 1 is packed into the action with ACTION_POINTER_INDEX_SHIFT to mark the
        // second finger going down.
        holder.onTouchEvent(touch(40, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 40, 30, 40));
        holder.onTouchEvent(touch(50, MotionEvent.ACTION_MOVE, 25, 30, 25, 50));
        float[] values = new float[9];
        holder.getImageMatrix().getValues(values);
        // For scale s and angle a the matrix holds s·cos a at MSCALE_X and s·sin a at MSKEW_Y, so
        // scale 2 at 90 degrees gives 0 and 2.
        assertEquals(0, values[Matrix.MSCALE_X], 1e-4);
        assertEquals(2, values[Matrix.MSKEW_Y], 1e-4);

        // Copied, so the later check compares against the matrix as it was before the disabled
        // touches.
        Matrix before = new Matrix(holder.getImageMatrix());
        holder.setEnabled(false);
        // While disabled, the view reports the touch as not handled, and the following move leaves
        // the matrix unchanged.
        assertFalse(holder.onTouchEvent(touch(60, MotionEvent.ACTION_DOWN, 0, 0)));
        holder.onTouchEvent(touch(70, MotionEvent.ACTION_MOVE, 90, 90));
        assertEquals(before, holder.getImageMatrix());
    }

    @Test
    public void viewerPictureFitsAndPansOnlyWhenZoomed() {
        TouchImageView page = new TouchImageView(app, null);
        layOut(page, 200, 200);
        // Fitting 100 by 50 into 200 by 200 scales by 2 to 200 by 100, centred vertically at top
        // 50.
        assertEquals(new RectF(0, 50, 200, 150), picture(page));
        assertFalse(page.canScrollHorizontally(1) || page.canScrollHorizontally(-1));

        // Two taps 100 ms apart form a double tap, which zooms the picture to 500 wide, 2.5 times
        // the fitted width, so it can pan both ways.
        page.onTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 100, 100));
        page.onTouchEvent(touch(60, MotionEvent.ACTION_UP, 100, 100));
        page.onTouchEvent(touch(160, MotionEvent.ACTION_DOWN, 100, 100));
        page.onTouchEvent(touch(200, MotionEvent.ACTION_UP, 100, 100));
        assertEquals(500, picture(page).width(), 0.01);
        assertTrue(page.canScrollHorizontally(1) && page.canScrollHorizontally(-1));

        // Starts well after the double tap so this down is not read as a third tap; dragging 500
        // to the right clamps the left edge at 0, leaving no room to scroll in the negative
        // direction.
        page.onTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 100, 100));
        page.onTouchEvent(touch(1010, MotionEvent.ACTION_MOVE, 600, 100));
        assertEquals(0, picture(page).left, 0.01);
        assertFalse(page.canScrollHorizontally(-1));
        assertTrue(page.canScrollHorizontally(1));
    }

    @Test
    public void unreadablePickedPicturesGiveNoPath() {
        // A missing file, a content URI that leads to nothing readable, and null each give null.
        assertNull(Utils.createFilePathFromUri(app, Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));
        assertNull(Utils.createFilePathFromUri(app, Uri.parse("content://media/external/images/media/9")));
        assertNull(Utils.createFilePathFromUri(app, null));
    }
}
