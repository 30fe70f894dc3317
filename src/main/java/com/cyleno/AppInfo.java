/*
 * Keeps one shared AppInfo whose appId is a public field. getAppId returns that field unchanged
 * and ignores the context, so it stays null until the app assigns it.
 */
package com.cyleno;

import android.content.Context;

/**
 * The app as the mediation server knows it.
 */
public final class AppInfo {

    private static final AppInfo instance = new AppInfo();

    /**
     * The mediation server's address for this app, e.g. "https://mediation.example.com/apps/42";
     * instructions URLs start with it. The app sets it at start.
     */
    public String appId;

    public static AppInfo getInstance() {
        return instance;
    }

    public String getAppId(Context context) {
        return appId;
    }
}
