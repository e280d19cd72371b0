/*
 * Stand-in for Google Analytics' GoogleAnalytics (not served): an analytics service is not rebuilt,
 * so this hands out a logger and trackers that send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();
	private final Logger logger = new Logger();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker();
	}
}
