package com.cyleno.mediation;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.SlotState;
import com.cyleno.common.android.SupportAsyncTask;
import com.cyleno.common.android.SupportAsyncTaskExecutor;
import com.cyleno.common.android.SupportAsyncTaskWorker;
import com.cyleno.mediation.logic.ExperimentSampler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractMediatedProvider implements Proguard.KeepMethods {

    private static final String tag = AbstractMediatedProvider.class.getSimpleName();

    /**
     * Shared state per ad slot id, common to all provider instances.
     */
    static Map<String, SlotState> sharedStates = new HashMap<String, SlotState>();

    String slotId;

    Context context;

    protected int refreshSeconds;

    MediatedProvider adapter;

    MediationListener listener;

    ExperimentSampler logger;

    /**
     * Each provider has its own single thread, so its loads never run in parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    AtomicBoolean loading = new AtomicBoolean();

    AtomicBoolean loaded = new AtomicBoolean();

    private static final AtomicInteger instanceCount = new AtomicInteger();

    /**
     * Tells this provider's loaded flag apart from the other providers' in the shared SlotState.
     */
    final int instanceID = instanceCount.incrementAndGet();

    InstructionsManager config;

    public AbstractMediatedProvider(Context context, String adSlotId) {
        this.context = context;
        this.slotId = adSlotId;
        this.config = new InstructionsManager(context, adSlotId);
        // A SlotState is created only for the first provider of a slot id; later providers for
        // that slot share it.
        if (sharedStates.get(adSlotId) == null) {
            sharedStates.put(adSlotId, new SlotState());
        }
    }

    void loadInBackground(Context context) {
        Logger.logSlot(slotId);
        // The latest caller's context replaces the earlier one.
        this.context = context;
        // getAndSet lets only the caller that flips the flag start a task; concurrent calls are
        // ignored.
        if (!loading.getAndSet(true)) {
            // Only one load runs at a time for this provider; the task runs on the
            // single-thread executor.
            SupportAsyncTask task = new InstructionsTask(this);
            // The same guard as execute(): a task may be started only once.
            if (task.worker != null) {
                throw new IllegalStateException("SupportAsyncTask execute() already called.");
            }
            task.worker = new SupportAsyncTaskWorker(task, new Void[0]);
            // The start is posted through the task's handler, and the work then runs on executor.
            task.handler.post(new SupportAsyncTaskExecutor(task, executor));

        } else {
            Logger.warn("called but already loading, ignoring. slotId: " + slotId);
        }
    }

    /**
     * Called after each load's result (slotId is null after a failure); a provider that refreshes
     * schedules its refresh here.
     */
    void startRefreshTimer(String slotId) {
    }

    public void setListener(MediationListener l) {
        Logger.logSlot(slotId);
        this.listener = l;
    }
}
