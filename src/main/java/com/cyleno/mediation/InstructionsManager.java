/*
 * Builds the instructions fetcher for one slot. The request URL combines the slot id, a fixed "v4"
 * mivc value, and values from AppInfo, DebugSettings and ActivityUtils; the fetcher also gets a
 * cache directory under the app's cache dir and a validator. InstructionsTask uses settings and
 * fetcher to clear the cache, fetch instructions and save the country code.
 */
package com.cyleno.mediation;

import android.content.Context;

import com.cyleno.AppInfo;
import com.cyleno.ConfigStore;
import com.cyleno.DebugSettings;
import com.cyleno.common.android.ActivityUtils;
import com.ixneren.common.FileUtils;

public class InstructionsManager {
    private static final String tag = InstructionsManager.class.getSimpleName();

    final ConfigStore settings;

    InstructionsFetcher fetcher;

    // create a config object for the given app id/slot.
    public InstructionsManager(Context context, String slotId) {

        settings = ConfigStore.get(context);

        String url = String.format("%s/mi?slotId=%s&mivc=%s&avc=%s&pid=%s&aid=%s",
                AppInfo.getInstance().getAppId(context),
                slotId,
                "v4",
                DebugSettings.getAppVersionCode(),
                ActivityUtils.getPublisherId(context),
                ActivityUtils.getAdvertisingId(context));

        String cacheDir =  FileUtils.joinPath(context.getCacheDir().getAbsolutePath(), "/piq/mediation_instructions/");
        // matches() requires the whole body to fit magicPattern, not just to contain a match.
        fetcher = new InstructionsFetcher(url, cacheDir, new MediationValidator() {
            @Override
            public boolean isValid(String body) {
                return InstructionParser.magicPattern.matcher(body).matches();
            }
        });
    }
}
