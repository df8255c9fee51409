/*
 * A popup menu that always inflates the filter-more layout and keeps the base menu's behavior, so
 * its cancel and confirm buttons just dismiss it.
 */
package com.quanetra.www.widgets.metro;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quanetra.www.R;

/**
 * a custom menu
 */
public final class PopupMenuFilterMore extends PopupMenu {

	private Context mContext;

	public PopupMenuFilterMore(Activity paramActivity, int paramWidth,
			int paramHeight) {
		super(paramActivity, R.layout.menu_filtermore_template, paramWidth,
				paramHeight);
		init(paramActivity);
	}

	/**
	 * layoutID is ignored; this builds the same fixed layout as the other constructor.
	 */
	public PopupMenuFilterMore(Activity paramActivity, int layoutID,
			int paramWidth, int paramHeight) {
		super(paramActivity, R.layout.menu_filtermore_template, paramWidth,
				paramHeight);
		init(paramActivity);
	}

	/**
	 * 初始化数据
	 */
	private void init(Activity paramActivity) {
		this.mContext = paramActivity;
		setListener();
		autoLoad();
	}

	/**
	 * 事件监听
	 */
	private void setListener() {
	}

	/**
	 * 自动加载
	 */
	private void autoLoad() {

	}

	@Override
	protected void onConfirmListener(View view) {
		super.onConfirmListener(view);
	}
}
