/*
 * When run, hands the task's current worker to the executor. The worker is read at that moment,
 * and a null one makes Executor.execute throw NullPointerException.
 */
package com.cyleno.common.android;

import java.util.concurrent.Executor;

/**
 * Starts a SupportAsyncTask's worker on the given executor.
 */
public final class SupportAsyncTaskExecutor implements Runnable {

    private final SupportAsyncTask task;
    private final Executor executor;

    public SupportAsyncTaskExecutor(SupportAsyncTask task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public void run() {
        executor.execute(task.worker);
    }
}
