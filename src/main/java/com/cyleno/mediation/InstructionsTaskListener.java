/*
 * Forwards each mediation callback for the task's provider to that provider's own listener,
 * logging the slot id first. On a load it also tracks an analytics event named from the provider's
 * ExperimentSampler when the sampler is in sample. On a failure it passes the error to the
 * sampler's logEvent. A null listener or sampler just skips that step.
 */
package com.cyleno.mediation;

import com.cyleno.common.android.Analytics;
import com.cyleno.common.android.Logger;
import com.cyleno.mediation.logic.ExperimentSampler;

final class InstructionsTaskListener implements MediationListener {

    final InstructionsTask task;

    InstructionsTaskListener(InstructionsTask task) {
        this.task = task;
    }

    @Override
    public final void onLoaded(String providerName) {
        Logger.logSlot(task.provider.slotId);
        if (task.provider.listener != null) {
            // The outer listener gets the name with the "MediatedProvider::" prefix, while the
            // analytics event below gets the raw provider name.
            task.provider.listener.onLoaded("MediatedProvider::" + providerName);
        }

        if (task.provider.logger != null) {
            ExperimentSampler sampler = task.provider.logger;
            if (sampler.inSample) {
                Analytics.getInstance().track(ExperimentSampler.toEventName(sampler.name), providerName);
            }
        }
    }

    @Override
    public final void onFailedToLoad(MediationError error) {
        Logger.logSlot(task.provider.slotId);
        if (task.provider.listener != null) {
            task.provider.listener.onFailedToLoad(error);
        }

        if (task.provider.logger != null) {
            task.provider.logger.logEvent(error);
        }
    }

    @Override
    public final void onClicked() {
        Logger.logSlot(task.provider.slotId);
        if (task.provider.listener != null) {
            task.provider.listener.onClicked();
        }
    }

    @Override
    public final void onDismissed() {
        Logger.logSlot(task.provider.slotId);
        if (task.provider.listener != null) {
            task.provider.listener.onDismissed();
        }
    }
}
