/*
 * Shows one task's detail in a tabbed pager. initView hides the bottom bar, the second header and
 * the save button, wires the back button, and then calls setAdapter. setAdapter reads taskMainId,
 * subTaskId and taskName from the launching Intent and puts a single MeTaskCheckDetailFragment
 * into list. It then binds the pager and the tab strip. Tab titles come from the sd_details string
 * array, while pages come from list.
 */
package com.quanetra.www.activities.new0407;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseTabStripActivity;
import com.quanetra.www.activities.new0407.fragments.MeTaskCheckDetailFragment;

import java.util.ArrayList;
import java.util.List;

public final class MeSDHistoryDetailTabActivity extends BaseTabStripActivity{
	
	private TextView SubmitView;
	private final List<Fragment> list = new ArrayList<Fragment>();
	private MeTaskCheckDetailFragment mTaskCheckDetailFragment;
	private String[] mTittles; // 不同数据源的title内容
	
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		findViewById(R.id.checkhead2).setVisibility(View.GONE);
		
		SubmitView = (TextView) findViewById(R.id.tv_save);
		SubmitView.setVisibility(View.GONE);
		
		findViewById(R.id.broadenleft).setOnClickListener(this);
		setAdapter();
	}
	
	@Override
	public void setAdapter() {
		// Each id falls back to -1 when the extra is absent, and the boxed value is passed to
		// newInstance as it is.
		Long taskMainId = getIntent().getLongExtra("taskMainId", -1);
		Long subTaskId = getIntent().getLongExtra("subTaskId", -1);
		String taskName = getIntent().getStringExtra("taskName");
		mTitleView.setText(taskName);
		
		mTittles = getResources().getStringArray(R.array.sd_details);
		tabStrip.setVisibility(View.VISIBLE);
		
		//  任务抬头信息
		mTaskCheckDetailFragment = MeTaskCheckDetailFragment.newInstance(taskMainId, subTaskId);
		list.add(mTaskCheckDetailFragment);
		
		
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		// The limit equals the page count, here 1, so each page is kept once it has been created.
		pager.setOffscreenPageLimit(list.size());
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Bound last, after the pager has its adapter, so the strip attaches to a pager that
		// already has pages and titles.
		tabStrip.setViewPager(pager);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.broadenleft:
			finish();
			break;

		default:
			break;
		}
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTittles[position];
		}

		/**
		 * The count comes from the title array, while getItem indexes list, so sd_details must not
		 * have more entries than list.
		 */
		@Override
		public int getCount() {
			return mTittles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}
}
