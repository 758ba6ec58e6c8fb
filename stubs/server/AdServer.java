package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.WaterfallResponse;

import request.MediationRequest;

/**
 * Stand-in for the mediation server, an ad service: it answers with the waterfalls and settings
 * that apps' tests and the example put in, and keeps the events reported to it.
 */
public final class AdServer {
    /** Each event as "placement event values". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static final Map<String, WaterfallResponse> waterfalls = new HashMap<>();
    public static final Map<String, Long> settings = new HashMap<>();

    public static synchronized void putWaterfall(int adUnitId, MediationRequest.AdType adType, WaterfallResponse response) {
        waterfalls.put(adUnitId + " " + adType, response);
    }

    /**
     * Returns null when no waterfall was put for the request's ad unit and type.
     */
    public static synchronized WaterfallResponse getWaterfall(MediationRequest request) {
        return waterfalls.get(request.getAdUnitId() + " " + request.getAdType());
    }

    public static synchronized void putSetting(String key, long value) {
        settings.put(key, value);
    }

    public static synchronized Map<String, Long> fetchSettings() {
        return new HashMap<>(settings);
    }

    public static void report(String placement, String event) {
        events.add(placement + " " + event);
    }
}
