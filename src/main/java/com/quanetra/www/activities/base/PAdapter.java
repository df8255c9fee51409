/*
 * getView gets a holder from PViewHolder.get for convertView and the row layout, then passes it
 * with the item and position to the three-argument convert. By default that forwards to the
 * two-argument convert, which does nothing, so a subclass that overrides neither gets empty rows.
 */
package com.quanetra.www.activities.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller-owned list: every row is inflated from one layout and filled by
 * {@code convert}. The list is read live, so a caller changes it and calls
 * notifyDataSetChanged.
 * <p>
 * A subclass overrides either {@link #convert(PViewHolder, Object)} or, when it needs the row
 * index, {@link #convert(PViewHolder, Object, int)}.
 */
public abstract class PAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	protected final List<T> mDatas;
	protected final int mItemLayoutId;

	public PAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// position must lie within 0..size-1, or List.get throws IndexOutOfBoundsException.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so an item's id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PViewHolder holder = PViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position), position);
		// Returns the holder's view whatever convertView was, so the list shows the row that
		// convert filled.
		return holder.getConvertView();
	}

	/** Fills the row for item at position; by default it calls convert(helper, item). */
	public void convert(PViewHolder helper, T item, int position) {
		convert(helper, item);
	}

	/** Fills the row for item. */
	public void convert(PViewHolder helper, T item) {
	}
}
