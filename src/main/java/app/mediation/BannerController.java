/*
 * Runs a banner waterfall for one ad unit: create requests a waterfall response, then loadNext
 * tries its networks one at a time, each under a load timeout, until one loads or the list runs
 * out. A network that timed out is kept in loadingStates as TIMEOUT and can still win if it
 * answers later, while the next network is started. On the first successful load, the other
 * pending adapters are destroyed, the view goes to the listener and a refresh is scheduled.
 * Adapter callbacks expect the main thread, and callbacks and delayed tasks check the adapter's
 * state or the destroyed flag, so events that arrive after a winner or after destroy are dropped.
 */
package app.mediation;

import android.content.Context;
import android.util.Log;
import android.view.View;

import ads.AdUnit;

import com.appbrain.mediation.AppBrainBannerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.mediation.AdapterFactory.BannerWrapper;

import model.NetworkConfig;
import model.WaterfallResponse;

import request.MediationRequest;

import settings.RemoteSettings;

import util.Callback;
import util.MainThread;

public class BannerController {
    public static final String TAG = "b";
    public BannerWrapper currentBanner;
    public final Context context;
    public final BannerListener listener;
    /**
     * Read once in the constructor, 5000 ms by default; a network still LOADING after this long is
     * marked TIMEOUT and the next network is started.
     */
    public final long loadTimeoutMs;
    public final String placement;
    public final AdUnit adUnit;
    /**
     * 60000 ms by default; after each successful load refreshTask is posted with this delay.
     */
    public final long refreshDelayMs;
    public boolean destroyed = false;
    /**
     * Filled from the waterfall response; loadNext takes configs from it in turn and treats a null
     * from next() as the end of the list.
     */
    public final Waterfall waterfall = new Waterfall();
    /**
     * Every adapter started in the current round, with its progress; emptied when a banner loads
     * or the controller is destroyed.
     */
    public final List<LoadingAdapter> loadingStates = new ArrayList<>();
    /**
     * Networks use their alternate placement id until the first NO_FILL clears this, and their
     * main placement id after it; passed negated as ignoreAlternate.
     */
    public boolean useAlternateId = true;
    /**
     * Keeps the final wait-then-fail task from being posted more than once.
     */
    public boolean retryScheduled = false;
    /**
     * Posted after every successful load; once the controller is destroyed it does nothing,
     * because posted tasks are not removed.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public final void run() {
            if (!destroyed) {
                listener.onRefresh();
            }
        }
    };

    public interface BannerListener {
        void onClicked();

        void onFailed();

        void onLoaded(View view);

        void onRefresh();
    }

    public enum LoadState {
        LOADING,
        TIMEOUT,
        LOADED,
        DESTROYED
    }

    /**
     * Tracks one started adapter: LOADING, then TIMEOUT, LOADED or DESTROYED; its callbacks act
     * only while it is LOADING or TIMEOUT.
     */
    public static final class LoadingAdapter {
        public final BannerWrapper adapter;
        public LoadState state = LoadState.LOADING;

        public LoadingAdapter(BannerWrapper bannerWrapper) {
            this.adapter = bannerWrapper;
        }

        public final void destroy() {
            this.adapter.destroy();
            this.state = LoadState.DESTROYED;
        }
    }

    /**
     * Only stores its arguments and reads the two timings; loading begins through create, not
     * here.
     */
    public BannerController(Context context, AdUnit adUnit, String placement, BannerListener bannerListener) {
        this.context = context;
        this.adUnit = adUnit;
        this.placement = placement;
        this.listener = bannerListener;
        RemoteSettings.ensureLoaded();
        this.loadTimeoutMs = RemoteSettings.getLong("medbaloti", 5000L);
        RemoteSettings.ensureLoaded();
        this.refreshDelayMs = RemoteSettings.getLong("medbarefti", 60000L);
    }

