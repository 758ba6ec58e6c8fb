package com.appbrain.mediation;

import android.content.Context;

import app.mediation.AdError;

import com.appbrain.inmobi.InMobiAppBrainBannerAdapter;

import java.util.ArrayList;
import java.util.List;

import util.MainThread;

/**
 * A test's banner adapter under the class name of a network's adapter library: it answers every
 * load with NO_FILL and keeps the placement ids it was asked with.
 */
public class AdMobAppBrainBannerAdapter extends InMobiAppBrainBannerAdapter {
    /**
     * Static and never cleared here; tests clear it before they read it.
     */
    public static final List<String> placementIds = new ArrayList<>();

    @Override
    public boolean loadBanner(Context context, String placementId, final BannerCallback callback) {
        placementIds.add(placementId);
        // The no-fill arrives on a later main-looper turn, after loadBanner has returned true.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(AdError.NO_FILL);
            }
        }, 0L);
        return true;
    }
}
