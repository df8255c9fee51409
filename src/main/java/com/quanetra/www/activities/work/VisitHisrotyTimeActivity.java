/*
 * Shows the visit history for one sub-task. The TaskModel from the "mTaskModel" extra supplies the
 * sub-task and workshop ids for an appTaskService.queryTaskExecTraceList call. The reply's
 * execTraceList array then fills both the count label and the list adapter. The list stays empty
 * until the call succeeds, and a failure shows only an error toast.
 */
package com.quanetra.www.activities.work;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.base.BaseMeActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.ExecTrace;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.Tools;

import java.util.List;

//此界面用于拜访历史详情界面
public class VisitHisrotyTimeActivity extends BaseMeActivity {

	PAdapter<ExecTrace> mPA;
	private static final String Tag = "VisitHisrotyTimeActivity";
	TaskModel mTaskModel;
	TextView textView;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		Intent intent = getIntent();
		mTaskModel = (TaskModel) intent.getExtras().getSerializable("mTaskModel");
		textView=(TextView)findViewById(R.id.count_view);
		textView.setVisibility(View.VISIBLE);
		
		getVisitCount(mTaskModel.getSubTaskId(),mTaskModel.getWorkShopId());
		
		setTittleBarName(R.string.visit_history);
		
	}
	/**
	 * Parameters go in the order subTaskId, workShopId, and the URL is the task prefix followed by
	 * the access token.
	 */
	private void getVisitCount(final Long subTaskId, final Long workShopId){
		String mAccToken = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
		JsonRPCCallback callback = new JsonRPCCallback() {
			@Override
			public void onSuccess(String object) {
				Log.d(Tag, "----->" + object + "success");
				JSONObject jsonObject=JSONObject.parseObject(object);
		   	    // The reply must contain execTraceList. If it holds 3 traces, visit_count is
		   	    // formatted with 3.
		   	    JSONArray taskMainList = jsonObject.getJSONArray("execTraceList");
		   	    List<ExecTrace> execTraces=JSON.parseArray(taskMainList.toString(), ExecTrace.class);
		   	 textView.setText(String.format(getResources().getString(R.string.visit_count),execTraces.size()));
		   	// A new adapter is built for each successful reply and replaces the list's current
		   	// one.
		   	mPA = new PAdapter<ExecTrace>(VisitHisrotyTimeActivity.this,execTraces,R.layout.activity_visit_item) {
				
				@Override
				public void convert(PViewHolder helper, ExecTrace item) {
					TextView timeView=(TextView)helper.getView(R.id.visit_timeview);
					// Each row shows the creation time formatted into visit_time, with the remark
					// below.
					timeView.setText(String.format(getResources().getString(R.string.visit_time),item.getCreationTime2()));
					
					TextView remarkView=(TextView)helper.getView(R.id.visit_remarkview);
					remarkView.setText(item.getRemark());
				}
		    };
		    mCommonListView.setAdapter(mPA);
			}

			@Override
			public void onFailure(String str, String description) {
				Log.d(Tag, "----->" + str + "onFailure");
				Tools.showErrorToast(VisitHisrotyTimeActivity.this, str, description);
			}
		};
		
		List<Object> params = JSONRPCUtil.buildParams(subTaskId,workShopId);
           String url = UrlFunctions.JSONRPC_APP_TASK_PREFIX + mAccToken;
		((JsonRPCAsyncTask)
		new JsonRPCAsyncTask(VisitHisrotyTimeActivity.this, callback, params)).execute(url, "appTaskService.queryTaskExecTraceList");
	}

	

}
