/*
 * Shows one task's detail as three tabs: the check detail, the inventory and the competitor
 * fragments, added to list in that order. Each fragment's position in list is its tab index.
 * initView hides the bottom bar, the second header and the save button, wires the back button, and
 * then calls setAdapter. setAdapter builds every fragment from the taskMainId and subTaskId extras
 * and titles the screen from taskName. It then binds the pager and the tab strip, taking the
 * titles from the xd_details string array.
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
import com.quanetra.www.activities.new0407.fragments.MeXDTaskCompetitorDetailFragment;
import com.quanetra.www.activities.new0407.fragments.MeXDTaskInventoryDetailFragment;

import java.util.ArrayList;
import java.util.List;

public final class MeXDHistoryDetailTabActivity extends BaseTabStripActivity{
	
	private TextView SubmitView;
	private final List<Fragment> list = new ArrayList<Fragment>();
	private MeTaskCheckDetailFragment mTaskCheckDetailFragment;
	private MeXDTaskInventoryDetailFragment mInventoryDetailFragment;
	private MeXDTaskCompetitorDetailFragment mCompetitorDetailFragment;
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
		// Both ids default to -1 when the extra is missing, and all three fragments receive the
		// same pair.
		Long taskMainId = getIntent().getLongExtra("taskMainId", -1);
		Long subTaskId = getIntent().getLongExtra("subTaskId", -1);
		String taskName = getIntent().getStringExtra("taskName");
		mTitleView.setText(taskName);
		
		mTittles = getResources().getStringArray(R.array.xd_details);
		tabStrip.setVisibility(View.VISIBLE);
		
		// 1、 任务抬头信息
		mTaskCheckDetailFragment = MeTaskCheckDetailFragment.newInstance(taskMainId, subTaskId);
		list.add(mTaskCheckDetailFragment);
		
		//2、 库存
		mInventoryDetailFragment = MeXDTaskInventoryDetailFragment.newInstance(taskMainId, subTaskId);
		list.add(mInventoryDetailFragment);
		
		//3、竞品数据
		mCompetitorDetailFragment = MeXDTaskCompetitorDetailFragment.newInstance(taskMainId, subTaskId);
		list.add(mCompetitorDetailFragment);
		
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		// list.size() is 3 here, so all three pages stay in memory once created and swiping
		// between tabs does not rebuild them.
		pager.setOffscreenPageLimit(list.size());
		pager.setAdapter(adapter);
		// Always opens on the first tab, the check detail at list index 0.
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
		// Bound after pager.setAdapter, so the strip attaches to a pager that already has its
		// pages and titles.
		tabStrip.setViewPager(pager);		
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener in this class; it closes the
		// screen.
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
			// Titles are looked up by position in xd_details, so the array order must match the
			// order in which setAdapter adds fragments.
			return mTittles[position];
		}

		@Override
		public int getCount() {
			// The count comes from the title array, while getItem indexes list, so xd_details must
			// not have more than the three entries in list.
			return mTittles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}
}
