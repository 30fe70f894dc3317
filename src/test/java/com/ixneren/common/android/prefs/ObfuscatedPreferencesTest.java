package com.ixneren.common.android.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObfuscatedPreferencesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void valuesRoundTripHiddenFromReaders() {
		ObfuscatedPreferences prefs = PrefsFactory.getPreferences(context);
		prefs.putString("name", "ant queen");
		prefs.putInt("kills", 42);
		prefs.putBoolean("sound", false);
		// Before commit a read still returns the default, so puts are not visible yet.
		assertEquals("unset", prefs.getString("name", "unset"));
		prefs.commit();

		ObfuscatedPreferences again = PrefsFactory.getPreferences(context);
		assertEquals("ant queen", again.getString("name", "unset"));
		assertEquals(42, again.getInt("kills"));
		assertFalse(again.getBoolean("sound"));
		String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("name", null);
		assertNotEquals("ant queen", stored);
		assertFalse(stored.contains("ant queen"));
	}

	@Test
	public void valueFailingValidationReadsAsDefault() throws Exception {
		// The value uses the same salt but another package and device, so this app rejects it.
		String otherApp = new PackageObfuscator(PrefsFactory.salt, "other.app", "device").obfuscate("7");
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("kills", otherApp).putString("name", "not obfuscated").commit();
		ObfuscatedPreferences prefs = PrefsFactory.getPreferences(context);
		assertEquals(0, prefs.getInt("kills"));
		// A plain stored string fails the check too and reads as the default.
		assertEquals("default", prefs.getString("name", "default"));
	}
}
