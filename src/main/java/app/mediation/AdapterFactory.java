/*
 * Wraps a network configuration's banner or interstitial adapter in a holder that catches any
 * Throwable from loading, showing, pausing, resuming or destroying. Each such error is logged with
 * the network and turned into a false result or a no-op. createBanner and createInterstitial pick
 * the adapter by the config's network. The AppBrain adapter is constructed directly; the others
 * are loaded by class name through createInstance, so a network whose adapter class cannot be
 * created yields null instead of an exception. getPlacementId picks between a config's main and
 * alternate placement id, and buildRequest builds a mediation request only when the ad unit allows
 * that ad type.
 */
package app.mediation;

import android.content.Context;
import android.util.Log;
import android.view.View;

import ads.AdUnit;

import com.appbrain.mediation.AppBrainAppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

import model.AdNetwork;
import model.NetworkConfig;

import request.MediationRequest;

/**
 * Holds only static members and nested classes; being abstract, it is never instantiated itself.
 */
public abstract class AdapterFactory {

    /**
     * Pairs a banner adapter with its network so that every caught error can be logged with the
     * network it came from.
     */
    public static final class BannerWrapper {
        public final AppBrainBannerAdapter adapter;
        public final AdNetwork network;

        public BannerWrapper(AppBrainBannerAdapter appBrainBannerAdapter, AdNetwork adNetwork) {
            this.adapter = appBrainBannerAdapter;
            this.network = adNetwork;
        }

        /**
         * Not guarded like the other calls: an exception from the adapter's getView reaches the
         * caller.
         */
        public final View getView() {
            return this.adapter.getView();
        }

        /**
         * Returns the adapter's own answer, or false when it throws; BannerController handles both
         * false cases as an ERROR load failure and starts the next network.
         */
        public final boolean load(Context context, String placementId, AppBrainBannerAdapter.BannerCallback callback) {
            try {
                return this.adapter.loadBanner(context, placementId, callback);
            } catch (Throwable th) {
                Log.println(Log.INFO, "AppBrain", "Error creating banner: " + this.network + ", " + th);
                return false;
            }
        }

        public final void pause() {
            try {
                this.adapter.onPause();
            } catch (Throwable th) {
                Log.println(Log.INFO, "AppBrain", "Error pausing banner: " + this.network + ", " + th);
            }
        }

        public final void resume() {
            try {
                this.adapter.onResume();
            } catch (Throwable th) {
                Log.println(Log.INFO, "AppBrain", "Error resuming banner: " + this.network + ", " + th);
            }
        }

        public final void destroy() {
            try {
                this.adapter.onDestroy();
            } catch (Throwable th) {
                Log.println(Log.INFO, "AppBrain", "Error destroying banner: " + this.network + ", " + th);
            }
        }

        @Override
        public final String toString() {
            return this.network + " adapter (safely wrapped)";
        }
    }

    /**
     * Interstitial counterpart of BannerWrapper, with the same catch-and-log handling for show,
     * request and destroy.
     */
    public static final class InterstitialWrapper {
        public final AppBrainInterstitialAdapter adapter;
        public final AdNetwork network;

        public InterstitialWrapper(AppBrainInterstitialAdapter appBrainInterstitialAdapter, AdNetwork adNetwork) {
            this.adapter = appBrainInterstitialAdapter;
            this.network = adNetwork;
        }

        /**
         * False means either the adapter declined to show or it threw; InterstitialController
         * handles both as an open failure.
         */
        public final boolean show() {
            try {
                return this.adapter.showInterstitial();
            } catch (Throwable th) {
                Log.println(Log.INFO, "AppBrain", "Error showing interstitial: " + this.network + ", " + th);
                return false;
            }
        }

        /**
         * The ad's outcome arrives later through the callback, so true only means the request call
         * did not throw.
         */
        public final boolean requestAd(Context context, String placementId, AppBrainInterstitialAdapter.InterstitialCallback callback) {
            try {
                this.adapter.requestInterstitialAd(context, placementId, callback);
                return true;
            } catch (Throwable th) {
                Log.println(Log.INFO, "AppBrain", "Error requesting interstitial: " + this.network + ", " + th);
                return false;
            }
        }

        public final void destroy() {
            try {
                this.adapter.onDestroy();
            } catch (Throwable th) {
                Log.println(Log.INFO, "AppBrain", "Error destroying interstitial: " + this.network + ", " + th);
            }
        }
    }

