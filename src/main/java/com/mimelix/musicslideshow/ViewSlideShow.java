/*
 * Lists the entries of a fixed folder on external storage, newest first, in a grid. Tapping one
 * opens VideoPlayerActivity with the entry's full path as the videoPath extra. onCreate fills
 * videoNames through getFromSdcard. It then either attaches the adapter and click listener or
 * shows the no-video message. The screen also records an analytics view and shows an ad when one
 * is ready. Back handling is the same as in the gallery screen: it shows the ad and closes the
 * screen.
 */
package com.mimelix.musicslideshow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimelix.musicslideshow.adapter.ViewSlideShowAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ViewSlideShow extends Activity implements AdapterView.OnItemClickListener
{
	ViewSlideShowAdapter adapter;
	GridView mVideoGrid;
	ArrayList<String> videoNames;
	/**
	 * getFromSdcard returns this very list, so videoNames and fileNames are one object, and a
	 * second call would append every name again.
	 */
	ArrayList<String> fileNames = new ArrayList<String>();
	File[] listFile;
	TextView mTextViewNoVideoMSG;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_slide_show);

		mVideoGrid = (GridView) findViewById(R.id.gridview_books);
		mTextViewNoVideoMSG = (TextView) findViewById(R.id.textViewNoVideoMSG);
		videoNames = getFromSdcard();
		if (videoNames != null && videoNames.size() > 0)
		{
			mTextViewNoVideoMSG.setVisibility(View.GONE);
			adapter = new ViewSlideShowAdapter(ViewSlideShow.this, videoNames);
			mVideoGrid.setAdapter(adapter);
			// The click listener is attached only when there is at least one entry.
			mVideoGrid.setOnItemClickListener(ViewSlideShow.this);
		}
		else
		{
			// A missing folder and an empty folder both end up here.
			mTextViewNoVideoMSG.setVisibility(View.VISIBLE);
		}
		
		///******************* Google Analytics Tracker ***********************///
		ApplicationController application = (ApplicationController) getApplication();
		Tracker mTracker = application.getTracker();
		mTracker.setScreenName("ViewSlideShow");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(getApplication())) {
		    AdMobManager.show();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
			finish();
			handled=true;
		}
		else {
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public ArrayList<String> getFromSdcard()
	{
		// Built by string concatenation; onItemClick must use the same prefix to rebuild the full
		// path.
		File file = new File(Environment.getExternalStorageDirectory() + "/examplestudio/MusicSlideShow/");
		// If the path is not a directory, no scan happens and the empty list comes back.
		if (file.isDirectory())
		{
			// listFiles returns every entry, subdirectories and non-video files included.
			listFile = file.listFiles();
			// newest first
			Arrays.sort(listFile, new Comparator<File>()
			{
				@Override
				public int compare(File file1, File file2)
				{
					// Descending order: a file modified at 200 sorts before one at 100.
					// Long.compare avoids the overflow a subtraction cast to int could give.
					return Long.compare(file2.lastModified(), file1.lastModified());
				}
			});
			// Only bare names are kept, in the sorted order, which is the order the grid shows.
			for (int i = 0; i < listFile.length; i++)
			{
				fileNames.add(listFile[i].getName());
			}
		}
		return fileNames;

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
	{
		// Position indexes videoNames, the same list and order the adapter shows.
		String videoFilePath = videoNames.get(position);
		// Uri.parse keeps the text unchanged, so the extra holds a plain path without a file
		// scheme.
		Uri data = Uri.parse(Environment.getExternalStorageDirectory() + "/examplestudio/MusicSlideShow/" + videoFilePath);
		Intent i = new Intent(ViewSlideShow.this, VideoPlayerActivity.class);
		i.putExtra("videoPath", data.toString());
		startActivity(i);
	}
}
