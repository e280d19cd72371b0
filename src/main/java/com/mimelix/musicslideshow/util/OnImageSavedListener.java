/*
 * A one-method callback, onImageSaved, taking no arguments and returning nothing.
 */
package com.mimelix.musicslideshow.util;

public interface OnImageSavedListener {
	
	public void onImageSaved();

}
