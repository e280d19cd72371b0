/*
 * Drives MovieMakerScreen from the picture list in its arrayImage extra to the finished video, and
 * checks the helpers it uses. Tests that pick a track tell ShadowMediaPlayer that every source
 * lasts 3000 ms, so a track can play and end with no real audio. createMovie taps Create and polls
 * the progress arc's bottom text while running the main looper until the screen finishes. It
 * returns the distinct stages in the order first seen. The output is checked with the host's
 * ffprobe; the last tests cover ProgressUtil's time parsing and ImageSaveUtil's title page and
 * frame scaling.
 */
package com.mimelix.musicslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.mimelix.musicslideshow.ffmpegutil.ProgressUtil;
import com.mimelix.musicslideshow.moviemaker.MovieMakerScreen;
import com.mimelix.musicslideshow.util.ImageSaveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MovieMakerScreenTest {

	static MovieMakerScreen open(ArrayList<String> pictures) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieMakerScreen.class);
		intent.putStringArrayListExtra("arrayImage", pictures);
		// setup runs create, start and resume, so anything done in onCreate, such as the
		// empty-list check, has already happened.
		return Robolectric.buildActivity(MovieMakerScreen.class, intent).setup().get();
	}

	/** Taps Create and answers the stages the progress dialog showed until the screen closed. */
	static String createMovie(MovieMakerScreen activity) throws InterruptedException {
		activity.onCreateMovie(null);
		ArcProgress progress = ShadowDialog.getLatestDialog().findViewById(R.id.arc_progress);
		// A LinkedHashSet drops repeats but keeps order, so a stage seen on many polls appears
		// once, giving strings like [1/3, 2/3, 3/3].
		Set<String> parts = new LinkedHashSet<String>();
		// The text is read before isFinishing is checked, so the last stage shown before the
		// screen closes is still recorded.
		Host.waitFor(() -> {
			parts.add(progress.getBottomText());
			return activity.isFinishing();
		});
		return parts.toString();
	}

	@Test
	public void makesAVideoOfThePicturesWithTheChosenTrack() throws Exception {
		// Every source reports 3000 ms with no preparation delay, so the chosen track prepares and
		// plays under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// An 800x600 landscape picture and a 300x500 portrait one both end up in a 640x480 video.
		ArrayList<String> pictures = new ArrayList<String>(Arrays.asList(
				Host.writePicture("a.png", Host.png(800, 600, Color.RED, Color.BLUE)),
				Host.writePicture("b.png", Host.png(300, 500, Color.GREEN, Color.BLUE))));
		MovieMakerScreen activity = open(pictures);

		// 2 seconds is checked at start, and choosing 3 unchecks it.
		RadioButton two = activity.findViewById(R.id.radio_2sec), three = activity.findViewById(R.id.radio_3sec);
		assertTrue(two.isChecked());
		three.performClick();
		assertTrue(three.isChecked());
		assertFalse(two.isChecked());

		// Row 0 of the sound list is the first bundled track, and its name appears in the playing
		// line.
		shadowOf((ListView) activity.findViewById(R.id.layout_add_sound)).performItemClick(0);
		assertEquals("Playing Beach Fun", ((TextView) activity.findViewById(R.id.textView_track_number)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_track).getVisibility());

		assertEquals("[1/3, 2/3, 3/3]", createMovie(activity));
		assertEquals("Successfully Created", ShadowToast.getTextOfLatestToast());
		// The static finish flag set to -1 makes a resumed GalleryActivity close, as
		// GalleryActivityTest checks.
		assertEquals(-1, GalleryActivity.finish);
		// No MusicSlideShow folder is left at the storage root; the video sits under
		// examplestudio/MusicSlideShow.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "MusicSlideShow").exists());
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		String video = player.getStringExtra("videoPath");
		assertEquals(Environment.getExternalStorageDirectory() + "/examplestudio/MusicSlideShow/MovieMaker.mp4", video);

		// ffprobe has to be on the host's PATH. With these options it prints key=value lines for
		// each stream and the container's duration.
		Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
				"stream=codec_type,width,height:format=duration", "-of", "default=nw=1", video).start();
		String info = new String(ffprobe.getInputStream().readAllBytes());
		assertEquals(0, ffprobe.waitFor());
		assertTrue(info, info.contains("codec_type=video\nwidth=640\nheight=480"));
		assertTrue(info, info.contains("codec_type=audio"));
		// The regex keeps only the number after duration=, in seconds.
		double duration = Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
		// Two pictures at 3 seconds each give 6 seconds, with a second of slack either way.
		assertEquals(2 * 3, duration, 1.0);
	}

	@Test
	public void aFailedStageClosesTheDialogAndCreateRunsAllStagesAgain() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Text bytes are not a picture, so a stage fails. The test then waits for the dialog to
		// close rather than for the screen to finish.
		String picture = Host.writePicture("a.png", "not a picture".getBytes());
		MovieMakerScreen activity = open(new ArrayList<String>(Arrays.asList(picture)));
		shadowOf((ListView) activity.findViewById(R.id.layout_add_sound)).performItemClick(0);

		activity.onCreateMovie(null);
		Dialog failed = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> !failed.isShowing());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Overwriting the same path with a real picture lets the second Create succeed, and its
		// stages start again from 1/3.
		Host.writePicture("a.png", Host.png(80, 60, Color.RED, Color.BLUE));
		assertEquals("[1/3, 2/3, 3/3]", createMovie(activity));
		assertEquals("Successfully Created", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEndedPreviewIsReleasedWhenTheScreenCloses() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieMakerScreen.class)
				.putStringArrayListExtra("arrayImage", new ArrayList<String>(Arrays.asList("a.png")));
		ActivityController<MovieMakerScreen> controller = Robolectric.buildActivity(MovieMakerScreen.class, intent).setup();
		MovieMakerScreen activity = controller.get();
		shadowOf((ListView) activity.findViewById(R.id.layout_add_sound)).performItemClick(0);
		// Reflection reaches the private mediaPlayer so its state can still be read after destroy.
		Field field = MovieMakerScreen.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(activity);

		// Four seconds of main-looper time run past the 3000 ms track, whose end hides
		// layout_track.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_track).getVisibility());
		controller.pause().stop().destroy();
		// Tearing the screen down has to release the player, which moves it to END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void refusesToStartWithoutPicturesOrTrack() throws Exception {
		MovieMakerScreen empty = open(new ArrayList<String>());
		assertTrue(empty.isFinishing());
		assertEquals("Please select images first.", ShadowToast.getTextOfLatestToast());

		MovieMakerScreen noTrack = open(new ArrayList<String>(Arrays.asList(
				Host.writePicture("a.png", Host.png(80, 60, Color.RED, Color.BLUE)))));
		// With pictures but no track, Create only shows a toast and opens no progress dialog.
		noTrack.onCreateMovie(null);
		assertEquals(noTrack.getString(R.string.audio_validity_msg), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void progressLinesGiveMillisecondsOrMinusOneAndABadTimeThrows() {
		// time=00:01:02.50 is 60000 + 2000 + 500 = 62500 ms.
		assertEquals(62500, ProgressUtil.parseTimeProgress("frame=   31 fps=0.0 q=2.0 size=     256kB time=00:01:02.50 bitrate= 1.2kbits/s"));
		assertEquals(-1, ProgressUtil.parseTimeProgress("frame=   31 fps=0.0 q=2.0 size=     256kB"));
		// A line that has a time but does not start with frame= also gives -1.
		assertEquals(-1, ProgressUtil.parseTimeProgress("size=     256kB time=00:01:02.50 bitrate= 1.2kbits/s"));
		try {
			// A minute field that is not a number throws instead of giving -1.
			ProgressUtil.parseTimeProgress("frame=   31 time=00:xx:02.50");
			throw new AssertionError("no NumberFormatException");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void aSavedTitlePageIsReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		byte[] png = Host.png(40, 30, Color.RED, Color.RED);
		// A solid red picture makes any pixel a fair check of the saved and reloaded title page.
		ImageSaveUtil.saveTitlePage(context, BitmapFactory.decodeByteArray(png, 0, png.length));
		assertEquals(Color.RED, ImageSaveUtil.getTitlePage(context).getPixel(1, 1));
	}

	@Test
	public void framesAreTheVideoSizeCutFromTheMiddleOfLandscapeAndPortraitPictures() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Frames are written per picture in list order, numbered from 0 after the frame location,
		// which the file names below rely on.
		ImageSaveUtil.compaireAndScaleImages(context, Arrays.asList(
				Host.writePicture("wide.png", Host.png(1920, 480, Color.RED, Color.BLUE)),
				Host.writePicture("tall.png", Host.png(480, 1280, Color.RED, Color.BLUE))), progress -> { });

		String frames = ImageSaveUtil.getFirstFrameLocationWithouExtension(context);
		Bitmap wide = BitmapFactory.decodeFile(frames + "0.png"), tall = BitmapFactory.decodeFile(frames + "1.png");
		assertEquals("640x480 640x480", wide.getWidth() + "x" + wide.getHeight() + " " + tall.getWidth() + "x" + tall.getHeight());
		// The wide picture is red left of x=960 and blue to the right. Scaled to 1920x480 and cut
		// from the middle, from 640 to 1280, red covers x 0 to 319 and blue covers 320 to 639.
		assertEquals(Color.RED, wide.getPixel(5, 240));
		assertEquals(Color.BLUE, wide.getPixel(634, 240));
		// The tall picture is red above y=640. Scaled to 640x1706 and cut from the middle, from y
		// 613 to 1093, its split sits near y 240, with red above it and blue below.
		assertEquals(Color.RED, tall.getPixel(320, 5));
		assertEquals(Color.BLUE, tall.getPixel(320, 474));
	}
}
