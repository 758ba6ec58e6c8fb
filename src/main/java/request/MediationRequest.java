/*
 * Carries what the mediation server is asked for: one ad unit id and one ad type. Requests are
 * made either directly or through the builder, and both end in the same final fields.
 */
package request;

/**
 * Asks the mediation server for the waterfall of one ad unit and ad type.
 */
public class MediationRequest {
    public final AdType adType;
    public final int adUnitId;

    public enum AdType {
        BANNER,
        INTERSTITIAL
    }

    /**
     * Builder fields start at null and 0, so calling build() without the setters gives a request
     * with a null ad type and ad unit id 0.
     */
    public static final class Builder {
        public AdType adType;
        public int adUnitId;

        public final Builder setAdType(AdType adType) {
            this.adType = adType;
            return this;
        }

        public final Builder setAdUnitId(int adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public final MediationRequest build() {
            return new MediationRequest(this.adType, this.adUnitId);
        }
    }

    public MediationRequest(AdType adType, int adUnitId) {
        this.adType = adType;
        this.adUnitId = adUnitId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public final AdType getAdType() {
        return this.adType;
    }

    public final int getAdUnitId() {
        return this.adUnitId;
    }
}
