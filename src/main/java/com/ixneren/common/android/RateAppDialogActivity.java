/*
 * A dialog-style activity that asks the user to rate the app. Rate opens the store page, No
 * suppresses later prompts, Later just closes, and a +1 button sits alongside. With the boolean
 * extra "a" set, it becomes a support prompt: Rate and No are hidden, the texts change, and Later
 * reads Cancel and stops logging. Request code 7 links the +1 flow to onActivityResult, which
 * closes the dialog when that flow returns.
 */
package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.ixneren.ads.lib.R;

public class RateAppDialogActivity extends Activity {

	private PlusOneButton plusOneButton;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_code_rate_app_dialog);
	
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		plusOneButton.setOnPlusOneClickListener(new PlusOneButton.OnPlusOneClickListener() {
			@Override
			public void onPlusOneClick(Intent intent) {
				AnalyticsProvider.analytics.logEvent("rateDialogPlusOne");
				try {
					// Request code 7 matches onActivityResult and the initialize call in onResume.
					// If the launch fails, the dialog simply stays open.
					startActivityForResult(intent, 7);
				} catch (Throwable t) {
				}
			}
		});
		
		final Button noButton = (Button) findViewById(R.id.noButton);
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RateAppPrefs.suppressRatePrompt(RateAppDialogActivity.this);
				RateAppDialogActivity.this.finish();
			}
		});
		
		final Button laterButton = (Button) findViewById(R.id.laterButton);
		laterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RateAppDialogActivity.this.finish();
				// finish only schedules closing, so the logging below still runs. It is skipped in
				// "a" mode.
				if (!RateAppDialogActivity.this.getIntent().getBooleanExtra("a", false)) {
				    AnalyticsProvider.analytics.logEvent("rateDialogLater");
				}
			}
		});
		
		final Button rateButton = (Button) findViewById(R.id.rateButton);
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String manufacturer = AppInfo.getManufacturer(RateAppDialogActivity.this);
				try {
					if (manufacturer.contains("SMSNG")) {
						Intent intent = new Intent();
						intent.setData(Uri.parse("samsungapps://ProductDetail/"+  AppInfo.getPackageName(RateAppDialogActivity.this) ));
					    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    RateAppDialogActivity.this.startActivity(intent);
					    RateAppDialogActivity.this.finish();
					} else {
						RateAppDialogActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+AppInfo.getPackageName(RateAppDialogActivity.this))));		        
						RateAppDialogActivity.this.finish();
					}
				} catch (ActivityNotFoundException e) {
					// No app here opens the store page; the dialog stays open.
				}
			}
		});
		
		if (getIntent().getBooleanExtra("a", false)) {
			plusOneButton.setAnnotation(0);
			rateButton.setVisibility(View.GONE);
			noButton.setVisibility(View.GONE);
			((TextView)findViewById(R.id.message_text)).setText(R.string.adslib_please_support_our_team);
			((TextView)findViewById(R.id.rate_dialog_title)).setText(R.string.adslib_like_this_app);
			laterButton.setText(android.R.string.cancel);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Only the +1 result closes the dialog. Other request codes are ignored.
		if (requestCode == 7) {
			super.onActivityResult(requestCode, responseCode, intent);
			finish();
		}
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
		// Runs on every start, including when the user returns from the store or the +1 flow.
		RateAppPrefs.resetRatePrompt(this);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Initialized again on every resume, with the same request code 7 that onActivityResult
		// checks.
		plusOneButton.initialize(AppInfo.getPlusOneUrl(this), 7);
	}

}
