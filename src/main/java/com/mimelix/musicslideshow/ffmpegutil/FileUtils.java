/*
 * Builds and cleans up paths on external storage. Each getExtStorage*Folder or *File helper picks
 * a public directory type and passes it to getExtStoragePublicFolder or getExtStoragePublicFile.
 * Those resolve the public directory and then a named subfolder, creating each level with one
 * mkdir when it is missing. The delete helpers remove a file or a whole folder tree depth-first
 * and stop at the first failure. Small helpers add a .nomedia marker and swap spaces and
 * underscores in names.
 */
package com.mimelix.musicslideshow.ffmpegutil;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * Alarms variant; the wrappers below do the same for their own public directory type.
	 */
	public final static File getExtStorageAlarmsFile(String alarm_folder, String fileName) {
		return getExtStoragePublicFile(Environment.DIRECTORY_ALARMS,
				alarm_folder, fileName);
	}

	public final static File getExtStorageAlarmsFolder(String alarm_folder) {
		return getExtStoragePublicFolder(Environment.DIRECTORY_ALARMS,
				alarm_folder);
	}

	public final static File getExtStorageDCIMFolder(String dcim_folder) {
		return getExtStoragePublicFolder(Environment.DIRECTORY_DCIM, dcim_folder);
	}

	public final static File getExtStorageDownloadsFolder(String download_folder) {
		return getExtStoragePublicFolder(Environment.DIRECTORY_DOWNLOADS,
				download_folder);
	}

	public final static File getExtStorageMovieFolder(String movie_folder) {
		return getExtStoragePublicFolder(Environment.DIRECTORY_MOVIES,
				movie_folder);
	}

	public final static File getExtStorageMusicFolder(String music_folder) {
		return getExtStoragePublicFolder(Environment.DIRECTORY_MUSIC,
				music_folder);
	}

	public final static File getExtStorageNotificationsFolder(
			String notification_folder) {
		return getExtStoragePublicFolder(Environment.DIRECTORY_NOTIFICATIONS,
				notification_folder);
	}

	public final static File getExtStoragePicturesFolder(String picasa_folder) {
		return getExtStoragePublicFolder(Environment.DIRECTORY_PICTURES,
				picasa_folder);
	}

	public final static File getExtStoragePodcastsFolder(String podcast_folder) {
		return getExtStoragePublicFolder(Environment.DIRECTORY_PODCASTS,
				podcast_folder);
	}

	public final static File getExtStorageRingtonesFolder(String ringtone_folder) {
		return getExtStoragePublicFolder(Environment.DIRECTORY_RINGTONES,
				ringtone_folder);
	}

	public final static File getExtStorageDCIMFile(String dcim_folder, String fileName) {
		return getExtStoragePublicFile(Environment.DIRECTORY_DCIM, dcim_folder,
				fileName);
	}

	public final static File getExtStorageDownloadsFile(String download_folder,
			String fileName) {
		return getExtStoragePublicFile(Environment.DIRECTORY_DOWNLOADS,
				download_folder, fileName);
	}

	public final static File getExtStorageMovieFile(String movie_folder,
			String fileName) {
		return getExtStoragePublicFile(Environment.DIRECTORY_MOVIES,
				movie_folder, fileName);
	}

	public final static File getExtStorageMusicFile(String music_folder, String fileName) {
		return getExtStoragePublicFile(Environment.DIRECTORY_MUSIC, music_folder,
				fileName);
	}

	public final static File getExtStorageNotificationsFile(
			String notification_folder, String fileName) {
		return getExtStoragePublicFile(Environment.DIRECTORY_NOTIFICATIONS,
				notification_folder, fileName);
	}

	public final static File getExtStoragePicturesFile(String picasa_folder, String fileName) {
		return getExtStoragePublicFile(Environment.DIRECTORY_PICTURES,
				picasa_folder, fileName);
	}

	public final static File getExtStoragePodcastsFile(String podcast_folder,
			String fileName) {
		return getExtStoragePublicFile(Environment.DIRECTORY_PODCASTS,
				podcast_folder, fileName);
	}

	public final static File getExtStorageRingtonesFile(String ringtone_folder, String fileName) {
		return getExtStoragePublicFile(Environment.DIRECTORY_RINGTONES,
				ringtone_folder, fileName);
	}

	/**
	 * Only builds the path. The folders above it are created, but the file itself is not.
	 */
	public final static File getExtStoragePublicFile(String folder_name, String folder, String fileName) {
		final File file = new File(getExtStoragePublicFolder(folder_name, folder), fileName);
		return file;
	}

	/**
	 * mkdir creates a single level, so the public directory is resolved and created first, before
	 * the subfolder inside it.
	 */
	public final static File getExtStoragePublicFolder(String folder_name,
			String folder) {
		final File path = new File(getExtStoragePublicFolder(folder_name),
				folder);
		if (!path.exists()) {
			path.mkdir();
		}
		return path;

	}

	public final static File getExtStoragePublicFolder(String folder_name) {
		final File path = Environment
				.getExternalStoragePublicDirectory(folder_name);
		if (!path.exists()) {
			path.mkdir();
		}
		return path;
	}

	/**
	 * Does nothing when the folder is missing, and leaves an existing .nomedia as it is. Android
	 * media scanners skip folders that hold this marker.
	 */
	public final static void createNoMediaFile(String folder) {
		final File path = new File(folder);
		if (path.exists()) {
			File nomedia = new File(path, ".nomedia");
			if (!nomedia.exists()) {
				try {
					nomedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A missing path gives false; otherwise the call is sent on by whether the path is a file or a
	 * directory.
	 */
	public static boolean deleteFolder(String _folder) {
		File file = new File(_folder);
		if (!file.exists())
			return false;
		if (file.isFile()) {
			return deleteFile(_folder);
		}
		return deleteDirectory(_folder);
	}

	/**
	 * Returns true whenever the path was an existing regular file, and false for a directory or a
	 * missing path.
	 */
	public static boolean deleteFile(String _file) {
		File file = new File(_file);
		boolean success = false;
		if (file.isFile() && file.exists()) {
			file.delete();
			success = true;
		}
		return success;
	}

	public static boolean deleteDirectory(String _dir) {

		// The contents are removed first because File.delete fails on a non-empty directory. The
		// && skips the final delete once emptying fails.
		return (deleteFileInDirectory(_dir) && new File(_dir).delete());

	}

	/**
	 * Gives false for a missing path or a non-directory, and true for an empty directory. Example:
	 * a/ holding x.txt and b/y.txt deletes x.txt, then recurses into b, removing y.txt and then b
	 * itself.
	 */
	public static boolean deleteFileInDirectory(String _directory) {
		if (!_directory.endsWith(File.separator)) {
			_directory += File.separator;
		}
		File directory = new File(_directory);
		boolean success = false;
		if (directory.exists() && directory.isDirectory()) {
			success = true;
			File[] files = directory.listFiles();
			// Returns at the first entry that can't be removed, so the entries after it are left
			// in place.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					success = deleteFile(files[i].getAbsolutePath());
					if (!success) {
						return success;
					}
				} else {
					success = deleteDirectory(files[i].getAbsolutePath());
					if (!success) {
						return success;
					}
				}

			}
		}
		return success;
	}
	
	/**
	 * Reports nothing, and since File.delete also removes an empty directory, it acts on one too.
	 */
	public static void delteFile(String file_path){
		File file = new File(file_path);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Replaces every occurrence, so "Beach Fun" becomes "Beach_Fun", and putSpaceForUnderscore
	 * turns it back.
	 */
	public static String putUnderscoreForSpace(String name_str){
		return name_str.replace(" ", "_");
	}
	public static String putSpaceForUnderscore(String name_str){
		return name_str.replace("_", " ");
	}

}
