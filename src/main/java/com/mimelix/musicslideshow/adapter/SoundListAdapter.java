/*
 * Backs a list with one text row per track name, taking rows in the order of the list it is handed
 * and reusing recycled rows. The list is kept as given and not copied, so the row count and texts
 * always come from the caller's current list.
 */
package com.mimelix.musicslideshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimelix.musicslideshow.R;

import java.util.List;

/**
 * One row per track name, in the order of the given list.
 */
public class SoundListAdapter extends BaseAdapter {

	private List<String> mSoundList;
	private LayoutInflater mInflater;

	public SoundListAdapter(Context context, List<String> soundList) {
		mInflater = LayoutInflater.from(context);
		this.mSoundList = soundList;
	}

	@Override
	public int getCount() {
		return mSoundList.size();
	}

	@Override
	public String getItem(int position) {
		return mSoundList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list and not the
		// track itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a recycled row keeps its layout and just gets the new
		// name set below.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.row_sound_item, null);
		TextView mTextViewName = (TextView) convertView.findViewById(R.id.textView_sound_name);
		mTextViewName.setText(mSoundList.get(position));
		return convertView;
	}
}
