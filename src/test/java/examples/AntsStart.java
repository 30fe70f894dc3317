/*
 * Steps the Ants app through 60 s in 40 ms looper ticks and treats the last AntView among the
 * window manager's views as the current ant. When that view changes, it reports how the old ant
 * ended and starts counting moves of the new one, where a move is a change in its rounded
 * on-screen position. Every even-numbered ant is touched once, a second after it appears. At the
 * end it destroys the service and prints the broadcast count, the analytics count and the stored
 * counters.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.ixneren.ants.AntView;
import com.ixneren.ants.AntsActivity;
import com.ixneren.ants.OverlayService;
import com.ixneren.common.android.prefs.ObfuscatedPreferences;
import com.ixneren.common.android.prefs.PrefsFactory;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Start example: launches the Ants app as a user does (its launcher activity), lets it run for 60 s
 * of simulated time, touches every second ant one second after it appears, and prints what
 * happened and the stats it saved. Run it alone (the app's singletons live for the JVM's run):
 * mvn test -Dtest=AntsStart
 * Robolectric's default (legacy) graphics measure a path only as 0..1, so the ants barely move;
 * add -Drobolectric.graphicsMode=NATIVE (x86-64 Linux, macOS, Windows) to see their real curves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixneren.ants")
public class AntsStart {

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		AntsActivity activity = Robolectric.buildActivity(AntsActivity.class).setup().get();
		// The activity starts OverlayService, and the service below is built from that same
		// intent.
		Intent start = shadowOf(activity).getNextStartedService();
		System.out.println("launcher started " + start.getComponent().getShortClassName());
		// startCommand(0, 1) delivers the start with no flags and start id 1.
		ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class, start).create()
				.startCommand(0, 1);

		// The shadow window manager lists the views that the service has added as windows.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
		DisplayMetrics screen = app.getResources().getDisplayMetrics();
		System.out.println("screen " + screen.widthPixels + "x" + screen.heightPixels);
		AntView ant = null;
		int ants = 0;
		int moves = 0;
		long spawnedAt = 0;
		String from = null;
		String at = null;
		boolean touched = false;
		for (long time = 0; time <= 60000; time += 40) {
			AntView shown = null;
			// If more than one AntView is present, the last one in the list is the one followed.
			for (View view : windows.getViews()) {
				if (view instanceof AntView) {
					shown = (AntView) view;
				}
			}
			// Comparing references: a different view object means a new ant, and null means none
			// is showing.
			if (shown != ant) {
				if (ant != null) {
					// squashed only means this loop touched the ant; it is not read from the app.
					System.out.println("  " + (touched ? "squashed" : "walked off") + ", window removed at " + time
							+ " ms after " + moves + " window moves, " + from + " -> " + at);
				}
				ant = shown;
				if (ant != null) {
					ants++;
					spawnedAt = time;
					moves = 0;
					touched = false;
					from = position(ant, screen);
					at = from;
					System.out.println("ant " + ants + " appears at " + time + " ms, window " + ant.getWidth() + " px at "
							+ from);
				}
			}
			if (ant != null) {
				String now = position(ant, screen);
				// Only moves that change the rounded pixel position count.
				if (!now.equals(at)) {
					moves++;
					at = now;
				}
				// ants counts from 1, so ants 2, 4, 6 and so on each get one touch at the first
				// tick at least 1000 ms after they appear. Ticks are multiples of 40 and 1000 = 25
				// * 40, so that is exactly 1000 ms.
				if (ants % 2 == 0 && !touched && time - spawnedAt >= 1000) {
					// A down event at (1,1) in the ant view's own coordinates, near its top-left
					// corner.
					ant.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
					touched = true;
					System.out.println("  touched at " + time + " ms");
				}
			}
			// Advances the simulated clock by 40 ms and runs the main-thread work due by then,
			// which is where ants spawn and move.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		}
		// Runs the service's teardown before the stats are read.
		service.destroy();

		ObfuscatedPreferences prefs = PrefsFactory.getPreferences(app);
		System.out.println("after 60 s: " + ants + " ants, " + shadowOf(app).getBroadcastIntents().stream()
				.filter(intent -> "com.ixneren.ants.StatsUpdated".equals(intent.getAction())).count()
				+ " StatsUpdated broadcasts, " + Collections.frequency(FlurryAgent.events, "AntKilled")
				+ " AntKilled events");
		System.out.println("saved stats: total kills " + prefs.getInt("ck") + ", kills by day {" + prefs.getString("ckd", "")
				+ "}");
	}

	private static String position(View ant, DisplayMetrics screen) {
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) ant.getLayoutParams();
		// Window margins are fractions of the screen, so multiplying by the screen size gives
		// pixels; for example, 0.25 on a 480 pixel wide screen gives 120.
		return "(" + Math.round(params.horizontalMargin * screen.widthPixels) + ","
				+ Math.round(params.verticalMargin * screen.heightPixels) + ")";
	}
}
