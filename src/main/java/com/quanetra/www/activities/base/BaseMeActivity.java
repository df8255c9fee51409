/*
 * A concrete screen base that uses the activity_me_list layout and, in initView, keeps its list
 * view and content layout in protected fields for subclasses.
 */
package com.quanetra.www.activities.base;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanetra.www.R;

public class BaseMeActivity  extends BaseCommonTittleActivity{
	protected LinearLayout mbackGroundLinearLay;
	protected ListView mCommonListView;
	@Override
	public void initView(Bundle paramBundle) {
		mCommonListView=(ListView)findViewById(R.id.common_lsit);
		mbackGroundLinearLay=(LinearLayout)findViewById(R.id.content_layout);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_me_list;
	}

}
