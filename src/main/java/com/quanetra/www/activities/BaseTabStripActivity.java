/*
 * Abstract base for screens built from a sliding tab strip over a view pager. onCreate hides the
 * window title and loads a fixed layout through the base class. initView then looks up the strip,
 * the pager, the name and step labels, the next and previous buttons and the back area, spaces the
 * pages, and styles the strip's text, indicator, underline and dividers. Subclasses provide the
 * adapter and handle clicks, including those on the back area, which is wired to this activity as
 * its listener.
 */
package com.quanetra.www.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.quanetra.www.R;
import com.quanetra.www.utils.DisplayUtil;

@SuppressLint("ResourceAsColor")
public abstract class BaseTabStripActivity extends BaseFragmentActivity implements View.OnClickListener{
	protected PagerSlidingTabStrip tabStrip;
	protected FragmentPagerAdapter adapter;
	protected ViewPager pager;
	/**
	 * mTitleView here hides the base-class field of the same name, so the base title helpers keep
	 * using their own field.
	 */
	protected TextView mNameView,mStepView,mTitleView;
	protected Button mNextBtn,mLastBtn;
	protected LinearLayout mBackLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Goes through the base override, which also makes the status bar translucent and caches
		// the fragment manager.
		setContentView(R.layout.base_tabstrip_activity);
		
		initView(savedInstanceState);
	}
	
	/**
	 * Subclasses supply the pager adapter here; this class never calls it itself.
	 */
	public abstract void setAdapter();
	
	public void initView(Bundle savedInstanceState){
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		mNameView = (TextView)findViewById(R.id.tv_name);
		mStepView = (TextView)findViewById(R.id.tv_step);
		mNextBtn = (Button)findViewById(R.id.next_btn);
		mLastBtn = (Button)findViewById(R.id.last_btn);
		mTitleView = (TextView)findViewById(R.id.tv_title);
		// 4 dp converted to pixels for the current density; for example, 8 px at density 2.
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		
		
		//设置返回按钮监听
		mBackLayout = (LinearLayout)findViewById(R.id.broadenleft);
		// This activity is the listener, so the concrete subclass's onClick must handle taps on
		// the back area.
		mBackLayout.setOnClickListener(this);
		
		tabStrip.setTextSize(DisplayUtil.dip2px(this, 14));
		// ARGB value: black at alpha 0x77, roughly 47 % opaque.
		tabStrip.setTextColor(0x77000000);
		tabStrip.setSelectedTabTextColor(R.color.titlebar);
		tabStrip.setIndicatorHeight(DisplayUtil.dip2px(this, 5));
		tabStrip.setIndicatorColor(Color.parseColor("#009ED7"));
		tabStrip.setUnderlineHeight(DisplayUtil.dip2px(this, 1));
		tabStrip.setUnderlineColor(Color.parseColor("#EEEDEB"));
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setDividerPadding(DisplayUtil.dip2px(this, 3));
		// Tabs are stretched to share the strip's width instead of keeping their natural widths.
		tabStrip.setShouldExpand(true);
		
	}

	

}