    /**
     * Returns at once; the waterfall arrives asynchronously. The placement from the tracker
     * identifies this request in every later report. A null or empty response calls onFailed
     * rather than fail, so no failed report is made for it.
     */
    public static BannerController create(Context context, AdUnit adUnit, BannerListener bannerListener) {
        String placement = MediationTracker.getInstance().startRequest(adUnit, MediationRequest.AdType.BANNER);
        final BannerController bannerController = new BannerController(context, adUnit, placement, bannerListener);
        WaterfallLoader.getInstance().load(adUnit, MediationRequest.AdType.BANNER, new Callback() {
            @Override
            public final void accept(Object o) {
                WaterfallResponse response = (WaterfallResponse) o;
                // The controller may have been destroyed before the response arrived; the response
                // is then dropped.
                if (bannerController.destroyed) {
                    return;
                }
                if (response != null && response.getNetworkCount() != 0) {
                    MediationTracker.getInstance().reportResponse(bannerController.placement, response.getResponseId());
                    bannerController.waterfall.setResponse(response);
                    bannerController.loadNext();
                    return;
                }
                bannerController.listener.onFailed();
            }
        });
        return bannerController;
    }

    /**
     * Reports failure to the tracker before notifying the listener.
     */
    public final void fail() {
        MediationTracker.getInstance().reportFailed(this.placement);
        // A null view tells the listener that no banner could be loaded.
        this.listener.onLoaded(null);
    }

