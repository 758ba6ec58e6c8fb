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
    interface a_2 {
        /** The load failed. */
        void c(AdError error);

        /** The banner loaded; getView gives it. */
        void e();

        /** The banner was clicked. */
        void g();
    }

    /**
     * Returns false when the load could not start; otherwise the outcome arrives through the
     * callback.
     */
    boolean loadBanner(Context context, String placementId, a_2 callback);

    View getView();

    void onPause();

    void onResume();

    void onDestroy();
}
