/*
 * Opens RateAppDialogActivity with the intent that RateAppIntent builds and clicks its buttons.
 * Each test checks which store or app page is started, which events reach FlurryAgent.events, when
 * the dialog finishes and which preference it writes. Analytics are installed fresh and the
 * recorded events are cleared before each test, so the event lists compare exactly. With the a
 * extra set to true, the dialog hides the rate and no buttons, and its later button becomes a
 * cancel button that logs nothing.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.ixneren.ads.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RateAppDialogActivityTest {
	@Before
	public void startAnalytics() {
		// AnalyticsProvider.analytics is static, so each test installs its own instance before it
		// opens the dialog.
		AnalyticsProvider.analytics = new Analytics(RuntimeEnvironment.getApplication(), "key");
		FlurryAgent.events.clear();
	}

	private static Activity open(boolean a) {
		Intent intent = new RateAppIntent(RuntimeEnvironment.getApplication()).intent.putExtra("a", a);
		// setup runs the activity through create, start and resume, so the buttons exist and take
		// clicks when this returns.
		return Robolectric.buildActivity(RateAppDialogActivity.class, intent).setup().get();
	}

	private static String clickAndGetStarted(int button) {
		Activity dialog = open(false);
		dialog.findViewById(button).performClick();
		assertTrue(dialog.isFinishing());
		// Returns the data URI of the next activity the click started, which is the store page it
		// chose.
		return shadowOf(dialog).getNextStartedActivity().getDataString();
	}

	@Test
	public void rateOpensTheStorePage() {
		assertEquals("market://details?id=com.ixneren.ants", clickAndGetStarted(R.id.rateButton));
		// A different manufacturer string switches the link to another store's URI scheme, so the
		// chosen page depends on the device maker.
		ShadowBuild.setManufacturer("SMSNG");
		assertEquals("samsungapps://ProductDetail/com.ixneren.ants", clickAndGetStarted(R.id.rateButton));

		// with no app that opens the store page, the dialog stays open
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity dialog = open(false);
		dialog.findViewById(R.id.rateButton).performClick();
		assertFalse(dialog.isFinishing());
	}

	@Test
	public void noSuppressesThePromptAndLaterOnlyCloses() throws Exception {
		Activity dialog = open(false);
		dialog.findViewById(R.id.laterButton).performClick();
		assertTrue(dialog.isFinishing());
		// The list holds exactly one entry because startAnalytics cleared it before this test.
		assertEquals("[rateDialogLater]", FlurryAgent.events.toString());

		dialog = open(false);
		dialog.findViewById(R.id.noButton).performClick();
		assertTrue(dialog.isFinishing());
		// The preference can land after the click returns, so the test polls for up to ten seconds
		// before asserting it.
		long end = System.currentTimeMillis() + 10000;
		while (!PreferenceManager.getDefaultSharedPreferences(dialog).getBoolean("dont_show_rate", false)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(PreferenceManager.getDefaultSharedPreferences(dialog).getBoolean("dont_show_rate", false));
	}

	@Test
	public void plusOneOpensTheAppPageAndClosesOnItsResult() {
		Activity dialog = open(false);
		dialog.findViewById(R.id.plus_one_button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(dialog).getNextStartedActivityForResult();
		// The plus one page is started for result with request code 7; receiveResult below hands
		// the result back for that same intent.
		assertEquals(7, started.requestCode);
		assertEquals(AppInfo.getPlusOneUrl(dialog), started.intent.getDataString());
		assertEquals("[rateDialogPlusOne]", FlurryAgent.events.toString());
		assertFalse(dialog.isFinishing());
		// Only the RESULT_OK answer for that request closes the dialog; until then it stays open.
		shadowOf(dialog).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void everyButtonTakesRoomOnceLaidOut() {
		Activity dialog = open(false);
		// Idling the main looper runs the pending layout pass, so the button heights are real
		// values.
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] { R.id.plus_one_button, R.id.rateButton, R.id.noButton, R.id.laterButton }) {
			// The resource entry name is the failure message, so a failing check names the button
			// that got no height.
			assertTrue(dialog.getResources().getResourceEntryName(id), dialog.findViewById(id).getHeight() > 0);
		}
	}

	@Test
	public void modeAShowsOnlyPlusOneAndCancel() {
		Activity dialog = open(true);
		assertEquals(View.GONE, dialog.findViewById(R.id.rateButton).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.noButton).getVisibility());
		Button cancel = (Button) dialog.findViewById(R.id.laterButton);
		// In mode a the later button shows the platform's cancel string.
		assertEquals(dialog.getString(android.R.string.cancel), cancel.getText().toString());
		cancel.performClick();
		assertTrue(dialog.isFinishing());
		// Unlike later in normal mode, cancel logs no event.
		assertTrue(FlurryAgent.events.isEmpty());
	}
}
