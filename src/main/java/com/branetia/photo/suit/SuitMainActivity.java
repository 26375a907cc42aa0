/*
 * Runs the app's home screen: it starts the StartApp SDK with a splash, draws a composed logo,
 * shows a privacy dialog until it is accepted, and wires buttons for camera, gallery, saved
 * images, rating, sharing and a social link. Subclasses supply the camera and saved-images screens
 * through getCameraIntent and getSavedIntent. The camera, gallery and saved buttons first pass
 * through check, which sorts the storage and camera permissions into those that can still be
 * requested and those that need a settings visit, using a stored flag to tell a never-asked
 * permission from one the user blocked. When a request is answered, onRequestPermissionsResult
 * rechecks and resumes the action named by its request code.
 */
package com.branetia.photo.suit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public  abstract  class SuitMainActivity extends Activity {

    protected abstract Intent getCameraIntent();

    protected abstract Intent getSavedIntent();

    /**
     * Request code for the gallery pick; onActivityResult matches it to hand the chosen image on.
     */
    private static int SELECT_PHOTO = 1;

    private final List<String> needPermission = new ArrayList<>();
    private final List<String> permissionDeniedAlways = new ArrayList<>();

    /**
     * Results of checkPermission: granted or not needed, never asked, refused with a rationale
     * due, and refused with no rationale after an earlier request.
     */
    private static int PERMITTED = 17;
    private static int ASK = 18;
    private static int DENY = 19;
    private static int DISABLE = 20;

    /**
     * Runtime permission checks apply from Android M; below it every permission counts as granted.
     */
    public static boolean shouldAskPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static boolean shouldAskPermission(Context context, String permission) {
        return shouldAskPermission()
                && ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Cases on M and up: granted gives PERMITTED; refused with a rationale due gives DENY; no
     * rationale while the stored flag is still true gives ASK; no rationale after the flag was
     * cleared gives DISABLE. context must be an Activity or the cast throws.
     */
    @SuppressLint("NewApi")
    public static int checkPermission(Context context, String permission) {
        if (shouldAskPermission(context, permission)) {
            Activity activity = (Activity) context;
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return DENY;
            } else {
                if (isFirstTimeAskingPermission(context)) {
                    return ASK;
                } else {
                    return DISABLE;
                }
            }
        } else {
            return PERMITTED;
        }
    }

    /**
     * Writes the should_askpermission flag synchronously with commit; check clears it just before
     * the first system request.
     */
    public static void firstTimeAskingPermission(Context context, boolean isFirstTime) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreference.edit().putBoolean("should_askpermission", isFirstTime).commit();
    }

    /**
     * Defaults to true, so on a fresh install every missing permission reports ASK until a request
     * has been made.
     */
    public static boolean isFirstTimeAskingPermission(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("should_askpermission", true);
    }

    /**
     * Both lists are cleared and refilled on each call, so they reflect the current grant state;
     * below M they stay empty.
     */
    @SuppressLint("NewApi")
    private void askablePermission() {
        needPermission.clear();
        permissionDeniedAlways.clear();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
            for (String permission : permissions) {
                int checkResult = checkPermission(SuitMainActivity.this, permission);
                // ASK and DENY can still go through the system dialog; DISABLE cannot, so those
                // permissions go to the settings alert instead.
                if (checkResult == ASK || checkResult == DENY) {
                    needPermission.add(permission);
                } else if (checkResult == DISABLE) {
                    permissionDeniedAlways.add(permission);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        askablePermission();

        if (needPermission.size() == 0 && permissionDeniedAlways.size() == 0) {
            // 103, 104 and 105 are the codes the saved, camera and gallery buttons pass to check.
            if (requestCode == 103) {
                saved();
            } else if (requestCode == 104) {
                camera();
            } else if (requestCode == 105) {
                gallery();
            }
        }
    }

    /**
     * Returns true when any permission is missing, telling the caller to stop; the action then
     * runs later from onRequestPermissionsResult, or not at all if the settings alert was shown. A
     * blocked permission wins, so no system dialog appears while one exists.
     */
    private boolean check(int requestCode) {

        if (askPermission()) {
            if (permissionDeniedAlways.size() > 0) {
                showPermissionAlert();
            } else if (needPermission.size() > 0) {
                // Clearing the flag before requesting means a later refusal with no rationale is
                // classed as DISABLE rather than ASK.
                firstTimeAskingPermission(SuitMainActivity.this, false);
                ActivityCompat.requestPermissions(this,
                        needPermission.toArray(new String[]{}),
                        requestCode);
            }
            return true;
        }

        return false;
    }

    private boolean askPermission() {
        askablePermission();

        return needPermission.size() > 0 || permissionDeniedAlways.size() > 0;
    }

    private void gallery() {
        // A failure to start the picker, such as no app handling ACTION_PICK for images, is
        // swallowed.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        try {
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        } catch (Exception ignored) {
        }
    }

    private void camera() {
        startActivity(getCameraIntent());
    }

    /**
     * Shows the bundled privacy page in a WebView inside a plain dialog with one OK button.
     */
    public void onPolicy(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Privacy Policy");
        final WebView webView = new WebView(this);
        builder.setView(webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/privacy.html");
        builder.setPositiveButton("OK", null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    private void saved() {
        try {
            // Request code 200 has no branch of its own in onActivityResult, so returning from
            // this screen falls into its else branch.
            startActivityForResult(getSavedIntent(), 200);
        } catch (Exception ignored) {
        }
    }

    /**
     * Used when a permission can no longer be requested in-app; Allow opens this app's system
     * details page, addressed by a package Uri.
     */
    private void showPermissionAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Requires Permission!!")
                .setMessage("This App requires permissions that is only used for save photo,Proceed to allow Permission from Settings.")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    public void onShare(View v) {

        SdkImpl.getInstance().onShareApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad SDK is initialised and its splash requested before super.onCreate and before the
        // layout is set.
        SplashConfig splashConfig = SplashConfig.getDefaultSplashConfig();
        splashConfig.setTheme(SplashConfig.Theme.GLOOMY);
        StartAppSDK.init(this, getString(R.string.startapp), true);
        StartAppAd.showSplash(this, savedInstanceState, splashConfig);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#0287d2"));
        }
        // Paired with SdkImpl.destroy in onDestroy.
        SdkImpl.init(this);
        createImage();
        initMenu();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Shown on every start until "agreed" is true: "I Understand" sets it, and "Exit" closes
        // the screen.
        if (pref.getBoolean("agreed", false) == false) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Privacy Policy");
            final WebView webView = new WebView(this);
            builder.setView(webView);
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl("file:///android_asset/privacy.html");
            builder.setPositiveButton("I Understand", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Once stored, the flag keeps the dialog from showing on later starts.
                    pref.edit().putBoolean("agreed", true).apply();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Composes the logo on a canvas as tall as the icon and as wide as the icon plus
     * logo_left_most: the background is drawn at x = logo_left + logo_left_most, y = logo_top and
     * clipped to the canvas, then the icon at x = logo_left_most, y = 0 on top. For example, a
     * 100x80 icon with logo_left_most 20 gives a 120x80 bitmap with the icon starting at x 20.
     */
    private void createImage() {
        ImageView logoView = findViewById(R.id.img_logo);
        // Both drawables are cast to BitmapDrawable, so these resources must be bitmaps; the
        // copies are mutable ARGB_8888.
        Bitmap bitmap_bg = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo_bg)).getBitmap()
                .copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bitmap_icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo_icon_2)).getBitmap()
                .copy(Bitmap.Config.ARGB_8888, true);
        int top = (int) getResources().getDimension(R.dimen.logo_top);
        int left = (int) getResources().getDimension(R.dimen.logo_left);
        int left1 = (int) getResources().getDimension(R.dimen.logo_left_most);

        Bitmap logo = Bitmap.createBitmap(bitmap_icon.getWidth() + left1,
                bitmap_icon.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(logo);
        canvas.drawBitmap(bitmap_bg, left + left1, top, null);
        canvas.drawBitmap(bitmap_icon,  left1, 0, null);

        logoView.setImageBitmap(logo);
    }

    private void initMenu() {
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check returns true when it raised a request or an alert; the camera starts here
                // only when nothing is missing.
                if (check(104))
                    return;
                camera();
            }
        });
        findViewById(R.id.lin_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (check(105))
                    return;
                gallery();
            }
        });

        findViewById(R.id.lin_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (check(103))
                    return;

                saved();

            }

        });
        findViewById(R.id.lin_developer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkImpl.onSurprise();
            }
        });

        findViewById(R.id.lin_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkImpl.getInstance().onRate();
            }
        });
        findViewById(R.id.tv_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkImpl.getInstance().onFacebookLike();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; exit always asks first.
        exit();
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image's Uri becomes the data of the camera intent, so that screen opens on
        // it; a missing result Intent throws and is only printed.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
            try {
                Uri selectedImage = data.getData();
                Intent intent = getCameraIntent();
                intent.setData(selectedImage);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every other result, including a cancelled pick and the return from the saved screen,
            // calls showRandomApps.
            SdkImpl.getInstance().showRandomApps();
        }
    }

    private void exit() {
        // nextInt(4) is 0 about one time in four, giving the rate prompt; otherwise a plain exit
        // confirmation. Cancel or No only closes the dialog.
        if (new Random().nextInt(4) == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Thanks :)");
            builder.setMessage(String.format("If you like %s, Please take a moment to rate it.Thanks for your support", getString(R.string.app_name)));

            builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SdkImpl.getInstance().onRate();
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNeutralButton("Cancel", null);
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Thanks :)");
            builder.setMessage("Do you want to exit ? ");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("No", null);
            builder.create().show();
        }
    }

    @Override
    protected void onDestroy() {
        // Counterpart of SdkImpl.init in onCreate.
        SdkImpl.destroy();
        super.onDestroy();
    }
}
