/*
 * Checks AdapterFactory's static helpers under Robolectric: which configs give no adapter, that
 * the returned wrappers turn adapter exceptions into false, how a placement id is chosen, and when
 * a request is built at all. Each test builds its own configs, so the tests share no state.
 */
package app.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import ads.AdUnit;

import model.AdNetwork;
import model.NetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import request.MediationRequest;

@RunWith(RobolectricTestRunner.class)
public class AdapterFactoryTest {

    /**
     * Every config has id 1, main id "main" and alternate "alternate", so the expected strings
     * below show which id was picked.
     */
    static NetworkConfig config(AdNetwork network) {
        return new NetworkConfig(1, network, "main", "alternate");
    }

    @Test
    public void missingAdaptersGiveNull() {
        assertNull(AdapterFactory.createBanner(config(AdNetwork.MOPUB)));
        assertNull(AdapterFactory.createInterstitial(config(AdNetwork.MOPUB)));
        // A config whose network is null must also give null, not an exception, since a throw
        // would fail the test.
        assertNull(AdapterFactory.createBanner(config(null)));
        assertNull(AdapterFactory.createInterstitial(config(null)));
        assertNull(AdapterFactory.createBanner(config(AdNetwork.CHARTBOOST)));
    }

    @Test
    public void wrappersCatchThrowingAdapters() {
        // The Facebook test adapters throw from loadBanner and showInterstitial; the expected
        // false means the wrapper catches the exception. The interstitial is shown without any
        // load first.
        assertFalse(AdapterFactory.createBanner(config(AdNetwork.FACEBOOK)).load(RuntimeEnvironment.getApplication(), "main", null));
        assertFalse(AdapterFactory.createInterstitial(config(AdNetwork.FACEBOOK)).show());
    }

    @Test
    public void alternatePlacementIdOnlyWhenNotIgnoredAndPresent() {
        // The alternate id is picked only when the flag is false and the config has one; a true
        // flag or a null alternate gives "main".
        assertEquals("alternate", AdapterFactory.getPlacementId(config(AdNetwork.ADMOB), false));
        assertEquals("main", AdapterFactory.getPlacementId(config(AdNetwork.ADMOB), true));
        assertEquals("main", AdapterFactory.getPlacementId(new NetworkConfig(1, AdNetwork.ADMOB, "main", null), false));
    }

    @Test
    public void noRequestForATypeTheAdUnitDoesNotAllow() {
        // AdUnit(1, true, false) allows banners only, so the interstitial request is null while
        // the banner request carries ad unit id 1.
        assertNull(AdapterFactory.buildRequest(new AdUnit(1, true, false), MediationRequest.AdType.INTERSTITIAL));
        assertEquals(1, AdapterFactory.buildRequest(new AdUnit(1, true, false), MediationRequest.AdType.BANNER).getAdUnitId());
    }
}
