/*
 * Exercises the composite providers built from instruction text (waterfalls, rate limiters,
 * country and fill filters, a display percent and a traffic splitter) over ad SDK classes whose
 * fill and error code are static switches. setUp makes every SDK answer no-fill, and each test
 * turns on only the fills it needs. Each test builds a chain through Mediation.build, loads it and
 * idles the main looper so the SDK answers arrive. Assertions compare the listener's record with
 * the ad event log, which shows which adapters were requested, filled and shown.
 */
package com.cyleno.mediation.logic;

import static com.cyleno.mediation.logic.Mediation.adEvents;
import static com.cyleno.mediation.logic.Mediation.build;
import static com.cyleno.mediation.logic.Mediation.idle;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.cyleno.ConfigStore;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.InstructionException;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationEvent;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogicProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One listener for the whole test, so later loads append to what earlier ones recorded.
     */
    private final Mediation.Events events = new Mediation.Events();

    @Before
    public void setUp() {
        // Every SDK starts each test answering no-fill, whatever an earlier test switched on.
        Mediation.noFill();
    }

    /**
     * Builds the chain, attaches the shared listener, loads and idles, so the returned provider
     * has already reported loaded or failed.
     */
    private InterstitialProvider loaded(String... lines) throws Exception {
        InterstitialProvider provider = build(lines);
        provider.setListener(events);
        provider.load(context);
        idle();
        return provider;
    }

    @Test
    public void interstitialWaterfallFallsThroughNoFillToTheNextAdapter() throws Exception {
        // Only Facebook fills, so Admob, asked first, fails with no fill and the waterfall moves
        // on to the next child.
        AdSettings.fill = true;
        InterstitialProvider waterfall = loaded(
                "let admob = new AdmobInterstitialProvider(admob-1, unit-1)",
                "let fan = new FacebookInterstitialProvider(fan-1, placement-1)",
                "return new InterstitialWaterfall($admob, $fan)");

        assertEquals(asList("loaded InterstitialWaterfall::FacebookInterstitialProvider"), events.list);
        assertTrue(waterfall.showInterstitial(context));
        // The log shows both adapters requested in order, only fan-1 filling, and its impression
        // logged at show time.
        assertEquals(asList("REQUEST admob-1", "REQUEST fan-1", "FILL fan-1", "IMPRESSION fan-1"), adEvents());
    }

    @Test
    public void waterfallPassesUpTheLastErrorOnlyWhenAllFail() throws Exception {
        // Admob fails with code 2 and Facebook with no fill. Only the last error, NO_FILL, reaches
        // the listener, and only once.
        AdRequest.errorCode = 2;
        loaded("let admob = new AdmobInterstitialProvider(admob-1, unit-1)",
                "let fan = new FacebookInterstitialProvider(fan-1, placement-2)",
                "return new InterstitialWaterfall($admob, $fan)");

        assertEquals(asList("failed NO_FILL"), events.list);
    }

    @Test
    public void bannerWaterfallFallsThroughFromAnActivityAndHandsOnTheView() throws Exception {
        // Only Admob fills, so the Amazon banner falls through to it.
        AdRequest.fill = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerProvider waterfall = build(
                "let amazon = new AmazonBannerProvider(amazon-1, key-1)",
                "let admob = new AdmobBannerProvider(admob-2, unit-2)",
                "return new BannerWaterfall($amazon, $admob)");
        waterfall.setListener(events);
        waterfall.load(activity);
        // ignored while the first load runs
        waterfall.load(activity);
        idle();

        // A single loaded entry and one REQUEST per adapter show that the second load was dropped.
        assertEquals(asList("loaded BannerWaterfall::AdmobBannerProvider"), events.list);
        // The waterfall hands out the winning adapter's view.
        assertTrue(waterfall.getView().getView() instanceof AdView);
        assertEquals(asList("REQUEST amazon-1", "REQUEST admob-2", "FILL admob-2", "IMPRESSION admob-2"), adEvents());
    }

    @Test
    public void concurrentWaterfallReportsOneLoadOrOneFailureAfterAllFail() throws Exception {
        // With nothing filling, the test provider fails during load itself while Admob's answer
        // waits on the looper. The listener therefore hears nothing until both children have
        // failed.
        InterstitialProvider failing = build(
                "let test = new TestInterstitialProvider()",
                "let admob = new AdmobInterstitialProvider(admob-3, unit-3)",
                "return new InterstitialConcurrentWaterfall($test, $admob)");
        failing.setListener(events);
        failing.load(context);
        // the test provider has failed, Admob has not answered yet
        assertEquals(emptyList(), events.list);
        idle();
        assertEquals(asList("failed NO_FILL"), events.list);

        AdRequest.fill = true;
        AdSettings.fill = true;
        events.list.clear();
        // Both children fill and Facebook is listed first. Exactly one load is reported, and the
        // ad shown is fan-4's.
        InterstitialProvider filling = loaded(
                "let admob = new AdmobInterstitialProvider(admob-4, unit-4)",
                "let fan = new FacebookInterstitialProvider(fan-4, placement-4)",
                "return new InterstitialConcurrentWaterfall($fan, $admob)");
        assertEquals(1, events.list.size());
        assertTrue(filling.showInterstitial(context));
        assertTrue(adEvents().contains("IMPRESSION fan-4"));
    }

    @Test
    public void rateLimiterBlocksASecondShowInsideItsLimit() throws Exception {
        AdRequest.fill = true;
        // Right after a show, a new load still succeeds, but the next show is refused because it
        // falls inside the limit.
        InterstitialProvider limiter = loaded(
                "let admob = new AdmobInterstitialProvider(admob-5, unit-5)",
                "return new InterstitialDisplayRateLimiter($admob, 60, limiter)");
        assertTrue(limiter.showInterstitial(context));

        limiter.load(context);
        idle();
        assertEquals(asList("loaded AdmobInterstitialProvider", "loaded AdmobInterstitialProvider"), events.list);
        assertFalse(limiter.showInterstitial(context));
    }

    @Test
    public void bannerRateLimiterRefusesLoadsInsideItsLimit() throws Exception {
        AdRequest.fill = true;
        // For banners the limiter refuses the load itself: the second load fails with NO_FILL and
        // Admob gets no second REQUEST.
        BannerProvider limiter = build(
                "let admob = new AdmobBannerProvider(admob-6, unit-6)",
                "return new BannerDisplayRateLimiter($admob, 60, banner-limiter)");
        limiter.setListener(events);
        limiter.load(context);
        idle();
        limiter.load(context);
        idle();

        assertEquals(asList("loaded AdmobBannerProvider", "failed NO_FILL"), events.list);
        assertEquals(asList("REQUEST admob-6", "FILL admob-6"), adEvents());
    }

    @Test
    public void includeCountriesServesOnlyListedCountries() throws Exception {
        AdRequest.fill = true;
        // The filter reads the saved ConfigStore country, so saving a new code changes its answer
        // on the next load.
        ConfigStore store = ConfigStore.get(context);
        store.countryCode = "DE";
        store.save();
        InterstitialProvider countries = loaded(
                "let admob = new AdmobInterstitialProvider(admob-7, unit-7)",
                "return new InterstitialIncludeCountries($admob, US, CA)");
        // DE is not in the list, so the load fails before Admob is asked, and no ad events are
        // logged.
        assertEquals(asList("failed NO_FILL"), events.list);
        assertEquals(emptyList(), adEvents());

        store.countryCode = "CA";
        store.save();
        countries.load(context);
        idle();
        // Index 1 is checked because the list still holds the earlier failure.
        assertEquals("loaded AdmobInterstitialProvider", events.list.get(1));
        assertTrue(countries.showInterstitial(context));
    }

    @Test
    public void maxFillServesThatPercentOfLoads() throws Exception {
        AdRequest.fill = true;
        // A max fill of 0 turns every load into NO_FILL without asking Admob. All 20 loads are
        // issued before idling, and all 20 fail.
        InterstitialProvider never = build(
                "let admob = new AdmobInterstitialProvider(admob-8, unit-8)",
                "return new InterstitialMaxFill($admob, 0)");
        never.setListener(events);
        for (int i = 0; i < 20; i++) {
            never.load(context);
        }
        idle();
        assertEquals(20, events.list.stream().filter("failed NO_FILL"::equals).count());
        assertEquals(emptyList(), adEvents());

        events.list.clear();
        loaded("let admob = new AdmobInterstitialProvider(admob-9, unit-9)",
                "return new InterstitialMaxFill($admob, 100)");
        assertEquals(asList("loaded AdmobInterstitialProvider"), events.list);

        // 0 and 100 are accepted, but 101 is refused when the instruction is built.
        try {
            build("let admob = new AdmobInterstitialProvider(admob-9, unit-9)",
                    "return new InterstitialMaxFill($admob, 101)");
            fail();
        } catch (InstructionException expected) {
        }
    }

    @Test
    public void displayPercentAndTrafficSplitterPickTheirChild() throws Exception {
        AdRequest.fill = true;
        // The share comes first and the child second. With 0 the load fails with NO_FILL and show
        // returns false; with 1 Admob loads and shows.
        InterstitialProvider none = loaded(
                "let admob = new AdmobInterstitialProvider(admob-10, unit-10)",
                "return new InterstitialDisplayPercent(0, $admob)");
        assertFalse(none.showInterstitial(context));
        InterstitialProvider all = loaded(
                "let admob = new AdmobInterstitialProvider(admob-11, unit-11)",
                "return new InterstitialDisplayPercent(1, $admob)");
        assertTrue(all.showInterstitial(context));
        // With 0 for the test provider and 100 for Admob, Admob is always picked, so the failing
        // test provider does not affect the result.
        InterstitialProvider split = loaded(
                "let test = new TestInterstitialProvider()",
                "let admob = new AdmobInterstitialProvider(admob-12, unit-12)",
                "return new InterstitialTrafficSplitter($test, $admob, 0, 100)");
        assertTrue(split.showInterstitial(context));

        // One entry per chain: the NO_FILL from the 0 chain, then the two Admob loads.
        assertEquals(asList("failed NO_FILL", "loaded AdmobInterstitialProvider", "loaded AdmobInterstitialProvider"), events.list);
    }

    @Test
    public void samplerLogsEventsOnlyInItsSample() {
        // A sampling of 1 logs both events and errors under the slot id prefixed with mediation_;
        // a sampling of 0 logs nothing.
        new ExperimentSampler("slot-1", 1).logEvent(MediationEvent.LOADED);
        new ExperimentSampler("slot-1", 1).logEvent(MediationError.NO_FILL);
        new ExperimentSampler("slot-2", 0).logEvent(MediationEvent.CLICKED);
        assertEquals(asList("mediation_slot-1 LOADED", "mediation_slot-1 NO_FILL"), Mediation.logged("analytics event: "));
    }
}
