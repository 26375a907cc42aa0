/*
 * Runs a full-screen camera screen that shows a live preview or a picked gallery picture under a
 * switchable overlay image, then writes the combined frame to a PNG file to save or share. Two
 * enums drive it: STATE tells whether the frame holds a live preview (CAPTURE) or a still picture
 * (SAVE), MODE whether that picture came from the camera or the gallery, and changeState and
 * changeMode set button visibility to match. A capture runs onCapture, autofocus, takePicture, the
 * JPEG callback, then onCaptureDone, which swaps the preview for a zoomable image; onGallery does
 * the same for a file path. Saving posts getSavedPath to the UI thread through SaveThread and
 * hands the path to a listener. The camera reopens in onResume and is released in onPause while in
 * CAPTURE.
 */
package com.branetia.photo.suit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.branetia.photo.suit.common.Utils;
import com.branetia.photo.suit.views.CameraView;
import com.branetia.photo.suit.views.FloatingActionButton;
import com.branetia.photo.suit.views.ImageViewZoomRotate;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Subclasses must fill the static images array with at least one drawable id before onCreate,
 * which reads images[0], and must supply the intent for the saved-pictures button.
 */
@SuppressWarnings("deprecation")
public abstract class SuitCameraPActivity extends Activity {
    /**
     * Shared by all instances; onGallery lowers it to the 1.2x preview-height bound whenever that
     * is smaller, and nothing here raises it.
     */
    public static int size = 2048;
    /**
     * Drawable ids of the overlay pictures; cIndex walks it with wrap-around, so an empty array
     * makes onCreate and the arrow buttons throw.
     */
    protected static int[] images = new int[0];
    /**
     * Static, so one lock guards onClick dispatch across every instance of this activity.
     */
    private static Object mLock = new Object();
    /**
     * Request code for the image picker, matched in onActivityResult; the share chooser uses 200
     * and the saved-pictures screen 210.
     */
    public final int GALLERY_PHOTO = 2;
    /**
     * Zoomable view holding the still picture in SAVE; a new one is made for each capture or
     * gallery load.
     */
    private ImageViewZoomRotate mImageHolder;
    /**
     * Selected camera side; openCamera flips it when opening that side throws.
     */
    private boolean isFront = false;
    /**
     * Torch state; it also picks the flash button icon, which shows the opposite action.
     */
    private boolean isFlashOn = false;
    private int cIndex = 0;
    /**
     * Start from the display size; once laid out, height is replaced by the preview frame height,
     * and both size the still picture.
     */
    private int height, width;
    private MODE mMode = MODE.CAMERA;
    private STATE mState = STATE.CAPTURE;
    /**
     * Camera handed to the JPEG callback; releaseCamera only nulls it, while mCamera is the one
     * opened and released.
     */
    private Camera camera;
    /**
     * Last save thread; onSave checks isAlive to drop overlapping requests.
     */
    private SaveThread mThread;
    /**
     * Camera opened by openCamera; both places that assign it call releaseCamera first.
     */
    private Camera mCamera;
    /**
     * Frame that holds either mCameraPreview or mImageHolder; the old child is removed before the
     * other is added.
     */
    private FrameLayout mMainPreview;
    private ImageView mImageOverlay;
    private CameraView mCameraPreview;
    /**
     * Handles data for jpeg picture.
     */
    Camera.PictureCallback cameraPictureCallbackJpeg = new Camera.PictureCallback() {
        // Runs after takePicture; the preview stops so the frame freezes, and the capture button
        // disabled in onCapture is enabled again even when data is null.
        public void onPictureTaken(byte[] data, Camera camera) {
            SuitCameraPActivity.this.camera = camera;
            if (camera != null) {
                camera.stopPreview();
            }
            onCaptureDone(data);
            findViewById(R.id.ib_camera_capute).setEnabled(true);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        mMainPreview = findViewById(R.id.frame_preview);
        mImageOverlay = findViewById(R.id.viewImage);
        mImageOverlay.setImageResource(images[cIndex]);
        mState = STATE.CAPTURE;
        changeState(mState);
        // Posted so it runs after the first layout pass, when the preview frame has its real
        // height; a launch intent whose data resolves to a file path opens in gallery mode,
        // otherwise the camera opens.
        mMainPreview.post(new Runnable() {
            @Override
            public void run() {
                height = mMainPreview.getHeight();
                Log.e("height", height + "");
                if (getIntent().getData() != null) {
                    String url = Utils.createFilePathFromUri(SuitCameraPActivity.this, getIntent().getData());
                    if (url != null) {
                        onGallery(url);
                        return;
                    }
                }
                mMode = MODE.CAMERA;
                changeMode(true);
            }
        });

    }

    /**
     * Ignores null data; otherwise releases the camera before setting SAVE, since releaseCamera
     * turns a camera-mode SAVE back to CAPTURE.
     */
    private void onCaptureDone(final byte[] data) {
        if (data == null) {
            return;
        }
        releaseCamera();
        camera = null;
        mState = STATE.SAVE;
        changeState(mState);
        if (mCameraPreview != null) {
            mMainPreview.removeView(mCameraPreview);
        }
        mCameraPreview = null;
        mMainPreview.removeAllViews();
        mImageHolder = new ImageViewZoomRotate(this);
        try {
            Bitmap bmImg = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Width and height are passed swapped because the sensor frame is landscape: on a
            // 1080x1920 frame the JPEG is scaled to 1920x1080 and the 90-degree turn below makes
            // it 1080x1920. Scaling ignores the source aspect ratio.
            bmImg = Bitmap.createScaledBitmap(bmImg, height, width, false);
            Matrix m = new Matrix();
            // Front pictures are flipped left to right before the turn.
            if (isFront) {
                float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
                Matrix matrixMirrorY = new Matrix();
                matrixMirrorY.setValues(mirrorY);
                m.postConcat(matrixMirrorY);
            }
            m.postRotate(90);
            Bitmap rotated = Bitmap.createBitmap(bmImg, 0, 0, bmImg.getWidth(), bmImg.getHeight(), m, true);
            mImageHolder.setImageBitmap(rotated);
        } catch (Exception e) {
            return;
        }
        mMainPreview.addView(mImageHolder);
    }

    /**
     * Shows the picture at a file path in gallery mode; releaseCamera runs before SAVE is set so
     * it cannot undo that state.
     */
    private void onGallery(final String url) {
        releaseCamera();
        camera = null;
        mMode = MODE.GALLERY;
        changeMode(false);
        mState = STATE.SAVE;
        changeState(mState);
        if (mCameraPreview != null) {
            mMainPreview.removeView(mCameraPreview);
        }
        mCameraPreview = null;
        mMainPreview.removeAllViews();
        mImageHolder = new ImageViewZoomRotate(this);
        try {
            Bitmap bmImg = BitmapFactory.decodeFile(url);
            // Bounds are 1.2 times the screen width and preview height: for 1080x1800 they are
            // 1296x2160, and a 4000x3000 file scales by about 3.09 to 1296x972.
            int bmWidth = (int) (1.2f * width);
            int bmHeight = (int) (1.2f * height);
            if (size > bmHeight) {
                size = bmHeight;
            }
            if (bmImg.getWidth() > bmWidth || bmImg.getHeight() > bmHeight) {

                // The scale comes from the side that is furthest over its bound, so the whole
                // picture fits within both bounds.
                float ratio = Math.max(bmImg.getWidth() / (1.0f * bmWidth), bmImg.getHeight() / (1.0f * bmHeight));
                int nWidth = (int) (bmImg.getWidth() / ratio);
                int nHeight = (int) (bmImg.getHeight() / ratio);
                // The full decode only served to read the size; Picasso reloads the file scaled,
                // off the UI thread.
                bmImg.recycle();
                bmImg = null;
                Picasso.with(this).load(new File(url)).centerCrop().resize(nWidth, nHeight).into(mImageHolder);
            } else {
                mImageHolder.setImageBitmap(bmImg);
            }
        } catch (Exception e) {
            // If decoding fails, such as decodeFile returning null, Picasso loads the file fitted
            // to the view instead.
            Picasso.with(this).load(new File(url)).fit().centerCrop().into(mImageHolder);
            e.printStackTrace();
        }
        mMainPreview.addView(mImageHolder);
    }

    /**
     * Releases the open camera and, when a camera picture is shown, returns to CAPTURE; callers
     * that set SAVE afterwards must call it first.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release(); // release the camera for other applications
            mCamera = null;
        }
        if (camera != null) {
            camera = null;
        }

        if (mState == STATE.SAVE && mMode == MODE.CAMERA) {
            mState = STATE.CAPTURE;
            changeState(mState);
        }
    }

    // ================camera=======================//

    @Override
    protected void onResume() {
        super.onResume();
        // onCamera(null) does nothing unless the state is CAPTURE in camera mode, so a shown
        // picture survives a pause and resume.
        onCamera(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A shown picture has no camera open, and releasing would turn it back to CAPTURE.
        if (mState == STATE.CAPTURE)
            releaseCamera();
    }

    /**
     * Opens the first camera on the selected side that opens; the loop stops there.
     */
    private Camera openCamera() {
        Camera c = null;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numberCameras = Camera.getNumberOfCameras();
        // Open the camera facing the currently selected side
        for (int i = 0; i < numberCameras && c == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && isFront) {
                try {
                    c = Camera.open(i);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // A failed open flips the side, so later indices facing the other way are
                    // tried; earlier indices are not revisited.
                    isFront = false;
                }
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !isFront) {
                try {
                    c = Camera.open(i);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    isFront = true;
                }
            }
        }
        // Swap is enabled only when the device reports more than one camera; null is returned when
        // none opened.
        findViewById(R.id.fab_camera_swap).setEnabled(numberCameras > 1);
        return c;
    }

