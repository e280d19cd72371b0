/*
 * Runs one ffmpeg command as a child process off the main thread and reports back through
 * OnFFmpegCompleteListener. The caller sets the command with setCommandStrings and the output path
 * with setFilePath before execute, because the execute arguments are not read. Each output line is
 * parsed for elapsed time and published as a percentage of the total duration. onProgressUpdate
 * forwards that percentage with the step number and step count given at construction. The exit
 * code then picks onFFmpegCompleted or onError on the UI thread.
 */
package com.mimelix.musicslideshow.ffmpegutil;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FFmpegAsyncTask extends AsyncTask<String, Integer, Long> {

	private static final String TAG = "DEXATI";
	private OnFFmpegCompleteListener listener;
	private String[] commandStrings;
	/**
	 * Must be in milliseconds to match parseTimeProgress, since progress is divided by it.
	 */
	private long maxDuration = -1;
	/**
	 * Passed through unchanged to onProgress, so a caller running several commands can show step
	 * running of cmdCount.
	 */
	private int cmdCount,running;
	private String filePath = "";
	AnimationDrawable frameAnimation;

	public interface OnFFmpegCompleteListener {
		void onFFmpegCompleted(String path);

		void onError();

		void onProgress(int running,int count,int progress);
	}

	public FFmpegAsyncTask(OnFFmpegCompleteListener listener, long totalDuration,int count,int running) {
		this.listener = listener;
		this.maxDuration = totalDuration;
		this.cmdCount = count;
		this.running = running;
	}

	@Override
	protected Long doInBackground(String... params) {
		Process process = null;
		try {
			// The error stream is merged into the output stream because ffmpeg writes its progress
			// lines to stderr.
			process = new ProcessBuilder().command(commandStrings)
					.redirectErrorStream(true).start();
			BufferedReader bre = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			String aux = null;
			StringBuilder builder = new StringBuilder();
			while ((aux = bre.readLine()) != null) {
				Log.d(TAG, aux);

				try {
					// Lines without a progress time give -1, which rounds to 0 percent. For
					// example, 15000 ms of a 60000 ms total publishes 25.
					long progress = ProgressUtil.parseTimeProgress(aux);
					Log.e("progress1", "progress : " + progress);
					// percentage of the total duration processed so far
					publishProgress((int) ((float) progress / maxDuration * 100));
				} catch (NumberFormatException e1) {

				}
				builder.append(aux + "\n");
			}
			bre.close();
			// ffmpeg exits with 0 only when it wrote its output.
			return process.waitFor() == 0 ? 0L : 1L;
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		// The command could not be run or read to its end.
		return 1L;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	protected void onPostExecute(Long result) {
		
		// A result of 0 means ffmpeg exited normally, and the path stored by setFilePath is handed
		// on.
		if (result == 0L) {
			listener.onFFmpegCompleted(filePath);
		} else if (result == 1L) {
			listener.onError();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	public void setCommandStrings(String[] commandStrings) {
		this.commandStrings = commandStrings;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.onProgress(running,cmdCount,values[0]);
		super.onProgressUpdate(values);
	}

}
