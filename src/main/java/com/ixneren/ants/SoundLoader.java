package com.ixneren.ants;

import android.content.Context;

/**
 * Loads sounds into the SoundManager sound pool on a background thread
 */
final class SoundLoader extends Thread {

	private Context context;
	final SoundManager manager;

	public SoundLoader(SoundManager manager, Context context) {
		super();
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void run() {
		// Loads every sound once. Entries are written one at a time, so some sounds can play while
		// others still read 0.
		for (KillSound soundResource : KillSound.values()) {
			manager.loadedSoundIds[soundResource.ordinal()] = manager.soundPool.load(context, soundResource.resId,
					soundResource.priority);
		}
	}
}
