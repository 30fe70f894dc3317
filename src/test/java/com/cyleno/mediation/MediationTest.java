/*
 * Runs the mediation stack end to end. A LocalWebServer serves an instruction file at app/mi, and
 * the app id points at that URL, so managers and banner providers fetch, parse and run the served
 * chain. Results reach a listener that appends each callback to heard. Loads finish
 * asynchronously, so each test drives Robolectric's paused main looper through waitHeard until the
 * expected number of callbacks arrives. Tests also inspect the server's query and request count,
 * the shared slot back-off state, the cache directory and log lines under the cyleno tag, and
 * tearDown restores the static settings they change.
 */
package com.cyleno.mediation;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.appbrain.g_2;
import com.cyleno.AppInfo;
import com.cyleno.ChildDirectedConfig;
import com.cyleno.ConfigStore;
import com.cyleno.DebugSettings;
import com.cyleno.adevents.AdEventTracker;
import com.cyleno.adevents.AdEventType;
import com.cyleno.common.android.SlotState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import webserver.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks in arrival order, as 'loaded <code>', 'clicked', 'dismissed' or 'failed
     * <error>'.
     */
    private final List<String> heard = new ArrayList<>();
    private final MediationListener listener = new MediationListener() {
        public void onLoaded(String code) { heard.add("loaded " + code); }
        public void onClicked() { heard.add("clicked"); }
        public void onDismissed() { heard.add("dismissed"); }
        public void onFailedToLoad(MediationError error) { heard.add("failed " + error); }
    };
    private LocalWebServer server;

    @Before
    public void setUp() throws IOException {
        server = LocalWebServer.start(folder.getRoot());
        // With appId set to the server URL for 'app', the library requests its instructions from
        // app/mi on this server. The folder is created so that serve can write into it.
        AppInfo.getInstance().appId = server.url("app");
        new File(folder.getRoot(), "app").mkdir();
    }

    @After
    public void tearDown() {
        server.stop();
        // These settings are static, so without this reset the next test would inherit disabled
        // ads or version code 7.
        ChildDirectedConfig.adsEnabled = true;
        DebugSettings.appVersionCode = 0;
    }

    private void serve(String text) throws IOException {
        Files.write(new File(folder.getRoot(), "app/mi").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the listener heard count callbacks, for at most 5 seconds. */
    private void waitHeard(int count) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // Idling runs the callbacks already posted. The 100 ms poll gives the background fetch
        // time to post more before the loop checks again, and the final idle runs anything posted
        // after the loop ended.
        for (long end = System.currentTimeMillis() + 5000; heard.size() < count && System.currentTimeMillis() < end; ) {
            looper.idle();
            looper.poll(100);
        }
        looper.idle();
    }

    /**
     * True when any cyleno log line contains text anywhere in it, unlike Mediation.logged, which
     * matches a prefix.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cyleno")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void interstitialManagerLoadsTheServedChainAndShowsIt() throws IOException {
        // The test provider fails to load, so the waterfall reports its second child, the Appbrain
        // provider, as loaded.
        serve("#/mi/v4\nlet test = new TestInterstitialProvider()\n"
                + "let appbrain = new AppbrainInterstitialProvider(appbrain_slot)\n"
                + "return new InterstitialWaterfall($test, $appbrain)\n#/end\n");
        // The country the server reports ends up in ConfigStore, and the version code appears as
        // avc in the query.
        server.setCountry("US");
        DebugSettings.appVersionCode = 7;
        InterstitialManager manager = new InterstitialManager(context, "interstitial");
        manager.listener = listener;
        // Nothing has loaded yet, so show returns false.
        assertFalse(manager.show());
        manager.load();
        waitHeard(1);
        assertEquals(asList("loaded InterstitialWaterfall::AppbrainInterstitialProvider"), heard);
        assertEquals("US", ConfigStore.get(context).countryCode);
        String query = server.query("app/mi");
        // The query carries the slot id, mivc=v4, the version code and pid, in that order; \w*
        // lets aid be empty.
        assertTrue(query, query.matches("slotId=interstitial&mivc=v4&avc=7&pid=com\\.ixneren\\.ants&aid=\\w*"));

        // The counter is compared with its value before the show, so the check does not depend on
        // earlier tests.
        int shown = g_2.interstitialsShown;
        assertTrue(manager.show());
        Shadow.<ShadowPausedLooper>extract(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, g_2.interstitialsShown);
        // Showing uses up the loaded ad, so loaded stays false until the next load.
        assertFalse(manager.loaded.get());
        manager.destroy();
    }

    @Test
    public void failedChainAndDisabledAdsShowNothing() throws IOException {
        // A chain whose only child fails reports NO_FILL once and leaves nothing to show.
        serve("#/mi/v4\nlet t = new TestInterstitialProvider()\nreturn new InterstitialWaterfall($t)\n#/end\n");
        InterstitialManager manager = new InterstitialManager(context, "interstitial-fail");
        manager.listener = listener;
        manager.load();
        waitHeard(1);
        assertEquals(asList("failed NO_FILL"), heard);
        assertFalse(manager.show());

        // With ads disabled, the new manager's load makes no request, so the count stays at the
        // first manager's single request.
        ChildDirectedConfig.adsEnabled = false;
        InterstitialManager disabled = new InterstitialManager(context, "interstitial-disabled");
        disabled.load();
        Shadow.<ShadowPausedLooper>extract(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests("app/mi"));
    }

    @Test
    public void bannerLoadsFromActivityWithTheVariablesTheTaskReads() throws IOException {
        // Debug logging is turned on so that the analytics and ad event lines can be checked
        // below.
        ShadowLog.setLoggable("cyleno", Log.DEBUG);
        // The let variables set the banner refresh period, the sampling of mediation analytics and
        // the name whose ad events are not logged. The assertions below check each of these
        // effects.
        serve("#/mi/v4\nlet bannerRefreshRateSeconds = 30\nlet mediationAnalyticsSampling = 1\n"
                + "let disableAdEventCollectionFor = muted\nreturn new TestBannerProvider(false)\n#/end\n");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediatedBannerProvider banner = new MediatedBannerProvider(activity, "banner");
        banner.setListener(listener);
        banner.load(activity);
        waitHeard(1);
        assertEquals(asList("loaded TestBannerProvider"), heard);
        // The wrapper from getView holds a non-null view once the banner has loaded.
        assertNotNull(banner.getView().getView());
        assertEquals(30, banner.refreshSeconds);
        assertTrue(logged("analytics event: mediation_banner LOADED"));
        AdEventTracker.getInstance().track(AdEventType.CLICK, "muted");
        // Tracking an event for the name given in disableAdEventCollectionFor logs nothing.
        assertFalse(logged("CLICK muted"));

        // The refresh timer's tick loads again from the activity.
        banner.refreshBanner();
        waitHeard(2);
        // The refresh goes back to the server, as the count of two shows.
        assertEquals(2, server.requests("app/mi"));
        // The test asserts nothing after these calls; they only have to complete without throwing.
        banner.pause();
        banner.resume();
        banner.destroy();
    }

    @Test
    public void parserRunsLetAndReturnAndNamesTheLineOfAnError() throws InstructionException {
        InstructionParser parser = new InstructionParser();
        // Comment lines, blank lines and trailing spaces after #/end are accepted. Execution stops
        // at the first return, so return $undefined never raises an error.
        Object result = parser.execute("#/mi/v4\n// comment\n\nlet sampling = 0.5\nlet t = new TestInterstitialProvider()\n"
                + "return $t\nreturn $undefined\n#/end  ");
        assertTrue(result instanceof TestInterstitialProvider);
        // Values assigned by let are kept as strings in variables.
        assertEquals("0.5", parser.variables.get("sampling"));

        String[][] errors = {
                {"let a = new Foo()", "Line: 2 Unknown class: Foo"},
                {"return new MoPubInterstitialProvider(x)", "Line: 2 Could not load class: com.cyleno.providers.mopub"},
                {"return new AppbrainInterstitialProvider(a, b)", "Line: 2 Could not load class: com.cyleno.providers.appbrain"},
                {"return $missing", "Line: 2 Variable missing used, but not defined."},
                {"let a", "Line: 2 expected id=rval"},
                {"show a", "Line: 2 Unknown instruction: show a"},
                {"return new InterstitialWaterfall(new TestInterstitialProvider())", "Line: 2 Expected '('"},
                {"// nothing", "Line: 3 No 'return' instruction found."},
        };
        for (String[] error : errors) {
            try {
                parser.execute("#/mi/v4\n" + error[0] + "\n#/end");
                fail(error[0]);
            } catch (InstructionException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(error[1]));
                // These are script errors, not a bad file, so invalidMagic stays false.
                assertFalse(e.invalidMagic);
            }
        }
        // A missing opening line, a truncated end line or nothing between the markers all count as
        // bad magic. By contrast, a file holding only a comment fails for lacking a return.
        for (String file : new String[]{"return x\n#/end", "#/mi/v4\nreturn x\n#/en", "#/mi/v4\n#/end"}) {
            try {
                parser.execute(file);
                fail(file);
            } catch (InstructionException e) {
                assertTrue(e.invalidMagic);
            }
        }
    }

    @Test
    public void syntaxErrorBacksTheSlotOffAndDropsTheCache() throws IOException {
        // Nothing is an unknown class, so the chain fails to parse.
        serve("#/mi/v4\nreturn new Nothing()\n#/end\n");
        InterstitialManager manager = new InterstitialManager(context, "back-off");
        manager.listener = listener;
        manager.load();
        waitHeard(1);
        // Slot states live in a static map keyed by slot id, so each test uses its own slot name
        // to avoid inheriting another test's failures.
        SlotState state = AbstractMediatedProvider.sharedStates.get("back-off");
        assertEquals(1, state.failures);
        assertTrue(state.getBackOffUntil() > System.currentTimeMillis());
        // After the script error the instructions cache folder is empty, so a later fetch cannot
        // reuse the bad file. The log line that follows includes the failing instructions.
        assertEquals(0, new File(context.getCacheDir(), "piq/mediation_instructions").list().length);
        assertTrue(logged("instructions=#/mi/v4"));

        // Within the back-off the server is not asked.
        manager.load();
        waitHeard(2);
        assertEquals(asList("failed UNKNOWN", "failed UNKNOWN"), heard);
        // Both loads fail with UNKNOWN, but only the first one reached the server.
        assertEquals(1, server.requests("app/mi"));

        // Each further failure doubles the wait.
        state.failures = 3;
        // getBackOffUntil minus backOffTime gives the wait. With three failures it is 120000 ms,
        // four times the wait after the first failure under the doubling rule.
        assertEquals(120000, state.getBackOffUntil() - state.backOffTime);
    }

    @Test
    public void fileWithoutMagicDoesNotBackOff() throws IOException {
        // A page without the magic line fails with UNKNOWN but is not counted as a failure, so the
        // second load asks the server again.
        serve("<html>maintenance</html>");
        InterstitialManager manager = new InterstitialManager(context, "bad-magic");
        manager.listener = listener;
        manager.load();
        waitHeard(1);
        assertEquals(0, AbstractMediatedProvider.sharedStates.get("bad-magic").failures);
        manager.load();
        waitHeard(2);
        assertEquals(asList("failed UNKNOWN", "failed UNKNOWN"), heard);
        assertEquals(2, server.requests("app/mi"));
    }
}
