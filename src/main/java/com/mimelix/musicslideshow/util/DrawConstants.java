/*
 * Holds fixed drawing defaults: brush size and its upper bound, white ink, default text, the
 * lowercased PNG extension, and an intent extra key.
 */
package com.mimelix.musicslideshow.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public class DrawConstants {

	public static final int DEFAULT_BRUSH_SIZE = 10;
	public static final int MAX_BRUSH_SIZE = 50;
	public static final int DEFAULT_DRAW_COLOR = Color.WHITE;
	public static final String DEFAULT_DRAW_TEXT = "Examplesoft";
	public static final String FILE_EXTENSION = (Bitmap.CompressFormat.PNG).toString().toLowerCase();
	public static final String EXTRA_FILE_PATH = "imagefilepath";

}
