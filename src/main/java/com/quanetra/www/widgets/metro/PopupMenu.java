/*
 * A PopupWindow that inflates either a built-in list layout or a layout the caller picks, sizes it
 * to the given width and height, and dismisses itself when its content loses focus. Optional
 * cancel and confirm buttons in the layout call overridable hooks, which dismiss the menu by
 * default. toggle shows the menu as a drop-down under an anchor, or hides it if it is already
 * showing. setMask and the four-argument toggle work as a pair: toggle shows a mask view, and the
 * dismiss listener that setMask installs hides it again.
 */
package com.quanetra.www.widgets.metro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanetra.www.R;

/**
 * a custom menu
 */
public class PopupMenu extends PopupWindow {

	private View mainView = null;

	private ListView listView = null;

	private int width;

	private int height;

	private View mBtnCancel, mBtnConfirm;

	private View concealView;// 蒙板视图的引用

	@SuppressLint("InflateParams")
	public PopupMenu(Activity paramActivity, int paramWidth, int paramHeight) {
		super(paramActivity);
		// With a null root the layout's own root size params are dropped, so the size comes only
		// from setWidth and setHeight.
		mainView = LayoutInflater.from(paramActivity).inflate(R.layout.menu_template, null);
		listView = (ListView) mainView.findViewById(R.id.mblist);
		setContentView(mainView);
		setWidth(paramWidth);
		setHeight(paramHeight);
		this.setAnimationStyle(R.style.AnimTools);
		// A fully transparent background, so the popup adds no backdrop of its own around the
		// inflated layout.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		mainView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// hide menu when it loses focus
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					dismiss();
				}
			}
		});
		initFooter();
	}

	@SuppressLint("InflateParams")
	public PopupMenu(Activity paramActivity, int layoutID, int paramWidth,
			int paramHeight) {
		super(paramActivity);
		// Unlike the other constructor, this one never sets listView, so listView() returns null
		// for menus built here.
		mainView = LayoutInflater.from(paramActivity).inflate(layoutID, null);
		setContentView(mainView);
		setWidth(paramWidth);
		setHeight(paramHeight);
		this.setAnimationStyle(R.style.AnimTools);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		mainView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// hide menu when it loses focus
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					dismiss();
				}
			}
		});
		initFooter();
	}

	/**
	 * Both button IDs are optional: if the layout lacks one, it stays null and no listener is
	 * attached.
	 */
	private void initFooter() {
		mBtnCancel = mainView.findViewById(R.id.btcancel);
		mBtnConfirm = mainView.findViewById(R.id.btconfirm);
		if (mBtnCancel != null) {
			mBtnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					onCancelListener(view);
				}
			});
		}

		if (mBtnConfirm != null) {
			mBtnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					onConfirmListener(view);
				}
			});
		}
	}

	/**
	 * Hook for cancel clicks; subclasses override it to add behavior, and should call super to
	 * keep the dismiss.
	 */
	protected void onCancelListener(View view) {
		dismiss();
	}

	/**
	 * Hook for confirm clicks; PopupMenuRegion overrides it to report the current selection after
	 * dismissing.
	 */
	protected void onConfirmListener(View view) {
		dismiss();
	}

	public void toggle(View anchor, int xoff, int yoff) {
		if (isShowing()) {
			dismiss();
		} else {
			// The popup is made focusable before it is shown, so its content can take focus, which
			// the focus-loss dismiss relies on.
			setFocusable(true);
			showAsDropDown(anchor, xoff, yoff);
			update();
		}
	}

	/**
	 * PopupWindow holds a single dismiss listener, so this replaces any listener set earlier; a
	 * null maskView is allowed and ignored.
	 */
	public void setMask(View maskView) {
		this.concealView = maskView;
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (concealView != null)
					concealView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * maskView is shown here but hidden only by the listener from setMask, so setMask must be
	 * called first with the same view or the mask stays visible.
	 */
	public void toggle(View anchor, int xoff, int yoff, View maskView) {
		if (isShowing()) {
			dismiss();
		} else {
			maskView.setVisibility(View.VISIBLE);
			setFocusable(true);
			showAsDropDown(anchor, xoff, yoff);
			update();
		}
	}

	public View contentView() {
		return mainView;
	}

	/**
	 * Returns null when no view has that ID, and throws ClassCastException if the view found is
	 * not a ListView.
	 */
	public ListView findListView(int vid) {
		return (ListView) mainView.findViewById(vid);
	}

	public ListView listView() {
		return listView;
	}

	@Override
	public int getWidth() {
		return super.getWidth();
	}

	@Override
	public int getHeight() {
		return super.getHeight();
	}

}
