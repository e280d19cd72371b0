package com.mimelix.musicslideshow.ffmpegutil;

import android.content.Context;

import java.io.File;

/**
 * Builds the ffmpeg command lines that FFmpegAsyncTask runs. Element 0 is the binary that
 * ApplicationController.installFfmpeg put in the cache dir.
 */
public class FFmpegCommandUtil {

	private String mFfmpegPath;

	public FFmpegCommandUtil(Context context) {
		mFfmpegPath = new File(context.getCacheDir(), "ffmpeg").getAbsolutePath();
	}

	/**
	 * Joins the files of a concat list ("file '<absolute path>'" lines) and cuts the result to
	 * targetSeconds.
	 */
	public String[] concatAudio(int targetSeconds, String concatListPath, String outPath) {
		return new String[] { mFfmpegPath, "-y", "-f", "concat", "-safe", "0", "-i", concatListPath,
				"-t", String.valueOf(targetSeconds), outPath };
	}

	/**
	 * Makes an MPEG-4 video of the numbered frames, framesPerSecond frames each second, scaled to
	 * width x height, with the audio, cut to totalSeconds.
	 */
	public String[] photoVideoCollage(String framesPattern, String audioPath, String outPath, float width,
			float height, int totalSeconds, float framesPerSecond) {
		return new String[] { mFfmpegPath, "-y", "-framerate", String.valueOf(framesPerSecond), "-i", framesPattern,
				"-i", audioPath, "-vf", "scale=" + (int) width + ":" + (int) height, "-r", "25", "-c:v", "mpeg4",
				"-q:v", "3", "-pix_fmt", "yuv420p", "-c:a", "aac", "-t", String.valueOf(totalSeconds), outPath };
	}
}
