/*
 * Loads one provider's mediation instructions and wires up the resulting ad adapter.
 * fetchInstructions downloads and parses while respecting the slot's back-off, copies parsed
 * variables onto the provider, and returns the adapter or null. applyInstructions takes that
 * object, installs it as provider.adapter, attaches a listener and calls load. Load outcomes are
 * combined across every provider with the same slot id through
 * AbstractMediatedProvider.sharedStates, which also holds the failure count and the back-off time.
 */
package com.cyleno.mediation;

import com.cyleno.DebugSettings;
import com.cyleno.adevents.AdEventTracker;
import com.cyleno.common.android.CrashReporter;
import com.cyleno.common.android.DebugFlags;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.SlotState;
import com.cyleno.common.android.SupportAsyncTask;
import com.cyleno.common.android.TimeFormat;
import com.cyleno.mediation.logic.ExperimentSampler;

import java.util.List;
import java.util.Locale;

final class InstructionsTask extends SupportAsyncTask {

    final AbstractMediatedProvider provider;

    InstructionsTask(AbstractMediatedProvider provider) {
        this.provider = provider;
    }

    @Override
    protected final void applyInstructions(Object result) {
        Logger.logCall();
        // A null result from a failed or backed-off download takes the else branch; the loading
        // flag is cleared in both cases.
        provider.adapter = (MediatedProvider) result;
        provider.loading.set(false);
        if (provider.adapter != null) {
            // A usable adapter resets the slot's shared SlotState before the new adapter loads.
            AbstractMediatedProvider.sharedStates.get(provider.slotId).reset();
            // The listener is attached before load() below so that callbacks raised during loading
            // reach it.
            provider.adapter.setListener(new MediationListener() {
                @Override
                public void onLoaded(String slotId) {
                    if (provider.logger != null) {
                        provider.logger.logEvent(MediationEvent.LOADED);
                    }
                    provider.loaded.set(true);

                    // Records this instance as loaded in the slot-wide map keyed by instanceID, so
                    // anyAdLoaded sees loads from every provider of the same slot.
                    AbstractMediatedProvider.sharedStates.get(provider.slotId).loaded.put(provider.instanceID, true);

                    // Any of the 'loading' ads loaded
                    if (provider.listener != null && AbstractMediatedProvider.sharedStates.get(provider.slotId).anyAdLoaded()) {
                        provider.listener.onLoaded(slotId);
                    }

                    // The refresh timer is started after a load with the slot id, and after a
                    // failure with null.
                    provider.startRefreshTimer(slotId);
                }

                @Override
                public void onClicked() {
                    if (provider.logger != null) {
                        provider.logger.logEvent(MediationEvent.CLICKED);
                    }

                    if (provider.listener != null) {
                        provider.listener.onClicked();
                    }
                }

                @Override
                public void onDismissed() {
                    if (provider.listener != null) {
                        provider.listener.onDismissed();
                    }
                }

                @Override
                public void onFailedToLoad(MediationError mediationError) {
                    // Only this instance is marked as failed; the listener hears of a failure only
                    // when no instance of the slot has a loaded ad. For example, with two
                    // instances where one has loaded, a failure in the other is only logged as an
                    // event.
                    AbstractMediatedProvider.sharedStates.get(provider.slotId).loaded.put(provider.instanceID, false);
                    if (provider.logger != null) {
                        provider.logger.logEvent(mediationError);
                    }

                    if (!AbstractMediatedProvider.sharedStates.get(provider.slotId).anyAdLoaded()
                            && provider.listener != null) {
                        provider.listener.onFailedToLoad(mediationError);
                    }

                    // Schedule refresh, if needed.
                    provider.startRefreshTimer(null);
                }
            });

            Logger.logDebug("calling provider.load() for: " + provider.slotId);
            provider.adapter.load(provider.context);
        } else {
            // No adapter came back from download, parsing or back-off, so the listener and event
            // log get UNKNOWN; the real cause was already logged in downloadAndParse.
            Logger.logWarning(provider.slotId + " download and parsing instructions failed, notifying listener");
            if (provider.listener != null) {
                provider.listener.onFailedToLoad(MediationError.UNKNOWN);
            }
            if (provider.logger != null) {
                provider.logger.logEvent(MediationError.UNKNOWN);
            }
        }
    }

    @Override
    protected final Object fetchInstructions() {
        // Returns whatever downloadAndParse gives, a MediatedProvider or null, which is the object
        // applyInstructions expects.
        return downloadAndParse();
    }

