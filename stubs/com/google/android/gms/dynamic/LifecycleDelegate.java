// Stand-in for Google Play services: the fragment lifecycle calls a delegate takes.
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LifecycleDelegate {
	void onCreate(Bundle savedInstanceState);

	View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState);

	void onDestroy();

	void onDestroyView();

	void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState);

	void onLowMemory();

	void onPause();

	void onResume();

	void onSaveInstanceState(Bundle savedInstanceState);

	void onStart();

	void onStop();
}
