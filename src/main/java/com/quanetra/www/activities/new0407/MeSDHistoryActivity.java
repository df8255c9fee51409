/*
 * Hosts MeSDMainListFragment in the shared template layout under the tag "sd_historytype" and does
 * nothing else.
 */
package com.quanetra.www.activities.new0407;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.new0407.fragments.MeSDMainListFragment;

public final class MeSDHistoryActivity extends BaseFragmentActivity{
	
	/**
	 * Public constant 0, the same value MeXDHistoryActivity compares against to pick its list
	 * fragment.
	 */
	public static final int Type = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template);
		initFragment();
	}
	
	private void initFragment(){
		 Fragment fragment = new MeSDMainListFragment();
		showFragmentInTemplate(fragment, "sd_historytype", false);
	}

}
