package com.mimelix.musicslideshow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Decodes image files no larger than needed and scales bitmaps keeping their aspect ratio.
 */
public class BitmapUtil {

	public static Bitmap getBitmapFromPath(String path, Point size) {
		return decodeSampled(path, size.x, size.y);
	}

	public static Bitmap getBitmapFromPath(String path, DisplayMetrics metrics) {
		return decodeSampled(path, metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Halves the decoded size as long as both sides stay at least width by height. For example,
	 * 4000x3000 for 640x480 decodes at 1000x750. Returns null when the file can't be decoded.
	 */
	private static Bitmap decodeSampled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap scaleToFitWidth(Bitmap bitmap, int width) {
		float factor = width / (float) bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, (int) (bitmap.getHeight() * factor), true);
	}

	public static Bitmap scaleToFitHeight(Bitmap bitmap, int height) {
		float factor = height / (float) bitmap.getHeight();
		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * factor), height, true);
	}
}
