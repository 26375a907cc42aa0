/*
 * Drives the home screen under Robolectric through each of its entry points and checks what each
 * one starts, asks for or shows. Each test launches MainActivity afresh, acts on views by id or
 * text, and then reads the started intents, permission requests and dialogs back from Robolectric
 * shadows. The ad tests count entries in ads(), whose entries match the lines the ad classes log
 * when an ad shows. The rotation tests also set SdkImpl's fields by reflection to force an ad that
 * has not loaded.
 */
package com.branetia.navy.photo.suit.maker;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.appnext.ads.interstitial.Interstitial;
import com.branetia.photo.suit.SdkImpl;
import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class HomeTest extends AppTest {

    /**
     * Checks that the latest dialog is the privacy one: titled Privacy Policy, holding a WebView
     * whose last load is the bundled privacy.html asset.
     */
    private static void assertPrivacyDialog() {
        assertEquals("Privacy Policy", shadowOf(dialog()).getTitle());
        WebView page = (WebView) shadowOf(dialog()).getView();
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void startShowsLogoAndPrivacyUntilUnderstood() throws Exception {
        MainActivity home = launch();
        Bitmap logo = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.img_logo)).getDrawable()).getBitmap();
        int leftMost = home.getResources().getDimensionPixelSize(R.dimen.logo_left_most);
        // The bitmap is 160 pixels high, and its width is 160 plus the logo_left_most dimension,
        // so the two sizes differ by exactly that margin.
        assertEquals(160 + leftMost, logo.getWidth());
        assertEquals(160, logo.getHeight());
        // read() returns -1 on an empty stream, so a positive first byte shows the asset exists
        // and has content.
        assertTrue(home.getAssets().open("privacy.html").read() > 0);
        assertPrivacyDialog();
        // Declining the policy finishes the activity.
        press(BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());

        // A fresh launch after declining still asks, so declining is not remembered.
        launch();
        assertPrivacyDialog();
        press(BUTTON_POSITIVE);
        // Clears Robolectric's record of the latest alert dialog, so the null below reflects only
        // the next launch and not the dialog just accepted.
        ShadowAlertDialog.reset();
        launch();
        // Once the policy is accepted, later launches skip the dialog.
        assertNull(dialog());
    }

    @Test
    public void cameraOpensWhenPermitted() {
        // With permissions granted up front, the fab starts the camera screen directly, with no
        // request.
        grant();
        MainActivity home = launch();
        click(home, R.id.fab);
        assertEquals(CameraPActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraAsksForPermissionsThenGoesOn() {
        MainActivity home = launch();
        click(home, R.id.fab);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // 104 is the request code, and the callback below must be called with the same code.
        assertEquals(104, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Robolectric records a permission request as a started activity with this action, and
        // reading it here takes it off the started queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        // Granting first keeps the shadow's permission state in line with the granted results
        // passed next; 0 there is PackageManager.PERMISSION_GRANTED.
        grant();
        home.onRequestPermissionsResult(104, request.requestedPermissions, new int[]{0, 0});
        assertEquals(CameraPActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionRefusedForGoodOffersSettings() {
        MainActivity home = launch();
        click(home, R.id.fab);
        // Drops the recorded permission request, so the null check below sees only what the
        // refusal starts.
        shadowOf(home).getNextStartedActivity();
        // -1 is PackageManager.PERMISSION_DENIED; after a refusal nothing is started.
        home.onRequestPermissionsResult(104, shadowOf(home).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1});
        assertNull(shadowOf(home).getNextStartedActivity());

        // A second tap after the refusal shows a dialog instead of a request, and its positive
        // button opens this app's details page in system settings.
        click(home, R.id.fab);
        assertEquals("Requires Permission!!", shadowOf(dialog()).getTitle());
        press(BUTTON_POSITIVE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void galleryPickOpensCameraScreenWithThePicture() {
        grant();
        MainActivity home = launch();
        click(home, R.id.lin_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // startActivityForResult is also recorded among plain started activities; the same intent
        // object comes back, and taking it leaves that queue empty for the null check below.
        assertSame(pick.intent, shadowOf(home).getNextStartedActivity());

        // A cancelled pick starts nothing.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A successful pick passes the returned URI on as the camera screen's data.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraPActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(picked, camera.getData());
    }

    @Test
    public void savedOpensForResultAndItsReturnShowsAnAd() {
        grant();
        MainActivity home = launch();
        click(home, R.id.lin_saved);
        ShadowActivity.IntentForResult saved = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SavedActivity.class.getName(), saved.intent.getComponent().getClassName());
        // 200 is the request code; even a cancelled return from the saved screen shows one ad.
        assertEquals(200, saved.requestCode);
        int before = ads().size();
        shadowOf(home).receiveResult(saved.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before + 1, ads().size());
    }

    @Test
    public void surpriseShowsTheNextAdOfTheRotation() {
        MainActivity home = launch();
        // Five taps walk the four ad slots and wrap: StartApp, AppBrain, Appnext video, Appnext
        // interstitial, then StartApp again.
        for (int i = 0; i < 5; i++) {
            click(home, R.id.lin_developer);
        }
        assertEquals(5, ads().size());
        // StartApp lines are matched by prefix because the logged word depends on whether a plain
        // or a video ad was loaded.
        assertTrue(ads().get(0).startsWith("StartApp "));
        assertEquals(Arrays.asList("AppBrain interstitial shown", "Appnext video shown", "Appnext interstitial shown"),
                ads().subList(1, 4));
        assertTrue(ads().get(4).startsWith("StartApp "));
    }

    @Test
    public void surpriseLoadsAgainAnAdThatFailedToLoad() {
        MainActivity home = launch();
        // StartApp's first ad did not load.
        ReflectionHelpers.setField(SdkImpl.getInstance(), "startAppAd", new StartAppAd(home));
        // A new StartAppAd has loaded nothing, so showAd returns false and no line is logged; the
        // next tap shows StartApp again, so the slot did not advance and the ad was loaded anew.
        click(home, R.id.lin_developer);
        assertEquals(0, ads().size());
        click(home, R.id.lin_developer);
        assertTrue(ads().get(0).startsWith("StartApp "));

        // At slot 3, the interstitial did not load.
        ReflectionHelpers.setStaticField(SdkImpl.class, "_adIndex", 3);
        // Index 3 is the Appnext interstitial slot in the order checked above; the new
        // Interstitial has not loaded, so the first tap adds nothing.
        ReflectionHelpers.setField(SdkImpl.getInstance(), "interstitial", new Interstitial(home, "placement"));
        click(home, R.id.lin_developer);
        assertEquals(1, ads().size());
        click(home, R.id.lin_developer);
        // The second tap shows it, and it lands as the second line after the earlier StartApp one.
        assertEquals("Appnext interstitial shown", ads().get(1));
    }

    @Test
    public void rateFacebookShareAndPolicy() {
        MainActivity home = launch();
        click(home, R.id.lin_rate);
        // Rate opens the store page for this package id.
        assertEquals("market://details?id=com.branetia.navy.photo.suit.maker",
                shadowOf(home).getNextStartedActivity().getDataString());

        click(home, R.id.tv_facebook);
        assertEquals("http://www.facebook.com/YOUR_FACEBOOK_PAGE_ID", shadowOf(home).getNextStartedActivity().getDataString());

        // The Share and Privacy Policy entries are found by their text, not by id.
        withText(home, "Share").performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try This Navy Photo Suit Maker", share.getStringExtra(Intent.EXTRA_SUBJECT));

        withText(home, "Privacy Policy").performClick();
        // Runs posted main-thread work, so the policy dialog is up before it is checked.
        idle();
        assertPrivacyDialog();
    }

    @Test
    public void backAsksToExitOrToRate() {
        boolean exited = false, rated = false;
        // Back brings up either the exit dialog or the rate dialog, and which one varies between
        // launches, so the test relaunches until both kinds have been seen, with 60 as the cap.
        for (int i = 0; i < 60 && !(exited && rated); i++) {
            MainActivity home = launch();
            home.onBackPressed();
            AlertDialog asked = dialog();
            // getText returns a CharSequence, hence contentEquals rather than equals.
            if ("Rate Now".contentEquals(asked.getButton(BUTTON_POSITIVE).getText())) {
                press(BUTTON_POSITIVE);
                assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://"));
                rated = true;
            } else {
                // The message is matched exactly, including the space before the question mark and
                // the one after it.
                assertEquals("Do you want to exit ? ", shadowOf(asked).getMessage());
                press(BUTTON_POSITIVE);
                assertTrue(home.isFinishing());
                exited = true;
            }
        }
        assertTrue(exited && rated);
    }
}
