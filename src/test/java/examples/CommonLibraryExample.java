package examples;

import android.app.Application;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.ixneren.common.android.Analytics;
import com.ixneren.common.android.AnalyticsProvider;
import com.ixneren.common.android.CrashReporterHolder;
import com.ixneren.common.android.RemotePrefs;
import com.ixneren.common.android.RemotePrefsHolder;
import com.ixneren.common.android.RemoteTextFile;
import com.ixneren.common.android.prefs.ObfuscatedPreferences;
import com.ixneren.common.android.prefs.PrefsFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import webserver.LocalWebServer;

/**
 * An app using the common library: analytics, obfuscated preferences, remote settings and a remote
 * text file, the last two from its web server (here the local web server stand-in).
 * Run with: mvn test -Dtest=CommonLibraryExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonLibraryExample {

	@Test
	public void useTheLibrary() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The server serves files from this directory by file name, so the URLs below name the two
		// files written here.
		File root = Files.createTempDirectory("common").toFile();
		// A comment line and one key=value line, which the refresh stores.
		Files.write(new File(root, "settings.txt").toPath(), "# remote settings\nINTERVAL=60000\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "news.txt").toPath(), "Ants now squash in 3D".getBytes(StandardCharsets.UTF_8));
		LocalWebServer server = LocalWebServer.start(root);

		// analytics: Flurry, Google Analytics and Facebook app events (stand-ins keep what they get)
		Analytics analytics = new Analytics(context, "example-flurry-key");
		analytics.initGoogleAnalytics(context, "UA-000-1");
		analytics.initFacebookLogger(context);
		AnalyticsProvider.analytics = analytics;
		// The session calls bracket the event, and FlurryAgent.events then holds what was logged.
		analytics.startSession(context);
		analytics.logEvent("ExampleEvent");
		analytics.endSession(context);
		System.out.println("Flurry events: " + FlurryAgent.events);

		// obfuscated preferences
		ObfuscatedPreferences prefs = PrefsFactory.getPreferences(context);
		prefs.putInt("highScore", 1234);
		// commit comes before the read-back, since a fresh preferences instance only sees
		// committed values.
		prefs.commit();
		System.out.println("highScore read back: " + PrefsFactory.getPreferences(context).getInt("highScore"));

		// remote settings, stored under REMOTE_ keys (the crash reporter reads its filter there)
		RemotePrefs remotePrefs = new CrashReporterHolder.UrlRemotePrefs(server.url("settings.txt"));
		// The store is set before the refresh starts, because the refresh writes the keys into it.
		remotePrefs.prefs = context.getSharedPreferences("remote", Context.MODE_PRIVATE);
		RemotePrefsHolder.remotePrefs = remotePrefs;
		Thread refresh = new RemotePrefs.Refresher(remotePrefs, "remote-prefs");
		refresh.start();
		// Waits up to ten seconds; if the refresh has not finished by then, the printed value may
		// be the default.
		refresh.join(10000);
		System.out.println("remote INTERVAL: " + remotePrefs.getLongValue("INTERVAL"));

		// a remote text file, downloaded once and then served from its cache
		RemoteTextFile news = new RemoteTextFile(context, server.url("news.txt"));
		System.out.println("news: " + news.getText());
		// The second read comes from the copy cached in the app's files directory, not from the
		// server.
		System.out.println("news again, from the cache: " + news.getText());
		server.stop();
	}
}
