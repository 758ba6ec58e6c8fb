/*
 * Holds an ad unit's numeric id and two flags that say whether banners and interstitials may be
 * requested for it; all three fields are final, so they keep their constructor values.
 */
package ads;

/**
 * An app's ad unit and the ad types it allows.
 */
public class AdUnit {
    public final int id;
    public final boolean bannerAllowed;
    public final boolean interstitialAllowed;

    public AdUnit(int id, boolean bannerAllowed, boolean interstitialAllowed) {
        this.id = id;
        this.bannerAllowed = bannerAllowed;
        this.interstitialAllowed = interstitialAllowed;
    }

    public final int getId() {
        return this.id;
    }

    public final boolean isBannerAllowed() {
        return this.bannerAllowed;
    }

    public final boolean isInterstitialAllowed() {
        return this.interstitialAllowed;
    }
}
