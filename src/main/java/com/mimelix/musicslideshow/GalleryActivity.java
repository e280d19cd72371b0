/*
 * Full-screen gallery screen that hands its horizontal list, photo container and bottom bar to a
 * GalleryView, logs an analytics screen view and shows an ad when one is ready. The static finish
 * field acts as a signal between screens. onCreate resets it to 0, and onResume closes this
 * activity once other code has set it to -1. Cropped image paths that come back through
 * onActivityResult are passed to the GalleryView.
 */
package com.mimelix.musicslideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimelix.musicslideshow.adapter.GalleryView;
import com.mimelix.musicslideshow.bean.AppConstant;

import it.sephiroth.android.library.widget.HListView;

public class GalleryActivity extends Activity {
	
	private HListView mLinearBottomLayout;
	private GalleryView mGalleryPhoto;
	private LinearLayout mLinearNext, mLinearLayoutGalleryPhotos;


	// 0=no finish, -1=finish
	public static int finish = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title request must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gallery);

		mLinearBottomLayout = (HListView) findViewById(R.id.hListView1);
		mLinearLayoutGalleryPhotos = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);
		mLinearNext = (LinearLayout) findViewById(R.id.scollBottom);

		mGalleryPhoto = new GalleryView(this, mLinearLayoutGalleryPhotos, mLinearBottomLayout, mLinearNext);
		// Clears a -1 left by an earlier instance, which would otherwise close this new screen on
		// its first resume.
		finish = 0;
		
		///******************* Google Analytics Tracker ***********************///
		ApplicationController application = (ApplicationController) getApplication();
		Tracker mTracker = application.getTracker();
		mTracker.setScreenName("GalleryActivity");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		
		if (AdMobManager.isReady(getApplication())) {
		    AdMobManager.show();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// When an ad is ready, Back shows it and closes the screen, consuming the key; otherwise
		// default handling applies.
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

	@Override
	protected void onResume() {

		// The gallery refreshes on every resume, even when the flag check below then closes the
		// screen.
		mGalleryPhoto.refresh();
		if (finish == -1) {
			finish();
		}

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null cropped path under AppConstant.EXTRA_CROPPED_IMAGE_PATH is added. Result
		// codes other than OK or cancelled are ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Bundle bundle = data.getExtras();
			String fullPath = bundle.getString(AppConstant.EXTRA_CROPPED_IMAGE_PATH);
			if (fullPath != null) {
				mGalleryPhoto.updateHorizontalView(fullPath);
			}

			break;
		case Activity.RESULT_CANCELED:
			Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
			break;
		}

	}

}
