/*
 * Gives screens that inherit from it a single call that finds the view with id adView in the
 * current layout and hands it a freshly built, empty ad request.
 */
package com.norvetra.alert;

import android.app.Activity;

import com.dradaro.call_sms.flash_light_alert_notification.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Base activity for screens that carry the AdMob banner.
 */
public class AdSupportedActivity extends Activity {

	/**
	 * Loads an ad into the screen's banner; the layout must be set first.
	 */
	protected void showAdMob() {
		// A layout without an adView gives null here, and the loadAd call below then throws a
		// NullPointerException.
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
