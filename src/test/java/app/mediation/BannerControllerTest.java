/*
 * Drives BannerController through whole waterfalls on Robolectric's paused main looper. Each test
 * puts a waterfall on AdServer, creates a controller, and moves the looper clock by hand, so
 * timeouts and refreshes fire only when idleFor reaches them. Outcomes are checked two ways: the
 * listener calls a Recorder keeps, and the event strings AdServer got for the controller's
 * placement. The test adapter classes decide each network's outcome: MOPUB has none, FACEBOOK
 * throws, ADMOB answers NO_FILL, INMOBI never answers.
 */
package app.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ads.AdUnit;

import com.appbrain.mediation.AdMobAppBrainBannerAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.AdNetwork;
import model.NetworkConfig;
import model.WaterfallResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import request.MediationRequest;

import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class BannerControllerTest {

    /** Records each listener call by name. */
    static final class Recorder implements BannerController.BannerListener {
        final List<String> calls = new ArrayList<>();
        /**
         * Keeps the last view given to onLoaded, so it stays null if onLoaded arrives with no
         * view.
         */
        View view;

        @Override
        public void onClicked() {
            calls.add("onClicked");
        }

        @Override
        public void onFailed() {
            calls.add("onFailed");
        }

        @Override
        public void onLoaded(View view) {
            this.view = view;
            calls.add("onLoaded");
        }

        @Override
        public void onRefresh() {
            calls.add("onRefresh");
        }
    }

    /** Puts the waterfall on the server stand-in, creates the banner and runs the main looper. */
    static BannerController create(int adUnitId, Recorder recorder, NetworkConfig... networks) {
        AdServer.putWaterfall(adUnitId, MediationRequest.AdType.BANNER, new WaterfallResponse("r" + adUnitId, Arrays.asList(networks)));
        BannerController controller = BannerController.create(RuntimeEnvironment.getApplication(), new AdUnit(adUnitId, true, true), recorder);
        // idle() runs only tasks due at the current clock, so work posted with no delay is done
        // before the test checks, but timeouts and refreshes are not.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The events that the server stand-in got for the controller's placement, without it. */
    static List<String> events(BannerController controller) {
        List<String> events = new ArrayList<>();
        for (String event : AdServer.events) {
            // The trailing space keeps one placement from matching another that merely starts with
            // the same text; for placement p, the event "p loaded 12" becomes "loaded 12".
            if (event.startsWith(controller.placement + " ")) {
                events.add(event.substring(controller.placement.length() + 1));
            }
        }
        return events;
    }

    static NetworkConfig network(int id, AdNetwork network) {
        // Id 71, for example, gives main id "main71" and alternate "alternate71", so the expected
        // id strings name the network they came from.
        return new NetworkConfig(id, network, "main" + id, "alternate" + id);
    }

    @Test
    public void loadsClicksAndRefreshesAfterANetworkWithoutAdapter() {
        Recorder recorder = new Recorder();
        // MOPUB comes first, so the expected events begin with ADAPTER_NOT_FOUND for network 11
        // before APPBRAIN's network 12 loads.
        BannerController controller = create(1, recorder, network(11, AdNetwork.MOPUB), network(12, AdNetwork.APPBRAIN));
        assertEquals(Arrays.asList("onLoaded"), recorder.calls);
        assertTrue(recorder.view instanceof TextView);
        recorder.view.performClick();
        // Stopping one millisecond short of refreshDelayMs shows that the refresh fires exactly at
        // that delay and not earlier.
        idleFor(controller.refreshDelayMs - 1);
        assertEquals(Arrays.asList("onLoaded", "onClicked"), recorder.calls);
        idleFor(1);
        assertEquals(Arrays.asList("onLoaded", "onClicked", "onRefresh"), recorder.calls);
        assertEquals(Arrays.asList("response r1", "load_error 11 ADAPTER_NOT_FOUND", "loaded 12", "filled", "impression 12", "click"), events(controller));
    }

    @Test
    public void emptyWaterfallOrBannersNotAllowedFail() {
        Recorder recorder = new Recorder();
        create(2, recorder);
        Recorder notAllowed = new Recorder();
        AdServer.putWaterfall(3, MediationRequest.AdType.BANNER, new WaterfallResponse("r3", Arrays.asList(network(31, AdNetwork.APPBRAIN))));
        // Ad unit 3 allows no banners, so its waterfall is never fetched and the listener gets
        // onFailed; ad unit 2 has an empty waterfall and fails the same way.
        BannerController.create(RuntimeEnvironment.getApplication(), new AdUnit(3, false, true), notAllowed);
        idleFor(0);
        assertEquals(Arrays.asList("onFailed"), recorder.calls);
        assertEquals(Arrays.asList("onFailed"), notAllowed.calls);
    }

    @Test
    public void failsWhenEveryNetworkFails() {
        Recorder recorder = new Recorder();
        BannerController controller = create(4, recorder, network(41, AdNetwork.MOPUB), network(42, AdNetwork.FACEBOOK), network(43, AdNetwork.ADMOB));
        // With all three networks failing, the only listener call expected is onLoaded with a null
        // view, while the events end in "failed".
        assertEquals(Arrays.asList("onLoaded"), recorder.calls);
        assertNull(recorder.view);
        assertEquals(Arrays.asList("response r4", "load_error 41 ADAPTER_NOT_FOUND", "load_error 42 ERROR", "load_error 43 NO_FILL", "failed"), events(controller));
    }

    @Test
    public void silentNetworksTimeOut() {
        Recorder recorder = new Recorder();
        BannerController controller = create(5, recorder, network(51, AdNetwork.INMOBI), network(52, AdNetwork.APPBRAIN));
        Recorder onlySilent = new Recorder();
        create(6, onlySilent, network(61, AdNetwork.INMOBI));
        // Ad units 5 and 6 start at the same clock, so this one step reaches both of their load
        // timeouts.
        idleFor(controller.loadTimeoutMs);
        assertEquals(Arrays.asList("onLoaded"), recorder.calls);
        assertTrue(recorder.view instanceof TextView);
        // Index 1 is the event right after "response r5": the silent INMOBI network 51 gets
        // TIMEOUT before APPBRAIN loads.
        assertEquals("load_error 51 TIMEOUT", events(controller).get(1));
        assertEquals(Collections.emptyList(), onlySilent.calls);
        // Ad unit 6's only network is silent, so it has no call at the load timeout and gets
        // onLoaded with a null view within 5000 ms more.
        idleFor(5000L);
        assertEquals(Arrays.asList("onLoaded"), onlySilent.calls);
        assertNull(onlySilent.view);
    }

    @Test
    public void networksAfterANoFillUseTheirMainPlacementId() {
        // placementIds is static and other tests also add to it, so it is cleared before this test
        // counts.
        AdMobAppBrainBannerAdapter.placementIds.clear();
        create(7, new Recorder(), network(71, AdNetwork.ADMOB), network(72, AdNetwork.ADMOB), network(73, AdNetwork.APPBRAIN));
        // Network 71 is asked with its alternate id and answers NO_FILL, so 72 after it uses
        // "main72"; APPBRAIN 73 is not an AdMob adapter and adds nothing.
        assertEquals(Arrays.asList("alternate71", "main72"), AdMobAppBrainBannerAdapter.placementIds);
    }

    @Test
    public void noRefreshAfterDestroy() {
        Recorder recorder = new Recorder();
        BannerController controller = create(8, recorder, network(81, AdNetwork.APPBRAIN));
        controller.destroy();
        // A full refresh delay after destroy() brings no onRefresh, so destroy stops the pending
        // refresh.
        idleFor(controller.refreshDelayMs);
        assertEquals(Arrays.asList("onLoaded"), recorder.calls);
    }
}
