package app.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ads.AdUnit;

import java.util.ArrayList;
import java.util.Arrays;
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
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void loadsTheBuiltInNetworkAfterOneWithoutAdapter() {
        Recorder recorder = new Recorder();
        create(1, recorder, new NetworkConfig(11, AdNetwork.MOPUB, "m", null), new NetworkConfig(12, AdNetwork.APPBRAIN, "a", null));
        assertEquals(Arrays.asList("onLoaded"), recorder.calls);
        assertTrue(recorder.view instanceof TextView);
    }
}
