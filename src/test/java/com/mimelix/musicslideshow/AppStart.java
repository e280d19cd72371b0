package com.mimelix.musicslideshow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Not a test: the app's start in Robolectric, run by the README's start command. Robolectric
 * creates ApplicationController from the manifest; this then starts the manifest's launcher entry
 * named by -Dentry (GalleryActivity, the default, or ViewSlideShow) and prints what it lists.
 * The host's part first: for GalleryActivity the pictures of -Dfolder (or three it makes) go into
 * the MediaStore as a camera puts them; for ViewSlideShow the videos of -Dfolder are put into the
 * app's video folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String entry = System.getProperty("entry", "GalleryActivity");
		String folder = System.getProperty("folder", "");
		File[] files = folder.isEmpty() ? new File[0] : new File(folder).listFiles();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());

		File videos = new File(Environment.getExternalStorageDirectory(), "examplestudio/MusicSlideShow");
		for (int i = 0; i < files.length; i++) {
			if (entry.equals("ViewSlideShow")) {
				videos.mkdirs();
				Files.copy(files[i].toPath(), new File(videos, files[i].getName()).toPath());
			} else {
				Host.addPicture(new File(folder).getName(), "1", files[i].lastModified(), Files.readAllBytes(files[i].toPath()));
			}
		}
		if (folder.isEmpty() && entry.equals("GalleryActivity")) {
			Host.addPicture("Holiday", "1", 1000, Host.png(640, 480, Color.BLUE, Color.YELLOW));
			Host.addPicture("Holiday", "1", 2000, Host.png(480, 640, Color.GREEN, Color.WHITE));
			Host.addPicture("Family", "2", 3000, Host.png(800, 600, Color.RED, Color.BLACK));
		}

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
			if (info.activityInfo.name.endsWith("." + entry)) {
				Intent intent = new Intent(launcher).setClassName(app, info.activityInfo.name);
				Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				System.out.println("Started launcher entry " + info.loadLabel(app.getPackageManager()) + ": " + info.activityInfo.name);
				if (activity instanceof GalleryActivity) {
					System.out.println("Albums: " + GalleryActivityTest.albumNames((GalleryActivity) activity));
				} else {
					printVideos(activity);
				}
			}
		}
	}

	private static void printVideos(Activity activity) {
		TextView noVideo = activity.findViewById(R.id.textViewNoVideoMSG);
		GridView grid = activity.findViewById(R.id.gridview_books);
		if (noVideo.getVisibility() == View.VISIBLE) {
			System.out.println(noVideo.getText());
		}
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			System.out.println("Video: " + ((TextView) cell.findViewById(R.id.textView_filename)).getText());
		}
	}
}
