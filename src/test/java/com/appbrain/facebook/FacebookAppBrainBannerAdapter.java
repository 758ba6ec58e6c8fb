package com.appbrain.facebook;

import android.content.Context;

import com.appbrain.inmobi.InMobiAppBrainBannerAdapter;

/**
 * A test's banner adapter under the class name of a network's adapter library: every load throws.
 */
public class FacebookAppBrainBannerAdapter extends InMobiAppBrainBannerAdapter {

    @Override
    public boolean loadBanner(Context context, String placementId, BannerCallback callback) {
        // Lets tests check that a throwing load is caught and reported as ERROR.
        throw new IllegalStateException("broken adapter");
    }
}
