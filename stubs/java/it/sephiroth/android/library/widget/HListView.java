/*
 * Stand-in for it.sephiroth.android.library.widget.HListView (not served): a small working
 * replacement with only what GalleryView calls. It shows the adapter's rows side by side,
 * scrolling sideways, and rebuilds them whenever the adapter's data changes.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {

	private final LinearLayout mRow;
	private ListAdapter mAdapter;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				fillRow();
			}
		});
		fillRow();
	}

	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** There are no header views here, so there is no divider to show. */
	public void setHeaderDividersEnabled(boolean enabled) {
	}

	/** There are no footer views here, so there is no divider to show. */
	public void setFooterDividersEnabled(boolean enabled) {
	}

	private void fillRow() {
		mRow.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mRow.addView(mAdapter.getView(i, null, mRow));
		}
	}
}
