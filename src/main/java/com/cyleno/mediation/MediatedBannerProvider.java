/*
 * Banner provider that loads through the shared mediation path and keeps the ad fresh with a
 * repeating timer. The timer fires every refreshSeconds, moves to the activity's UI thread and
 * calls load again while the activity is alive and an adapter exists. Pause and destroy cancel the
 * timer, while resume, getView and the end of each load schedule it. Lifecycle calls go to the
 * current adapter when there is one.
 */
package com.cyleno.mediation;

import android.app.Activity;
import android.content.Context;

import com.cyleno.common.android.ActivityUtils;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Mediation aware banner provider.
 * <p/>
 * Slot Lifecycle:
 * Init, load from activity
 * <p/>
 */
public class MediatedBannerProvider extends AbstractMediatedProvider implements Proguard.KeepMethods, BannerProvider {

    /**
     * Null when no refresh is scheduled. The null check in scheduleBannerRefreshTimer keeps at
     * most one timer per provider, and cancelling resets the field to null so a later schedule can
     * create a new timer.
     */
    private Timer refreshTimer;

    public MediatedBannerProvider(Context context, String adSlotId) {
        super(context, adSlotId);
    }

    public void init(Object... args) {
    }

    /**
     * Loads a banner in the background. Must be called with an activity context.
     */
    @Override
    public void load(Context context) {
        Logger.trace();

        // refreshBanner later casts the stored context to Activity, so the refresh path depends on
        // this context being an activity.
        Logger.check(context instanceof Activity,
                "Loading banner should be done from activity context");

        loadInBackground(context);
    }

    @Override
    public void pause() {
        Logger.trace();
        BannerProvider ap = (BannerProvider) adapter;
        if (ap != null) {
            ap.pause();
        }
        cancelBannerRefreshTimer();
    }

    @Override
    public void resume() {
        Logger.trace();
        BannerProvider ap = (BannerProvider) adapter;
        if (ap != null) {
            ap.resume();
        }
        scheduleBannerRefreshTimer();
    }

    @Override
    public void destroy() {
        Logger.trace();
        BannerProvider ap = (BannerProvider) adapter;
        if (ap != null) {
            ap.destroy();
        }
        cancelBannerRefreshTimer();
    }

    @Override
    public AdView2 getView() {
        // A refresh starts once the view is taken for display; a timer that is already running is
        // not restarted.
        scheduleBannerRefreshTimer();
        BannerProvider ap = (BannerProvider) adapter;
        return ap != null ? ap.getView() : null;
    }

    @Override
    void startRefreshTimer(String slotId) {
        scheduleBannerRefreshTimer();
    }

    private void scheduleBannerRefreshTimer() {
        Logger.trace();
        /**
         * Refresh only when refreshSeconds > 0 and no timer is scheduled yet.
         */
        if (refreshTimer == null && refreshSeconds > 0) {
            Logger.log("Scheduling banner refresh in: " + refreshSeconds);
            refreshTimer = new Timer("BannerRefresh");
            // Delay and period are equal and in milliseconds. For example, a refreshSeconds of 30
            // gives a first run after 30000 ms and then one every 30000 ms.
            refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public final void run() {
                    refreshBanner();
                }
            }, refreshSeconds * 1000, refreshSeconds * 1000);
        }
    }

    /**
     * Called by the refresh timer every refreshSeconds, while
     * {@link MediatedBannerProvider#refreshSeconds} is > 0.
     */
    final void refreshBanner() {
        Logger.trace();
        final Activity activity = (Activity) context;
        if (isValidActivity(activity)) {
            // TimerTask runs on the Timer's own thread, so the reload is posted to the activity's
            // UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (adapter != null) {
                        // Get a new ad.
                        Logger.log("Refreshing banner");
                        // Reuses load, so a refresh that arrives while a load is still running is
                        // dropped by the loading flag in loadInBackground.
                        load(activity);
                    } else {
                        Logger.log("No provider, not refreshing banner.");
                    }
                }
            });
        } else {
            Logger.log("Activity null or finishing, not refreshing ad");
        }
    }

    private void cancelBannerRefreshTimer() {
        Logger.trace();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private boolean isValidActivity(Activity activity) {
        boolean shouldRefresh = activity != null && !ActivityUtils.isFinishing(activity);
        if (!shouldRefresh) {
            Logger.log("Activity is null or finishing.");
        }
        return shouldRefresh;
    }
}