    /**
     * Entry point after the response and after every failure. It returns early if a banner is
     * already shown or another network is still LOADING; otherwise it starts the next config.
     */
    public final void loadNext() {
        if (this.currentBanner != null) {
            return;
        }
        // Wait while another network is still loading.
        for (LoadingAdapter loadingAdapter : this.loadingStates) {
            if (loadingAdapter.state == LoadState.LOADING) {
                return;
            }
        }
        final NetworkConfig config = this.waterfall.next();
        if (config == null) {
            // Timed-out networks may still answer, so give them a last chance before failing.
            for (LoadingAdapter loadingAdapter : this.loadingStates) {
                if (loadingAdapter.state == LoadState.TIMEOUT) {
                    // Calls made here during the wait find retryScheduled set and return without
                    // posting again.
                    if (!this.retryScheduled) {
                        this.retryScheduled = true;
                        RemoteSettings.ensureLoaded();
                        // Example: A times out, then B and C fail, so the list is empty while A is
                        // TIMEOUT; the task waits 5000 ms by default. If A loads in that time,
                        // currentBanner is set and fail is skipped; otherwise fail runs.
                        MainThread.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (!destroyed && currentBanner == null) {
                                    fail();
                                }
                            }
                        }, RemoteSettings.getLong("medbawati", 5000L));
                        return;
                    }
                    return;
                }
            }
            fail();
            return;
        }
        Log.println(Log.DEBUG, "AppBrain", "Loading mediated banner from " + config.getNetwork());
        BannerWrapper banner = AdapterFactory.createBanner(config);
        // No adapter for this network; onLoadFailed calls loadNext again, so consecutive
        // unavailable networks recurse once each.
        if (banner == null) {
            onLoadFailed(config, AdError.ADAPTER_NOT_FOUND);
            return;
        }
        String placementId = AdapterFactory.getPlacementId(config, !this.useAlternateId);
        // Added before load so that loadNext sees it as LOADING and starts no other network while
        // it runs.
        final LoadingAdapter pending = new LoadingAdapter(banner);
        this.loadingStates.add(pending);
        AppBrainBannerAdapter.BannerCallback callback = new AppBrainBannerAdapter.BannerCallback() {
            @Override
            public final void onAdFailedToLoad(AdError error) {
                MainThread.checkMainThread();
                // Drops failures from an adapter that already won or was destroyed. A TIMEOUT
                // adapter is still accepted, so its late failure is reported and loadNext is tried
                // again.
                if (pending.state != LoadState.LOADING && pending.state != LoadState.TIMEOUT) {
                    return;
                }
                pending.destroy();
                // From now on every network, this one included on a later round, uses its main
                // placement id.
                if (error == AdError.NO_FILL) {
                    useAlternateId = false;
                }
                onLoadFailed(config, error);
            }

            @Override
            public final void onAdLoaded() {
                MainThread.checkMainThread();
                // A TIMEOUT adapter that answers late still wins here, even if a later network is
                // already loading.
                if (pending.state != LoadState.LOADING && pending.state != LoadState.TIMEOUT) {
                    return;
                }
                Log.println(Log.DEBUG, "AppBrain", "Successfully loaded mediated banner from " + config.getNetwork());
                pending.state = LoadState.LOADED;
                // pending is LOADED by now, so only the other LOADING or TIMEOUT adapters are
                // destroyed; the list is then emptied.
                clearLoadingAdapters();
                MediationTracker tracker = MediationTracker.getInstance();
                tracker.reportLoaded(placement, config.getId());
                tracker.reportFilled(placement);
                tracker.reportImpression(placement, config.getId());
                // Once this is set, loadNext returns at once, so no further network is started.
                currentBanner = pending.adapter;
                listener.onLoaded(currentBanner.getView());
                MainThread.postDelayed(refreshTask, refreshDelayMs);
            }

            @Override
            public final void onAdClicked() {
                MainThread.checkMainThread();
                // Clicks count only for the banner that won and is on display.
                if (pending.state == LoadState.LOADED) {
                    Log.println(Log.DEBUG, "AppBrain", "Mediated banner from " + config.getNetwork() + " clicked");
                    MediationTracker.getInstance().reportClick(placement);
                    listener.onClicked();
                }
            }
        };
        // The timeout is only armed when the adapter accepted the load; a refusal or a throw fails
        // this network with ERROR at once.
        if (banner.load(this.context, placementId, callback)) {
            MainThread.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Only a network still LOADING times out; one that has already loaded, failed
                    // or been destroyed is left alone.
                    if (pending.state == LoadState.LOADING) {
                        pending.state = LoadState.TIMEOUT;
                        onLoadFailed(config, AdError.TIMEOUT);
                    }
                }
            }, this.loadTimeoutMs);
        } else {
            pending.destroy();
            onLoadFailed(config, AdError.ERROR);
        }
    }

    /**
     * Reports the failed network and moves the waterfall on through loadNext.
     */
    public final void onLoadFailed(NetworkConfig config, AdError error) {
        Log.println(Log.DEBUG, "AppBrain", "Failed to load mediated banner from " + config.getNetwork() + ": " + error);
        MediationTracker.getInstance().reportLoadError(this.placement, config.getId(), error);
        loadNext();
    }

    public final boolean hasBanner() {
        return this.currentBanner != null;
    }

    public final void pause() {
        if (this.currentBanner != null) {
            this.currentBanner.pause();
        }
    }

    public final void resume() {
        if (this.currentBanner != null) {
            this.currentBanner.resume();
        }
    }

    /**
     * reportDestroyed is sent only if a banner was shown. The destroyed flag makes the pending
     * response, refresh and fallback tasks do nothing.
     */
    public final void destroy() {
        if (this.currentBanner != null) {
            this.currentBanner.destroy();
            MediationTracker.getInstance().reportDestroyed(this.placement);
        }
        clearLoadingAdapters();
        this.destroyed = true;
    }

    /**
     * Destroys only the adapters still LOADING or TIMEOUT; LOADED and already destroyed ones are
     * left as they are before the list is emptied.
     */
    public final void clearLoadingAdapters() {
        for (LoadingAdapter loadingAdapter : this.loadingStates) {
            if (loadingAdapter.state == LoadState.LOADING || loadingAdapter.state == LoadState.TIMEOUT) {
                loadingAdapter.destroy();
            }
        }
        this.loadingStates.clear();
    }
}
