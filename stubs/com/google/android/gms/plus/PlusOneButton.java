/*
 * Stand-in for Google+'s +1 button: a plain Button that the layout labels "+1". Once initialized
 * with a URL, a click hands the listener an intent that views that URL.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {
	private OnPlusOneClickListener listener;
	private String url;

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		this.listener = listener;
	}

	/**
	 * This stub ignores the annotation, whereas the real button uses it to choose how its +1 count
	 * is shown.
	 */
	public void setAnnotation(int annotation) {
	}

	public void initialize(String url, int activityRequestCode) {
		this.url = url;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (listener != null && url != null) {
			listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		return true;
	}
}
