/*
 * Drives one interstitial adapter for one network through a state machine. The state starts as
 * null, becomes LOADING (LOADING_TIMEOUT after loadTimeoutMs), then LOADED, OPENING after show,
 * OPENED, and finally DESTROYED. The adapter reports back through the InterstitialCallback methods
 * implemented here, and checkState accepts each one only in the states it allows, so duplicate or
 * late events are logged and dropped. The listener is told of the transitions and of the two
 * timeouts. load only acts while the state is null, show only acts while LOADED, and a second
 * destroy does nothing.
 */
package app.mediation;

import android.content.Context;
import android.util.Log;

import com.appbrain.mediation.AppBrainInterstitialAdapter;

import java.util.EnumSet;
import java.util.Set;

import model.NetworkConfig;

import settings.RemoteSettings;

import util.MainThread;

public class InterstitialController implements AppBrainInterstitialAdapter.InterstitialCallback {
    public final AdapterFactory.InterstitialWrapper adapter;
    public final NetworkConfig config;
    public final Context context;
    public final InterstitialListener listener;
    public final long loadTimeoutMs;
    /**
     * Null until load is called; load uses that to run only once.
     */
    public InterstitialState state;
    public final long showTimeoutMs;

    public interface InterstitialListener {
        void onClicked();

        void onClosed();

        void onLoadFailed(AdError error);

        void onLoaded();

        void onOpenFailed(AdError error);

        void onOpenTimeout();

        void onOpened();
    }

    public enum InterstitialState {
        LOADING,
        LOADING_TIMEOUT,
        LOADED,
        OPENING,
        OPENED,
        DESTROYED
    }

    public InterstitialController(Context context, AdapterFactory.InterstitialWrapper interstitialWrapper, NetworkConfig networkConfig, InterstitialListener interstitialListener) {
        this.context = context;
        this.adapter = interstitialWrapper;
        this.config = networkConfig;
        this.listener = interstitialListener;
        RemoteSettings.ensureLoaded();
        // 5000 ms by default for loading and 3000 ms for opening, each read once here.
        this.loadTimeoutMs = RemoteSettings.getLong("medinloti", 5000L);
        RemoteSettings.ensureLoaded();
        this.showTimeoutMs = RemoteSettings.getLong("medinshoti", 3000L);
    }

    /**
     * Must run on the main thread; returns true only when the current state is in the expected
     * set, and logs the event either way.
     */
    public final boolean checkState(Set<InterstitialState> expected, String event) {
        MainThread.checkMainThread();
        String message = "Mediated interstitial from " + this.config.getNetwork() + " " + event;
        if (expected.contains(this.state)) {
            Log.println(Log.DEBUG, "AppBrain", message);
            return true;
        }
        Log.println(Log.DEBUG, "AppBrain", message + ", but ignoring because of unexpected state: " + this.state);
        return false;
    }

    public final InterstitialState currentState() {
        return this.state;
    }

    /**
     * The state is set to DESTROYED before the adapter is destroyed, so callbacks raised during
     * its teardown fail checkState and are ignored.
     */
    public final void destroy() {
        if (this.state == InterstitialState.DESTROYED) {
            return;
        }
        Log.println(Log.DEBUG, "AppBrain", "Destroying mediated interstitial from " + this.config.getNetwork());
        this.state = InterstitialState.DESTROYED;
        this.adapter.destroy();
    }

    /**
     * On timeout the adapter is kept, not destroyed. A late onAdLoaded still moves to LOADED and
     * calls onLoaded, and a late failure destroys it and reports again. A refused request goes
     * through onAdFailed while LOADING, so the controller is destroyed and ERROR is reported.
     */
    public final void load(boolean ignoreAlternate) {
        if (this.state != null) {
            return;
        }
        this.state = InterstitialState.LOADING;
        Log.println(Log.DEBUG, "AppBrain", "Requesting mediated interstitial from " + this.config.getNetwork());
        String placementId = AdapterFactory.getPlacementId(this.config, ignoreAlternate);
        if (this.adapter.requestAd(this.context, placementId, this)) {
            MainThread.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (state != InterstitialState.LOADING) {
                        return;
                    }
                    state = InterstitialState.LOADING_TIMEOUT;
                    Log.println(Log.DEBUG, "AppBrain", "Timeout loading mediated interstitial from " + config.getNetwork());
                    listener.onLoadFailed(AdError.TIMEOUT);
                }
            }, this.loadTimeoutMs);
        } else {
            onAdFailed(AdError.ERROR);
        }
    }

    /**
     * Acts only while OPENING; the controller is destroyed before the listener hears of it.
     */
    public final void onOpenFailed(AdError error) {
        if (checkState(EnumSet.of(InterstitialState.OPENING), "failed to open: " + error)) {
            destroy();
            this.listener.onOpenFailed(error);
        }
    }

    /**
     * Returns false unless LOADED. If the adapter will not show, the open failure destroys the
     * controller. The open timeout only tells the listener; the state stays OPENING, so a later
     * open or close is still handled.
     */
    public final boolean show() {
        if (this.state != InterstitialState.LOADED) {
            return false;
        }
        this.state = InterstitialState.OPENING;
        Log.println(Log.DEBUG, "AppBrain", "Showing mediated interstitial from " + this.config.getNetwork());
        if (!this.adapter.show()) {
            onOpenFailed(AdError.ERROR);
            return false;
        }
        MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (state == InterstitialState.OPENING) {
                    Log.println(Log.DEBUG, "AppBrain", "Timeout showing mediated interstitial from " + config.getNetwork());
                    listener.onOpenTimeout();
                }
            }
        }, this.showTimeoutMs);
        return true;
    }

    @Override
    public final void onAdOpened() {
        if (checkState(EnumSet.of(InterstitialState.OPENING), "opened")) {
            this.state = InterstitialState.OPENED;
            this.listener.onOpened();
        }
    }

    /**
     * OPENING is accepted too, so a close that comes without an open callback still destroys the
     * controller and notifies the listener.
     */
    @Override
    public final void onAdClosed() {
        if (checkState(EnumSet.of(InterstitialState.OPENING, InterstitialState.OPENED), "closed")) {
            destroy();
            this.listener.onClosed();
        }
    }

    /**
     * Routed by state: while OPENING it is an open failure; while loading it is a load failure; in
     * any other state it is ignored.
     */
    @Override
    public final void onAdFailed(AdError error) {
        if (this.state == InterstitialState.OPENING) {
            onOpenFailed(error);
        } else if (checkState(EnumSet.of(InterstitialState.LOADING, InterstitialState.LOADING_TIMEOUT), "failed to load: " + error)) {
            destroy();
            this.listener.onLoadFailed(error);
        }
    }

    @Override
    public final void onAdLoaded() {
        if (checkState(EnumSet.of(InterstitialState.LOADING, InterstitialState.LOADING_TIMEOUT), "loaded")) {
            this.state = InterstitialState.LOADED;
            this.listener.onLoaded();
        }
    }

    @Override
    public final void onAdClicked() {
        // A click while still OPENING implies the ad is on screen, so it is reported as opened
        // before the check.
        if (this.state == InterstitialState.OPENING) {
            onAdOpened();
        }
        if (checkState(EnumSet.of(InterstitialState.OPENED), "clicked")) {
            this.listener.onClicked();
        }
    }
}
