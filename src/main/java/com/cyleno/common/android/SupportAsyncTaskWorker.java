/*
 * run fetches on whatever thread the executor gives it, then posts applyInstructions with the
 * result to the task's main-thread handler. The result is final so the posted runnable can carry
 * it. If fetchInstructions throws, nothing is posted.
 */
package com.cyleno.common.android;

/**
 * The background part of a SupportAsyncTask: fetches, then hands the result to the task's handler.
 */
public final class SupportAsyncTaskWorker implements Runnable {

    private final SupportAsyncTask task;

    public SupportAsyncTaskWorker(SupportAsyncTask task, Void[] params) {
        this.task = task;
    }

    @Override
    public void run() {
        final Object result = task.fetchInstructions();
        task.handler.post(new Runnable() {
            @Override
            public void run() {
                task.applyInstructions(result);
            }
        });
    }
}
