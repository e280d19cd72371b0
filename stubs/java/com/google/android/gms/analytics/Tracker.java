/*
 * Stand-in for Google Analytics' Tracker (not served): an analytics service is not rebuilt, so
 * nothing is sent.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
