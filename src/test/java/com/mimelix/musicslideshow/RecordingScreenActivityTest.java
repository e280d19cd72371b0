/*
 * Drives RecordingScreenActivity under Robolectric with three single-colour pictures. It checks
 * that tapping the record control starts a MediaRecorder writing to a fixed audio path, and that
 * the slides and seek bar then advance once per simulated second while back is ignored. After the
 * last picture the recorder should be released and the screen should finish. The other tests check
 * that destroying the screen mid-recording releases the recorder and freezes the seek bar, and
 * that back closes an idle screen.
 */
package com.mimelix.musicslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mimelix.musicslideshow.soundrecorder.RecordingScreenActivity;
import com.mimelix.musicslideshow.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordingScreenActivityTest {

	/**
	 * Passes the three picture paths as "array_uri" plus a "selection" of 1, and setup() runs the
	 * activity through create, start and resume.
	 */
	private ActivityController<RecordingScreenActivity> open() throws Exception {
		ArrayList<String> pictures = new ArrayList<String>();
		// Each picture is filled with one colour, so reading pixel (1,1) is enough to tell which
		// slide is on screen.
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < colours.length; i++) {
			pictures.add(Host.writePicture("p" + i + ".png", Host.png(40, 30, colours[i], colours[i])));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordingScreenActivity.class)
				.putStringArrayListExtra("array_uri", pictures).putExtra("selection", 1);
		return Robolectric.buildActivity(RecordingScreenActivity.class, intent).setup();
	}

	/**
	 * Polls until the view holds a bitmap whose sample pixel matches, because the picture appears
	 * some time after the call that shows it.
	 */
	private static void waitForPicture(ImageView slide, int colour) throws InterruptedException {
		Host.waitFor(() -> slide.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) slide.getDrawable()).getBitmap().getPixel(1, 1) == colour);
	}

	@Test
	public void recordsWhileThePicturesPlayThenStopsAndCloses() throws Exception {
		RecordingScreenActivity activity = open().get();
		ImageView slide = activity.findViewById(R.id.imgSlideView);
		SeekBar seekBar = activity.findViewById(R.id.seekbar);
		assertEquals(3, seekBar.getMax());
		// The red first picture is expected even though "selection" was 1.
		waitForPicture(slide, Color.RED);

		activity.findViewById(R.id.imageRecordSound).performClick();
		assertEquals("Recording...", ((TextView) activity.findViewById(R.id.txtStartStop)).getText().toString());
		assertEquals(R.drawable.btn_stop_recording_normal,
				shadowOf(((ImageView) activity.findViewById(R.id.imageRecordSound)).getDrawable()).getCreatedFromResId());
		// The recorder is a private field, so reflection is the only way to reach its shadow and
		// inspect its state and output path.
		Field field = RecordingScreenActivity.class.getDeclaredField("mRecorder");
		field.setAccessible(true);
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(activity));
		String audio = Environment.getExternalStorageDirectory() + "/MusicSlideShow/audio/Audio.3gp";
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(audio, recorder.getOutputPath());
		assertEquals(audio, PreferenceUtil.getAudioPath(activity));

		int[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		// Each pass is one simulated second: second 0 expects red with progress 0, second 2
		// expects blue with progress 2. Back must not finish the screen while recording, and
		// idling the main looper for one second drives the timer on.
		for (int second = 0; second < 3; second++) {
			waitForPicture(slide, colours[second]);
			assertEquals(second, seekBar.getProgress());
			activity.onBackPressed();
			assertFalse(activity.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// After the third second the pictures have run out, so recording must have stopped,
		// released the recorder and reported completion.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("Recording completed", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closingTheScreenWhileRecordingStopsTheRecorderAndTheTimer() throws Exception {
		ActivityController<RecordingScreenActivity> controller = open();
		RecordingScreenActivity activity = controller.get();
		activity.findViewById(R.id.imageRecordSound).performClick();
		Field field = RecordingScreenActivity.class.getDeclaredField("mRecorder");
		field.setAccessible(true);
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(activity));

		// Tearing the screen down through pause, stop and destroy must release the recorder at
		// once.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		// Five idle seconds would move a still-running timer well past 0, so progress staying at 0
		// shows the timer was cancelled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, ((SeekBar) activity.findViewById(R.id.seekbar)).getProgress());
	}

	@Test
	public void backClosesTheScreenWhenNotRecording() throws Exception {
		RecordingScreenActivity activity = open().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