    private MediatedProvider downloadAndParse() {
        // body reported with syntax errors; only set once the response passed validation
        String instructions = null;
        try {
            SlotState state = AbstractMediatedProvider.sharedStates.get(provider.slotId);
            // Network access and parsing are skipped until the slot's back-off time has passed;
            // the else branch only logs how long is left.
            if (System.currentTimeMillis() >= state.getBackOffUntil()) {

                InstructionsManager config = provider.config;
                // Deleting both cache files forces a full download, because fetch then has no ETag
                // to send and no body to fall back on.
                if (DebugSettings.shouldClearCache()) {
                    Logger.logDebug("DebugSettings: Clearing cache so we get fresh MI.");
                    config.fetcher.deleteCache();
                }
                // An IOException here, meaning the network failed and there was no cached copy,
                // ends in the catch below without changing back-off.
                InstructionsResponse response = config.fetcher.fetch();

                // Only network replies carry headers, so the country is taken from a fresh server
                // response, and only when the header has exactly one value.
                if (response.headers != null) {
                    List<String> countries = response.headers.get("X-piq-country");
                    if (countries != null && countries.size() == 1) {
                        String country = countries.get(0);
                        Logger.logDebug("Extracted country information from MI: " + country);
                        config.settings.countryCode = country;
                        config.settings.save();
                    }
                }

                String body = response.body;
                // An invalid body is thrown before parsing.
                if (!response.valid) {
                    throw new InstructionException("Failed validation, got: " + body);
                }
                instructions = body;

                InstructionParser parser = new InstructionParser();
                // Parse errors surface as an InstructionException, which is handled in the catch
                // below.
                MediatedProvider adapter = (MediatedProvider) parser.execute(body);

                // set sampling from instructions
                String samplingInstruction = (String) parser.variables.get("mediationAnalyticsSampling");
                // A missing variable means a sampling rate of 0; a non-numeric value throws
                // NumberFormatException, which the catch only logs, so the attempt returns null.
                double sampling = samplingInstruction != null ? Double.valueOf(samplingInstruction) : 0;

                if (DebugFlags.isDebugOverride()) {
                    Logger.logDebug( "Enabling debug- turning off mediation analytics sampling.");
                    sampling = 1.0;
                }

                // A new ExperimentSampler is built on each successful parse, using the final rate
                // after the debug override.
                provider.logger = new ExperimentSampler(provider.slotId, sampling);

                String refreshSeconds = (String) parser.variables.get("bannerRefreshRateSeconds");
                if (refreshSeconds != null){
                    // When the variable is absent the provider keeps its current refreshSeconds; a
                    // malformed value fails like the sampling value above.
                    provider.refreshSeconds = Integer.parseInt(refreshSeconds);
                }

                if (DebugFlags.isDebugRefreshOverride()) {
                    Logger.logDebug("Enabling debug- turning off mediation analytics sampling.");
                    // The debug refresh override beats the instructions' value and forces
                    // 10-second refreshes.
                    provider.refreshSeconds = 10;
                }

                String disableAdEvents = (String) parser.variables.get("disableAdEventCollectionFor");
                if (disableAdEvents != null && !disableAdEvents.isEmpty()) {
                    // The list is split on commas without trimming, so "a,b" gives "a" and "b"
                    // while "a, b" gives "a" and " b".
                    String[] disabledLoggers = disableAdEvents.split(",");
                    AdEventTracker.getInstance().disableCollectionFor(disabledLoggers);

                    Logger.logDebug( "Disabling AdEvents collection for: " + disableAdEvents);
                }

                // This is the only path that returns a non-null adapter.
                return adapter;
            } else {
                if (Logger.isDebugEnabled()) {
                    // The remaining back-off in ms, broken down below; 90,061,001 ms gives millis
                    // 1, totalSeconds 90,061, seconds 1, totalMinutes 1,501, minutes 1, totalHours
                    // 25, hours 1 and days 1.
                    long msTill = AbstractMediatedProvider.sharedStates.get(provider.slotId).getBackOffUntil() - System.currentTimeMillis();

                    Locale locale = Locale.ENGLISH;
                    // With SHORT the example above prints "1d01:01:01"; under a day the form is
                    // HH:MM:SS, so 3,725,000 ms gives "01:02:05".
                    TimeFormat timeFormat = TimeFormat.SHORT;
                    long millis = msTill % 1000L;
                    long totalSeconds = msTill / 1000L;
                    long seconds = totalSeconds % 60L;
                    long totalMinutes = totalSeconds / 60L;
                    long minutes = totalMinutes % 60L;
                    long totalHours = totalMinutes / 60L;
                    long hours = totalHours % 24L;
                    long days = totalHours / 24L;
                    StringBuilder time = new StringBuilder();
                    switch (timeFormat) {
                        // Folds days and hours into a total count of minutes, so the example
                        // becomes 25 hours, then 1501 minutes, printed as "1501:01".
                        case MM_SS:
                            if (days > 0L) {
                                hours += 24L * days;
                            }
                            time.append(String.format(locale, "%d:%02d",
                                    hours > 0L ? minutes + hours * 60L : minutes, seconds));
                            break;
                        // Folds the units the same way, then prints seconds with tenths, so 62,345
                        // ms gives "01m02.3s".
                        case MMmSS_Ss:
                            if (days > 0L) {
                                hours += days * 24L;
                            }
                            if (hours > 0L) {
                                minutes = hours * 60L + minutes;
                            }
                            if (minutes > 0L) {
                                time.append(String.format(locale, "%02dm", minutes));
                            }
                            int tenths = (int) (millis / 100L);
                            time.append(String.format(locale, "%02d.%ds", seconds, tenths));
                            break;
                        case HHMMSSXXX:
                            time.append(String.format(locale, "%02d", days > 0L ? hours + days * 24L : hours)).append(":")
                                    .append(String.format(locale, "%02d", minutes)).append(":")
                                    .append(String.format(locale, "%02d", seconds)).append(".")
                                    .append(String.format(locale, "%03d", millis));
                            break;
                        // Lists only the non-zero units, each followed by a space that trim()
                        // removes at the end; the example gives "1d 1h 1min 1s 1ms".
                        case LONG:
                            if (days > 0L) {
                                time.append(String.format(locale, "%dd ", days));
                            }
                            if (hours > 0L) {
                                time.append(String.format(locale, "%dh ", hours));
                            }
                            if (minutes > 0L) {
                                time.append(String.format(locale, "%dmin ", minutes));
                            }
                            if (seconds > 0L) {
                                time.append(String.format(locale, "%ds ", seconds));
                            }
                            if (millis > 0L) {
                                time.append(String.format(locale, "%dms ", millis));
                            }
                            break;
                        case SHORT:
                            if (days == 0L) {
                                time.append(String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds));
                                break;
                            }
                            time.append(String.format(locale, "%dd%02d:%02d:%02d", days, hours, minutes, seconds));
                            break;
                        // Reports only the largest unit; minutes must exceed 1 and seconds must
                        // exceed 2, so 90,000 ms (1 min 30 s) prints "30 seconds ago" and 2,000 ms
                        // prints "now".
                        case PRETTY_PRINT:
                            if (days > 0L) {
                                time.append(String.format(locale, "%d day", days));
                                if (days > 1L) {
                                    time.append("s");
                                }
                                time.append(" ago");
                                break;
                            }
                            if (hours > 0L) {
                                time.append(String.format(locale, "%d hour", hours));
                                if (hours > 1L) {
                                    time.append("s");
                                }
                                time.append(" ago");
                                break;
                            }
                            if (minutes > 1L) {
                                time.append(String.format(locale, "%d minutes ago", minutes));
                                break;
                            }
                            if (seconds > 2L) {
                                time.append(String.format(locale, "%d seconds ago", seconds));
                                break;
                            }
                            time.append("now");
                            break;
                        default:
                            break;
                    }

                    Logger.logDebug("back-off enforced for: " + provider.slotId +
                            ". not attempting to get new mediation instructions. next time allowed: " +
                            time.toString().trim());
                }
            }
        } catch (Throwable e) {
            // Every Throwable is logged, but only an InstructionException changes the slot's
            // state.
            Logger.logException(provider.slotId + " error downloading or parsing mediation instructions: ", e);
            if (e instanceof InstructionException) {
                // A body rejected for its magic pattern resets the slot instead of counting as a
                // failure.
                if (((InstructionException) e).invalidMagic) {
                    Logger.logWarning("bad file received, not enabling backoff.");
                    AbstractMediatedProvider.sharedStates.get(provider.slotId).reset();
                } else {
                    Logger.logWarning("mediation-instructions received, but contain syntax error");

                    // The cached body parsed with errors, so it is deleted; otherwise the next
                    // fetch could serve the same broken body from the cache.
                    provider.config.fetcher.deleteCache();

                    CrashReporter crashReporter = CrashReporter.getInstance();
                    // The failing body is attached to the crash report.
                    crashReporter.extras.put("instructions", instructions);
                    crashReporter.report(e);

                    SlotState state = AbstractMediatedProvider.sharedStates.get(provider.slotId);
                    // backOffTime is stamped only at the first failure of a run, so it marks when
                    // the run began, while failures counts the failures in that run.
                    if (state.failures == 0) {
                        state.backOffTime = System.currentTimeMillis();
                    }
                    state.failures++;
                }
            }
        }

        // Reached after any caught error and while backed off, so applyInstructions then takes its
        // failure branch.
        return null;
    }
}
