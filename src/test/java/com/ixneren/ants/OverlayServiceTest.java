/*
 * Runs the ant overlay end to end under Robolectric. launch() sets up AntsActivity, takes the
 * OverlayService intent it started and starts that service. The service's update loop is then
 * driven by moving the main looper forward in 40 ms steps. The tests cover spawn timing, the
 * overlay window's layout, kills by touch with sound, analytics events and broadcasts, and how
 * KillStats saves and reloads its per-day counts. newProcess() clears the KillStats and
 * SoundManager singletons before each test, and is called again mid-test to act as a restart, so
 * any state that survives must come back from preferences.
 */
package com.ixneren.ants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.ixneren.common.DateUtils;
import com.ixneren.common.android.ErrorLogs;
import com.ixneren.common.android.ExceptionLogger;
import com.ixneren.common.android.prefs.ObfuscatedPreferences;
import com.ixneren.common.android.prefs.PrefsFactory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The app as launched: AntsActivity starts OverlayService, whose OverlayUpdater runs on the main
 * looper's simulated clock (the package is instrumented so that Ant's System.currentTimeMillis
 * follows that clock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixneren.ants")
public class OverlayServiceTest {
	private Application app;

	@Before
	public void newProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Clears the private static singletons by reflection, so getInstance builds new objects
		// that must load from preferences.
		setStatic(KillStats.class, "instance", null);
		setStatic(SoundManager.class, "INSTANCE", null);
	}

	@Test
	public void launchRunsTheLoopUntilDestroyed() {
		PowerManager power = app.getSystemService(PowerManager.class);
		shadowOf(power).setIsScreenOn(false);
		ServiceController<OverlayService> controller = launch();
		OverlayService service = controller.get();
		assertTrue(service.running);
		// Screen off: no ant, the next check comes in 30 s.
		assertEquals(30000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
		shadowOf(power).setIsScreenOn(true);
		// Turning the screen on lets the loop spawn an ant within awaitAnt's 120 s limit.
		awaitAnt(service);
		// While an ant walks, the loop ticks every 40 ms (the view's frames come sooner).
		assertEquals(40, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
		controller.destroy();
		assertFalse(service.running);
		assertNull(service.ant);
		// A minute of ticks after destroy still brings no ant, so the loop no longer runs.
		tick(60000);
		assertNull(service.ant);
	}

	@Test
	public void antWalksWithItsWindowAndIsRemovedAtTheEnd() {
		OverlayService service = launch().get();
		Ant ant = awaitAnt(service);
		AntView view = service.antView;
		WindowManager.LayoutParams params = service.layoutParams;
		assertTrue(view.isAttachedToWindow());
		assertEquals(ant.size, params.width);
		assertEquals(ant.size, params.height);
		assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
		while (service.ant != null) {
			// The window is placed at the ant's centre minus half its size, rounded up. For
			// example, size 25 gives 13, so x 100.7 gives offset 100 − 13 = 87.
			assertEquals((int) ant.x - (ant.size + 1) / 2, service.offsetX);
			// The window is positioned by margins given as fractions of the screen: offset 540 on
			// a 1080-wide screen gives 0.5. The assertion allows no tolerance.
			assertEquals(service.offsetY / (float) service.screenHeight, params.verticalMargin, 0);
			assertEquals(service.offsetX / (float) service.screenWidth, params.horizontalMargin, 0);
			int elapsed = ant.elapsed;
			long before = SystemClock.uptimeMillis();
			tick(40);
			// Each tick advances ant.elapsed by exactly the uptime that passed, unless the ant was
			// removed during that tick.
			assertTrue(service.ant == null || ant.elapsed - elapsed == SystemClock.uptimeMillis() - before);
		}
		assertTrue(ant.elapsed >= ant.steps);
		assertFalse(view.isAttachedToWindow());
		assertEquals("com.ixneren.ants.StatsUpdated", lastBroadcast());
	}

	@Test
	public void touchKillsTheAntAndTheStatsSurviveARestart() throws Exception {
		OverlayService service = launch().get();
		SoundManager sounds = awaitSounds();
		Ant ant = awaitAnt(service);
		AntView view = service.antView;
		// A second touch on the dead ant must add nothing: the test later expects one kill and one
		// sound played.
		touch(view);
		touch(view);
		assertTrue(ant.killed);
		KillStats stats = KillStats.getInstance(app);
		assertEquals(1, stats.totalKills);
		assertEquals(1, stats.getCountOn(new Date()));
		assertTrue(FlurryAgent.events.contains("AntKilled"));
		ShadowSoundPool pool = shadowOf(sounds.soundPool);
		int played = 0;
		for (KillSound sound : KillSound.values()) {
			played += pool.getResourcePlaybacks(sound.resId).size();
		}
		assertEquals(1, played);

		// The splat fades over 1200 ms: half way, half the alpha; then the ant goes.
		long killedAt = SystemClock.uptimeMillis();
		tick(600);
		view.draw(new Canvas(Bitmap.createBitmap(ant.size, ant.size, Bitmap.Config.ARGB_8888)));
		// The expected value 127 is half of 255, allowing ±5 for where the tick falls.
		assertEquals(127, ((Paint) getField(view, "fadePaint")).getAlpha(), 5);
		tickUntil(() -> service.ant == null, 2000);
		// The fade is expected to end within one 40 ms tick of 1200 ms.
		assertEquals(1200, SystemClock.uptimeMillis() - killedAt, 40);
		assertFalse(view.isAttachedToWindow());
		assertEquals("com.ixneren.ants.StatsUpdated", lastBroadcast());

		// Acts as a restart: the counts must come back from the saved preferences.
		newProcess();
		stats = KillStats.getInstance(app);
		assertEquals(1, stats.totalKills);
		assertEquals(1, stats.getCountOn(new Date()));
	}

	@Test
	public void killSoundsLoadIntoThePool() throws Exception {
		launch();
		SoundManager sounds = awaitSounds();
		ShadowSoundPool pool = shadowOf(sounds.soundPool);
		for (KillSound sound : KillSound.values()) {
			// Plays each sound by its loaded id, showing that each id maps to the matching
			// resource.
			sounds.soundPool.play(sounds.loadedSoundIds[sound.ordinal()], 1, 1, 1, 0, 1);
			assertTrue(pool.wasResourcePlayed(sound.resId));
		}
	}

	@Test
	public void noSoundWhenEffectsAreOff() throws Exception {
		ObfuscatedPreferences prefs = PrefsFactory.getPreferences(app);
		// With "se" set to false, the kill below still counts, but no sound resource may play.
		prefs.putBoolean("se", false);
		prefs.commit();
		OverlayService service = launch().get();
		SoundManager sounds = awaitSounds();
		awaitAnt(service);
		touch(service.antView);
		assertEquals(1, KillStats.getInstance(app).totalKills);
		for (KillSound sound : KillSound.values()) {
			assertFalse(shadowOf(sounds.soundPool).wasResourcePlayed(sound.resId));
		}
	}

	@Test
	public void levelSetsTheSpawnRate() {
		// Chance per 40 ms tick: 1% at level 0 (also when unset or unknown), 0.05% at level 3.
		int ticks = 10000;
		// 10000 ticks at 1% give about 100 spawns, and 50–160 leaves room for chance; at 0.05%
		// about 5 are expected, so at most 35. spawns(null) must run first, because the level
		// written by later calls stays in the preferences.
		assertBetween(50, 160, spawns(null, ticks));
		assertBetween(0, 35, spawns(3, ticks));
		// Level 7 is expected to spawn at the level-0 rate.
		assertBetween(50, 160, spawns(7, ticks));
	}

	@Test
	public void drawingShiftsWhereTheWindowStopsAtTheScreenEdges() throws Exception {
		OverlayService service = launch().get();
		Ant ant = awaitAnt(service);
		// A killed ant stays where it is put.
		ant.killed = true;
		// The kill flag together with the largest step count keeps the ant in place and alive
		// across the ticks below.
		ant.steps = Integer.MAX_VALUE;
		int width = service.screenWidth;
		int height = service.screenHeight;
		int half = (ant.size + 1) / 2;
		// ant centre x, y, then the drawing's expected shift inside the window
		int[][] cases = {
			{ 0, 0, -half, -half },
			{ width / 2, height / 2, 0, 0 },
			{ width, height, ant.size - half, ant.size - half },
			{ width / 2, height, 0, ant.size - half },
		};
		for (int[] c : cases) {
			ant.x = c[0];
			ant.y = c[1];
			tick(40);
			// A tolerance of 1 allows for rounding half the size.
			assertEquals(c[2], (int) getField(service.antView, "offsetX"), 1);
			assertEquals(c[3], (int) getField(service.antView, "offsetY"), 1);
		}
	}

	@Test
	public void savedStatsDropOldDaysAndSkipBadEntries() throws Exception {
		String today = KillStats.formatDate(new Date());
		String oldest = KillStats.formatDate(DateUtils.getDateDaysAgo(30));
		// Entries from 30 days ago are kept; those from 31 days ago are dropped when the stats
		// load.
		String tooOld = KillStats.formatDate(DateUtils.getDateDaysAgo(31));
		KillStats stats = KillStats.getInstance(app);
		stats.killsByDay.put(tooOld, 4);
		stats.clicksByDay.put(tooOld, 5);
		stats.clicksByDay.put(oldest, 6);
		stats.save();
		newProcess();
		stats = KillStats.getInstance(app);
		assertEquals("{" + oldest + "=6}", stats.clicksByDay.toString());
		assertTrue(stats.killsByDay.isEmpty());

		ObfuscatedPreferences prefs = PrefsFactory.getPreferences(app);
		// The saved string holds a too-old day whose count is "x", an entry with an empty date, an
		// entry without a colon, and a valid entry for today. Only today's entry may load.
		prefs.putString("ckd", tooOld + ":x,:2,none," + today + ":3");
		prefs.commit();
		newProcess();
		List<Throwable> logged = new ArrayList<>();
		ExceptionLogger before = ErrorLogs.getLogger();
		ErrorLogs.setLogger(logged::add);
		try {
			assertEquals("{" + today + "=3}", KillStats.getInstance(app).clicksByDay.toString());
		} finally {
			ErrorLogs.setLogger(before);
		}
		// The first error logged is a NumberFormatException, and "x" is the only count in the
		// string that is not a number.
		assertTrue(logged.get(0) instanceof NumberFormatException);
	}

	private ServiceController<OverlayService> launch() {
		AntsActivity activity = Robolectric.buildActivity(AntsActivity.class).setup().get();
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(OverlayService.class.getName(), intent.getComponent().getClassName());
		// Starts the service with the very intent the activity sent, with flags 0 and start id 1.
		return Robolectric.buildService(OverlayService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Counts how many ticks see an ant, removing each one at once so a later tick can spawn again.
	 * The level is written before the service is created; null leaves the preferences as they are.
	 */
	private int spawns(Integer level, int ticks) {
		if (level != null) {
			ObfuscatedPreferences prefs = PrefsFactory.getPreferences(app);
			prefs.putInt("level", level);
			prefs.commit();
		}
		// Only create() is called, with no start command; the counts show the loop runs anyway.
		ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class).create();
		OverlayService service = controller.get();
		int count = 0;
		for (int i = 0; i < ticks; i++) {
			tick(40);
			if (service.ant != null) {
				count++;
				service.removeAnt();
			}
		}
		controller.destroy();
		return count;
	}

	private static Ant awaitAnt(OverlayService service) {
		tickUntil(() -> service.ant != null, 120000);
		return service.ant;
	}

	/** Waits up to 5 s (real time: the clock of this package is simulated) for SoundLoader. */
	private SoundManager awaitSounds() throws InterruptedException {
		SoundManager sounds = SoundManager.getInstance(app);
		// The last kill sound getting a non-zero id is the sign that loading finished; 500 waits
		// of 10 ms give 5 s.
		for (int i = 0; i < 500 && sounds.loadedSoundIds[KillSound.values().length - 1] == 0; i++) {
			Thread.sleep(10);
		}
		return sounds;
	}

	/** Advances the main looper in 40 ms steps until done or maxMillis have passed. */
	private static void tickUntil(BooleanSupplier done, int maxMillis) {
		// The condition is checked before every step, so a condition that already holds costs no
		// time. tick() passes a condition that never holds, which advances millis rounded up to a
		// whole 40 ms step.
		for (int t = 0; t < maxMillis && !done.getAsBoolean(); t += 40) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		}
	}

	private static void tick(int millis) {
		tickUntil(() -> false, millis);
	}

	private static void touch(AntView view) {
		// A single down event at (1, 1), which lies inside the ant's window.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private String lastBroadcast() {
		List<Intent> intents = shadowOf(app).getBroadcastIntents();
		// Fails with an exception if nothing has been broadcast.
		return intents.get(intents.size() - 1).getAction();
	}

	private static void assertBetween(int low, int high, int value) {
		assertTrue(low + " <= " + value + " <= " + high, low <= value && value <= high);
	}

	private static Object getField(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
