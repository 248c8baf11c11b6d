// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the listener the app's
// interstitials implement. See README.md.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
