/*
 * Turns one line of ffmpeg console output into an elapsed-time value for progress reporting.
 */
package com.mimelix.musicslideshow.ffmpegutil;

import java.util.StringTokenizer;

public class ProgressUtil {
	// Parses the "time=hh:mm:ss.xx" field of an ffmpeg progress line into milliseconds, or -1
	public static long parseTimeProgress(String progress)
			throws NumberFormatException {
		long time = -1;
		if (progress != null && progress.startsWith("frame=")) {
			StringTokenizer st = new StringTokenizer(progress);
			while (st.hasMoreTokens()) {
				String currentToken = st.nextToken();
				// Example: "time=00:01:05.50" gives 0 + 60000 + 5500 = 65500 ms.
				if (currentToken != null && currentToken.contains("time=")) {
					time = 0;
					StringTokenizer st2 = new StringTokenizer(
							currentToken.replace("time=", ""), ":");
					if (st2.hasMoreTokens()) {
						// A malformed part throws NumberFormatException to the caller. Missing
						// parts are skipped, so an empty time= field gives 0.
						int hour = Integer.parseInt(st2.nextToken())*1000*60*60;
						time += hour;
					}
					if (st2.hasMoreTokens()) {
						int minute = Integer.parseInt(st2.nextToken())*1000*60;
						time += minute;
					}
					if (st2.hasMoreTokens()) {
						float sec = Float.parseFloat(st2.nextToken())*1000;
						time += sec;
					}
					// Only the first time= token on the line counts.
					break;
				}
			}

		}
		return time;
	}
}
