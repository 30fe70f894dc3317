/*
 * Puts a RateAppRow into a ContentGridView inside a plain activity. It checks that a
 * RateAppRowHolder binds the row and shows the happiness question, and that the row's three
 * answers act: good opens the store page, neutral records the time of the last prompt and bad
 * stops further prompts. The preference writes may land after the click, so waitFor polls the
 * default preferences for each key.
 */
package com.ixneren.common.android.gallerygrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ixneren.common.ui.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentGridViewTest {
	private static void waitFor(SharedPreferences prefs, String key) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Polls every 20 ms for up to ten seconds; the assertion's message names the key that
		// never appeared.
		while (!prefs.contains(key) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(key, prefs.contains(key));
	}

	@Test
	public void rateRowShowsAndItsAnswersAct() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContentGridView grid = new ContentGridView(activity);
		activity.setContentView(grid);
		grid.setRow(new RateAppRow(new RateApp(activity)));
		// Idling the main looper lets the grid lay out, so the row is a child by the time it is
		// read below.
		shadowOf(Looper.getMainLooper()).idle();

		View row = grid.getChildAt(0);
		assertTrue(grid.getChildViewHolder(row) instanceof RateAppRowHolder);
		assertEquals("How happy are you with Ants?",
				((TextView) row.findViewById(R.id.text_how_happy_with_app)).getText().toString());

		row.findViewById(R.id.layout_rate_good).performClick();
		assertEquals("market://details?id=com.ixneren.ants",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// with no app that opens the store page, good opens nothing
		shadowOf(activity.getApplication()).checkActivities(true);
		// The test continues only if this click returns without throwing even though nothing can
		// open the page.
		row.findViewById(R.id.layout_rate_good).performClick();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		row.findViewById(R.id.layout_rate_neutral).performClick();
		waitFor(prefs, "rate_time_last_prompt");
		row.findViewById(R.id.layout_rate_bad).performClick();
		waitFor(prefs, "dont_show_rate");
	}
}
