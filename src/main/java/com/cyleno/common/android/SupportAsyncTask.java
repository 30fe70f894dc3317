/*
 * A subclass supplies fetchInstructions and applyInstructions. worker must be set before the
 * executor runs, because it is read only then.
 */
package com.cyleno.common.android;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that fetches on an executor (SupportAsyncTaskWorker) and applies the result on the main
 * thread through its handler. It is started once, by posting a SupportAsyncTaskExecutor.
 */
public abstract class SupportAsyncTask {

    public SupportAsyncTaskWorker worker;

    /**
     * Bound to the main looper whatever thread builds the task, so applyInstructions always runs
     * on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract Object fetchInstructions();

    protected abstract void applyInstructions(Object result);
}
