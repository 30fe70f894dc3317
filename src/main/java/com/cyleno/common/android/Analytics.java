/*
 * One shared Analytics whose track writes the event name and value to the log at info level
 * through Logger.
 */
package com.cyleno.common.android;

/**
 * The mediation's analytics events. Here an event is written to the log.
 */
public final class Analytics {

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void track(String event, String value) {
        Logger.log("analytics event: " + event + " " + value);
    }
}
