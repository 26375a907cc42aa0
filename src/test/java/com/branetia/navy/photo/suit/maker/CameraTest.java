/*
 * Tests the camera screen, which is reached from the home screen's fab after the camera and
 * storage permissions are granted. A shadow camera answers takePicture at once with a landscape
 * JPEG, red on its left half and blue on its right, so pixel colours show how a shot was turned
 * and mirrored. Each test drives the screen with clicks and results it feeds in: the live preview
 * and its suit overlays, capture and retake, the flash and camera swap, gallery pictures scaled to
 * a bound, saving a PNG, and sharing it through a FileProvider.
 */
package com.branetia.navy.photo.suit.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branetia.photo.suit.views.CameraView;
import com.branetia.photo.suit.views.ImageViewZoomRotate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Native graphics mode makes Bitmap, Canvas and compression work on real pixels, which the colour
 * checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.DeviceCamera.class)
public class CameraTest extends AppTest {
    /** A device's camera: the picture it takes is a landscape JPEG, red on the left, blue on the right. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The Camera being shadowed, handed back to the callback as the camera that took the shot.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, right away, with an 80 by 60 landscape image; the
            // shutter and raw callbacks go unused.
            jpeg.onPictureTaken(image(80, 60, Bitmap.CompressFormat.JPEG), camera);
        }
    }

    /**
     * Kept so tests can pause, resume, stop and restart the screen.
     */
    private ActivityController<CameraPActivity> controller;
    private CameraPActivity screen;

    /**
     * Fills the bitmap blue, then paints red only inside the clip, which is the left half: at
     * width 80 the columns 0 to 39 are red.
     */
    static byte[] image(int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy, so its colours only come near pure red and blue; reddish allows for that.
        bitmap.compress(format, 95, out);
        return out.toByteArray();
    }

    @Before
    public void openCameraScreen() {
        // Adds a back and a front camera whose ids are their facing values, so the
        // getLastOpenedCameraId checks can tell which side was opened.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        grant();
        MainActivity home = launch();
        // The home screen's fab starts the camera screen, and follow builds that started activity.
        click(home, R.id.fab);
        controller = follow(home);
        screen = controller.get();
    }

    private Camera camera() {
        // Read fresh on each call, since swapping or capturing replaces or releases the camera.
        return ReflectionHelpers.getField(screen, "mCamera");
    }

    private View preview() {
        // The frame's first child is the preview: a CameraView while live, and an image view once
        // a picture is shown.
        return ((ViewGroup) screen.findViewById(R.id.frame_preview)).getChildAt(0);
    }

    private boolean shows(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int resourceOf(ImageView view) {
        // The drawable resource an image view was built from, used to tell suits and icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Bitmap capture() {
        click(screen, R.id.ib_camera_capute);
        // Capture first asks for autofocus; the test checks that, then reports a successful focus
        // so the picture is taken.
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());
        idle();
        return ((BitmapDrawable) ((ImageView) preview()).getDrawable()).getBitmap();
    }

    private static boolean reddish(int pixel) {
        // Loose bounds, so the JPEG's shifted colours still count as red.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 80;
    }

    private void assertLive() {
        assertTrue(preview() instanceof CameraView);
        assertTrue(shows(R.id.ib_camera_capute));
        // While live, no save, share or retake controls are shown.
        assertTrue(!shows(R.id.fab_camera_save) && !shows(R.id.fab_camera_share) && !shows(R.id.fab_camera_retake));
    }

