/*
 * Shows a workshop's details in swipeable pages under a tab strip. The first page is always the
 * workshop details fragment. When the workshop's status is "3", four more pages are added: visit
 * history, order statistics, inventory and verification statistics. Otherwise the tab strip is
 * hidden and only the first page and its title remain. A header action button changes text and
 * visibility with the selected page, and a tap on it is dispatched by the current page index.
 */
package com.quanetra.www.activities.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseTabStripActivity;
import com.quanetra.www.activities.new0407.fragments.VisitHistoryFragment;
import com.quanetra.www.activities.new0407.fragments.WorkshopOrderStatisticFragment;
import com.quanetra.www.activities.new0407.fragments.WorkshopVerifyStatisticFragment;
import com.quanetra.www.activities.search.fragment.InventoryFrg;
import com.quanetra.www.activities.search.fragment.WorkShopDetailsFrg;
import com.quanetra.www.model.WorkShop;

import java.util.ArrayList;
import java.util.List;

public class WorkShopDetailsTabActicity extends BaseTabStripActivity {
    private WorkShopDetailsFrg mWorkShopDetailsFrg;
    private VisitHistoryFragment mVisitHistoryFragment;
    private WorkshopOrderStatisticFragment mOrderStatisticFragment;
    private InventoryFrg mInventoryFrg;
    /**
     * The pager's fragments in page order. getItem indexes this list, while getCount uses
     * mTittles, so the two must stay the same length.
     */
    private final List<Fragment> list = new ArrayList<Fragment>();
    private TextView SubmitView;
    private String[] mTittles;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        findViewById(R.id.checkhead2).setVisibility(View.GONE);
        SubmitView = findViewById(R.id.tv_save);
        SubmitView.setVisibility(View.GONE);
        SubmitView.setText(getResources().getString(R.string.submit));
        SubmitView.setOnClickListener(this);
        findViewById(R.id.broadenleft).setOnClickListener(this);
        setAdapter();
    }

    @Override
    public void setAdapter() {
        // The "WorkShop" extra must be present, and getStatus must not be null, because it is
        // compared with equals.
        WorkShop work = (WorkShop) getIntent().getExtras().getSerializable("WorkShop");
        mTitleView.setText(work.getWorkShopName());
        mWorkShopDetailsFrg = WorkShopDetailsFrg.newInstance(work);
        list.add(mWorkShopDetailsFrg);
        mTittles = getResources().getStringArray(R.array.workshop_details);
        if (work.getStatus().equals("3")) {
            mTittles = getResources().getStringArray(R.array.workshop_details);
            tabStrip.setVisibility(View.VISIBLE);
            mVisitHistoryFragment = VisitHistoryFragment.newInstance(null, work.getId());
            list.add(mVisitHistoryFragment);
            mOrderStatisticFragment = WorkshopOrderStatisticFragment.newInstance(work.getId());
            list.add(mOrderStatisticFragment);
            mInventoryFrg = InventoryFrg.newInstance(work.getId(), true);
            list.add(mInventoryFrg);
            list.add(WorkshopVerifyStatisticFragment.newInstance(work.getId()));
        } else {
            tabStrip.setVisibility(View.GONE);
            // The titles are trimmed to the first entry so getCount returns 1 and matches the
            // single fragment in list.
            mTittles = new String[]{mTittles[0]};
        }
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count, so every fragment stays alive while the user
        // swipes between pages.
        pager.setOffscreenPageLimit(list.size());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        SubmitView.setText(getResources().getString(R.string.modify));
        SubmitView.setVisibility(View.GONE);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // On page 3 the action button keeps its current text and visibility.
                if (position == 3) {
                } else {
                    if (position == 1) {
                        // Page 1, visit history, shows the button with the "go view shop" label.
                        // Its tap runs gotoXD in onClick.
                        SubmitView.setVisibility(View.VISIBLE);
                        SubmitView.setText(getResources().getString(R.string.goview_shop));
                    } else if (position == 0) {
                        SubmitView.setText(getResources().getString(R.string.modify));
                        SubmitView.setVisibility(View.GONE);
                    } else {
                        SubmitView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        tabStrip.setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.broadenleft:
                finish();
                break;
            case R.id.tv_save:
                // The action goes to the current page's fragment. Page 1 exists only in the status
                // "3" branch, the only place mVisitHistoryFragment is assigned.
                if (pager.getCurrentItem() == 3) {

                } else if (pager.getCurrentItem() == 0) {
                    mWorkShopDetailsFrg.saveSubmit();
                } else if (pager.getCurrentItem() == 1) {
                    mVisitHistoryFragment.gotoXD();
                }
                break;
        }
    }

    /**
     * The page titles come from mTittles and the fragments from list, both set up in setAdapter.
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
