/*
 * Helpers shared by the logic and adapter tests. build turns instruction lines into a provider by
 * running InstructionParser. noFill and idle control the ad SDK switches and the main looper.
 * adEvents and logged read back what the library wrote under the cyleno log tag. Events is the
 * listener the tests attach to record callbacks as strings.
 */
package com.cyleno.mediation.logic;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.cyleno.mediation.InstructionParser;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds providers from instruction text through InstructionParser, as InstructionsTask does, and
 * records what they report.
 */
public final class Mediation {

    /**
     * Wraps the lines between '#/mi/1' and '#/end' and calls execute through reflection, so this
     * package can reach it whatever its access. The result is cast to the type the caller assigns
     * it to.
     */
    @SuppressWarnings("unchecked")
    public static <T> T build(String... lines) throws Exception {
        Method execute = InstructionParser.class.getDeclaredMethod("execute", String.class);
        execute.setAccessible(true);
        try {
            return (T) execute.invoke(new InstructionParser(), "#/mi/1\n" + String.join("\n", lines) + "\n#/end\n");
        } catch (InvocationTargetException e) {
            // Rethrows the parser's own exception, so tests can catch InstructionException instead
            // of the reflection wrapper.
            throw (Exception) e.getCause();
        }
    }

    /** Puts the ad SDK stand-ins back to answering every load with their no-fill error. */
    public static void noFill() {
        // Each SDK class has a static fill switch and an error code. Setting fill to false with
        // the no-fill code makes every load fail with no fill until a test turns fill back on.
        AdRequest.fill = false;
        AdRequest.errorCode = AdRequest.ERROR_CODE_NO_FILL;
        AdRegistration.fill = false;
        AdRegistration.errorCode = AdError.ErrorCode.NO_FILL;
        AdSettings.fill = false;
        AdSettings.errorCode = com.facebook.ads.AdError.NO_FILL_ERROR_CODE;
    }

    /** Runs the ad SDKs' answers, which they post to the main thread. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The AdEventTracker events logged so far, e.g. "REQUEST admob-1". */
    public static List<String> adEvents() {
        return logged("ad event: ");
    }

    /** The library's log entries so far that start with prefix, without it. */
    static List<String> logged(String prefix) {
        List<String> entries = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cyleno")) {
            // Keeps only matching entries, in log order, with the prefix cut off.
            if (item.msg.startsWith(prefix)) {
                entries.add(item.msg.substring(prefix.length()));
            }
        }
        return entries;
    }

    /**
     * Records each callback as 'loaded <code>', 'clicked', 'dismissed' or 'failed <error>', in
     * arrival order. The list is public so that tests can clear and compare it.
     */
    public static final class Events implements MediationListener {
        public final List<String> list = new ArrayList<>();

        @Override
        public void onLoaded(String adProviderCode) {
            list.add("loaded " + adProviderCode);
        }

        @Override
        public void onClicked() {
            list.add("clicked");
        }

        @Override
        public void onDismissed() {
            list.add("dismissed");
        }

        @Override
        public void onFailedToLoad(MediationError mediationError) {
            list.add("failed " + mediationError);
        }
    }
}