    /**
     * Returns null in three cases: the config has no network, the network has no banner branch
     * (CHARTBOOST, for example, falls to default), or the reflective creation failed.
     */
    public static BannerWrapper createBanner(NetworkConfig config) {
        AppBrainBannerAdapter appBrainBannerAdapter = null;
        if (!config.hasNetwork()) {
            return null;
        }
        AdNetwork network = config.getNetwork();
        switch (network) {
            case ADMOB:
                appBrainBannerAdapter = (AppBrainBannerAdapter) createInstance("com.appbrain.mediation.AdMobAppBrainBannerAdapter");
                break;
            case FACEBOOK:
                appBrainBannerAdapter = (AppBrainBannerAdapter) createInstance("com.appbrain.facebook.FacebookAppBrainBannerAdapter");
                break;
            case APPBRAIN:
                appBrainBannerAdapter = new AppBrainAppBrainBannerAdapter();
                break;
            case INMOBI:
                appBrainBannerAdapter = (AppBrainBannerAdapter) createInstance("com.appbrain.inmobi.InMobiAppBrainBannerAdapter");
                break;
            case MOPUB:
                appBrainBannerAdapter = (AppBrainBannerAdapter) createInstance("com.appbrain.mopub.MoPubAppBrainBannerAdapter");
                break;
            default:
                break;
        }
        if (appBrainBannerAdapter == null) {
            return null;
        }
        return new BannerWrapper(appBrainBannerAdapter, network);
    }

    /**
     * Same null rules as createBanner, with CHARTBOOST as an extra interstitial-only network.
     */
    public static InterstitialWrapper createInterstitial(NetworkConfig config) {
        AppBrainInterstitialAdapter appBrainInterstitialAdapter = null;
        if (!config.hasNetwork()) {
            return null;
        }
        AdNetwork network = config.getNetwork();
        switch (network) {
            case ADMOB:
                appBrainInterstitialAdapter = (AppBrainInterstitialAdapter) createInstance("com.appbrain.mediation.AdMobAppBrainInterstitialAdapter");
                break;
            case CHARTBOOST:
                appBrainInterstitialAdapter = (AppBrainInterstitialAdapter) createInstance("com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter");
                break;
            case FACEBOOK:
                appBrainInterstitialAdapter = (AppBrainInterstitialAdapter) createInstance("com.appbrain.facebook.FacebookAppBrainInterstitialAdapter");
                break;
            case APPBRAIN:
                appBrainInterstitialAdapter = new AppBrainAppBrainInterstitialAdapter();
                break;
            case INMOBI:
                appBrainInterstitialAdapter = (AppBrainInterstitialAdapter) createInstance("com.appbrain.inmobi.InMobiAppBrainInterstitialAdapter");
                break;
            case MOPUB:
                appBrainInterstitialAdapter = (AppBrainInterstitialAdapter) createInstance("com.appbrain.mopub.MoPubAppBrainInterstitialAdapter");
                break;
            default:
                break;
        }
        if (appBrainInterstitialAdapter == null) {
            return null;
        }
        return new InterstitialWrapper(appBrainInterstitialAdapter, network);
    }

    /**
     * Calls the class's public no-argument constructor through Class.newInstance; a missing class,
     * a missing constructor or a throwing constructor is logged and gives null.
     */
    public static Object createInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable th) {
            Log.println(Log.INFO, "AppBrain", "Could not create " + className + ", " + th);
            return null;
        }
    }

    /**
     * Example: ignoreAlternate true gives the main id; false with an alternate present gives the
     * alternate id; false without one falls back to the main id.
     */
    public static String getPlacementId(NetworkConfig config, boolean ignoreAlternate) {
        return (ignoreAlternate || !config.hasAlternatePlacementId()) ? config.getPlacementId() : config.getAlternatePlacementId();
    }

    /**
     * Returns null when the ad unit forbids the type, or when the type is neither BANNER nor
     * INTERSTITIAL, since allowed then stays false.
     */
    public static MediationRequest buildRequest(AdUnit adUnit, MediationRequest.AdType adType) {
        boolean allowed = false;
        switch (adType) {
            case BANNER:
                allowed = adUnit.isBannerAllowed();
                break;
            case INTERSTITIAL:
                allowed = adUnit.isInterstitialAllowed();
                break;
            default:
                break;
        }
        if (allowed) {
            return MediationRequest.newBuilder().setAdType(adType).setAdUnitId(adUnit.getId()).build();
        }
        return null;
    }
}
