/*
 * Lets an adapter reuse row views: get either inflates a new row or recovers the holder kept in a
 * recycled row's tag, and getView finds each child by id only once per row, caching it.
 */
package com.quanetra.www.activities.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one row of a {@link PAdapter}: the row view, inflated once and then recycled, and the
 * views found in it, each looked up once by id.
 */
public class PViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private PViewHolder(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot false applies the parent's layout params without adding the row, because
		// the list itself attaches whatever the adapter returns.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the row to its holder, and get relies on it, so a convertView that was not
		// inflated here fails the cast.
		mConvertView.setTag(this);
	}

	/** The holder of convertView, or a new row when there is none to recycle. */
	public static PViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new PViewHolder(context, parent, layoutId);
		}
		return (PViewHolder) convertView.getTag();
	}

	/** The view with this id in the row, e.g. {@code TextView t = helper.getView(R.id.name)}. */
	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
