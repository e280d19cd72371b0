/*
 * Stand-in for Google Analytics' HitBuilders (not served): builds an empty hit for the stand-in
 * Tracker, which sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
