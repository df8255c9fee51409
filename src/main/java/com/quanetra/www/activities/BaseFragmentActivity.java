/*
 * Base activity for fragment screens. Each setContentView variant loads the layout, optionally
 * makes the status bar translucent and tinted, and then caches the support fragment manager that
 * the fragment helpers rely on. Fragments go into one shared container, either stacked with a back
 * entry or replacing the current one. A custom centered title bar can be installed in the action
 * bar; the title and back-button helpers act on it and do nothing until it exists. Every screen
 * reports page start and end, and resume and pause, to the analytics agent under its own class
 * name.
 */
package com.quanetra.www.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.application.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity{
	/**
	 * Null until one of the setContentView variants runs; the fragment helpers check it and
	 * silently do nothing while it is null.
	 */
	protected FragmentManager	mFragMgr;
	protected ActionBar mActionBar;
	protected TextView mTitleView;
	protected RelativeLayout mTitlebar;
	public boolean isTaskSubmitError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// ! show fragment in the public container
	protected void showFragmentInTemplate(Fragment fg, String tag, boolean backStack) {
		if (mFragMgr != null) {
			FragmentTransaction trans = mFragMgr.beginTransaction();
			// With backStack the fragment is added on top of the container's current one and the
			// step is recorded under the tag, so Back removes it; otherwise the container's
			// contents are replaced and no back entry is made.
			if (backStack) {
				trans.add(R.id.public_container, fg, tag);
				trans.addToBackStack(tag);
			} else {
				trans.replace(R.id.public_container, fg, tag);
			}
			// commit() schedules the transaction rather than running it at once, so a findFragment
			// call made right after may not see the new fragment yet.
			trans.commit();
		}
	}
	
	protected Fragment findFragment(String tag) {
		return mFragMgr != null ? mFragMgr.findFragmentByTag(tag) : null;
	}
	
	@SuppressLint("InlinedApi")
	protected void setTranslucentStatus(){//API19以上的时候会设置透明状态栏
		//api 19以上设置透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
		//状态栏着色
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.titlebar);//通知栏所需颜色
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The fragment manager is cached after the layout is set, so the fragment helpers work
		// only after this call.
		setTranslucentStatus();
		mFragMgr = getSupportFragmentManager();
	}

	/**
	 * Same as setContentView(int), but passing false keeps the normal status bar.
	 */
	protected void setContentView(int layoutResID,boolean translucentStatus) {
		super.setContentView(layoutResID);
		if(translucentStatus){
			setTranslucentStatus();
		}
		mFragMgr = getSupportFragmentManager();
	}
	
	protected void setContentView(View contentView,boolean translucentStatus) {
		super.setContentView(contentView);
		if (translucentStatus) {
			setTranslucentStatus();
		}
		mFragMgr = getSupportFragmentManager();
	}

	public void setActionbarCenterTitle(int layoutRes) {
		// Requires a window with an action bar, because getActionBar returns null when the window
		// has none.
		mActionBar = getActionBar();
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = getLayoutInflater().inflate(layoutRes,null);

		mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		ActionBar.LayoutParams params = (ActionBar.LayoutParams) mCustomView.getLayoutParams();
		// -8 is ~7, so the mask clears the three low horizontal-gravity bits and puts
		// CENTER_HORIZONTAL in their place; for example a gravity of LEFT (3) becomes 1, and any
		// vertical bits are kept.
		params.gravity = (params.gravity & -8) | Gravity.CENTER_HORIZONTAL;
		// Set again so that the adjusted gravity takes effect.
		mActionBar.setCustomView(mCustomView, params);
		// The root of the inflated layout must be a RelativeLayout, or this cast fails.
		mTitlebar = (RelativeLayout) mCustomView;
		mTitleView = (TextView) mTitlebar.findViewById(R.id.tv_title);
	}

	public void setBackVisualInActionbar(OnClickListener listener){
		if (mTitlebar != null) {
			View backView = mTitlebar.findViewById(R.id.broadenleft);
			backView.setVisibility(View.VISIBLE);
			// Without a listener, the back view simply finishes this activity.
			if(listener == null){
				backView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}else {
				backView.setOnClickListener(listener);
			}
		}
	}

	public RelativeLayout getTitlebar() {
		return mTitlebar;
	}

	public void setTitleTxt(String value) {
		if (mTitleView != null) {
			mTitleView.setText(value);
		}
	}
	
	public void hideTitleTxt(boolean hide){
		if(mTitleView != null){
			// INVISIBLE keeps the title's space in the layout, unlike GONE.
			int visiable = hide? View.INVISIBLE : View.VISIBLE;
			mTitleView.setVisibility(visiable);
		}
	}

	public void setTitleTxt(int resId) {
		if (mTitleView != null) {
			mTitleView.setText(resId);
		}
	}

	public void justShowTitleTxt(boolean status) {
		if (mTitlebar != null && mTitleView != null) {
			final int titleChildCount = mTitlebar.getChildCount();
			// status true hides every title bar child and then shows only the title again; false
			// makes all children visible.
			int visiable = status? View.INVISIBLE : View.VISIBLE;
			for (int i = 0; i < titleChildCount; i++) {
				mTitlebar.getChildAt(i).setVisibility(visiable);
			}
			mTitleView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pages are tracked by the runtime subclass name, so each screen reports under its own
		// name; onPause ends the same page.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

}
