/*
 * Exercises GalleryActivity's album list, photo grid and selected-photo strip against pictures
 * that Host puts into Robolectric's MediaStore. The static helpers read album names off freshly
 * built rows, open an album by clicking its row, and reach a strip row through the horizontal
 * view's first child. They read the strip back by tapping Next and taking the paths from the
 * MovieMakerScreen intent, and CropImageTest reuses them. Each test adds its pictures before the
 * activity is set up.
 */
package com.mimelix.musicslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimelix.musicslideshow.moviemaker.MovieMakerScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	static List<String> albumNames(GalleryActivity activity) {
		ListView albums = activity.findViewById(R.id.listViewImage);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < albums.getAdapter().getCount(); i++) {
			// Rows are built straight from the adapter with no recycled view, so this works even
			// when the list has laid out no children.
			View row = albums.getAdapter().getView(i, null, albums);
			names.add(((TextView) row.findViewById(R.id.albumName)).getText().toString());
		}
		return names;
	}

	static void openAlbum(GalleryActivity activity, String name) {
		ListView albums = activity.findViewById(R.id.listViewImage);
		// indexOf gives -1 for an unknown name, so the name has to be one the list shows.
		shadowOf(albums).performItemClick(albumNames(activity).indexOf(name));
	}

	static View stripRow(GalleryActivity activity, int position) {
		// Strip rows sit inside the first child of hListView1, so position counts rows in that
		// child, starting at 0.
		return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.hListView1)).getChildAt(0)).getChildAt(position);
	}

	/** Taps the next button and answers the paths it sends on. */
	static List<String> stripPaths(GalleryActivity activity) {
		activity.findViewById(R.id.imageDone1).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so each read of the
		// strip needs a fresh tap.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MovieMakerScreen.class.getName(), next.getComponent().getClassName());
		return next.getStringArrayListExtra("arrayImage");
	}

	@Test
	public void picksPhotosAndSendsThemOnInStripOrder() throws Exception {
		String older = Host.addPicture("Holiday", "1", 1000, Host.png(40, 30, Color.RED, Color.RED));
		String newer = Host.addPicture("Holiday", "1", 2000, Host.png(40, 30, Color.BLUE, Color.BLUE));
		Host.addPicture("Family", "2", 3000, Host.png(40, 30, Color.GREEN, Color.GREEN));
		GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
		assertEquals(Arrays.asList("Holiday", "Family"), albumNames(activity));

		openAlbum(activity, "Holiday");
		GridView grid = activity.findViewById(R.id.gridGallery);
		assertEquals(2, grid.getAdapter().getCount());
		// Clicks 0, 1, 0 give a strip of three, and the same picture may appear more than once.
		shadowOf(grid).performItemClick(0);
		shadowOf(grid).performItemClick(1);
		shadowOf(grid).performItemClick(0);
		TextView count = activity.findViewById(R.id.textview_your_selected_photo);
		assertEquals("3", count.getText().toString());

		// Closing row 0 leaves grid items [1, 0]. The path check expects older then newer, so the
		// grid lists the newer picture first.
		stripRow(activity, 0).findViewById(R.id.image_close).performClick();
		assertEquals("2", count.getText().toString());
		assertEquals(Arrays.asList(older, newer), stripPaths(activity));
	}

	@Test
	public void zeroBytePicturesAreLeftOutAndAnAlbumOfEmptyFilesSaysNoImages() throws Exception {
		String good = Host.addPicture("Holiday", "1", 1000, Host.png(40, 30, Color.RED, Color.RED));
		// An empty byte array makes a zero-byte file. Holiday then shows only the good picture,
		// while Broken, holding just an empty file, shows the no-images message.
		Host.addPicture("Holiday", "1", 2000, new byte[0]);
		Host.addPicture("Broken", "2", 3000, new byte[0]);
		GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
		GridView grid = activity.findViewById(R.id.gridGallery);
		TextView noImages = activity.findViewById(R.id.textview_no_gallery_image);

		openAlbum(activity, "Holiday");
		assertEquals(1, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(0);
		assertEquals(Arrays.asList(good), stripPaths(activity));
		assertEquals(View.GONE, noImages.getVisibility());

		openAlbum(activity, "Broken");
		assertEquals(View.VISIBLE, noImages.getVisibility());
		// While the message shows, the grid is made INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, grid.getVisibility());
	}

	@Test
	public void twoBucketsWithOneNameAreOneAlbum() throws Exception {
		Host.addPicture("Camera", "1", 1000, Host.png(40, 30, Color.RED, Color.RED));
		// The bucket ids differ but the display name is the same, and the list shows a single
		// Camera row.
		Host.addPicture("Camera", "2", 2000, Host.png(40, 30, Color.RED, Color.RED));
		Host.addPicture("Downloads", "3", 3000, Host.png(40, 30, Color.RED, Color.RED));
		GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
		assertEquals(Arrays.asList("Camera", "Downloads"), albumNames(activity));
	}

	@Test
	public void backWithNoAdAndTheFinishFlagCloseTheScreen() {
		GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
		// Both halves of the key are sent, since an Activity handles Back on key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		// The second screen is paused before the flag is set, so the check happens on resume.
		// finish is static, so the -1 stays for later code in the same process unless it is reset.
		ActivityController<GalleryActivity> second = Robolectric.buildActivity(GalleryActivity.class).setup().pause();
		GalleryActivity.finish = -1;
		assertTrue(second.resume().get().isFinishing());
	}
}