    @Test
    public void previewWithOverlaysThatWrap() {
        assertLive();
        // The test plays the part of the surface being created by calling every registered
        // callback with the view's holder.
        for (SurfaceHolder.Callback callback : shadowOf((CameraView) preview()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(((CameraView) preview()).getHolder());
        }
        assertTrue(shadowOf(camera()).isPreviewing());
        // CameraView turns the display 90 degrees for portrait.
        assertEquals(90, shadowOf(camera()).getDisplayOrientation());

        ImageView overlay = screen.findViewById(R.id.viewImage);
        assertEquals(R.drawable.suit1, resourceOf(overlay));
        click(screen, R.id.ib_left);
        // Going left from the first suit wraps around to suit20.
        assertEquals(R.drawable.suit20, resourceOf(overlay));
        click(screen, R.id.ib_right);
        click(screen, R.id.ib_right);
        // Two steps right go from suit20 through suit1 to suit2.
        assertEquals(R.drawable.suit2, resourceOf(overlay));
        click(screen, R.id.ib_right);
        assertEquals(R.drawable.suit4, resourceOf(overlay));

        click(screen, R.id.fab_camera_saved);
        ShadowActivity.IntentForResult saved = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SavedActivity.class.getName(), saved.intent.getComponent().getClassName());
        // The saved-pictures screen is started for a result with request code 210.
        assertEquals(210, saved.requestCode);
    }

