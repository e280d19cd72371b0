/*
 * Keeps slideshow settings (names, background index, font settings, audio path, image size and
 * video size) as key/value pairs in one private SharedPreferences file whose name is the app_name
 * string resource. Each setter opens that file, puts one value through an editor and calls
 * commit(), which writes to disk on the calling thread; its boolean result is ignored. Each getter
 * reads the same key back with a fixed default, so calling a getter before its setter is valid.
 * All methods are static and share no state except that stored file, so values persist across
 * launches.
 */
package com.mimelix.musicslideshow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.mimelix.musicslideshow.R;
import com.mimelix.musicslideshow.ffmpegutil.VideoUtil;

public class PreferenceUtil {
	private static final String IMAGE_WIDTH = "width";
	private static final String IMAGE_HEIGHT = "height";
	/**
	 * MOVIE_NAME has the same key string as NAME, so setName and setMovieName write the same
	 * stored entry and the last write wins; getName and getMovieName then return the same value
	 * and differ only in the default used when nothing has been stored.
	 */
	private static final String MOVIE_NAME = "name";
	private static final String AUDIO_PATH = "path";
	private static final String VIDEO_WIDTH = "video_width";
	private static final String VIDEO_HEIGHT = "video_height";

	/**
	 * These keys are public, so other code can use them on the same file; it must keep the value
	 * type used here, because reading an entry with a different typed getter, such as getInt on a
	 * stored String, throws ClassCastException.
	 */
	public static final String BACKGROUND_INDEX = "background_index";
	public static final String FONT_SIZE = "font_size";
	public static final String FONT_FACE_NAME = "FONT_FACE_NAME";
	public static final String FONT_FACE_PATH = "FONT_FACE_PATH";

	public static final String FONT_SIZE_SPINNER_POSITION = "FONT_SIZE_SPINNER_POSITION";
	public static final String FONT_FACE_SPINNER_POSITION = "FONT_FACE_SPINNER_POSITION";
	public static final String FONT_COLOR = "FONT_COLOR";

	public static final String NAME = "name";

