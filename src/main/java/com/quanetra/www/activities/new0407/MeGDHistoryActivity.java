/*
 * Hosts a single list fragment: onCreate sets the shared template layout, then initFragment
 * creates a new MeGDMainListFragment and hands it to the base class to show.
 */
package com.quanetra.www.activities.new0407;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.new0407.fragments.MeGDMainListFragment;

/**
 * Shows MeGDMainListFragment in the template layout under the tag "gd_historytype"; the GD twin
 * of MeSDHistoryActivity.
 */
public final class MeGDHistoryActivity extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so the template's container exists when the fragment is shown
		// into it.
		setContentView(R.layout.activity_template);
		initFragment();
	}

	private void initFragment(){
		Fragment fragment = new MeGDMainListFragment();
		showFragmentInTemplate(fragment, "gd_historytype", false);
	}

}
