/*
 * Checks that ViewSlideShow lists the files in examplestudio/MusicSlideShow under external
 * storage, newest first by last-modified time, with underscores shown as spaces and each thumbnail
 * loaded from its file URI. It also checks that tapping a cell opens VideoPlayerActivity playing
 * that file's path. A missing or empty folder must show the no-video message and leave the grid
 * without an adapter.
 */
package com.mimelix.musicslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ViewSlideShowTest {

	private final File folder = new File(Environment.getExternalStorageDirectory(), "examplestudio/MusicSlideShow");

	/**
	 * One byte of content is enough, since only the name and the modification time matter for
	 * listing and order.
	 */
	private void addVideo(String name, long modified) throws Exception {
		File video = new File(folder, name);
		Files.write(video.toPath(), new byte[] { 1 });
		video.setLastModified(modified);
	}

	@Test
	public void listsTheSavedVideosNewestFirstAndPlaysTheTappedOne() throws Exception {
		folder.mkdirs();
		// Modification times of 1,000,000, 3,000,000 and 2,000,000 ms put new_party first, Movie
		// second and old_trip last.
		addVideo("old_trip.mp4", 1000000);
		addVideo("new_party.mp4", 3000000);
		addVideo("Movie.mp4", 2000000);
		ViewSlideShow activity = Robolectric.setupActivity(ViewSlideShow.class);
		assertEquals(View.GONE, activity.findViewById(R.id.textViewNoVideoMSG).getVisibility());

		GridView grid = activity.findViewById(R.id.gridview_books);
		// Titles show underscores as spaces, while the file paths keep the names on disk.
		String[] titles = { "new party.mp4", "Movie.mp4", "old trip.mp4" };
		String[] files = { "new_party.mp4", "Movie.mp4", "old_trip.mp4" };
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], ((TextView) cell.findViewById(R.id.textView_filename)).getText().toString());
			String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.imageView1));
			assertTrue(loading, loading.startsWith("file://" + folder + "/" + files[i]));
		}

		// Position 1 is Movie.mp4 under the newest-first order.
		shadowOf(grid).performItemClick(1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(folder + "/Movie.mp4", play.getStringExtra("videoPath"));
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
		// The player's content root is expected to hold the VideoView as its first child.
		ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(folder + "/Movie.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void noFolderOrAnEmptyOneShowsTheNoVideoMessage() {
		// This test never creates the folder, so the first screen sees it missing.
		ViewSlideShow noFolder = Robolectric.setupActivity(ViewSlideShow.class);
		assertEquals(View.VISIBLE, noFolder.findViewById(R.id.textViewNoVideoMSG).getVisibility());
		assertNull(((GridView) noFolder.findViewById(R.id.gridview_books)).getAdapter());

		// The same check is repeated once the folder exists but holds no files.
		folder.mkdirs();
		ViewSlideShow empty = Robolectric.setupActivity(ViewSlideShow.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.textViewNoVideoMSG).getVisibility());
		assertNull(((GridView) empty.findViewById(R.id.gridview_books)).getAdapter());
	}
}