	/**
	 * Writes the entry shared with setMovieName; commit() blocks until the file is written, so
	 * calling this on the UI thread waits on disk.
	 */
	public static void setName(Context context, String name) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(NAME, name);
		editor.commit();
	}

	public static String getName(Context context) {
		String name;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// The literal default is returned only while no value exists under the shared "name" key,
		// including one written by setMovieName.
		name = preferences.getString(NAME, "Examplesoft");
		return name;
	}

	public static void setBackgroundIndex(Context context, int index) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(BACKGROUND_INDEX, index);
		editor.commit();
	}

	public static int getBackgroundIndex(Context context) {
		int backgroundIndex;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Returns 0 when no index has been saved; nothing here checks the index against any list
		// size.
		backgroundIndex = preferences.getInt(BACKGROUND_INDEX, 0);
		return backgroundIndex;
	}

	/**
	 * Font size is stored as a String, not a number, so callers must parse it, and any string,
	 * including non-numeric text, is accepted.
	 */
	public static void setFontSize(Context context, String fontSize) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(FONT_SIZE, fontSize);
		editor.commit();
	}

	public static String getFontSize(Context context) {
		String fontSize;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Defaults to "12" when unset; this value is stored separately from the font size spinner
		// position, and nothing here keeps the two in step.
		fontSize = preferences.getString(FONT_SIZE, "12");
		return fontSize;
	}

	public static void setFontFaceName(Context context, String fontFaceName) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(FONT_FACE_NAME, fontFaceName);
		editor.commit();
	}

	public static String getFontFaceName(Context context) {
		String fontFaceName;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Returns an empty string rather than null when no font face name has been saved.
		fontFaceName = preferences.getString(FONT_FACE_NAME, "");
		return fontFaceName;
	}

	public static void setFontFacePath(Context context, String fontFacePath) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(FONT_FACE_PATH, fontFacePath);
		editor.commit();
	}

	public static String getFontFacePath(Context context) {
		String fontFacePath;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Like the name, the path defaults to an empty string, so callers can test for "no font
		// chosen" without a null check.
		fontFacePath = preferences.getString(FONT_FACE_PATH, "");
		return fontFacePath;
	}

	public static void setFontSizeSpinnerPosition(Context context,
			int fontSizeSpinnerPosition) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(FONT_SIZE_SPINNER_POSITION, fontSizeSpinnerPosition);
		editor.commit();
	}

	public static int getFontSizeSpinnerPosition(Context context) {
		int fontSizeSpinnerPosition;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Defaults to position 0 when unset, independent of the default font size string "12".
		fontSizeSpinnerPosition = preferences.getInt(
				FONT_SIZE_SPINNER_POSITION, 0);
		return fontSizeSpinnerPosition;
	}

	public static void setFontFaceSpinnerPosition(Context context,
			int fontFaceSpinnerPosition) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(FONT_FACE_SPINNER_POSITION, fontFaceSpinnerPosition);
		editor.commit();
	}

	public static int getFontFaceSpinnerPosition(Context context) {
		int fontFaceSpinnerPosition;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Also defaults to 0; the face spinner position, name and path are three separate entries
		// written by separate calls.
		fontFaceSpinnerPosition = preferences.getInt(
				FONT_FACE_SPINNER_POSITION, 0);
		return fontFaceSpinnerPosition;
	}

	/**
	 * The colour is stored as a packed ARGB int, the form used by android.graphics.Color.
	 */
	public static void setFontColor(Context context, int FontColor) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(FONT_COLOR, FontColor);
		editor.commit();
	}

	public static int getFontColor(Context context) {
		int fontColor;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Defaults to Color.WHITE, opaque white, when no colour has been saved.
		fontColor = preferences.getInt(FONT_COLOR, Color.WHITE);
		return fontColor;
	}

	public static void setAudioPath(Context context, String path) {
		// The path is written to the log at error level on every call, before it is stored.
		Log.e("audio path ", "pref " + path);
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(AUDIO_PATH, path);
		editor.commit();
	}

	public static String getAudioPath(Context context) {
		String audioPath;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Unlike the font strings, this default is null, so callers must check for null before
		// using the path.
		audioPath = preferences.getString(AUDIO_PATH, null);
		return audioPath;
	}

	public static void setMovieName(Context context, String name) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(MOVIE_NAME, name);
		editor.commit();
	}

	public static String getMovieName(Context context) {
		String name;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Reads the same key as getName, so a value saved through setName is returned here too;
		// the literal is only the unset default.
		name = preferences.getString(MOVIE_NAME, "MovieMaker");
		return name;
	}

	public static void setImageWidth(Context context, float width) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Image width is stored as a float; the int video width uses a separate key and type.
		editor.putFloat(IMAGE_WIDTH, width);
		editor.commit();
	}

	public static float getImageWidth(Context context) {
		float width;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Returns 0 when unset, so a zero result cannot be told apart from a stored zero width.
		width = preferences.getFloat(IMAGE_WIDTH, 0);
		return width;
	}

	public static void setImageHeight(Context context, float height) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(IMAGE_HEIGHT, height);
		editor.commit();
	}

	public static float getImageHeight(Context context) {
		float height;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Same rule as the width: 0 when no height has been stored.
		height = preferences.getFloat(IMAGE_HEIGHT, 0);
		return height;
	}

	public static void setVideoWidth(Context context, int width) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Video size is stored as an int in pixels under its own key, apart from the float image
		// size.
		editor.putInt(VIDEO_WIDTH, width);
		editor.commit();
	}

	public static int getVideoWidth(Context context) {
		int width;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// When unset, the default comes from VideoUtil.VIDEO_WIDTH, so changing that constant
		// changes the result for anyone who never saved a width.
		width = preferences.getInt(VIDEO_WIDTH, VideoUtil.VIDEO_WIDTH);
		return width;
	}

	public static void setVideoHeight(Context context, int height) {
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(VIDEO_HEIGHT, height);
		editor.commit();
	}

	public static int getVideoHeight(Context context) {
		int height;
		SharedPreferences preferences = context
				.getSharedPreferences(context.getString(R.string.app_name),
						Context.MODE_PRIVATE);
		// Falls back to VideoUtil.VIDEO_HEIGHT the same way; width and height are saved by
		// separate calls, so one can be stored while the other still uses its default.
		height = preferences.getInt(VIDEO_HEIGHT, VideoUtil.VIDEO_HEIGHT);
		return height;
	}
}
