/*
 * Tests each single ad network adapter. A one-line return instruction is built through
 * Mediation.build, loaded from a set-up Activity, and the looper is idled so the SDK answer
 * arrives. Successes are checked through the listener record and the ad event log, with the SDK's
 * click and close callbacks invoked directly. The errors helper steps an SDK through its error
 * codes to show how each one maps onto a MediationError.
 */
package com.cyleno.providers;

import static com.cyleno.mediation.logic.Mediation.adEvents;
import static com.cyleno.mediation.logic.Mediation.build;
import static com.cyleno.mediation.logic.Mediation.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.appbrain.g_2;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediatedProvider;
import com.cyleno.mediation.logic.Mediation;
import com.cyleno.providers.admob.AdmobBannerProvider;
import com.cyleno.providers.admob.AdmobInterstitialProvider;
import com.cyleno.providers.facebook.FacebookBannerProvider;
import com.cyleno.providers.facebook.FacebookInterstitialProvider;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * One Activity serves as the context for every load in a test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Mediation.Events events = new Mediation.Events();

    @Before
    public void setUp() {
        Mediation.noFill();
    }

    /**
     * Prepends 'return new ', so callers pass only the constructor call. It then loads and idles,
     * so the provider has reported before it is returned, and the type parameter lets tests take
     * the concrete adapter class.
     */
    private <T extends MediatedProvider> T load(String instruction) throws Exception {
        T provider = build("return new " + instruction);
        provider.setListener(events);
        provider.load(activity);
        idle();
        return provider;
    }

    /** What each error code, set on the SDK by the given setter, comes out as. */
    private <C> List<String> errors(java.util.function.Consumer<C> setCode, List<C> codes, String... instructions) throws Exception {
        List<String> errors = new ArrayList<>();
        // A fresh adapter is built for each code from instructions[i % length], so when there are
        // fewer instructions than codes they are reused in turn. Only the first callback of each
        // load is kept.
        for (int i = 0; i < codes.size(); i++) {
            setCode.accept(codes.get(i));
            events.list.clear();
            load(instructions[i % instructions.length]);
            errors.add(events.list.get(0));
        }
        return errors;
    }

    @Test
    public void admobInterstitialReportsItsEventsAndMapsErrors() throws Exception {
        AdRequest.fill = true;
        // The show logs an impression. onAdLeftApplication then counts as a click and onAdClosed
        // as a dismissal; only the click adds an ad event.
        AdmobInterstitialProvider admob = load("AdmobInterstitialProvider(admob-1, unit-1)");
        assertTrue(admob.showInterstitial(activity));
        // the SDK's callbacks of a click and a close
        admob.onAdLeftApplication();
        admob.onAdClosed();
        assertEquals(asList("loaded AdmobInterstitialProvider", "clicked", "dismissed"), events.list);
        assertEquals(asList("REQUEST admob-1", "FILL admob-1", "IMPRESSION admob-1", "CLICK admob-1"), adEvents());

        AdRequest.fill = false;
        assertEquals(asList("failed INTERNAL_ERROR", "failed INVALID_REQUEST", "failed NETWORK_ERROR", "failed NO_FILL", "failed UNKNOWN"),
                errors(code -> AdRequest.errorCode = code, asList(0, 1, 2, 3, 9), "AdmobInterstitialProvider(admob-1, unit-1)"));
    }

    @Test
    public void admobBannerReportsItsEvents() throws Exception {
        AdRequest.fill = true;
        AdmobBannerProvider admob = load("AdmobBannerProvider(admob-2, unit-2)");
        assertTrue(admob.getView().getView() instanceof com.google.android.gms.ads.AdView);
        // On the banner, onAdOpened counts as the click.
        admob.onAdOpened();
        assertEquals(asList("loaded AdmobBannerProvider", "clicked"), events.list);
        assertEquals(asList("REQUEST admob-2", "FILL admob-2", "IMPRESSION admob-2", "CLICK admob-2"), adEvents());

        AdRequest.fill = false;
        AdRequest.errorCode = 2;
        events.list.clear();
        // Reloading the same banner after a fill reports the new failure, with code 2 as
        // NETWORK_ERROR.
        admob.load(activity);
        idle();
        assertEquals(asList("failed NETWORK_ERROR"), events.list);
    }

    @Test
    public void amazonAdaptersReportTheirEventsAndMapErrors() throws Exception {
        AdRegistration.fill = true;
        InterstitialProvider interstitial = load("AmazonInterstitialProvider(amazon-1, key-1)");
        assertTrue(interstitial.showInterstitial(activity));
        // Both Amazon adapters log an impression right after their fill.
        BannerProvider banner = load("AmazonBannerProvider(amazon-2, key-1)");
        assertTrue(banner.getView().getView() instanceof AdLayout);
        assertEquals(asList("loaded AmazonInterstitialProvider", "loaded AmazonBannerProvider"), events.list);
        assertEquals(asList("REQUEST amazon-1", "FILL amazon-1", "IMPRESSION amazon-1", "REQUEST amazon-2", "FILL amazon-2", "IMPRESSION amazon-2"), adEvents());

        AdRegistration.fill = false;
        // Five codes over two instructions alternate interstitial and banner loads, so both
        // adapters map errors. REQUEST_ERROR becomes SERVER_ERROR, and both network codes become
        // NETWORK_ERROR.
        assertEquals(asList("failed SERVER_ERROR", "failed NETWORK_ERROR", "failed NETWORK_ERROR", "failed NO_FILL", "failed INTERNAL_ERROR"),
                errors(code -> AdRegistration.errorCode = code,
                        asList(AdError.ErrorCode.REQUEST_ERROR, AdError.ErrorCode.NETWORK_ERROR, AdError.ErrorCode.NETWORK_TIMEOUT, AdError.ErrorCode.NO_FILL, AdError.ErrorCode.INTERNAL_ERROR),
                        "AmazonInterstitialProvider(amazon-1, key-1)", "AmazonBannerProvider(amazon-2, key-1)"));
    }

    @Test
    public void facebookInterstitialReportsItsEventsAndMapsErrors() throws Exception {
        AdSettings.fill = true;
        FacebookInterstitialProvider fan = load("FacebookInterstitialProvider(fan-1, placement-a)");
        assertTrue(fan.showInterstitial(activity));
        // The click callback works with a null ad.
        fan.onAdClicked(null);
        assertEquals(asList("REQUEST fan-1", "FILL fan-1", "IMPRESSION fan-1", "CLICK fan-1"), adEvents());

        // the same instance again within 15 s: its ad was shown, so none is ready
        events.list.clear();
        // No idle is needed here because the refusal is reported during load itself.
        fan.load(activity);
        assertEquals(asList("failed INVALID_REQUEST"), events.list);

        // another instance asking for the same placement within 15 s, with no ad of its own
        events.list.clear();
        load("FacebookInterstitialProvider(fan-1, placement-a)");
        assertEquals(asList("failed INVALID_REQUEST"), events.list);

        AdSettings.fill = false;
        // Each code gets its own placement, b to g, so the same-placement refusal above cannot
        // turn them into INVALID_REQUEST. Code 3001 comes out as UNKNOWN.
        assertEquals(asList("failed NETWORK_ERROR", "failed NO_FILL", "failed LOAD_TOO_FREQUENTLY", "failed SERVER_ERROR", "failed INTERNAL_ERROR", "failed UNKNOWN"),
                errors(code -> AdSettings.errorCode = code, asList(1000, 1001, 1002, 2000, 2001, 3001),
                        "FacebookInterstitialProvider(fan-1, placement-b)", "FacebookInterstitialProvider(fan-1, placement-c)",
                        "FacebookInterstitialProvider(fan-1, placement-d)", "FacebookInterstitialProvider(fan-1, placement-e)",
                        "FacebookInterstitialProvider(fan-1, placement-f)", "FacebookInterstitialProvider(fan-1, placement-g)"));
    }

    @Test
    public void facebookBannerReportsItsEventsAndIgnoresLoadsWhileLoading() throws Exception {
        AdSettings.fill = true;
        // Built without the load helper so that it can be loaded twice before idling. The single
        // loaded entry shows the second call was ignored.
        FacebookBannerProvider fan = build("return new FacebookBannerProvider(fan-2, placement-h)");
        fan.setListener(events);
        fan.load(activity);
        fan.load(activity);
        idle();
        assertTrue(fan.getView().getView() instanceof com.facebook.ads.AdView);
        fan.onAdClicked(null);
        assertEquals(asList("loaded FacebookBannerProvider", "clicked"), events.list);
        assertEquals(asList("REQUEST fan-2", "FILL fan-2", "IMPRESSION fan-2", "CLICK fan-2"), adEvents());

        AdSettings.fill = false;
        AdSettings.errorCode = 1002;
        fan.load(activity);
        idle();
        // Index 2 follows the loaded and clicked entries; code 1002 maps to LOAD_TOO_FREQUENTLY,
        // as for the interstitial.
        assertEquals("failed LOAD_TOO_FREQUENTLY", events.list.get(2));
    }

    @Test
    public void appbrainAndTestAdaptersLoadAtOnce() throws Exception {
        // The counter is compared with its value from before this test.
        int shown = g_2.interstitialsShown;
        // No fill switch is turned on, yet the Appbrain adapter fills while noFill is in force.
        InterstitialProvider appbrain = load("AppbrainInterstitialProvider(appbrain-1)");
        assertTrue(appbrain.showInterstitial(activity));
        assertEquals(shown + 1, g_2.interstitialsShown);
        assertEquals(asList("REQUEST appbrain-1", "FILL appbrain-1", "IMPRESSION appbrain-1"), adEvents());

        BannerProvider test = load("TestBannerProvider(false)");
        assertTrue(test.getView().getView() != null);
        // TestBannerProvider(true) fails with NO_FILL, while false loads a view.
        load("TestBannerProvider(true)");
        assertEquals(asList("loaded AppbrainInterstitialProvider", "loaded TestBannerProvider", "failed NO_FILL"), events.list);
    }
}
