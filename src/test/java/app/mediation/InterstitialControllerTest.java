/*
 * Checks InterstitialController against one-network waterfalls fetched the way an app would:
 * through WaterfallLoader, then AdapterFactory.createInterstitial, then load. The clock of the
 * paused main looper moves only through idleFor, so tests can stop just before the load timeout.
 * The AdMob test adapter keeps its callback in a static field, so a test can answer the latest
 * AdMob request by hand, even after a timeout. A Recorder keeps each listener call with its error
 * name, so whole call orders can be compared at once.
 */
package app.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import ads.AdUnit;

import com.appbrain.mediation.AdMobAppBrainInterstitialAdapter;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import request.MediationRequest;

import server.AdServer;

import util.Callback;

@RunWith(RobolectricTestRunner.class)
public class InterstitialControllerTest {

    /** Records each listener call by name, with its error where it has one. */
    static final class Recorder implements InterstitialController.InterstitialListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onClicked() {
            calls.add("onClicked");
        }

        @Override
        public void onClosed() {
            calls.add("onClosed");
        }

        @Override
        public void onLoadFailed(AdError error) {
            // The error is appended, so a timeout is recorded as "onLoadFailed TIMEOUT".
            calls.add("onLoadFailed " + error);
        }

        @Override
        public void onLoaded() {
            calls.add("onLoaded");
        }

        @Override
        public void onOpenFailed(AdError error) {
            calls.add("onOpenFailed " + error);
        }

        @Override
        public void onOpenTimeout() {
            calls.add("onOpenTimeout");
        }

        @Override
        public void onOpened() {
            calls.add("onOpened");
        }
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * As an app does: fetches the ad unit's interstitial waterfall, put on the server stand-in,
     * and loads its first network's adapter through a controller.
     */
    static InterstitialController load(int adUnitId, AdNetwork network, Recorder recorder) {
        // One network with no alternate, so the adapter is always asked with "main".
        AdServer.putWaterfall(adUnitId, MediationRequest.AdType.INTERSTITIAL, new WaterfallResponse("r", Arrays.asList(new NetworkConfig(1, network, "main", null))));
        final List<Object> answers = new ArrayList<>();
        // The ad unit allows interstitials and not banners, which is enough for the interstitial
        // request to be built.
        WaterfallLoader.getInstance().load(new AdUnit(adUnitId, false, true), MediationRequest.AdType.INTERSTITIAL, new Callback() {
            @Override
            public void accept(Object o) {
                answers.add(o);
            }
        });
        // WaterfallLoader posts its answer to the main looper, so answers stays empty until this
        // idle; reading index 0 before it would throw.
        idleFor(0);
        NetworkConfig config = ((WaterfallResponse) answers.get(0)).getNetwork(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialController controller = new InterstitialController(activity, AdapterFactory.createInterstitial(config), config, recorder);
        controller.load(false);
        // Runs answers that adapters post with no delay, e.g. the Facebook adapter's onAdLoaded.
        idleFor(0);
        return controller;
    }

    @Test
    public void loadsShowsClicksAndCloses() {
        Recorder recorder = new Recorder();
        InterstitialController controller = load(1, AdNetwork.APPBRAIN, recorder);
        assertTrue(controller.show());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        // The close is reported through the looper, so onClosed appears only after this idle.
        idleFor(0);
        assertEquals(Arrays.asList("onLoaded", "onOpened", "onClicked", "onClosed"), recorder.calls);
        // A closed interstitial ends DESTROYED, so it cannot be shown again.
        assertEquals(InterstitialController.InterstitialState.DESTROYED, controller.currentState());
    }

    @Test
    public void silentNetworkTimesOutAndMayLoadLate() {
        Recorder recorder = new Recorder();
        InterstitialController controller = load(2, AdNetwork.ADMOB, recorder);
        // The AdMob adapter has not answered, so showing before any load gives false and no
        // listener call.
        assertFalse(controller.show());
        // No call one millisecond before loadTimeoutMs; the next millisecond brings onLoadFailed
        // TIMEOUT.
        idleFor(controller.loadTimeoutMs - 1);
        assertEquals(Collections.emptyList(), recorder.calls);
        idleFor(1);
        // The late answer after the timeout still reaches the listener as onLoaded.
        AdMobAppBrainInterstitialAdapter.callback.onAdLoaded();
        assertEquals(Arrays.asList("onLoadFailed TIMEOUT", "onLoaded"), recorder.calls);
    }

    @Test
    public void showThatFailsOrThrowsGivesOpenFailed() {
        Recorder refused = new Recorder();
        InterstitialController refusing = load(3, AdNetwork.ADMOB, refused);
        // The static callback holds the latest AdMob request, ad unit 3's, so it is answered
        // before another load could replace it.
        AdMobAppBrainInterstitialAdapter.callback.onAdLoaded();
        Recorder thrown = new Recorder();
        InterstitialController throwing = load(4, AdNetwork.FACEBOOK, thrown);
        assertFalse(refusing.show());
        assertFalse(throwing.show());
        // A show that returns false and one that throws both give onOpenFailed ERROR, each after a
        // load that succeeded.
        assertEquals(Arrays.asList("onLoaded", "onOpenFailed ERROR"), refused.calls);
        assertEquals(Arrays.asList("onLoaded", "onOpenFailed ERROR"), thrown.calls);
    }
}
