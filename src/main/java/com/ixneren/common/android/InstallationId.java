/*
 * Returns a random alphanumeric ID that is made once and stored in the private "installation"
 * preferences under key "k", then reused. The static field caches it so preferences are read only
 * on the first call, and apply saves a new ID asynchronously.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.common.PasswordCharset;
import com.ixneren.common.PasswordGenerator;

public class InstallationId {
	private static final String TAG = InstallationId.class.getSimpleName();

	private static String installationId;

	public static String getInstallationId(Context context) {
		if (installationId == null) {
			SharedPreferences prefs = context.getSharedPreferences("installation",
					Context.MODE_PRIVATE);
			String key = "k";
			String id = prefs.getString(key, null);
			if (id == null) {
				id = PasswordGenerator.generate(PasswordCharset.ALPHANUMERIC);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(key, id);
				editor.apply();
			}

			installationId = id;
		}

		return installationId;
	}
}
