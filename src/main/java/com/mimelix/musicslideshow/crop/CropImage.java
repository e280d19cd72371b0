/*
 * Lets the user pick part of a picture and hands back a file holding that part. onCreate reads the
 * path, output size and aspect from the intent and gives the decoded bitmap to the CropView. Save
 * asks the view for its frame in bitmap pixels, cuts and scales that part, writes a PNG and
 * returns its path. A picture that can't be decoded or a file that can't be written ends with the
 * same cancelled result as Cancel.
 */
package com.mimelix.musicslideshow.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.mimelix.musicslideshow.R;
import com.mimelix.musicslideshow.bean.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture in "image-path" to a frame of AspectX:AspectY that the user moves and
 * resizes. Save writes the part under the frame, scaled to outputX x outputY, into the app's Crop
 * folder and answers its path under "image-path". Cancel and Back answer RESULT_CANCELED.
 */
public class CropImage extends Activity {

	private Bitmap mBitmap;
	private CropView mCropView;
	private int mOutputX, mOutputY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String imagePath = intent.getStringExtra(AppConstant.EXTRA_CROPPED_IMAGE_PATH);
		// These extras need to be above zero, because onSaveClicked scales the cut to exactly this
		// size.
		mOutputX = intent.getIntExtra("outputX", 0);
		mOutputY = intent.getIntExtra("outputY", 0);
		mBitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
		if (mBitmap == null) {
			Toast.makeText(this, "image can`t be loaded", Toast.LENGTH_SHORT).show();
			// Returning here skips setContentView, so mCropView stays null and setImage never gets
			// a null bitmap.
			onCancelClicked(null);
			return;
		}
		setContentView(R.layout.crop_image);
		mCropView = (CropView) findViewById(R.id.crop_view);
		mCropView.setImage(mBitmap, intent.getIntExtra("AspectX", 1), intent.getIntExtra("AspectY", 1));
	}

	public void onSaveClicked(View view) {
		Rect frame = mCropView.getCropRect();
		// The frame is already in bitmap pixels, rounded by getCropRect, so it cuts straight from
		// mBitmap without undoing the view's display scale.
		Bitmap cropped = Bitmap.createBitmap(mBitmap, frame.left, frame.top, frame.width(), frame.height());
		cropped = Bitmap.createScaledBitmap(cropped, mOutputX, mOutputY, true);
		File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/"
				+ AppConstant.APP_TEMP_FOLDER);
		dir.mkdirs();
		// A millisecond timestamp in the name makes each save a new file in the temp folder.
		File file = new File(dir, "crop" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "image can`t be saved", Toast.LENGTH_SHORT).show();
			// A write failure answers cancelled, like the Cancel button, so no path is returned.
			onCancelClicked(view);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(AppConstant.EXTRA_CROPPED_IMAGE_PATH, file.getAbsolutePath()));
		finish();
	}

	public void onCancelClicked(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
