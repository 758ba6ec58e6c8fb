/*
 * Plays one app session against AdServer under Robolectric and prints each listener call: a banner
 * whose waterfall skips a MOPUB network with no adapter and loads from APPBRAIN, then an
 * interstitial fetched and loaded by hand. The main looper is paused, so each idleFor step is what
 * lets posted answers, clicks and the banner refresh happen. The interstitial step needs the
 * interstitial field set by the waterfall callback, so the steps must run in this order.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ads.AdUnit;

import app.mediation.AdError;
import app.mediation.AdapterFactory;
import app.mediation.BannerController;
import app.mediation.InterstitialController;
import app.mediation.WaterfallLoader;

import java.time.Duration;
import java.util.Arrays;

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

/**
 * Plays an app against the server stand-in: a banner, then an interstitial, printing each listener
 * call. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Instance fields, because the anonymous listener and callback assign them, which they could
     * not do to the test's local variables.
     */
    public View banner;
    public InterstitialController interstitial;

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void run() {
        AdUnit adUnit = new AdUnit(100, true, true);
        // MOPUB comes first, so the banner loads from the APPBRAIN network 2 only after network 1
        // fails.
        AdServer.putWaterfall(100, MediationRequest.AdType.BANNER, new WaterfallResponse("banner", Arrays.asList(
                new NetworkConfig(1, AdNetwork.MOPUB, "mopub-banner", null),
                new NetworkConfig(2, AdNetwork.APPBRAIN, "banner", null))));
        AdServer.putWaterfall(100, MediationRequest.AdType.INTERSTITIAL, new WaterfallResponse("interstitial", Arrays.asList(
                new NetworkConfig(3, AdNetwork.APPBRAIN, "interstitial", null))));
        // Stores 30000 under this key before any controller is created; the run later idles the
        // same 30000 ms after the click.
        AdServer.putSetting("medbarefti", 30000L);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BannerController.create(activity, adUnit, new BannerController.BannerListener() {
            @Override
            public void onClicked() {
                System.out.println("banner onClicked");
            }

            @Override
            public void onFailed() {
                System.out.println("banner onFailed");
            }

            @Override
            public void onLoaded(View view) {
                banner = view;
                System.out.println("banner onLoaded " + view);
            }

            @Override
            public void onRefresh() {
                System.out.println("banner onRefresh");
            }
        });
        // onLoaded sets banner only when the posted work runs, so without this idle the click
        // below would hit a null field.
        idleFor(0);
        banner.performClick();
        // Runs 30000 ms of the looper clock, long enough here for the banner's onRefresh to print.
        idleFor(30000);

        final InterstitialController.InterstitialListener listener = new InterstitialController.InterstitialListener() {
            @Override
            public void onClicked() {
                System.out.println("interstitial onClicked");
            }

            @Override
            public void onClosed() {
                System.out.println("interstitial onClosed");
            }

            @Override
            public void onLoadFailed(AdError error) {
                System.out.println("interstitial onLoadFailed " + error);
            }

            @Override
            public void onLoaded() {
                System.out.println("interstitial onLoaded");
            }

            @Override
            public void onOpenFailed(AdError error) {
                System.out.println("interstitial onOpenFailed " + error);
            }

            @Override
            public void onOpenTimeout() {
                System.out.println("interstitial onOpenTimeout");
            }

            @Override
            public void onOpened() {
                System.out.println("interstitial onOpened");
            }
        };
        WaterfallLoader.getInstance().load(adUnit, MediationRequest.AdType.INTERSTITIAL, new Callback() {
            @Override
            public void accept(Object o) {
                // The interstitial waterfall has one network, so index 0 is the APPBRAIN entry
                // with id 3.
                NetworkConfig config = ((WaterfallResponse) o).getNetwork(0);
                interstitial = new InterstitialController(activity, AdapterFactory.createInterstitial(config), config, listener);
                interstitial.load(false);
            }
        });
        // Delivers the waterfall answer, which creates the controller and starts its load, so
        // interstitial is set before show() below.
        idleFor(0);
        interstitial.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        // The dismiss is reported through the looper, so onClosed prints only after this idle.
        idleFor(0);
    }
}
