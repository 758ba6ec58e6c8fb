package com.appbrain.mediation;

import android.content.Context;
import android.view.View;

import app.mediation.AdError;

/**
 * A network's banner, as the mediation core drives it.
 */
public interface AppBrainBannerAdapter {

    /**
     * What the adapter reports; called on the main thread.
     */
    interface BannerCallback {
        /** The load failed. */
        void onAdFailedToLoad(AdError error);

        /** The banner loaded; getView gives it. */
        void onAdLoaded();

        /** The banner was clicked. */
        void onAdClicked();
    }

    /**
     * Returns false when the load could not start; otherwise the outcome arrives through the
     * callback.
     */
    boolean loadBanner(Context context, String placementId, BannerCallback callback);

    /**
     * The banner to show, read once onAdLoaded has come.
     */
    View getView();

    void onPause();

    void onResume();

    void onDestroy();
}
