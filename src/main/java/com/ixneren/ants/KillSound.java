/*
 * Four kill sound effects, each with its own raw resource, the same priority of 1 and a volume of
 * 0.5.
 */
package com.ixneren.ants;

public enum KillSound {
	KILL1(R.raw.kill1), 
	KILL2(R.raw.kill2), 
	KILL3(R.raw.kill3), 
	KILL4(R.raw.kill4);

	int resId;
	int priority;
	float volume;
	private KillSound(int resId) {
		this.resId = resId;
		this.priority = 1;
		this.volume = 0.5f;
	}
}
