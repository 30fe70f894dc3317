package com.ixneren.common.android;

import android.os.AsyncTask;

/**
 * Work done on a background thread whose result is handed to the main thread, as
 * android.os.AsyncTask does it, with Object parameters and result.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Void, Object> {
}
