/*
 * Declares a parcelable, indexed list of images, with lookup by position, Uri or image, removal, a
 * bucket id map, and open, close and deactivate calls for its lifecycle.
 */
package com.mimelix.musicslideshow.crop;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

public interface IImageList extends Parcelable {
	public int getCount();

	public IImage getImageAt(int i);

	public IImage getImageForUri(Uri uri);

	public boolean isEmpty();

	public int getImageIndex(IImage image);

	void open(ContentResolver c);

	public HashMap<String, String> getBucketIds();

	public void checkThumbnail(int index) throws IOException;

	public void close();

	public void deactivate();

	public boolean removeImageAt(int i);

	public boolean removeImage(IImage image);
}
