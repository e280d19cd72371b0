/*
 * Checks that starting the application sets up the image loader and installs an ffmpeg binary that
 * runs on the host. Both are cleared first, so onCreate has to redo the work itself.
 */
package com.mimelix.musicslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApplicationControllerTest {

	@Test
	public void startInitialisesImageLoaderAndInstallsARunnableFfmpeg() throws Exception {
		ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
		File ffmpeg = new File(app.getCacheDir(), "ffmpeg");
		ffmpeg.delete();
		ImageLoader.getInstance().destroy();

		app.onCreate();

		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(ffmpeg.canExecute());
		// Running -version shows the file really executes and reports itself as ffmpeg, not just
		// that it exists with the exec bit.
		Process process = new ProcessBuilder(ffmpeg.getAbsolutePath(), "-version").redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor());
		assertTrue(output, output.startsWith("ffmpeg version"));
	}
}
