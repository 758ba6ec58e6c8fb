package com.appbrain.inmobi;

import android.content.Context;
import android.view.View;

import com.appbrain.mediation.AppBrainBannerAdapter;

/**
 * A test's banner adapter under the class name of a network's adapter library: it starts every
 * load and never answers. The other test banner adapters build on it.
 */
public class InMobiAppBrainBannerAdapter implements AppBrainBannerAdapter {

    @Override
    public boolean loadBanner(Context context, String placementId, BannerCallback callback) {
        // Reports the load as started but never calls back, so only the controller's load timeout
        // ends it.
        return true;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
