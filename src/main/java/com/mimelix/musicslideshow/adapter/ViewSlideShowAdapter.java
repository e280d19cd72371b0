/*
 * Lists saved slideshow files by name and offers a static helper that grabs a frame from a video
 * file. Each row shows the file name with underscores turned into spaces. It loads a thumbnail
 * from the file of that name inside a fixed MusicSlideShow folder on external storage.
 * getVideoFrame first tries a frame near the 20-second mark and falls back to a small system
 * thumbnail.
 */
package com.mimelix.musicslideshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelix.musicslideshow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ViewSlideShowAdapter extends BaseAdapter {

	private ArrayList<String> mVideoNames;
	private LayoutInflater mInflater;
	Context mContext;
	DisplayImageOptions options;
    ImageLoader imgLoader ;
	public ViewSlideShowAdapter(Context context,
			ArrayList<String> videoNames) {
		
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keeps the caller's list; entries are bare file names, not paths.
		this.mVideoNames = videoNames;
		
		this.imgLoader = ImageLoader.getInstance();
		
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loader).showImageForEmptyUri(R.drawable.loader).build();
	}

	@Override
	public int getCount() { 
		return mVideoNames.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return mVideoNames.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.adapter_viewslide, null);
		TextView mTextViewTitle = (TextView) convertView
				.findViewById(R.id.textView_filename);
		
		String fileName = mVideoNames.get(position);
		String underscoreSeparateTitle = fileName;
		// For example, my_trip_2 is shown as my trip 2; a name without an underscore, or null, is
		// passed to the label as given.
		if(underscoreSeparateTitle!=null && underscoreSeparateTitle.contains("_")) {
			underscoreSeparateTitle = fileName.replace("_"," ");
		    mTextViewTitle.setText(underscoreSeparateTitle);
		} 
		else {
		    mTextViewTitle.setText(fileName);
		}

		ImageView imageThumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
		
		// The full path is the external storage root plus the examplestudio/MusicSlideShow folder
		// plus the name, so the list must hold names of files in that folder.
		imgLoader.displayImage("file://" + Environment.getExternalStorageDirectory()+"/examplestudio/MusicSlideShow/" + mVideoNames.get(position), imageThumbnail, options);

		return convertView;
	}
	
	/**
	 * Returns null when the file does not exist, or when neither the retriever nor the fallback
	 * yields a bitmap.
	 */
	public static Bitmap getVideoFrame(File videoFile) {
		Bitmap bitmap = null;
        if (videoFile.exists()) {

            boolean thumbLoaded = false;

            // The retriever is tried only on SDK levels above FROYO; older ones go straight to the
            // fallback.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                MediaMetadataRetriever retriver = new MediaMetadataRetriever();
                retriver.setDataSource(videoFile.getAbsolutePath());
                String height = retriver
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = retriver
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // The time is in microseconds, so 20000000 is 20 seconds; OPTION_NEXT_SYNC takes
                // the sync frame at or after that time. When no frame comes back, the fallback
                // below runs.
                bitmap = retriver.getFrameAtTime(20000000,
                        MediaMetadataRetriever.OPTION_NEXT_SYNC);
                try {
                    // release is declared to throw IOException on recent SDKs, hence the catch.
                    retriver.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                if(bitmap!=null) {
                    thumbLoaded = true;    
                } else {
                    thumbLoaded = false;
                }
            }

            // fall back to a micro thumbnail when no frame could be taken
            if(!thumbLoaded) {
                // MICRO_KIND asks the system for its smallest video thumbnail size.
                bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                        MediaStore.Video.Thumbnails.MICRO_KIND);
            }
        }
		
		return bitmap;
	}
}
