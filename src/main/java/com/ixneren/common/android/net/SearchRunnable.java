/*
 * Runs on the main thread and replaces the controller's task with a new ImageSearchTask for the
 * given URL and header lines. It marks any task still recorded as cancelled, so only the newest
 * search reports back.
 */
package com.ixneren.common.android.net;

import com.ixneren.common.android.BackgroundTask;

final class SearchRunnable implements Runnable {

    final ImageSearchController controller;
    private final String[] urlAndHeaders;

    SearchRunnable(ImageSearchController controller, String[] urlAndHeaders)
    {
        this.controller = controller;
        this.urlAndHeaders = urlAndHeaders;
    }

    @Override
    public final void run()
    {
        // A search posted earlier that already started is cancelled.
        if (controller.searchTask != null) {
            controller.searchTask.cancelled = true;
        }
        controller.searchTask = new ImageSearchTask(controller);
        controller.searchTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, urlAndHeaders);
    }
}
