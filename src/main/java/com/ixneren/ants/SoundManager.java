/*
 * A lazily created singleton that owns a SoundPool of up to four streams. Construction starts a
 * SoundLoader thread that fills loadedSoundIds, where an entry of 0 means that sound is not yet
 * usable.
 */
package com.ixneren.ants;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Manages the playback of sounds.
 * 
 */
public final class SoundManager {

	private static SoundManager INSTANCE = null;

	SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	int[] loadedSoundIds = new int[KillSound.values().length];

	KillStats killStats;

	private SoundManager(Context c) {
		killStats = KillStats.getInstance(c);
		new SoundLoader(this, c).start();
	}

	public static SoundManager getInstance(Context c) {
		if (INSTANCE == null) {
			INSTANCE = new SoundManager(c.getApplicationContext());
		}
		return INSTANCE;
	}

}
