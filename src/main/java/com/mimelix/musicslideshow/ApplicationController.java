/*
 * Sets up app-wide services when the process starts: it stores itself as a static singleton,
 * configures the shared image loader, and copies the ffmpeg binary from a raw resource into the
 * cache directory. It also builds one analytics tracker on first request. getInstance only works
 * after onCreate has set the static field, and throws before that. installFfmpeg writes the binary
 * only when the file is absent, so a file left by an earlier partial copy is kept as is; either
 * way it then requests the executable bit.
 */
package com.mimelix.musicslideshow;

import android.app.Application;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.mimelix.musicslideshow.util.LogConfig;
import com.mimelix.musicslideshow.ffmpegutil.VideoUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

public class ApplicationController extends Application {
	public static final String LOG_TAG = ApplicationController.class.getSimpleName();
	private static final String TAG = "KM";
	/**
	 * Null until onCreate runs; getInstance relies on this to detect use before the application
	 * exists.
	 */
	private static ApplicationController applicationController = null;

	@Override
	public void onCreate() {
		super.onCreate();

		applicationController = this;

		/** Config Image Loading */
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheSize(1500000) // 1.5 Mb
		.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();
		// Three loader threads run below normal priority with a 1.5 MB memory cache, keep one
		// decoded size per image in memory, and name disk cache files by MD5 hash.
		ImageLoader.getInstance().init(config);

		// Runs synchronously inside onCreate, so the copy finishes before any activity starts.
		installFfmpeg();

	}

	public static ApplicationController getInstance() {
		checkInstance();
		return applicationController;
	}

	/** @throws IllegalStateException if application is not created */
	private static void checkInstance() {
		if (applicationController == null) throw new IllegalStateException("Application not yet created !");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public void installFfmpeg() {
		File ffmpegFile = new File(getCacheDir(), "ffmpeg");

		String mFfmpegInstallPath = ffmpegFile.toString();
		LogConfig.logD(LOG_TAG, "ffmpeg install path: " + mFfmpegInstallPath);

		// Only existence is checked, not size or content, so a present but truncated file skips
		// the copy.
		if (!ffmpegFile.exists()) {

			try {

				ffmpegFile.createNewFile();
				LogConfig.logD(LOG_TAG, "Created FFMPEG File. Need to write to it");
			} catch (IOException ioe) {
				LogConfig.logD(LOG_TAG, "Failed to create new file!", ioe);
			}

			// Reached even when createNewFile failed, because the exception is only logged.
			VideoUtil.installBinaryFromRaw(this, R.raw.ffmpeg, ffmpegFile);

		} else {
			LogConfig.logD(LOG_TAG, "It was already installed");
		}

		// mark the binary executable where the API supports it

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			ffmpegFile.setExecutable(true);
			// Logs whether the executable bit actually took effect; the boolean from setExecutable
			// is not checked.
			LogConfig.logD(LOG_TAG, String.valueOf(ffmpegFile.canExecute()));
		}
	}

	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	private Tracker tracker;

	/**
	 * Synchronized so that concurrent first calls create only one tracker; the tracker logs
	 * verbosely and enables advertising ID collection.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			tracker = analytics.newTracker(PROPERTY_ID);
			tracker.enableAdvertisingIdCollection(true);
		}

		return tracker;
	}

}
