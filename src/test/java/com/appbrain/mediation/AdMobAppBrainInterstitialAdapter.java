package com.appbrain.mediation;

import android.content.Context;

/**
 * A test's interstitial adapter under the class name of a network's adapter library: it answers
 * no request itself, keeps the callback for the test to answer with, and cannot show.
 */
public class AdMobAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
    /**
     * Static: holds only the latest request's callback, which each new request replaces.
     */
    public static InterstitialCallback callback;

    @Override
    public void requestInterstitialAd(Context context, String placementId, InterstitialCallback callback) {
        AdMobAppBrainInterstitialAdapter.callback = callback;
    }

    @Override
    public boolean showInterstitial() {
        // Refuses every show, even after a load.
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
