package com.appbrain.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import util.MainThread;

/**
 * Stand-in for the built-in network's banner, an ad service: every load fills with a placeholder
 * view that reports its clicks.
 */
public class AppBrainAppBrainBannerAdapter implements AppBrainBannerAdapter {
    public TextView view;

    /**
     * A solid block of the given colour with a white word on it.
     */
    public static TextView placeholder(Context context, String word, int color) {
        TextView textView = new TextView(context);
        textView.setText(word);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public final boolean loadBanner(Context context, String placementId, final BannerCallback callback) {
        this.view = placeholder(context, "Ad", Color.rgb(21, 101, 192));
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                callback.onAdClicked();
            }
        });
        MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                callback.onAdLoaded();
            }
        }, 0L);
        return true;
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onDestroy() {
    }
}