    /**
     * Asks any app for an image through GET_CONTENT; the pick comes back in onActivityResult under
     * GALLERY_PHOTO.
     */
    public void openGallery() {
        try {
            Intent in = new Intent();
            in.setType("image/*");
            in.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(in, GALLERY_PHOTO);
        } catch (Exception e) {
            // No picker: the live preview that onGalleryClick stopped runs again.
            if (mCamera != null)
                mCamera.startPreview();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the share chooser started from onClick; returning to CAPTURE lets onResume, which
        // follows this call, reopen the camera in camera mode.
        if (requestCode == 200) {
            mState = STATE.CAPTURE;
            camera = null;
            changeState(mState);
            return;
        }
        // A picked image reaches SAVE through onGallery before onResume, so onResume leaves it
        // shown; a cancelled pick stays in CAPTURE and the camera reopens.
        if (requestCode == GALLERY_PHOTO && resultCode == RESULT_OK) {
            String url = Utils.createFilePathFromUri(this, data.getData());
            if (url != null) {
                onGallery(url);
            }
            return;
        }

    }

    public void onClick(View v) {
        synchronized (mLock) {
            switch (v.getId()) {
                case R.id.fab_camera_flash:
                    onFlash();
                    break;
                case R.id.ib_camera_capute:
                    onCapture(v);
                    break;
                case R.id.fab_camera_saved:
                    // The subclass intent opens with request 210, which onActivityResult has no
                    // branch for.
                    startActivityForResult(getSavedIntent(), 210);
                    break;
                case R.id.fab_camera_retake:
                    // Retake shares the back-key path, which leaves SAVE and reopens the camera.
                    onBackPressed();
                    break;
                case R.id.fab_camera_share:
                    // Share saves first; the written file goes out as a FileProvider URI under
                    // request 200, and a failed save shares nothing.
                    onSave(new ISaveListener() {
                        @Override
                        public void onSaveDone(String path) {
                            if (path == null)
                                return;
                            Intent share = new Intent(Intent.ACTION_SEND).setType("image/png");
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                                    "com.branetia.navy.photo.suit.maker.fileprovider", new File(path)));
                            startActivityForResult(Intent.createChooser(share, "Share via"), 200);
                        }
                    });
                    break;
                case R.id.fab_camera_save:
                    onSave();
                    break;
                case R.id.fab_camera_gallery:
                    onGalleryClick();
                    break;
                case R.id.ib_left:
                    onLeft();
                    break;
                case R.id.ib_right:
                    onRight();
                    break;
                case R.id.fab_camera_swap:
                    onSwap();
                    break;
                case R.id.fab_camera_back:
                    // Setting CAPTURE first and passing a non-null view lets onCamera switch from
                    // gallery mode back to the camera.
                    mState = STATE.CAPTURE;
                    changeState(mState);
                    onCamera(v);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In SAVE, back drops the picture and returns to a live camera; only in CAPTURE does it
        // close the activity.
        if (mState == STATE.SAVE) {
            mState = STATE.CAPTURE;
            mMode = MODE.CAMERA;
            changeState(mState);
            onCamera(null);
        } else
            super.onBackPressed();

    }

    public void onFlash() {
        // Flash toggles only in CAPTURE in camera mode, where a camera can be open.
        if (mState != STATE.CAPTURE || mMode != MODE.CAMERA)
            return;
        isFlashOn = !isFlashOn;
        int id = isFlashOn ? R.drawable.ic_flash_off : R.drawable.ic_flash_on;
        FloatingActionButton flash = this.findViewById(R.id.fab_camera_flash);
        flash.setImageResource(id);
        if (mCamera != null) {
            Camera.Parameters p = mCamera.getParameters();
            List<String> flashModes = p.getSupportedFlashModes();
            // Torch is set only when the camera lists it; otherwise the parameters go back with
            // the flash mode unchanged. Turning off always writes FLASH_MODE_OFF.
            if (isFlashOn && flashModes != null) {
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
            } else {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            mCamera.setParameters(p);
        }
    }

    /**
     * Steps forward with wrap-around: with 5 images, index 4 goes to 0.
     */
    public void onRight() {
        cIndex++;
        cIndex = cIndex % images.length;
        int id = images[cIndex];
        mImageOverlay.setImageResource(id);
    }

    /**
     * Steps back with wrap-around: with 5 images, index 0 goes to 4; the modulo leaves in-range
     * indices as they are.
     */
    public void onLeft() {
        cIndex--;
        if (cIndex < 0) {
            cIndex = images.length - 1;
        } else
            cIndex = cIndex % images.length;
        int id = images[cIndex];
        mImageOverlay.setImageResource(id);
    }

    public void onSwap() {
        // Returns only when the state is not CAPTURE and the mode is not CAMERA at once.
        if (mState != STATE.CAPTURE && mMode != MODE.CAMERA)
            return;
        releaseCamera();
        isFront = !isFront;
        // The icon shows the side a tap would switch to.
        int id = isFront ? R.drawable.ic_camera_rear : R.drawable.ic_camera_front;
        FloatingActionButton flip = this.findViewById(R.id.fab_camera_swap);
        flip.setImageResource(id);

        mCamera = openCamera();
        // A new preview view replaces the old one only when a camera opened.
        if (mCamera != null) {
            if (mCameraPreview != null)
                mMainPreview.removeView(mCameraPreview);
            mCameraPreview = new CameraView(this, mCamera);
            mMainPreview.addView(mCameraPreview);
        }

    }

    public void onCapture(View v) {
        // Same combined guard as onSwap; the button stays disabled until the JPEG callback, and
        // autoFocusCB takes the picture once focusing ends.
        if (mState != STATE.CAPTURE && mMode != MODE.CAMERA)
            return;
        if (mCamera != null) {
            v.setEnabled(false);
            mCamera.autoFocus(autoFocusCB);
        }
    }

    public void onGalleryClick() {
        if (mState != STATE.CAPTURE && mMode != MODE.CAMERA) {
            openGallery();
            return;
        }
        // The live preview is stopped so it stays frozen behind the picker; openGallery restarts
        // it if no picker starts.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        openGallery();

    }

    public void onCamera(View v) {
        // Needs CAPTURE; a null view, from lifecycle and save code, also needs camera mode, while
        // a button view may leave gallery mode. The frame is cleared even when no camera opens,
        // leaving it empty.
        if (mState != STATE.CAPTURE)
            return;
        if (v == null && mMode != MODE.CAMERA)
            return;
        releaseCamera();
        mCamera = openCamera();
        mMainPreview.removeAllViews();
        if (mCamera != null) {
            mState = STATE.CAPTURE;
            mMode = MODE.CAMERA;
            changeMode(true);
            mCameraPreview = new CameraView(this, mCamera);
            mMainPreview.addView(mCameraPreview);
        }
    }

    public void onSave() {
        if (mState != STATE.SAVE)
            return;
        onSave(new ISaveListener() {

            @Override
            public void onSaveDone(String path) {
                if (path != null) {
                    Utils.scanMedia(SuitCameraPActivity.this, path);
                    Toast.makeText(SuitCameraPActivity.this, String.format("Picture saved at %s", path),
                            Toast.LENGTH_SHORT).show();
                    // A camera picture gives way to a live preview; a gallery picture stays in
                    // SAVE so it can be saved again or shared.
                    if (mMode == MODE.CAMERA) {
                        mState = STATE.CAPTURE;
                        onCamera(null);
                    }
                    if (mImageHolder != null)
                        mImageHolder.setEnabled(true);
                    changeState(mState);
                }
            }
        });
    }

    private void onSave(final ISaveListener savedListener) {
        // A second request while the thread is alive is dropped with no callback; the thread only
        // hands the save to the UI thread, where one save runs at a time.
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        // Not cancelable, so taps are blocked until SaveThread dismisses it on the UI thread after
        // the file is written.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Saving image Please wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        mThread = new SaveThread(savedListener, dialog);
        mThread.start();

    }

    @Override
    protected void onDestroy() {
        // If the thread has not yet posted, its dialog is dismissed and the thread interrupted;
        // exceptions are ignored so super.onDestroy still runs.
        try {
            if (mThread != null && mThread.isAlive()) {
                if (mThread.dialog != null)
                    mThread.dialog.dismiss();
                mThread.interrupt();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    protected abstract Intent getSavedIntent();

    /**
     * Returns null outside SAVE or when writing failed; otherwise writes the frame_capture view,
     * overlay included, as a PNG and returns its path. Runs on the UI thread, where the view draws.
     */
    public String getSavedPath() {
        if (mState != STATE.SAVE)
            return null;
        View capture = findViewById(R.id.frame_capture);
        capture.setDrawingCacheEnabled(true);
        capture.buildDrawingCache();
        Bitmap bitmap = capture.getDrawingCache();
        File mediaFile = Utils.getOutputMediaFile(this);
        boolean written = false;
        try {
            FileOutputStream fos = new FileOutputStream(mediaFile);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The path is returned only when compress reports success and the stream flushed and
            // closed without error.
            written = compressed;
        } catch (FileNotFoundException e) {
            Log.d("In Saving File", "" + e);
        } catch (IOException e) {
            Log.d("In Saving File", "" + e);
        }
        // The cache bitmap is recycled and caching turned off, so each save builds a fresh cache.
        bitmap.recycle();
        bitmap = null;
        capture.setDrawingCacheEnabled(false);
        return written ? mediaFile.getAbsolutePath() : null;
    }

    /**
     * Receives the saved path, or null when nothing was written; called on the UI thread.
     */
    private interface ISaveListener {
        public void onSaveDone(String path);
    }

    /**
     * Carries the listener and dialog; the thread only posts the work and then ends.
     */
    private class SaveThread extends Thread {
        private final ISaveListener saveListener;
        private ProgressDialog dialog;

        SaveThread(ISaveListener savedListener, ProgressDialog dialog) {
            this.saveListener = savedListener;
            this.dialog = dialog;
        }

        public void run() {
            // The view drawing cache is built, read and recycled on the UI thread, where the view
            // draws.
            SuitCameraPActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String path = getSavedPath();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Cleared after dismissal; onDestroy skips a null dialog.
                    dialog = null;
                    saveListener.onSaveDone(path);
                }
            });
        }

    }

    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {

        // Takes the picture whether focusing succeeded or not, using mCamera rather than the
        // camera passed in, and does nothing once the camera was released.
        public void onAutoFocus(boolean success, Camera camera) {
            if (mCamera != null) {
                mCamera.takePicture(null, null, cameraPictureCallbackJpeg);
            }
        }
    };

    /**
     * True shows the camera controls and re-enables the capture button; false shows only the back
     * button, for gallery mode.
     */
    private void changeMode(boolean b) {
        if (b) {
            findViewById(R.id.fab_camera_swap).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_camera_flash).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_camera_capute).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_camera_capute).setEnabled(true);
            findViewById(R.id.fab_camera_back).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.fab_camera_swap).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab_camera_flash).setVisibility(View.INVISIBLE);
            findViewById(R.id.ib_camera_capute).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab_camera_back).setVisibility(View.VISIBLE);
        }

    }

    /**
     * CAPTURE shows capture, overlay arrows and the saved-pictures button; SAVE shows save, share
     * and retake. The arrows stay visible in SAVE, and swap is shown again only by
     * changeMode(true).
     */
    private void changeState(STATE state) {
        if (state == STATE.CAPTURE) {
            findViewById(R.id.fab_camera_save).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab_camera_share).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab_camera_retake).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab_camera_saved).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_camera_capute).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_left).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_right).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fab_camera_swap).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab_camera_saved).setVisibility(View.INVISIBLE);
            findViewById(R.id.fab_camera_retake).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_camera_save).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_camera_share).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_camera_capute).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Whether the frame holds a live preview or a still picture waiting to be saved.
     */
    private enum STATE {
        CAPTURE, SAVE,
    }

    /**
     * Where the still picture came from; gallery mode keeps it shown after a save.
     */
    private enum MODE {
        CAMERA, GALLERY,
    }

}
