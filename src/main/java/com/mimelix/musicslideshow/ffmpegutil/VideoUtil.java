/*
 * Installs a bundled raw resource as an executable file on the device. installBinaryFromRaw opens
 * the resource and a FileOutputStream, copies between them with pipeStreams and closes both. If
 * the copy failed it deletes the target; otherwise it runs chmod through a separate process. The
 * helpers log failures instead of throwing, so callers see them only as a null or false result.
 * The fixed video width and height also live here.
 */
package com.mimelix.musicslideshow.ffmpegutil;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoUtil {

	private static final String TAG = "KM";

	public static final int VIDEO_WIDTH = 640;
	public static final int VIDEO_HEIGHT = 480;

	private static final int IO_BUFFER_SIZE = 1024;

	/**
	 * Copies the library binaries onto the device
	 */
	public static void installBinaryFromRaw(final Context context, final int id, final File toPath) {

		Resources res = context.getResources();

		InputStream from = res.openRawResource(id);
		// Gives null when the file can't be opened. Then only the resource stream is closed and
		// nothing is installed.
		OutputStream to = getFileOutputStream(toPath);

		if (from != null && to != null) {
			boolean copied = pipeStreams(from, to);

			try {
				from.close();
				to.close();
			} catch (IOException e) {
				Log.e(TAG, "Failed to close streams!", e);
			}
			// A copy that broke off leaves no partial binary behind, so the next start installs
			// it again.
			if (!copied) {
				toPath.delete();
				return;
			}
			Log.v(TAG, "Install Complete.");

			Log.v(TAG, "Changing to exec permission.");
			// 777 is passed as a decimal int but printed as the text "777", which chmod reads as
			// octal: read, write and execute for everyone.
			doChmod(toPath, 777);
			Log.v(TAG, "Permission changed..");
		} else if (from != null) {
			try {
				from.close();
			} catch (IOException e) {
				Log.e(TAG, "Failed to close streams!", e);
			}
		}

	}

	public static OutputStream getFileOutputStream(final File file) {

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "File not found attempting to stream file.", e);
		}
		return fos;

	}

	/**
	 * Closes neither stream, because the caller owns both.
	 */
	public static boolean pipeStreams(final InputStream in, final OutputStream out) {

		byte[] buffer = new byte[IO_BUFFER_SIZE];

		int read = 0;
		try {
			// The copy runs in 1024-byte chunks until read returns -1. An IOException is logged
			// and ends the copy early, which the result tells.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			Log.e(TAG, "Error writing stream.", e);
			return false;
		}
		return true;

	}

	public static void doChmod(final File path, final int permission) {

		StringBuilder builder = new StringBuilder();
		builder.append("chmod");
		builder.append(' ');
		builder.append(permission);
		builder.append(' ');
		builder.append(path.getAbsolutePath());
		try {
			// Runtime.exec starts chmod without waiting for it to finish, so the permission may
			// not be set yet when this method returns.
			Runtime.getRuntime().exec(builder.toString());
		} catch (IOException e) {
			Log.e(TAG, "Error performing chmod", e);
		}

	}

}
