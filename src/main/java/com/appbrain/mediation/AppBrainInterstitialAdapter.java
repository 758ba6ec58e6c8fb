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
    interface a_2 {
        /** The interstitial opened. */
        void a();

        /** The interstitial closed. */
        void b();

        /** The load or the show failed. */
        void c(AdError error);

        /** The interstitial loaded. */
        void c();

        /** The interstitial was clicked. */
        void f();
    }

    void requestInterstitialAd(Context context, String placementId, a_2 callback);

    /**
     * Returns false when the loaded interstitial could not be shown.
     */
    boolean showInterstitial();

    void onDestroy();
}
