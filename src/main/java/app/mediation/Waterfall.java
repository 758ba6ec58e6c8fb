package app.mediation;

import model.NetworkConfig;
import model.WaterfallResponse;

/**
 * Hands out a waterfall response's networks one at a time, in order.
 */
public class Waterfall {
    public WaterfallResponse response;
    public int index;

    /**
     * A null response makes next return null at once.
     */
    public final void setResponse(WaterfallResponse waterfallResponse) {
        this.response = waterfallResponse;
        this.index = 0;
    }

    /**
     * Returns null once every network has been handed out.
     */
    public final NetworkConfig next() {
        if (this.response == null || this.index >= this.response.getNetworkCount()) {
            return null;
        }
        // The post-increment moves on, so each network is handed out once until setResponse starts
        // over.
        return this.response.getNetwork(this.index++);
    }
}
