/*
 * Hosts the search tab. The nested fragment lays out a swipeable pager under a sliding tab strip,
 * with one page per string in the search_type array, and each page is a SearchFragment built for
 * its index. The root view is inflated once and reused, but the pager, strip styling and adapter
 * are rebuilt on every onCreateView. The title is reset on view creation, on resume and whenever
 * the fragment is shown again, and resuming clears TabConstant.isNeedRefresh.
 */
package com.quanetra.www.activities.tabs;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.search.fragment.SearchFragment;
import com.quanetra.www.utils.DisplayUtil;

public class SearchActivity extends BaseFragmentActivity {
    public static final String TAG = "SearchActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    public static class MyFragment extends Fragment {
        private View mRootView;
        private TextView mTextView;
        private String[] tittles;
        protected PagerSlidingTabStrip tabStrip;
        protected ViewPager pager;
        protected  MyPagerAdapter adapter;

        

        @Override
        public void onHiddenChanged(boolean hidden) {
        	super.onHiddenChanged(hidden);
        	if (!hidden){
        		setTitlebar();
        	}
        	Log.e(TAG, "-------onHiddenChanged ------>" + hidden);
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            // setupListeners runs only on the first inflation, while the reuse branch detaches the
            // cached view from its old parent.
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment_search,
                        container,
                        false);
                
                setupListeners();
            }
            else {
                ViewGroup parent= (ViewGroup)mRootView.getParent();
                if (parent != null) {
                    parent.removeView(mRootView);
                }
            }
            
            setupViews();
            setTitlebar();
            return mRootView;
        }

        private void setTitlebar() {
            mTextView = (TextView) mRootView.findViewById(R.id.tv_title);
            mTextView.setText(R.string.label_tab2);
        }

        @SuppressLint("ResourceAsColor")
		private void setupViews() {
            tittles= getResources().getStringArray(R.array.search_type);
            tabStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
            pager = (ViewPager) mRootView.findViewById(R.id.pager);
            
            // This converts 4 dp to pixels with the display metrics; at density 2.0 it gives 8 px
            // between pages.
            final int pageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                            .getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            tabStrip.setTextSize(DisplayUtil.dip2px(getActivity(), 18));
            // 0x77000000 is ARGB black at alpha 0x77, about 47% opacity, and is used for
            // unselected tab text.
            tabStrip.setTextColor(0x77000000);
            tabStrip.setSelectedTabTextColor(R.color.titlebar);
            tabStrip.setIndicatorHeight(DisplayUtil.dip2px(getActivity(), 5));
            tabStrip.setIndicatorColor(Color.parseColor("#009ED7"));
            tabStrip.setUnderlineHeight(DisplayUtil.dip2px(getActivity(), 1));
            tabStrip.setUnderlineColor(Color.parseColor("#EEEDEB"));
            tabStrip.setDividerColor(Color.TRANSPARENT);
            tabStrip.setDividerPadding(DisplayUtil.dip2px(getActivity(), 3));
            tabStrip.setShouldExpand(true);

            // The pages are nested inside this fragment, so its child fragment manager holds them,
            // which ties them to this fragment's lifecycle.
            adapter=new MyPagerAdapter(getChildFragmentManager());

            pager.setAdapter(adapter);

            // The strip reads its tab count and titles from the pager's adapter, so the adapter
            // has to be set before the strip is attached.
            tabStrip.setViewPager(pager);
        }

        /**
         * Page count and titles come from tittles, which setupViews loads before it creates this
         * adapter. FragmentPagerAdapter calls getItem only when the manager does not already hold
         * a fragment for that position, so each call builds a new SearchFragment.
         */
        public class MyPagerAdapter extends FragmentPagerAdapter {

            public MyPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tittles[position];
            }

            @Override
            public int getCount() {
                return tittles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return  SearchFragment.newInstance(position);
            }
        }

        private void setupListeners() {
        }

        @Override
        public void onResume() {
            super.onResume();
            Log.e(TAG, "-------onResume ------>");

            TabConstant.isNeedRefresh = false;

            // The title is set again on every resume, not only when the view is created.
            setTitlebar();
        }
    }
}
