/*
 * Keeps kill totals, two sound flags and per-day counts in one process-wide instance. It is loaded
 * from preferences under short keys when first requested and written back by save. Daily counts
 * live in TreeMaps keyed by yyyyMMdd strings, which sort in date order and are stored as one
 * comma-separated string per map.
 */
package com.ixneren.ants;

import android.content.Context;

import com.ixneren.common.DateUtils;
import com.ixneren.common.android.ErrorLogs;
import com.ixneren.common.android.prefs.ObfuscatedPreferences;
import com.ixneren.common.android.prefs.PrefsFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds stats about kills and clicks.
 * 
 */
public final class KillStats {
	/**
	 * Created on the first getInstance call with the application context, so the singleton holds
	 * that context rather than the caller's.
	 */
	private static KillStats instance;
	private Context context;

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMdd");

	int totalKills;
	int sessionKills;
	int dailyBest;
	/**
	 * Both maps are replaced by parse in the constructor.
	 */
	TreeMap<String, Integer> killsByDay = new TreeMap<String, Integer>();
	TreeMap<String, Integer> clicksByDay = new TreeMap<String, Integer>();
	boolean soundEnabled;
	boolean effectsEnabled;

	/**
	 * Singleton
	 */
	private KillStats(Context context) {
		this.context = context;

		ObfuscatedPreferences settings = PrefsFactory.getPreferences(context);

		soundEnabled = settings.getBoolean("sb");
		effectsEnabled = settings.getBoolean("se");
		dailyBest = settings.getInt("dba");
		sessionKills = settings.getInt("cs");
		totalKills = settings.getInt("ck");

		killsByDay = parse(settings.getString("csd", ""));
		clicksByDay = parse(settings.getString("ckd", ""));
	}

	public static KillStats getInstance(Context context) {
		if (instance == null) {
			instance = new KillStats(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Save stats, dropping daily counts older than 30 days
	 */
	public final void save() {
		ObfuscatedPreferences prefs = PrefsFactory.getPreferences(context);
		
		prefs.putBoolean("sb", soundEnabled);
		prefs.putBoolean("se", effectsEnabled);
		prefs.putInt("dba", dailyBest);
		prefs.putInt("cs", sessionKills);
		prefs.putInt("ck", totalKills);

		// Old keys are collected first and removed afterwards, since removing them while iterating
		// keySet would throw ConcurrentModificationException.
		List<String> oldDates = new ArrayList<String>();
		// A key is dropped when it sorts before the cutoff day's key, and the cutoff day itself is
		// kept. This works because yyyyMMdd strings compare in date order.
		Date thirtyDaysAgo = DateUtils.getDateDaysAgo(30);
		String lastDate = DATE_FORMAT.format(thirtyDaysAgo);

		for (String date : killsByDay.keySet()) {
			if (date.compareTo(lastDate) < 0) {
				oldDates.add(date);
			}
		}

		for (String date : clicksByDay.keySet()) {
			if (date.compareTo(lastDate) < 0) {
				oldDates.add(date);
			}
		}

		for (String date : oldDates) {
			killsByDay.remove(date);
			clicksByDay.remove(date);
		}

		prefs.putString("csd", serialize(killsByDay));
		prefs.putString("ckd", serialize(clicksByDay));
		prefs.commit();
	}

	final int getKillsOn(Date date) {
		String dateKey = DATE_FORMAT.format(date);
		Integer killsOnDate = killsByDay.get(dateKey);
		// A day with no entry counts as 0.
		return killsOnDate == null ? 0 : killsOnDate;
	}

	final int getCountOn(Date date) {
		String dateKey = DATE_FORMAT.format(date);
		Integer clicksOnDate = clicksByDay.get(dateKey);
		return clicksOnDate == null ? 0 : clicksOnDate;
	}

	/**
	 * Serializes a map of date->count to a single string. This is used to
	 * persist it.
	 * 
	 * @return the serialzied string
	 */
	private static String serialize(Map<String, Integer> dateMap) {
		StringBuilder result = new StringBuilder();

		// Writes key:count pairs joined by commas, in key order for a TreeMap; an empty map gives
		// an empty string.
		for (Map.Entry<String, Integer> entry : dateMap.entrySet()) {
			if (result.length() > 0) {
				result.append(",");
			}
			result.append(entry.getKey()).append(":").append(entry.getValue());
		}

		return result.toString();
	}

	/**
	 * Parses a string that was serialized with KillStats.serialize()
	 * 
	 * @return parsed map
	 */
	private static TreeMap<String, Integer> parse(String serialized) {
		TreeMap<String, Integer> results = new TreeMap<String, Integer>();

		// An empty input splits into one empty piece, which has no colon and is skipped, so the
		// result is an empty map.
		for (String dateCountStr : serialized.split(",")) {
			int colonPosition = dateCountStr.indexOf(":");

			// Skips any piece without a colon or with an empty key; a non-numeric count is logged
			// and that entry dropped.
			if (colonPosition > 0) {
				String date = dateCountStr.substring(0, colonPosition);
				String count = dateCountStr.substring(colonPosition + 1);

				try {
					int countInt = Integer.parseInt(count);
					results.put(date, countInt);
				} catch (NumberFormatException nfe) {
					ErrorLogs.getLogger().log(nfe);
				}
			}
		}

		return results;
	}

	/**
	 * Returns the formatted date string for the given date
	 * 
	 * @return the formatted date string for the given date
	 */
	static String formatDate(Date date) {
		return DATE_FORMAT.format(date);
	}
}
