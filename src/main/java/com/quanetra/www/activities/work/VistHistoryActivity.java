/*
 * Shows a visit history list handed in ready-made, with no network call. The ExecTrace list from
 * the "execTraces" extra sets the count label and backs the adapter. Rows look the same as on the
 * network-loaded history screen: the formatted creation time and the remark.
 */
package com.quanetra.www.activities.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.BaseMeActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.model.ExecTrace;

import java.util.List;

public class VistHistoryActivity extends BaseMeActivity{

	PAdapter<ExecTrace> mPA;
	private List<ExecTrace> execTraces;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		TextView textView=(TextView)findViewById(R.id.count_view);
		textView.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		// The extra must be a Serializable List of ExecTrace, and the cast is unchecked.
		execTraces = (List<ExecTrace>) intent.getExtras().getSerializable("execTraces");
		textView.setText(String.format(getResources().getString(R.string.visit_count),execTraces.size()));
		setTittleBarName(R.string.visit_history);
		mPA = new PAdapter<ExecTrace>(this,execTraces,R.layout.activity_visit_item) {
			
			@Override
			public void convert(PViewHolder helper, ExecTrace item) {
				TextView timeView=(TextView)helper.getView(R.id.visit_timeview);
				timeView.setText(String.format(getResources().getString(R.string.visit_time),item.getCreationTime2()));
				
				TextView remarkView=(TextView)helper.getView(R.id.visit_remarkview);
				remarkView.setText(item.getRemark());
			}
	    };
	    mCommonListView.setAdapter(mPA);
		
	}

	

}
