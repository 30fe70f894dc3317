/*
 * Decides once per instance, at random, whether an experiment is sampled, and sends its errors and
 * events to analytics under a "mediation_" event name only when it is.
 */
package com.cyleno.mediation.logic;

import com.cyleno.common.android.Analytics;
import com.cyleno.common.android.Logger;
import com.cyleno.mediation.MediationEvent;
import com.cyleno.mediation.MediationError;

import java.util.Random;

public class ExperimentSampler {
    private static final String TAG = ExperimentSampler.class.getSimpleName();
    public String name;

    public boolean inSample;

    public ExperimentSampler(String name, double sampleRate) {
        this.name = name;
        // nextDouble is in [0, 1), so a rate of 0.25 samples about a quarter of instances, 0 never
        // samples and 1 always does.
        this.inSample = new Random().nextDouble() < sampleRate;
        Logger.log(name + " isInSample? " + inSample);
    }

    public final void logEvent(MediationError error) {
        if (inSample) {
            Analytics.getInstance().track(toEventName(name), error.name());
        }
    }

    public final void logEvent(MediationEvent event) {
        if (inSample) {
            Analytics.getInstance().track(toEventName(name), event.name());
        }
    }

    public static String toEventName(String experimentName) {
        return "mediation_" + experimentName;
    }
}
