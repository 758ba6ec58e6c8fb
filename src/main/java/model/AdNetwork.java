package model;

/**
 * The ad networks that a waterfall can name.
 */
public enum AdNetwork {
    /**
     * A waterfall entry may also carry a null network, which gets no adapter.
     */
    APPBRAIN,
    ADMOB,
    CHARTBOOST,
    FACEBOOK,
    INMOBI,
    MOPUB
}
