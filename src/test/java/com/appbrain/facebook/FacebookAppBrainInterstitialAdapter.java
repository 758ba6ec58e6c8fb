package com.appbrain.facebook;

import android.content.Context;

import com.appbrain.mediation.AppBrainInterstitialAdapter;

import util.MainThread;

/**
 * A test's interstitial adapter under the class name of a network's adapter library: every
 * request loads, and every show throws.
 */
public class FacebookAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {

    @Override
    public void requestInterstitialAd(Context context, String placementId, final InterstitialCallback callback) {
        // Answers on a later main-looper turn, so the controller sees the load only after idling.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded();
            }
        }, 0L);
    }

    @Override
    public boolean showInterstitial() {
        // Lets tests check that a throwing show ends in onOpenFailed ERROR.
        throw new IllegalStateException("broken adapter");
    }

    @Override
    public void onDestroy() {
    }
}
