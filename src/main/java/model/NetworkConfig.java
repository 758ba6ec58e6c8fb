package model;

/**
 * One network of a waterfall and the placement ids to ask it with; the alternate id is null when
 * there is none.
 */
public class NetworkConfig {
    public final int id;
    public final AdNetwork network;
    public final String placementId;
    public final String alternatePlacementId;

    public NetworkConfig(int id, AdNetwork network, String placementId, String alternatePlacementId) {
        this.id = id;
        this.network = network;
        this.placementId = placementId;
        this.alternatePlacementId = alternatePlacementId;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * A null network means no adapter can be made for this entry.
     */
    public final boolean hasNetwork() {
        return this.network != null;
    }

    public final AdNetwork getNetwork() {
        return this.network;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    /**
     * The alternate id is used only when present and not ignored; after a no-fill, later networks
     * are asked with their main id.
     */
    public final boolean hasAlternatePlacementId() {
        return this.alternatePlacementId != null;
    }

    public final String getAlternatePlacementId() {
        return this.alternatePlacementId;
    }
}
