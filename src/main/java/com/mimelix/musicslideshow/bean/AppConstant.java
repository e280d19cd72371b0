/*
 * Holds app-wide shared state and fixed values: the images the user picked, a shared image loader,
 * the scaled size for picked images, temp folder names, and two sound arrays read side by side.
 */
package com.mimelix.musicslideshow.bean;

import com.mimelix.musicslideshow.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AppConstant {

	public static ArrayList<GalleryBean> mSelectedImageList = new ArrayList<GalleryBean>();
	public static ImageLoader sImageLoader;
	public static final int SELECTED_IMAGE_SCLAED_WIDTH = 450 ;
	public static final int SELECTED_IMAGE_SCALED_HEIGHT = 300;
	
	/**
	 * Two comma-separated parts; the second has the form of an ffmpeg overlay x expression that
	 * centres the overlay horizontally.
	 */
	public static final String time_width_to_move_slide = "300,main_w/2-overlay_w/2";
	
	public static String EXTRA_CROPPED_IMAGE_PATH = "image-path" ;
	
	public static final String APP_TEMP_FOLDER = "Crop";
	public static final String APP_TEMP_FOLDER_SOUND = "Sound";
	
	/**
	 * Entry i here titles the track whose resource is entry i of SOUND_RES_ARRAY, so both arrays
	 * must keep the same length and order.
	 */
	public static String []SOUND_NAME_ARRAY = { "Beach Fun","Corporate Presentation","Family Portrait","Piano","Romantic"};
	public static int []SOUND_RES_ARRAY = { R.raw.beach_fun,R.raw.corporate_man_nails_the_presentation,R.raw.family_portrait,
		R.raw.a_major_classical_piano,R.raw.a_romantic_love };
	

	
}
