/*
 * Plays the images passed in the launching intent as a timed full-screen slideshow while recording
 * the microphone to a 3GP file. Pressing the record control starts the MediaRecorder and the first
 * tick of updateImage. Each tick shows the next image on an interval boundary, moves the seek bar,
 * and posts a message to handlerTimer that runs updateImage again one second later. Once every
 * image has been shown and the total time has passed, the recorder is stopped and the screen
 * closes; if the screen closes first, onDestroy ends the loop and releases the recorder.
 * isStarted, isRunning, elapsedSeconds and imageIndex are the state these steps share.
 */
package com.mimelix.musicslideshow.soundrecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimelix.musicslideshow.ApplicationController;
import com.mimelix.musicslideshow.R;
import com.mimelix.musicslideshow.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecordingScreenActivity extends Activity {

	private ImageView mImageStartStop, mImageSlide;
	private ArrayList<String> mArrayUri;
	private int mSelectedTime;
	private SeekBar mSeekbar;
	/**
	 * True only until the first press of the record control; after that a press starts recording
	 * only while isRunning is false, as it is after a failed start.
	 */
	private boolean isStarted = true;

	private TextView mTextStartStop;

	/**
	 * Seconds since the run began, advanced once per tick; it is also the seek bar's progress.
	 */
	private int elapsedSeconds = 0;

	/**
	 * mTotalSize is the image count and mTotalSeconds the run length, the count times the
	 * per-image interval.
	 */
	private double mTotalSeconds, mTotalSize;

	/**
	 * Index of the next image to show; it equals the image count once the last image is up.
	 */
	private int imageIndex = 0;

	private ImageLoader imageLoader;

	private MediaRecorder mRecorder;

	private File mDir;

	private String mFileName;

	DisplayImageOptions options;

	/**
	 * While true, updateImage keeps ticking and onBackPressed does not close the screen.
	 */
	private boolean isRunning = false;

	/**
	 * Every message, whatever its content, drives one updateImage tick; updateImage posts the next
	 * one with what set to 0, and onDestroy removes those messages.
	 */
	private Handler handlerTimer = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			updateImage();
			return true;
		}
	});

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_recording_screen);

		mImageStartStop = (ImageView) findViewById(R.id.imageRecordSound);
		mTextStartStop = (TextView) findViewById(R.id.txtStartStop);

		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loader)
				.showImageForEmptyUri(R.drawable.ic_currptimage)
				.showImageOnFail(R.drawable.ic_currptimage)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		Intent intent = getIntent();

		if (intent != null) {
			// The code below reads this list's size and first entry, so it expects a non-empty
			// list.
			mArrayUri = intent.getStringArrayListExtra("array_uri");
			// Seconds each image stays on screen, 2 when absent; it must be positive because
			// elapsedSeconds is taken modulo it.
			mSelectedTime = intent.getIntExtra("selection", 2);
			Log.e("time", mSelectedTime + "");
			Log.e("Selected Item", "" + mSelectedTime);

		}

		mSeekbar = (SeekBar) findViewById(R.id.seekbar);
		mSeekbar.setOnSeekBarChangeListener(startTimeListener);
		// Seekbar Set max progress
		mTotalSize =  mArrayUri.size();
		// For example, 5 images at 3 seconds give a seek bar range of 0 to 15.
		mTotalSeconds = mTotalSize * mSelectedTime;
		mSeekbar.setMax((int) mTotalSeconds);
		mImageSlide = (ImageView) findViewById(R.id.imgSlideView);

		if (mArrayUri != null) {
			// Paths are turned into file URIs for the image loader.
			imageLoader.displayImage("file:///" + mArrayUri.get(0),
					mImageSlide);
		}

		
		Tracker t = ((ApplicationController) getApplication()).getTracker();
	    t.setScreenName("RecordingScreenActivity");
	    t.send(new HitBuilders.AppViewBuilder().build());

	    //Show Google AdMob Video Ad
	    if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}
	    
	}

	
	/**
	 * Sets the proper back hander here.
	 * 
	 */

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean retValue;
		// With an ad ready, back shows the ad and finishes at once, even during a run; without
		// one, back falls through to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AdMobManager.isReady(getApplication())) {

			AdMobManager.show();
			finish();
			retValue = true;

		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	/**
	 * This listener only logs; the bar's position is set by updateImage on each tick.
	 */
	SeekBar.OnSeekBarChangeListener startTimeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.e("Inside", "OnSeekBar");
		}
	};

	public void startVoiceRecording(View view) {

		// A press while a run is in progress matches neither branch and is ignored.
		if (isStarted) {
			mImageStartStop.setImageResource(R.drawable.btn_stop_recording_normal);
			mTextStartStop.setText("Recording...");
			isRunning = true;
			isStarted = false;
			startRecording();
			// Runs right after startRecording so the first image shows at second 0; if recording
			// failed, isRunning is already false and this returns at once.
			updateImage();

		} else if (!isRunning) {
			mImageStartStop.setImageResource(R.drawable.btn_stop_recording_normal);
			mTextStartStop.setText("Stop");
			isRunning = true;
			startRecording();
			updateImage();

		}

	}

	/**
	 * This method change image per seconds and show complete message
	 * 
	 */
	private void updateImage() {
		if (isRunning && mArrayUri.size() > 0) {
			// A run ends only when the last image has been shown and the full time has elapsed.
			// With 3 images at 2 seconds, images show at seconds 0, 2 and 4, and the run ends on
			// the tick where elapsedSeconds reaches 6.
			if (mArrayUri.size() == imageIndex && elapsedSeconds >= mTotalSeconds) {

				
				handlerTimer.removeCallbacks(null);
				elapsedSeconds = 0;
				imageIndex = 0;
				isRunning = false;
				mImageStartStop.setImageResource(R.drawable.btn_play_recording_normal);
				mTextStartStop.setText("Start");
				Log.e("Handler", "Destroyed");
				if (mRecorder != null) {
					// The recorder is stopped here, once the full slideshow time has passed, or
					// when the screen is destroyed.
					mRecorder.stop();
					mRecorder.release();
					mRecorder = null;
				}

				Toast.makeText(this, "Recording completed", Toast.LENGTH_SHORT)
						.show();

				this.finish();

			} else {
				// The image changes only on interval boundaries: at 2 seconds, ticks 0, 2 and 4
				// show a new image, while ticks 1, 3 and 5 only move the seek bar.
				if (elapsedSeconds % mSelectedTime == 0) {
					imageLoader.displayImage(
							"file:///" + mArrayUri.get(imageIndex), mImageSlide);
					imageIndex++;
				}
				mSeekbar.setProgress(elapsedSeconds);
				elapsedSeconds++;
				handlerTimer.sendEmptyMessageDelayed(0, 1 * 1000);
				if (!isRunning) {
					if (handlerTimer != null) {
						handlerTimer.removeCallbacks(null);
					}
				}

			}

		}
	}

	/**
	 * Recording Music
	 * 
	 */
	private void startRecording() {
		Log.e("Recording", "Started");
		// A new recorder is made for each run; the setters follow the order MediaRecorder
		// requires: source, format, output file and encoder, then prepare and start.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

		// This is Applications Audio directory
		// if It doesn't exits then create
		mDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + getString(R.string.app_name)
				+ File.separator + "audio/");
		if (!mDir.exists()) {
			mDir.mkdirs();
		}

		// The file name is fixed, so each recording replaces the last one.
		File mFile = new File(mDir, "Audio.3gp");
		mFileName = mFile.getAbsolutePath();

		// Save this even for future refrence
		PreferenceUtil.setAudioPath(this, mFileName);
		Log.e("audiopath", mFileName);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			// Nothing is recorded, so the slideshow does not run.
			Log.e("Recording", "Failed", e);
			mRecorder.release();
			mRecorder = null;
			isRunning = false;
			mImageStartStop.setImageResource(R.drawable.btn_play_recording_normal);
			mTextStartStop.setText("Start");
			Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Leaving the screen, as back does when an ad is ready, ends a run: the timer stops and the
	 * microphone is let go.
	 */
	@Override
	protected void onDestroy() {
		// Removes pending messages with what set to 0, the only kind updateImage posts, so no tick
		// runs after the screen is gone.
		handlerTimer.removeMessages(0);
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// While a run is in progress back does nothing, so the recording cannot be cut short this
		// way.
		if (!isRunning) {
			this.finish();
		}

	}

}
