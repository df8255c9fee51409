/*
 * Shows a list of workshops in two tabs, split by status. The list comes from the "products"
 * intent extra, or from a copy of SearchFragment.staticCachedWorkshops when that extra is absent.
 * Workshops with status "3" go to the first tab and all others to the second. On each resume, if
 * WorkListFragment.mSelectWorkShop is set, its edited fields are copied into the matching
 * workshop, both tabs redraw and the static selection is cleared. Leaving through the header
 * button or the system back key also empties and nulls the static search cache.
 */
package com.quanetra.www.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseTabStripActivity;
import com.quanetra.www.activities.search.fragment.SearchFragment;
import com.quanetra.www.activities.search.fragment.WorkListFragment;
import com.quanetra.www.model.WorkShop;

import java.util.ArrayList;
import java.util.List;

public class WorkShopListTabActivity extends BaseTabStripActivity {
	private String[] mTittles;
    private List<WorkShop> workShops = new ArrayList<WorkShop>();
    /**
     * The tab fragments in page order: index 0 holds the status-"3" workshops and index 1 the
     * rest. The pager adapter hands these instances out directly.
     */
    private final List<Fragment> list = new ArrayList<Fragment>();
    private WorkListFragment mWorkListFrg;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.broadenleft:
			onBack();
			break;
		}
	}
	
	/**
	 * Empties and nulls the shared static cache as well as finishing, the same as onBackPressed,
	 * so both ways out leave it null.
	 */
	public void onBack(){
		finish();
		if (SearchFragment.staticCachedWorkshops != null) {
			SearchFragment.staticCachedWorkshops.clear();
			SearchFragment.staticCachedWorkshops = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (SearchFragment.staticCachedWorkshops != null) {
			SearchFragment.staticCachedWorkshops.clear();
			SearchFragment.staticCachedWorkshops = null;
		}
	}
	
	@Override
	public void initView(Bundle arg0) {
		super.initView(arg0);
		
		// The title count also sets the adapter's page count. The array therefore needs exactly as
		// many entries as list has fragments (two), or getItem would index past list.
		mTittles = getResources().getStringArray(R.array.workshop_search_lists);
		
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		findViewById(R.id.checkhead2).setVisibility(View.GONE);
		
		TextView  SubmitView = (TextView) findViewById(R.id.tv_save);
		SubmitView.setVisibility(View.GONE);
		
		findViewById(R.id.broadenleft).setOnClickListener(this);
		mTitleView.setText(getResources().getString(R.string.workshop_search));
        
        setAdapter();
	}
	
	@Override
    public void setAdapter() {
		Intent i = getIntent();
		// A non-null "products" list is used as it is. When it is null, a fresh list is filled
		// from the static search cache instead.
		workShops = (List<WorkShop>)i.getExtras().getSerializable("products");
		if(workShops==null){
			workShops = new ArrayList<WorkShop>();
			workShops.addAll(SearchFragment.staticCachedWorkshops);
		}
		
		List<WorkShop> selectWorks = new ArrayList<WorkShop>();
		List<WorkShop> unselectWorks = new ArrayList<WorkShop>();
		for (WorkShop wShop : workShops) {
			// Status is compared as a string. For example, "3" goes to the first tab, while "1" or
			// "2" go to the second.
			if(wShop.getStatus().equals("3")){
				selectWorks.add(wShop);
			}
			else {
				unselectWorks.add(wShop);
			}
		}
		list.add(new WorkListFragment(selectWorks));
		mWorkListFrg = new WorkListFragment(unselectWorks);
		list.add(mWorkListFrg);
		
		
        
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(adapter);

        pager.setCurrentItem(0);
        tabStrip.setViewPager(pager);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// A non-null static selection means a workshop was edited while this screen was hidden. It
		// is applied once, then nulled so a later resume does not apply it again.
		if(WorkListFragment.mSelectWorkShop != null){
			refush();
			WorkListFragment.mSelectWorkShop = null;
		}
	}
	
	/**
	 * Copies the edited fields onto the first workshop with the same id. Both tab fragments are
	 * told to redraw.
	 */
	private void refush(){
		for (WorkShop workShop : workShops) {
			if(workShop.getId().equals(WorkListFragment.mSelectWorkShop.getId())){
				workShop.setWorkShopAddress(WorkListFragment.mSelectWorkShop.getWorkShopAddress());
				workShop.setWorkShopName(WorkListFragment.mSelectWorkShop.getWorkShopName());
				workShop.setScale(WorkListFragment.mSelectWorkShop.getScale());
				workShop.setType(WorkListFragment.mSelectWorkShop.getType());
				((WorkListFragment) list.get(0)).notifyDataSetChanged();
				mWorkListFrg.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Pages come straight from list, while page count and titles come from mTittles.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTittles[position];
        }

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
