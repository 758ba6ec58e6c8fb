package app.mediation;

import ads.AdUnit;

import model.WaterfallResponse;

import request.MediationRequest;

import server.AdServer;

import util.Callback;
import util.MainThread;

/**
 * Fetches the waterfall of an ad unit from the mediation server.
 */
public final class WaterfallLoader {
    public static final WaterfallLoader INSTANCE = new WaterfallLoader();

    public static WaterfallLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The answer reaches the callback later on the main thread; it is null when the ad unit does
     * not allow the type, and then no request is sent, or when the server has no waterfall.
     */
    public final void load(AdUnit adUnit, MediationRequest.AdType adType, final Callback callback) {
        MediationRequest request = AdapterFactory.buildRequest(adUnit, adType);
        // The server call runs on the caller's thread; only the answer is deferred.
        final WaterfallResponse response = request == null ? null : AdServer.getWaterfall(request);
        // Even with zero delay the callback waits for a later main-looper turn, so on the main
        // thread it runs only after load returns.
        MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                callback.accept(response);
            }
        }, 0L);
    }
}
