/*
 * Runs one interstitial flow end to end under Robolectric. It writes a mediation instructions file
 * to app/mi in a temporary directory, serves that directory with LocalWebServer, and sets
 * AppInfo's appId to the served app address before InterstitialManager loads slot example_slot.
 * Load results reach the anonymous MediationListener on the main looper, which the test pumps
 * itself until any callback sets a flag or ten seconds pass. Whether show() displayed the ad is
 * judged by comparing the static counter g_2.interstitialsShown before and after the call.
 */
package examples;

import android.app.Application;
import android.os.Looper;

import com.appbrain.g_2;
import com.cyleno.AppInfo;
import com.cyleno.DebugSettings;
import com.cyleno.mediation.InterstitialManager;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import webserver.LocalWebServer;

/**
 * An app using the mediation library: it points the library at its mediation server (here the
 * local web server stand-in, serving an instructions file), loads an interstitial for a slot and
 * shows it. Run with: mvn test -Dtest=MediationExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationExample {

    @Test
    public void loadAndShowAnInterstitial() throws Exception {
        File root = Files.createTempDirectory("mediation").toFile();
        // The app folder must exist before app/mi is written, or Files.write fails because the
        // parent directory is missing.
        new File(root, "app").mkdir();
        String instructions = "#/mi/v4\n"
                + "// try the test network first, then AppBrain\n"
                + "let test = new TestInterstitialProvider()\n"
                + "let appbrain = new AppbrainInterstitialProvider(example_appbrain)\n"
                + "return new InterstitialWaterfall($test, $appbrain)\n"
                + "#/end\n";
        Files.write(new File(root, "app/mi").toPath(), instructions.getBytes(StandardCharsets.UTF_8));
        LocalWebServer server = LocalWebServer.start(root);
        System.out.println("instructions served at " + server.url("app/mi") + ":\n" + instructions);

        // What the app sets at start: its mediation server's address and its version code.
        AppInfo.getInstance().appId = server.url("app");
        DebugSettings.appVersionCode = 1;

        // A one-element array, because the anonymous listener can only capture effectively final
        // locals yet must still set the flag.
        final boolean[] heard = new boolean[1];
        InterstitialManager manager = new InterstitialManager(RuntimeEnvironment.getApplication(), "example_slot");
        manager.listener = new MediationListener() {
            public void onLoaded(String adProviderCode) { say("onLoaded(" + adProviderCode + ")"); }
            public void onClicked() { say("onClicked()"); }
            public void onDismissed() { say("onDismissed()"); }
            public void onFailedToLoad(MediationError error) { say("onFailedToLoad(" + error + ")"); }

            private void say(String what) {
                System.out.println("listener heard: " + what);
                heard[0] = true;
            }
        };
        manager.load();

        // The app's main thread runs on; here the test drives it until the listener heard back.
        ShadowPausedLooper mainLooper = Shadow.extract(Looper.getMainLooper());
        // Runs the pending main-thread tasks, then polls for up to 100 ms. Any listener call ends
        // the loop early, and after 10000 ms it stops regardless, so a missing callback cannot
        // hang the run.
        for (long end = System.currentTimeMillis() + 10000; !heard[0] && System.currentTimeMillis() < end; ) {
            mainLooper.idle();
            mainLooper.poll(100);
        }
        // Read before show() so that only a rise in the static counter after this point counts as
        // this show, not earlier ones.
        int shownBefore = g_2.interstitialsShown;
        boolean scheduled = manager.show();
        // Runs anything show() posted to the main thread, so that a display is counted before the
        // comparison below.
        mainLooper.idle();
        System.out.println("show() returned " + scheduled + "; AppBrain showed the interstitial: "
                + (g_2.interstitialsShown > shownBefore));
        // Releases the manager and then stops the server; the temporary directory is left on disk.
        manager.destroy();
        server.stop();
    }
}
