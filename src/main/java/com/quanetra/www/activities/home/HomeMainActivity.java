/*
 * A tab host where a bottom RadioGroup chooses among four fragments placed in tab_content.
 * onCheckedChanged creates each fragment on first use, then hides all the others and shows the
 * chosen one. Three tabs keep their fragment alive and show it again, while the rb_tab_my tab is
 * removed and rebuilt each time it is chosen. CheckId remembers the last tab so that onResume can
 * select it again. The showQR intent extra makes the next tab change show a QR code dialog once.
 * onCreate also registers the activity with AppStackManager and calls BaiduUtils.initBaiduPush.
 */
package com.quanetra.www.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.MbTaskChooseFragmentActivity;
import com.quanetra.www.activities.tabs.MeActivity;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.activities.tabs.SearchActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AppStackManager;
import com.quanetra.www.utils.BaiduUtils;
import com.quanetra.www.widgets.dialog.QRcodedialog;

public class HomeMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	
	private static final String TAG = "HomeMainActivity";
	private RadioGroup mTabGroup = null;
	private Fragment mCurrFragment = null;
	private PlatformManageActivity.MyFragment mPlatformManageFragment = null;
	private SearchActivity.MyFragment mSearchFragmenbt = null;
	private MbTaskChooseFragmentActivity.MyFragment eMyFragment = null;
	private MeActivity.MyFragment mMeFragment = null;
	
	private boolean showQRCode = false;
	private int CheckId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);
		
		AppStackManager.getAppManager().addActivityMap("HomeMainActivity", this);
		
		mTabGroup = (RadioGroup) findViewById(R.id.bottom_tab_layout);

		mTabGroup.setOnCheckedChangeListener(this);
		
		// Read before the first tab switch below, so a showQR launch shows the dialog as the home
		// tab appears.
		showQRCode = getIntent().getBooleanExtra("showQR", false);
		// Calls the listener directly instead of checking a button, so the home fragment is added
		// and shown at startup.
		onCheckedChanged(mTabGroup, R.id.rb_tab_homepage);

		BaiduUtils.initBaiduPush(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls, such as the needRefresh read
		// in onResume, see the new extras.
		setIntent(intent);
		
		// Only sets the flag; the dialog appears on the next onCheckedChanged, which onResume
		// triggers once a tab has been chosen.
		showQRCode = intent.getBooleanExtra("showQR", false);
	}

	public void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.tab_content, fragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that the change may not survive a state restore.
        ft.commitAllowingStateLoss();
    }

	/**
	 * Hides every fragment created so far, including the target, then shows the target in the same
	 * transaction, so only one tab is visible once it commits.
	 */
	public void showFragment(Fragment fragment) {
        
        
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(mPlatformManageFragment != null) {
        	ft.hide(mPlatformManageFragment);
        }
        if(mSearchFragmenbt != null) {
        	ft.hide(mSearchFragmenbt);
        }
        if(eMyFragment != null) {
        	ft.hide(eMyFragment);
        }
        if(mMeFragment != null) {
        	ft.hide(mMeFragment);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

	public void removeFragment(Fragment fragment){
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SimpleLogUtil.i(TAG, "CheckId: " + CheckId);
		// needRefresh defaults to false, and the catch keeps it false if reading the extra throws.
		boolean showAllTask = false;
		try {
			showAllTask = (getIntent().getBooleanExtra("needRefresh", false) );
		} catch (Exception e) {	}
		
		// Once a tab is known, each resume runs that tab's switch again and re-checks its button;
		// for rb_tab_my this rebuilds its fragment.
		if(CheckId != -1 || showAllTask){
			onCheckedChanged(mTabGroup, CheckId);
			((RadioButton)findViewById(CheckId)).setChecked(true);
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.bottom_tab_layout) {
			// One-shot: the flag is cleared after the dialog is shown, so later tab changes skip
			// it until a new showQR intent arrives.
			if (showQRCode) {
				QRcodedialog dialog = new QRcodedialog(this, R.style.progress_style);
				dialog.show();

				showQRCode = false;
			}

			FragmentManager fm = getSupportFragmentManager();
	        FragmentTransaction ft = fm.beginTransaction();
			switch (checkedId) {
			case R.id.rb_tab_homepage:
				// The first visit adds and shows the fragment, and later visits only show it again
				// if hidden, so it keeps its state across tab switches.
				if (mPlatformManageFragment == null) {
					mPlatformManageFragment = new PlatformManageActivity.MyFragment();
					// 切换到主页
					addFragment(mPlatformManageFragment);
					showFragment(mPlatformManageFragment);
				} else if (mPlatformManageFragment.isHidden()) {
					showFragment(mPlatformManageFragment);
				}
				mCurrFragment = mPlatformManageFragment;
				CheckId = R.id.rb_tab_homepage;
				break;
			case R.id.rb_tab_category:
				if (mSearchFragmenbt == null) {
					mSearchFragmenbt = new SearchActivity.MyFragment();
					addFragment(mSearchFragmenbt);
					showFragment(mSearchFragmenbt);
				} else if (mSearchFragmenbt.isHidden()) {
					showFragment(mSearchFragmenbt);
				}
				mCurrFragment = mSearchFragmenbt;
				CheckId = R.id.rb_tab_category;
				break;
			case R.id.rb_tab_my:
				// Unlike the other tabs, this one removes any earlier fragment and adds a new
				// instance, so each selection or resume starts from a fresh fragment.
				if (eMyFragment != null) {
					removeFragment(eMyFragment);
					eMyFragment = null;
				}
				eMyFragment = new MbTaskChooseFragmentActivity.MyFragment();
				// 切换到MY
				addFragment(eMyFragment);
				showFragment(eMyFragment);
				mCurrFragment = eMyFragment;
				CheckId = R.id.rb_tab_my;
				break;
			
			case R.id.rb_tab_shopping_cart:
				if (mMeFragment == null) {
					mMeFragment = new MeActivity.MyFragment();
					// 切换到我
					addFragment(mMeFragment);
					showFragment(mMeFragment);
				} else if (mMeFragment.isHidden()) {
					showFragment(mMeFragment);
				}
				
				mCurrFragment = mMeFragment;
				CheckId = R.id.rb_tab_shopping_cart;
				break;
			}		
			ft.commitAllowingStateLoss();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			 // Back resets TabConstant.Default_Activiate_Tab to 0 and then passes the key on for
			 // default handling.
			 TabConstant.Default_Activiate_Tab = 0;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
