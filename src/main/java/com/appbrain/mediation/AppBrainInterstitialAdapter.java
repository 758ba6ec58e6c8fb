package com.appbrain.mediation;

import android.content.Context;

import app.mediation.AdError;

/**
 * A network's interstitial, as the mediation core drives it.
 */
public interface AppBrainInterstitialAdapter {

    /**
     * What the adapter reports; called on the main thread.
     */
    interface InterstitialCallback {
        /** The interstitial opened. */
        void onAdOpened();

        /** The interstitial closed. */
        void onAdClosed();

        /** The load or the show failed. */
        void onAdFailed(AdError error);

        /** The interstitial loaded. */
        void onAdLoaded();

        /** The interstitial was clicked. */
        void onAdClicked();
    }

    /**
     * Returns nothing: success or failure arrives only through the callback, and may never arrive,
     * which the load timeout covers.
     */
    void requestInterstitialAd(Context context, String placementId, InterstitialCallback callback);

    /**
     * Returns false when the loaded interstitial could not be shown.
     */
    boolean showInterstitial();

    void onDestroy();
}
