/*
 * Drives the crop screen the way GalleryActivity opens it, then feeds its answer back to the
 * gallery. Each test builds a strip holding one 1600x600 red-and-blue picture twice, so a changed
 * second entry can be told from the untouched first. The intent the gallery asked to start for a
 * result is given to buildActivity by hand, because Robolectric only records started activities
 * and does not launch them.
 */
package com.mimelix.musicslideshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.mimelix.musicslideshow.crop.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	private String picture;
	private GalleryActivity gallery;

	/** Puts the picture in the strip twice and taps the second entry's thumbnail. */
	private ShadowActivity.IntentForResult tapSecondStripEntry() throws Exception {
		// At 1600x600 the split falls at x=800: the left half is red and the right half blue,
		// which lets the pixel checks tell which part was cut.
		picture = Host.addPicture("Holiday", "1", 1000, Host.png(1600, 600, Color.RED, Color.BLUE));
		gallery = Robolectric.setupActivity(GalleryActivity.class);
		GalleryActivityTest.openAlbum(gallery, "Holiday");
		GridView grid = gallery.findViewById(R.id.gridGallery);
		// Two clicks on the same thumbnail add the picture to the strip twice, so strip position 1
		// exists to tap.
		shadowOf(grid).performItemClick(0);
		shadowOf(grid).performItemClick(0);
		GalleryActivityTest.stripRow(gallery, 1).findViewById(R.id.image).performClick();
		return shadowOf(gallery).getNextStartedActivityForResult();
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and meta state of 0 are enough here, since CropView reads only the action and
		// the coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void savesTheMovedFrameInPlaceOfTheStripEntry() throws Exception {
		ShadowActivity.IntentForResult request = tapSecondStripEntry();
		CropImage crop = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
		View frame = crop.findViewById(R.id.crop_view);
		// The centre lies inside the frame, so the drag moves it. Half the view's width is at
		// least 800 picture pixels, because the fit scale is at most width/1600. The move is
		// therefore clamped at the picture's right edge, which puts any frame up to 800 wide
		// wholly in the blue half.
		touch(frame, MotionEvent.ACTION_DOWN, frame.getWidth() / 2, frame.getHeight() / 2);
		touch(frame, MotionEvent.ACTION_MOVE, frame.getWidth(), frame.getHeight() / 2);
		touch(frame, MotionEvent.ACTION_UP, frame.getWidth(), frame.getHeight() / 2);
		crop.findViewById(R.id.crop_save).performClick();

		ShadowActivity answer = shadowOf(crop);
		assertEquals(Activity.RESULT_OK, answer.getResultCode());
		shadowOf(gallery).receiveResult(request.intent, answer.getResultCode(), answer.getResultIntent());
		List<String> paths = GalleryActivityTest.stripPaths(gallery);
		// The first entry keeps the original path; the second now points at the saved crop.
		assertEquals(picture, paths.get(0));
		Bitmap cropped = BitmapFactory.decodeFile(paths.get(1));
		// The 640x480 size is the outputX and outputY the gallery sent, not the frame's size in
		// the picture.
		assertEquals(640, cropped.getWidth());
		assertEquals(480, cropped.getHeight());
		// Blue near two opposite corners shows the whole cut came from the right half rather than
		// the centre.
		assertEquals(Color.BLUE, cropped.getPixel(2, 2));
		assertEquals(Color.BLUE, cropped.getPixel(637, 477));
	}

	@Test
	public void cancelAndAnUnreadablePictureAnswerCancelled() throws Exception {
		ShadowActivity.IntentForResult request = tapSecondStripEntry();
		CropImage crop = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
		crop.findViewById(R.id.crop_cancel).performClick();
		ShadowActivity answer = shadowOf(crop);
		assertEquals(Activity.RESULT_CANCELED, answer.getResultCode());
		shadowOf(gallery).receiveResult(request.intent, answer.getResultCode(), answer.getResultIntent());
		// This toast comes from the gallery's handling of the cancelled result, and both strip
		// entries still hold the original.
		assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(picture, picture), GalleryActivityTest.stripPaths(gallery));

		// A path with no file makes decodeFile return null, which takes onCreate's early cancel
		// with its own toast.
		Intent unreadable = new Intent(request.intent).putExtra("image-path", picture + ".missing");
		CropImage broken = Robolectric.buildActivity(CropImage.class, unreadable).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(broken).getResultCode());
		assertEquals("image can`t be loaded", ShadowToast.getTextOfLatestToast());
	}
}
