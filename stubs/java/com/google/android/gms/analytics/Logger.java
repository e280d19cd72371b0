/*
 * Stand-in for Google Analytics' Logger (not served): takes a log level and logs nothing.
 */
package com.google.android.gms.analytics;

public class Logger {

	public static class LogLevel {
		public static final int VERBOSE = 0;
	}

	public void setLogLevel(int level) {
	}
}
