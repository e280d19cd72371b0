package com.mimelix.musicslideshow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the tests and the start: pictures put into Robolectric's MediaStore the way
 * a camera app puts them there, and waiting for background work while the main looper runs.
 */
public class Host {

	/** Inserts a picture into an album and writes its bytes; returns the file path. */
	public static String addPicture(String album, String bucketId, long dateTaken, byte[] content) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + dateTaken + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + album);
		values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(uri)) {
			out.write(content);
		}
		ContentValues name = new ContentValues();
		name.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		resolver.update(uri, name, null, null);
		try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}

	/** A PNG of the given size in two colours, split across its longer side. */
	public static byte[] png(int width, int height, int first, int second) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(first);
		Paint paint = new Paint();
		paint.setColor(second);
		if (width >= height) {
			canvas.drawRect(width / 2, 0, width, height, paint);
		} else {
			canvas.drawRect(0, height / 2, width, height, paint);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Writes a picture file outside the MediaStore and returns its path. */
	public static String writePicture(String name, byte[] content) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Files.write(file.toPath(), content);
		return file.getAbsolutePath();
	}

	/** Runs the main looper until done answers true, for at most two minutes. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 120000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
