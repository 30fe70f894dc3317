/*
 * Obtains an anonymous user id on a new background thread and publishes it in the static reference
 * anonymousUserId. The thread asks Google Play services for the advertising id. If that call
 * throws one of the three caught exceptions, an id from FallbackIds.generate is stored instead.
 * Until the thread finishes, the reference holds null, so readers must handle a missing id.
 */
package com.cyleno.common.android;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public class AdvertisingId {

    private static final String tag = AdvertisingId.class.getSimpleName();

    /**
     * Written only by the fetch thread; the atomic reference makes that write visible to reader
     * threads without locking.
     */
    static AtomicReference<String> anonymousUserId = new AtomicReference<>(null);

    /**
     * Fetches the advertising id on a background thread. Falls back to a generated id when the
     * advertising id is not available.
     */
    public static void fetchAdvertisingId(final Context context) {
        new Thread() {
            @Override
            public final void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                String userId;
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    userId = idInfo.getId();
                    Logger.log("setting anonymous user id: " + userId);
                    AdvertisingId.anonymousUserId.set(userId);
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    userId = FallbackIds.generate();
                    Logger.log("setting anonymous user id: " + userId);
                    anonymousUserId.set(userId);
                }
            }
        }.start();
    }
}
