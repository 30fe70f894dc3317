package com.ixneren.common.android.net;

import com.ixneren.common.android.BackgroundTask;

final class SearchRunnable implements Runnable {

    final ImageSearchController controller;
    private final String urls[];

    SearchRunnable(ImageSearchController controller1, String as[])
    {
        controller = controller1;
        urls = as;
    }

    @Override
    public final void run()
    {
        // A search posted earlier that already started is cancelled.
        if (controller.searchTask != null) {
            controller.searchTask.cancelled = true;
        }
        controller.searchTask = new ImageSearchTask(controller);
        ImageSearchTask imagesearchtask = controller.searchTask;
        String as[] = urls;
        imagesearchtask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, as);
    }
}
