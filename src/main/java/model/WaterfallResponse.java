package model;

import java.util.List;

/**
 * The server's answer to a mediation request: the networks to try, in order.
 */
public class WaterfallResponse {
    public final String responseId;
    public final List<NetworkConfig> networks;

    public WaterfallResponse(String responseId, List<NetworkConfig> networks) {
        this.responseId = responseId;
        // The list is kept as given, not copied; its order is the order networks are tried.
        this.networks = networks;
    }

    public final String getResponseId() {
        return this.responseId;
    }

    public final int getNetworkCount() {
        return this.networks.size();
    }

    public final NetworkConfig getNetwork(int i) {
        // Throws outside 0 to count minus 1; Waterfall.next checks the count first.
        return this.networks.get(i);
    }
}
