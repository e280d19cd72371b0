/*
 * Drives a two-level photo picker over the device's MediaStore images. The constructor loads one
 * entry per album name into a list, tapping an album queries that bucket's images into a grid, and
 * tapping a grid cell appends the file path to a horizontal strip. The strip adapter owns the
 * chosen paths: its close icon removes one, its thumbnail opens CropImage for a result, and
 * updateHorizontalView must then be called with the edited path to replace the tapped entry. The
 * done icon sends the strip's list to MovieMakerScreen. All images are shown through the shared
 * ImageLoader with one set of display options.
 */
package com.mimelix.musicslideshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimelix.musicslideshow.R;
import com.mimelix.musicslideshow.crop.CropImage;
import com.mimelix.musicslideshow.moviemaker.MovieMakerScreen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class GalleryView implements View.OnClickListener{
    private LinearLayout mView;
	private SubAlbumAdapter mAdapter; 
	private HListView mHListView;
	private LinearLayout mLinearLayoutNext;
	private LinearLayout mLinearBottom;
	private ImageView mImageNext;
	private ArrayList<String> mArrayUrl = new ArrayList<String>();
	/**
	 * Reset to -1 by refresh at the same time as mArrayUrl is cleared.
	 */
	private int i = -1;
	private boolean isCollage;
	private boolean iscut;
	private String cutImageUrl;
	private TextView textViewSelectedImages;

	private ListView listView;
	private GridView mGridView;
	private GridAdapter gridAdapter;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<Album> mAlbumsList;
	private AlbumAdapter albumAdapter;
	/**
	 * Album taps open a bucket only while this is true; fillAlbums and onBackPressed both set it.
	 */
	private boolean isAlbumView;
	private ArrayList<String> imageUrls;
	private TextView textViewEmpty;
	
	
	
	public GalleryView(Context context, LinearLayout galleryLayout,
			HListView hListView, LinearLayout linearLayoutNext) {
		
		this.mView = galleryLayout;
		// Must be set before the strip views are looked up in it further down, or those lookups
		// hit a null field.
		this.mViewBottom = hListView;
		this.mLinearLayoutNext = linearLayoutNext;
		
		 imageLoader = ImageLoader.getInstance();
		 
			// Runs before AlbumAdapter is created because fillAlbums assigns a new mAlbumsList,
			// and the adapter keeps the list object it is given; it also needs mView, set above,
			// for its content resolver.
			fillAlbums();
			
			options = new DisplayImageOptions.Builder()
			.showStubImage(android.R.drawable.ic_menu_gallery)
			.showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
			.considerExifParams(true).build();
		 
		 albumAdapter = new AlbumAdapter(mView.getContext(), mAlbumsList);
		 
	        mHListView = (HListView) mViewBottom.findViewById(R.id.hListView1);
	        mHListView.setHeaderDividersEnabled(true);
	        mHListView.setFooterDividersEnabled(true);
	        // The strip starts empty; grid taps add to this adapter's list, which is the same list
	        // later sent to MovieMakerScreen.
	        mAdapter = new SubAlbumAdapter(context, new ArrayList<String>());
	        mHListView.setAdapter(mAdapter);
	        
	        listView = (ListView) mView.findViewById(R.id.listViewImage);
	        mGridView = (GridView) mView.findViewById(R.id.gridGallery);
	        textViewEmpty = (TextView) mView.findViewById(R.id.textview_no_gallery_image);
	        mLinearBottom = (LinearLayout) mViewBottom.findViewById(R.id.linearBottom);
	        
			mImageNext = (ImageView) mLinearLayoutNext.findViewById(R.id.imageDone1);
			textViewSelectedImages = (TextView) mLinearLayoutNext.findViewById(R.id.textview_your_selected_photo);
			
			mImageNext.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
			        Intent mIntent = new Intent(mView.getContext(), MovieMakerScreen.class);
			        // Sends the strip adapter's own list in strip order, including any cropped
			        // replacements written back by updateHorizontalView.
			        mIntent.putExtra("arrayImage",mAdapter.mList);
			        mView.getContext().startActivity(mIntent);
			        
				}
			});
			
	        listView.setAdapter(albumAdapter);
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					
					 // The position indexes mAlbumsList, which is the list object the album
					 // adapter displays, so rows and albums line up.
					 if(isAlbumView) {
						 fillGallery(mAlbumsList.get(position).albumId);
					 }
					
				}
			});
	        
	        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					
				    // imageUrls is the list built by the last fillGallery call and the same object
				    // the grid adapter counts, so positions match. A path tapped twice is added
				    // twice.
				    String mUrl = imageUrls.get(position);
				    addElements(mUrl);
				    
				    selectedimage++;
				    
				    // The label shows the strip's length, so it stays correct after removals
				    // through the close icon as well.
				    textViewSelectedImages.setText("" + mHListView.getCount());
				}
			});
	}
	
  private int selectedimage;
  ArrayList<String> selectedItems;
  private HListView mViewBottom;

  
	public class SubAlbumAdapter extends BaseAdapter {
		
        LayoutInflater mInflater;
        ArrayList<String> mList;
        Context mContext;
        protected static final int REQUEST_CROP_IMAGE = 1;
        
        /**
         * mList ends up as the caller's list object itself, so changes made here are visible
         * through that list and the other way round.
         */
        public SubAlbumAdapter(Context context,ArrayList<String>  albumList) {
        	mContext = context;
                mInflater = LayoutInflater.from(mContext);
                mList = new ArrayList<String>();
            this.mList = albumList;
        }
        
        private void  addElements(String album) {
        	this.mList.add(album);
        	notifyDataSetChanged();
        }
        
        /**
         * Index of the last thumbnail tapped for cropping; addElementsUpdated writes the cropped
         * path back at this index.
         */
        private int mHorizontalViewItemPosition;
        /**
         * Replaces rather than appends so strip order is kept: with [a, b, c] and index 1,
         * removing gives [a, c] and inserting gives [a, b', c]. The index must still be in range,
         * or ArrayList throws.
         */
        private void addElementsUpdated(String editedImage) {
        	remove(mHorizontalViewItemPosition);
			mList.add(mHorizontalViewItemPosition,editedImage);
			Log.e("", editedImage + "index" +  mHorizontalViewItemPosition);
			 notifyDataSetChanged();
        }
        
        /**
         * The int parameter selects ArrayList.remove(int index), so this removes by position, not
         * by value.
         */
        private void remove(int album) {
        	this.mList.remove(album);
        	notifyDataSetChanged();
        }
		
		@Override
		public int getCount() { 
			return mList.size();
		}

		@Override
		public String getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(final int position) {
			// Ids are positions, so they shift when an earlier entry is removed.
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			
			if(view == null) {

				view = mInflater.inflate(R.layout.test_item_1, null);

			}
			ImageView imageViewclose = (ImageView) view.findViewById(R.id.image_close);

			final ImageView imageViewThumbnail = (ImageView) view.findViewById(R.id.image);
			
			imageLoader.displayImage("file://"+ mList.get(position),imageViewThumbnail, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			
			imageViewclose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Removes by the position captured at bind time; the notifyDataSetChanged in
					// remove rebinds rows, so later captures are refreshed.
					removeElements(position);
					textViewSelectedImages.setText("" + mHListView.getCount());

				}
			});
			
			imageViewThumbnail.setOnClickListener(new View.OnClickListener() {
				public void onClick( View v ) {
					// Remembered so updateHorizontalView can put the cropped result back in the
					// same slot.
					mHorizontalViewItemPosition = position ;
					Intent myintent = new Intent();
					myintent.setClass(mContext, CropImage.class);
		            if(mList.get(position) !=null){
		            	myintent.putExtra("image-path", mList.get(position));
		            }
		            // Asks CropImage for a 4:3 crop saved at 640 by 480. The launch below casts
		            // mContext to Activity, so this adapter needs an Activity context, and the
		            // result arrives in that Activity.
		            myintent.putExtra("AspectX", 640);
		            myintent.putExtra("AspectY", 480);
		            myintent.putExtra("outputX", 640);
		            myintent.putExtra("outputY", 480);
                    ((Activity) mContext).startActivityForResult(myintent, REQUEST_CROP_IMAGE);
				}
			});
			return view;
		}
		
        
	}
    
	/**
	 * Lists one row per album, with its stored cover path as thumbnail and its bucket display name
	 * as title.
	 */
	public class AlbumAdapter extends BaseAdapter {
		
		LayoutInflater mInflater;
		ArrayList<Album> mList;
        Context mContext;
        
        public AlbumAdapter(Context context,ArrayList<Album>  imageList) {
                mContext = context;
                mInflater = LayoutInflater.from(mContext);
                mList = new ArrayList<Album>();
		        // Keeps the caller's list, so it shows mAlbumsList directly.
		        mList = imageList;
        }
		
		
		@Override
		public int getCount() { 
			return mList.size();
		}


		@Override
		public Album getItem(int position) {
			return mList.get(position);
		}


		@Override
		public long getItemId(final int position) {
			return position;
		}


		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			
			if(view == null) {

				view = mInflater.inflate(R.layout.row_album_item, null);

			}
			
			final ImageView imageViewThumbnail = (ImageView) view.findViewById(R.id.imageView1);
			
			TextView textviewAlbumName = (TextView) view.findViewById(R.id.albumName);
			
			imageLoader.displayImage("file://"+ mList.get(position).imageUrl, imageViewThumbnail, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			
			textviewAlbumName.setText(mList.get(position).albumName);  
			
			return view;
		}
		
        
	}
	
    /**
     * The cover path is the DATA path of the first image fillAlbums found for that album name;
     * albumId is the bucket id later used by fillGallery to query that album's images.
     */
    public class Album {
        private String albumName;
        private String imageUrl;
        
        public String  albumId;
               
        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }
        public String getAlbumName() {
            return this.albumName;
        }
        
        public void setImageUrl(String imageUrl) {
        	this.imageUrl = imageUrl;
        }
        public String getImageUrl() {
        	return this.imageUrl;
        }
    }
	

	/**
	 * Shows the images of the opened album; count and paths come from the outer imageUrls, which
	 * fillGallery also passes in as mList, so both name the same list.
	 */
	public class GridAdapter extends BaseAdapter {
		
		LayoutInflater mInflater;
		ArrayList<String> mList;
        Context mContext;
        
        SparseBooleanArray mSparseBooleanArray;
        
        
        public GridAdapter(Context context,ArrayList<String>  imageList) {
                mContext = context;
                mInflater = LayoutInflater.from(mContext);
                mSparseBooleanArray = new SparseBooleanArray();
                mList = new ArrayList<String>();
		        mList = imageList;
        }
		
		/**
		 * SparseBooleanArray.get returns false for keys never set, so only indexes marked true are
		 * returned, in list order.
		 */
		public ArrayList<String> getCheckedItems() {
			ArrayList<String> mTempArry = new ArrayList<String>();
			
			for(int i=0;i<mList.size();i++) {
				if(mSparseBooleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}
			return mTempArry;
		}
		
		@Override
		public int getCount() { 
			return imageUrls.size();
		}


		/**
		 * Grid taps read paths from imageUrls instead of going through this method.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}


		@Override
		public long getItemId(final int position) {
			return position;
		}


		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			
			if(view == null) {

				view = mInflater.inflate(R.layout.row_multiphoto_item, null);

			}
			
			final ImageView imageViewThumbnail = (ImageView) view.findViewById(R.id.imageView1);
			
			imageLoader.displayImage("file://"+ imageUrls.get(position), imageViewThumbnail, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			
			
			
			return view;
		}
		
		/**
		 * Expects each button's tag to be an Integer grid position, since the cast fails for any
		 * other tag, and stores the new checked state under that position.
		 */
		CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
			mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
			
			ArrayList<String> mCheckedItems = gridAdapter.getCheckedItems();
			int size = mCheckedItems.size();
			}
		};
        
	}
	
	/**
	 * gridAdapter is created only in fillGallery, so null means no album has been opened yet, and
	 * then only the hint is shown.
	 */
	public void onDone(View v) {
		if(gridAdapter == null) {
			Toast.makeText(mView.getContext(), "Select Photos from a Album first.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Queries every external image with no sort order, so each album's cover is whichever of its
	 * images the provider returns first.
	 */
	private void fillAlbums() {


		isAlbumView = true;
		
		/**-----Init Arraylist album list-----**/
         mAlbumsList = new ArrayList<Album>(); 
        
         /**-----Columns to query; duplicate albums are skipped by name below-----**/
         String[] columns = { MediaStore.Images.Media.DATA , MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID};
         Cursor imagecursor = mView.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                         columns, null,null, null);
        HashSet<String> hset = new HashSet<String>();  
         for (int i = 0; i < imagecursor.getCount(); i++) { 
        	 Album album = new Album();
            
              imagecursor.moveToPosition(i); 
              int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
              int album_column= imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
              int albumId_columnIndex = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);  
              int idindex = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
              
              String name=imagecursor.getString(album_column);
              album.setAlbumName(name);
              album.setImageUrl(imagecursor.getString(dataColumnIndex));
              album.albumId = imagecursor.getString(albumId_columnIndex);
              
              // HashSet.add returns false for a name already seen, so only the first image of each
              // name becomes an album; two buckets sharing a display name collapse into one entry
              // carrying the first bucket's id.
              if (hset.add(name)) {
            	  mAlbumsList.add(album);
              }
              System.out.println("=====> BUCKET_DISPLAY_NAME => "
                      + imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
         }
         imagecursor.close();
	}
	
	
	public void onDoneAlbum(View v) {
		
			
	}
	
	
    
    /**
     * Puts the album adapter back on the list and turns album taps back on; the grid and the strip
     * keep their contents.
     */
    public void onBackPressed() {
    	isAlbumView = true;
    	listView.setAdapter(albumAdapter);
	}

	 /**
	  * Builds a fresh imageUrls for one bucket, newest DATE_TAKEN first, then swaps in a new
	  * GridAdapter over it.
	  */
	 private void fillGallery(String bucketId){
	    	
	    	String[] columns = { MediaStore.Images.Media.DATA , MediaStore.Images.Media._ID};
	        Cursor imagecursor = mView.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                   columns,MediaStore.Images.Media.BUCKET_ID+"=?",new String[] {bucketId},MediaStore.Images.Media.DATE_TAKEN +" DESC");
	           
	           imageUrls = new ArrayList<String>();
	           
	           
                for (int i = 0; i < imagecursor.getCount(); i++) {
                      imagecursor.moveToPosition(i); 
                      int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA); 
                      // Adds the path unless the file has zero length.
                      checkCorruptImages(imagecursor, dataColumnIndex);
                }
                imagecursor.close();
	           
                textViewEmpty.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
                
                gridAdapter = new GridAdapter(mView.getContext(), imageUrls);
                mGridView.setAdapter(gridAdapter);
	            
	            // For an album with no usable files the empty message shows and the grid is hidden
	            // with INVISIBLE, which keeps its layout space.
	            if(imageUrls == null || imageUrls.size() <= 0) {
	            	textViewEmpty.setVisibility(View.VISIBLE);
	            	mGridView.setVisibility(View.INVISIBLE);
	            }
	            
	    }

    /**
     * File.length returns 0 both for empty files and for paths that do not exist, so both kinds
     * are left out of imageUrls.
     */
    private void checkCorruptImages(Cursor imagecursor, int dataColumnIndex) {
        
        File file = new File(imagecursor.getString(dataColumnIndex));
        double fileSize = file.length();
        
        //checking zero bytes images here
        if(fileSize==0) {
            return;
        }
        
        imageUrls.add(imagecursor.getString(dataColumnIndex));
        
    }
 
	
	

	public void setCutImageUrl(String cutImageUrl) {
		this.cutImageUrl = cutImageUrl;
	}

	/**
	 * GONE also frees the layout space, unlike INVISIBLE.
	 */
	public void setVisibility(boolean visibility) {
		if (visibility)
			mView.setVisibility(View.VISIBLE);
		else {
			mView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View arg0) {
	}
	
	/**
	 * The strip adapter's list is left as it is; only mArrayUrl, i and the children of the bottom
	 * layout are reset.
	 */
	public void refresh() {
		
		if(mArrayUrl != null) {
			mArrayUrl.clear();	
			i = -1;
		}
		
		if(mLinearBottom != null) {
			mLinearBottom.removeAllViews();
		}
		
	}
    
    /**
     * Handles the crop result: replaces the strip entry at the last tapped thumbnail position with
     * the edited path, so it must follow a thumbnail tap.
     */
    public  void updateHorizontalView(String editedImageUrl) {
	      mAdapter.addElementsUpdated(editedImageUrl);
	   }
	
	private void addElements(String mUrl) {
		mAdapter.addElements(mUrl);
	}
	
	private void removeElements(int position) {
		mAdapter.remove(position);
		mAdapter.notifyDataSetChanged();
	}
	
}
