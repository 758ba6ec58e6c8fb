/*
 * Turns one mediation request's life into text events sent to the AdServer. startRequest makes a
 * fresh placement id, and every report method then sends one event string under that id through
 * AdServer.report. The class keeps no state of its own and enforces no order of calls, so callers
 * decide which events follow which. One shared instance serves all callers.
 */
package app.mediation;

import ads.AdUnit;

import java.util.UUID;

import request.MediationRequest;

import server.AdServer;

/**
 * Reports what happens to each mediation request to the server, one event at a time, under the
 * request's placement id.
 */
public final class MediationTracker {
    public static final MediationTracker INSTANCE = new MediationTracker();

    public static MediationTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the new request's placement id.
     */
    public final String startRequest(AdUnit adUnit, MediationRequest.AdType adType) {
        // Joins the ad unit id, the type name and a random UUID, e.g. unit 7 and BANNER give
        // "7-BANNER-" plus the UUID, so two requests for the same unit and type still get
        // different placements.
        return adUnit.getId() + "-" + adType + "-" + UUID.randomUUID();
    }

    public final void reportResponse(String placement, String responseId) {
        AdServer.report(placement, "response " + responseId);
    }

    public final void reportLoadError(String placement, int networkId, AdError error) {
        // An event is the keyword, the network id and the error name joined by spaces, e.g.
        // network 11 with ADAPTER_NOT_FOUND sends "load_error 11 ADAPTER_NOT_FOUND".
        AdServer.report(placement, "load_error " + networkId + " " + error);
    }

    public final void reportLoaded(String placement, int networkId) {
        AdServer.report(placement, "loaded " + networkId);
    }

    public final void reportFilled(String placement) {
        AdServer.report(placement, "filled");
    }

    public final void reportImpression(String placement, int networkId) {
        AdServer.report(placement, "impression " + networkId);
    }

    public final void reportClick(String placement) {
        AdServer.report(placement, "click");
    }

    public final void reportFailed(String placement) {
        AdServer.report(placement, "failed");
    }

    public final void reportDestroyed(String placement) {
        AdServer.report(placement, "destroyed");
    }
}
