/*
 * Chooses a list or a detail screen from the Intent's "type" extra and hosts it in the template
 * layout. When the extra is missing or equals Type (0), it shows MeXDMainListFragment. Any other
 * value shows MeTaskCheckDetailFragment for taskMainId and subTaskId, each -1 when absent.
 */
package com.quanetra.www.activities.new0407;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.new0407.fragments.MeTaskCheckDetailFragment;
import com.quanetra.www.activities.new0407.fragments.MeXDMainListFragment;

public final class MeXDHistoryActivity extends BaseFragmentActivity{
	
	public static final int Type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template);
		initFragment();
	}
	
	private void initFragment(){
		 Fragment fragment = null;
		 Integer thisType = getIntent().getIntExtra("type",Type);
		 if(thisType ==Type){
			 //列表
			 fragment = new MeXDMainListFragment();
		 }else {
			 //详情
			 Long taskMainId = getIntent().getLongExtra("taskMainId", -1);
			 Long subTaskId = getIntent().getLongExtra("subTaskId", -1);
			 fragment = MeTaskCheckDetailFragment.newInstance(taskMainId, subTaskId);
		 }
		 // The tag includes the type: for example, type 0 gives "xd_historytype_0" and type 1
		 // gives "xd_historytype_1".
		 showFragmentInTemplate(fragment, "xd_historytype_"+thisType, false);
	}

}
