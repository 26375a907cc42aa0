/*
 * Rotates full-screen ads across three ad libraries using a static counter. _adIndex modulo
 * max_adIndex picks a slot: 0 is StartApp, 1 is the AppBrain interstitial and 2 is the Appnext
 * video. On API 14 and above the Appnext interstitial is the fallback whenever nothing else
 * showed. The counter moves on only after an ad shows, and initAd preloads the ad for the slot of
 * the next call. The singleton built by init keeps the activity that onSurprise and the share,
 * rate and store-link helpers use, and destroy clears it.
 */
package com.branetia.photo.suit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.appbrain.AppBrain;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

public class SdkImpl {

	private static SdkImpl _instance = null;
	private static int _adIndex = 0;
	/**
	 * Slot count: 2 by default, raised to 4 on API levels above 14, where slot 3 uses only the
	 * interstitial fallback.
	 */
	private static int max_adIndex = 2;
	private static String _FB_ID = "YOUR_FACEBOOK_PAGE_ID";
	private static String _DEVELOPER = "Sample Studio";
	private Activity _activity = null;
	private Interstitial interstitial;
	private FullScreenVideo fullScreenVideo;
	private StartAppAd startAppAd;
	static {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			max_adIndex = 4;
		}
	}

	private SdkImpl(final Activity context) {
		_activity = context;
		initAd(_activity);
	}

	/**
	 * Returns a separate object that is never stored in _instance, so getInstance and onSurprise
	 * do not see it.
	 */
	public static SdkImpl newInstance(final Activity context) {
		return new SdkImpl(context);
	}

	public void destroyInstance() {
		startAppAd = null;
	}

	public static SdkImpl getInstance() {
		return _instance;
	}

	/**
	 * Creates the singleton only on the first call; AppBrain is initialised on every call.
	 */
	public static void init(final Activity ctx) {
		if (_instance == null) {
			_instance = new SdkImpl(ctx);
		}
		AppBrain.init(ctx);
	}

	/**
	 * Clearing the static reference lets the held activity be garbage-collected; any exception is
	 * swallowed.
	 */
	public static void destroy() {
		try {
			_instance._activity = null;
			_instance.startAppAd = null;
			_instance = null;
		} catch (Exception e) {
		}
	}

	public static void onSurprise() {
		if (_instance == null || _instance._activity == null) {
			return;
		}
		_instance.showAds(_instance._activity);
	}

	public void showAds(final Activity activity) {
		boolean ads = false;
		// Example with max 4 and _adIndex 5: 5 % 4 = 1 picks AppBrain, and if that shows nothing
		// the interstitial is tried next. Slot 3 matches neither branch, so only the interstitial
		// is tried.
		if (_adIndex % max_adIndex == 0) {
			ads = startapp();
		} else if (_adIndex % max_adIndex == 1) {
			ads = AppBrain.getAds().showInterstitial(activity);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if ((_adIndex % max_adIndex) == 2 && !ads) {
				ads = fullscreenvideo();
			}
			if (!ads) {
				ads = interstitial();
			}
		}
		// A slot whose ad failed is retried on the next call because the counter stays put.
		if (ads) {
			_adIndex++;
		}
		// Loads the network for the slot of the next call: the new one, or the failed one again.
		initAd(activity);
	}

	private void initAd(final Activity activity) {
		AppBrain.init(activity);
		// Below API 14 only two slots exist, so StartApp is loaded on every call there.
		if (_adIndex % max_adIndex == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			startAppAd = new StartAppAd(activity);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// On API 16 and above, nextInt(3) == 1 asks for video mode about one call in
				// three.
				if (new Random().nextInt(3) == 1) {
					startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
				} else {
					startAppAd.loadAd();
				}
			} else {
				startAppAd.loadAd();
			}
		}
		// Slot 3 shows the interstitial, so it is loaded again there too.
		if (_adIndex % max_adIndex == 1 || _adIndex % max_adIndex == 3) {
			interstitial = new Interstitial(activity,
					activity.getString(R.string.appnext));
			interstitial.loadAd();
		} else if (_adIndex % max_adIndex == 2) {
			fullScreenVideo = new FullScreenVideo(activity,
					activity.getString(R.string.appnext));
			fullScreenVideo.loadAd();
		}
	}

	private boolean fullscreenvideo() {
		if (fullScreenVideo != null && fullScreenVideo.isAdLoaded()) {
			fullScreenVideo.showAd();
			// Begins loading another video right after showing, so the next slot-2 call can find
			// one ready.
			fullScreenVideo.loadAd();
			return true;
		}
		return false;
	}

	private boolean interstitial() {
		if (interstitial != null && interstitial.isAdLoaded()) {
			interstitial.showAd();
			return true;
		}
		return false;

	}

	private boolean startapp() {
		if (startAppAd != null && startAppAd.isReady()) {
			// Returns the library's own result, so a ready ad that fails to show does not advance
			// the counter.
			return startAppAd.showAd();
		}
		return false;
	}

	public void onFacebookLike() {
		try {
			if (_activity == null)
				return;

			// Tries the app URI first; if no activity resolves it, the intent switches to the web
			// page for the same id.
			final String url = "fb://page/" + _FB_ID;
			final Intent likeIntent = new Intent(Intent.ACTION_VIEW);
			likeIntent.setData(Uri.parse(url));

			if (_activity.getPackageManager()
					.queryIntentActivities(likeIntent,
							PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
				likeIntent.setData(Uri.parse("http://www.facebook.com/"
						+ _FB_ID));
			}

			_activity.startActivity(likeIntent);
		} catch (final Exception e) {
		}
	}

	public void showMoreApps() {
		if (_activity == null)
			return;
		showAds(_activity);
	}

	public void showRandomApps() {
		if (_activity == null)
			return;
		showAds(_activity);
	}

	public void onShareApp() {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try This "
					+ _activity.getString(R.string.app_name));
			shareIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Hey Check out this awesome  "
									+ _activity.getString(R.string.app_name)
									+ " app \nNow available on Google play store,You can also download it from \"https://play.google.com/store/apps/details?id="
									+ _activity.getPackageName() + "\"");
			// Uses request code 200; if _activity is null, the resulting exception is swallowed.
			_activity.startActivityForResult(
					Intent.createChooser(shareIntent, "Share via"), 200);
		} catch (Exception e) {
		}
	}

	public void onWhatsAppShareApp() {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// Limits the chooser to apps under this package name.
			shareIntent.setPackage("com.whatsapp");
			shareIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Hey Check out this awesome  "
									+ _activity.getString(R.string.app_name)
									+ " app \nNow available on Google play store,You can also download it from \"https://play.google.com/store/apps/details?id="
									+ _activity.getPackageName() + "\"");
			_activity.startActivityForResult(
					Intent.createChooser(shareIntent, "Share via"), 200);
		} catch (Exception e) {
		}
	}

	public void onRate() {
		if (_activity == null)
			return;
		try {
			// When no app handles the market scheme, startActivity throws and the catch opens the
			// web store page instead.
			final Intent rateIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ _activity.getPackageName()));
			_activity.startActivity(rateIntent);
		} catch (final Exception e) {
			final Intent rateIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ _activity.getPackageName()));
			_activity.startActivity(rateIntent);
		}
	}

	public void onDeveloper() {
		if (_activity == null)
			return;
		try {
			// Uses the same store-scheme-then-web fallback as onRate, searching by publisher name.
			final Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:" + _DEVELOPER));
			_activity.startActivity(intent);
		} catch (final Exception e) {
			final Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id="
							+ _DEVELOPER));
			_activity.startActivity(intent);
		}
	}
}
