package com.appbrain.mediation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import util.MainThread;

/**
 * Stand-in for the built-in network's interstitial, an ad service: every request loads, and show
 * opens a dialog holding a placeholder that reports its clicks; dismissing it closes the ad.
 */
public class AppBrainAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
    public Context context;
    public InterstitialCallback callback;

    @Override
    public final void requestInterstitialAd(Context context, String placementId, final InterstitialCallback callback) {
        this.context = context;
        this.callback = callback;
        MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                callback.onAdLoaded();
            }
        }, 0L);
    }

    @Override
    public final boolean showInterstitial() {
        Dialog dialog = new Dialog(this.context);
        TextView view = AppBrainAppBrainBannerAdapter.placeholder(this.context, "Ad", Color.rgb(46, 125, 50));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                callback.onAdClicked();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface d) {
                callback.onAdClosed();
            }
        });
        dialog.show();
        this.callback.onAdOpened();
        return true;
    }

    @Override
    public final void onDestroy() {
    }
}