    @Test
    public void captureShowsThePictureTurnedAndMirroredForTheFrontCamera() {
        Camera back = camera();
        Bitmap picture = capture();
        // The camera is released once the shot is on screen.
        assertTrue(shadowOf(back).isReleased());
        assertTrue(preview() instanceof ImageViewZoomRotate);
        // The shot is scaled to the preview frame's height and the screen's width.
        assertEquals(screen.findViewById(R.id.frame_preview).getHeight(), picture.getHeight());
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, picture.getWidth());
        // Turned a quarter clockwise: the left of the landscape shot is the top of the picture.
        assertTrue(reddish(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 8)));
        assertTrue(shows(R.id.fab_camera_save) && shows(R.id.fab_camera_share) && shows(R.id.fab_camera_retake));

        click(screen, R.id.fab_camera_retake);
        assertLive();
        click(screen, R.id.fab_camera_swap);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        picture = capture();
        // The front camera's shot is also mirrored, so the red half ends up at the bottom.
        assertTrue(reddish(picture.getPixel(picture.getWidth() / 2, picture.getHeight() * 7 / 8)));
    }

    @Test
    public void flashTurnsTheTorchOnAndOffAndSwapOpensTheOtherCamera() {
        // A second back camera: only the first one of a side is opened.
        ShadowCamera.addCameraInfo(2, new Camera.CameraInfo());
        Camera.Parameters parameters = camera().getParameters();
        // Only off and torch are supported, and the flash button switches between these two.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera().setParameters(parameters);
        ImageView flash = screen.findViewById(R.id.fab_camera_flash);
        click(screen, R.id.fab_camera_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        // The icon shows the next action: flash off while the torch is on.
        assertEquals(R.drawable.ic_flash_off, resourceOf(flash));
        click(screen, R.id.fab_camera_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_on, resourceOf(flash));

        ImageView swap = screen.findViewById(R.id.fab_camera_swap);
        assertTrue(swap.isEnabled());
        click(screen, R.id.fab_camera_swap);
        // Swap goes to the front camera, id 1, and not to the second back camera at id 2.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // The icon now offers the rear camera.
        assertEquals(R.drawable.ic_camera_rear, resourceOf(swap));
        assertTrue(preview() instanceof CameraView);
        click(screen, R.id.fab_camera_swap);
        // Swapping again goes back to id 0, the first back camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void galleryPictureIsReducedToThePreviewAndBackReturnsToTheCamera() throws Exception {
        click(screen, R.id.fab_camera_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The shadow content resolver serves this uri from the stream registered for it.
        Uri picked = Uri.parse("content://media/external/images/media/3");
        shadowOf(screen.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(image(400, 4000, Bitmap.CompressFormat.PNG)));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ImageView holder = (ImageView) preview();
        // The picture loads in the background, so the test keeps running the main looper until it
        // is shown.
        until(() -> holder.getDrawable() != null);
        // The bound is 1.2 times the frame height: a 1000 px frame gives 1200, and the 400x4000
        // picture becomes 120x1200.
        int bound = (int) (1.2f * screen.findViewById(R.id.frame_preview).getHeight());
        assertEquals(bound, holder.getDrawable().getIntrinsicHeight());
        assertEquals(bound / 10, holder.getDrawable().getIntrinsicWidth());
        // A gallery picture shows Back in place of the capture button.
        assertTrue(shows(R.id.fab_camera_back) && !shows(R.id.ib_camera_capute));

        // A picture that is only too wide is narrowed to the bound, in proportion.
        click(screen, R.id.fab_camera_gallery);
        pick = shadowOf(screen).getNextStartedActivityForResult();
        // Example: if across is 576, the 1152x288 picture is narrowed to 576x144, keeping its 4:1
        // shape.
        int across = (int) (1.2f * screen.getResources().getDisplayMetrics().widthPixels);
        Uri wide = Uri.parse("content://media/external/images/media/5");
        shadowOf(screen.getContentResolver()).registerInputStream(wide,
                new ByteArrayInputStream(image(2 * across, across / 2, Bitmap.CompressFormat.PNG)));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(wide));
        ImageView wideHolder = (ImageView) preview();
        until(() -> wideHolder.getDrawable() != null);
        assertEquals(across, wideHolder.getDrawable().getIntrinsicWidth());
        assertEquals(across / 4, wideHolder.getDrawable().getIntrinsicHeight());

        click(screen, R.id.fab_camera_back);
        assertLive();
    }

    @Test
    public void pictureHandedByTheHomeGalleryShows() {
        Uri picked = Uri.parse("content://media/external/images/media/4");
        // Registered on the app's resolver, since this screen is built fresh below.
        shadowOf(app.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(image(40, 30, Bitmap.CompressFormat.PNG)));
        // The intent's data stands for a picture passed on by the home gallery, so the screen
        // opens showing it.
        screen = (CameraPActivity) build(new Intent(app, CameraPActivity.class).setData(picked)).get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview()).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // A picture inside the bounds is shown at its own 40 px width, and (5,15) lies in the red
        // left half.
        assertTrue(reddish(shown.getPixel(5, 15)));
        assertTrue(shows(R.id.fab_camera_back) && shows(R.id.fab_camera_save));
    }

    @Test
    public void saveWritesPictureAndSuitAsPngIntoArmySuit() throws Exception {
        capture();
        // A call comes in before Save: the shown picture stays.
        controller.pause().resume();
        // performClick without idle, so the work queued on the main thread has not run yet.
        screen.findViewById(R.id.fab_camera_save).performClick();
        // The frame is read on the main thread, where it is drawn: nothing is written before that.
        ReflectionHelpers.<Thread>getField(screen, "mThread").join(5000);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ArmySuit").exists());
        // The save finishes only after the main looper runs; its toast gives the path after the
        // "Picture saved at " prefix.
        awaitThread(screen);
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Picture saved at ".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ArmySuit"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        // The saved path was passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        View frame = screen.findViewById(R.id.frame_capture);
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the capture frame's exact size, so it is the frame with its overlay drawn on
        // it.
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        // The picture above, the first suit over its lower part.
        assertTrue(reddish(png.getPixel(png.getWidth() / 2, png.getHeight() / 8)));
        Bitmap suit = BitmapFactory.decodeResource(screen.getResources(), R.drawable.suit1);
        // The suit's bottom-centre pixel shows unchanged two pixels above the PNG's bottom edge.
        assertEquals(suit.getPixel(suit.getWidth() / 2, suit.getHeight() - 1), png.getPixel(png.getWidth() / 2, png.getHeight() - 2));
        // After saving, the screen goes back to the live preview.
        assertLive();
    }

    @Test
    public void shareOffersTheSavedPictureAndComingBackReturnsToCapture() throws Exception {
        capture();
        click(screen, R.id.fab_camera_share);
        awaitThread(screen);
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The share chooser is started for a result with request code 200.
        assertEquals(200, chooser.requestCode);
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is handed out through the app's FileProvider, not as a file path.
        assertEquals("com.branetia.navy.photo.suit.maker.fileprovider", stream.getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            // 0x89 is the first byte of the PNG signature, so the shared stream holds a PNG.
            assertEquals(0x89, in.read());
        }

        controller.pause().stop();
        // The result comes in while the screen is stopped, as when the user returns from the
        // chooser; after restart and resume the preview is live again.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        idle();
        assertLive();
    }
}
