package app.mediation;

/**
 * Why a network gave no ad.
 */
public enum AdError {
    NO_FILL,
    ERROR,
    TIMEOUT,
    /**
     * Reported when no adapter could be created for the network.
     */
    ADAPTER_NOT_FOUND
}
