package com.branetia.photo.suit.common;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers shared by the screens: the saved pictures live in the ArmySuit folder of external
 * storage.
 */
public class Utils {

    /**
     * A new file with a unique .png name in the ArmySuit folder, which is made if missing.
     */
    public static File getOutputMediaFile(Context context) {
        File directory = new File(Environment.getExternalStorageDirectory(), "ArmySuit");
        directory.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(directory, "IMG_" + stamp + ".png");
        for (int i = 1; file.exists(); i++) {
            file = new File(directory, "IMG_" + stamp + "_" + i + ".png");
        }
        return file;
    }

    /**
     * Tells the media store that the file at this path was added, changed or deleted.
     */
    public static void scanMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * A readable file path for a picked image: a file:// uri's own path, or a copy of a content://
     * uri's data in the cache folder; null when it can't be read.
     */
    public static String createFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.canRead() ? file.getAbsolutePath() : null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            File file = File.createTempFile("picked", ".img", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
