/*
 * Runs one product-collection step of a multi-step task. The task and step index arrive in the
 * extras, the products for the step type are grouped by category, and each group is shown in its
 * own tab fragment. Before leaving in any direction, ResetValue gathers the edits from every tab
 * back into the task detail. Next either opens the following step for request 1000 or, on the last
 * step, reports the execution time and opens the submit dialog. Back returns the task with result
 * 1001, and save writes a JSON copy of the task to the local database.
 */
package com.quanetra.www.activities.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseTabStripActivity;
import com.quanetra.www.activities.SubmitTask;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.dao.taskDetail;
import com.quanetra.www.dao.taskDetailDao;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.BaseTaskDetail;
import com.quanetra.www.model.StepList;
import com.quanetra.www.model.TaskDetail;
import com.quanetra.www.model.TaskProduct;
import com.quanetra.www.model.TaskSave;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.DisplayUtil;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskColloectionActivity extends BaseTabStripActivity {

	/**
	 * Tab fragments in page order; MyPagerAdapter serves these same instances, and ResetValue and
	 * onActivityResult read them back.
	 */
	private final List<ColloectionListFragment> list = new ArrayList<ColloectionListFragment>();
	
	private static final String TAG = "TaskColloectionActivity";
	private TaskDetail mTaskDetail; //工作主详情
	private StepList mStepList; //工作详情
	private int step; //当前工作所在位置
	private int TYPE = 3;
	/**
	 * Next is disabled while submitting; only a message with what set to 22 posted to this handler
	 * enables it again.
	 */
	private Handler mTaskHandler;
	private TextView mSaveView; //暂存布局
	private Map<String,List<TaskProduct>> mTaskList;
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mTaskHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
	                case 22:
	                	mNextBtn.setEnabled(true);
	                    break;
				default:
					break;
				}
			}
		};
		mSaveView = (TextView) findViewById(R.id.tv_save);
		mSaveView.setText(R.string.save_tv);
		mSaveView.setOnClickListener(this);
		parseIntent();
		mTitleView.setText(mTaskDetail.getWorkShopName());
		mNameView.setText(mStepList.getStepName());
		// The step counter shows the task's displayed step number for this index over the task's
		// total step count.
		mStepView.setText(DisplayUtil.getSpannable(this, String.valueOf(mTaskDetail.getCurentShowStep(step)), String.valueOf(mTaskDetail.getCountStep())));
		
	      // 设置点击监听 
        mNextBtn.setOnClickListener(this); 
        mLastBtn.setOnClickListener(this); 
        // The previous-step button is hidden when the task detail reports that no earlier step can
        // be shown for this index.
        if(!mTaskDetail.isShowLastStep(step)){
        	mLastBtn.setVisibility(View.GONE);
        }
        else{
        	mLastBtn.setVisibility(View.VISIBLE);
        }
        // Types 1, 2 and 4 share the inventory map; only type 3 uses the competitive-product map.
        switch(TYPE){
        case 1:
        case 2:
        case 4:
        	mTaskList = mTaskDetail.getProductsInventoryMap();
        	break;
        case 3:
        	mTaskList = mTaskDetail.getProductsCompetitiveMap();
        	break;
        }
		setAdapter();
		// On the last step Next becomes the finish-work action, matching the submit branch in
		// onClick.
		if(step+1 == mTaskDetail.getStepList().size()){
			mNextBtn.setText(R.string.outofwork);
		}
	}
	
	private void parseIntent(){
		Intent inputIntent = getIntent();
		mTaskDetail = (TaskDetail) inputIntent.getExtras().getSerializable("taskMain");
		TYPE = (int) inputIntent.getExtras().getInt("type");
		step = (int) inputIntent.getExtras().getInt("step");
		// step indexes the task's step list, so it must be below that list's size.
		mStepList = (StepList) mTaskDetail.getStepList().get(step);
	}

	@Override
	public void setAdapter() {
		Set<String> set = mTaskList.keySet();
		if(set.size()>0){
			for (String string : set) {
				// Each fragment gets the map's own list rather than a copy, which onActivityResult
				// relies on when refreshing the tabs in place.
				list.add(new ColloectionListFragment(TYPE, mTaskList.get(string)));
			}
			adapter = new MyPagerAdapter(getSupportFragmentManager());
			// Keeping as many pages off screen as there are tabs makes every fragment build its
			// view and adapter, which ResetValue needs from all of them.
			pager.setOffscreenPageLimit(mTaskList.size());
			pager.setAdapter(adapter);  
			//绑定 
			tabStrip.setViewPager(pager);
		}
	}
	private void ResetValue(){
		List<TaskProduct> tList = new ArrayList<TaskProduct>();
		// Collects products from every tab in page order; for example, tabs holding 3 and 2
		// products yield one list of 5 that replaces the task's list for this type.
		for (ColloectionListFragment cFragment : list) {
			tList.addAll(cFragment.getTaskCompetitiveProducts());
		}
		switch(TYPE){
        case 1:
    	case 2:
    	case 4:
        	mTaskDetail.setTaskInventoryList(tList);
        	break;
        case 3:
        	mTaskDetail.setTaskCompetitiveProductList(tList);
        	break;
        }
	}

	TaskSave taskSave;
	private void senSaveTaskInfo(){
		
		// The execution trace is sent asynchronously and not awaited; the submit dialog opens
		// right after.
		saveTaskTime();
		
		TaskSave taskSave = new TaskSave();
		taskSave.setAttachmentList(mTaskDetail.getTaskAttachmentList());
		taskSave.putWorkshop(mTaskDetail.getWorkshop());
		taskSave.setTmbTypeCode(mTaskDetail.getTmbTypeCode());
		taskSave.setTaskMainId(mTaskDetail.getTaskMainId());
		taskSave.setStepList(mTaskDetail.getNewstepList());
		taskSave.setInventoryList(mTaskDetail.getInventoryList());
		taskSave.setCompetitiveProductList(mTaskDetail.getNewCompetitiveProductList());
		taskSave.setSubTaskId(mTaskDetail.getSubTaskId());
		SubmitTask.submitTaskDialog(TaskColloectionActivity.this, taskSave, mTaskHandler,false);//弹出是否提交界面，确定和取消
		
	}
	
	
	//保存工作时间
		private void saveTaskTime(){
			  final String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
				JsonRPCCallback callback = new JsonRPCCallback()
				{
					@Override
					public void onSuccess(String result)
					{
						JSONObject jsonObject = JSONObject.parseObject(result);
						if (jsonObject.getString("code").equals("success"))
						{
							
						}
						Log.e("saveTaskTime", result);
					}

					@Override
					public void onFailure(String result, String code)
					{
						Log.e("saveTaskTime onFailure", "result="+result+",code ="+code);
					}
				};

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("subTaskId", mTaskDetail.getSubTaskId());
				jsonObject.put("workShopId", mTaskDetail.getWorkshop().getId());
				jsonObject.put("startTime", mTaskDetail.getStartTime());
				// The finish time is the current wall-clock time in milliseconds, taken when the
				// report is built.
				jsonObject.put("finishTime", System.currentTimeMillis());
				jsonObject.put("longitude", mTaskDetail.getWorkshop().getLongitude());
				jsonObject.put("latitude", mTaskDetail.getWorkshop().getLatitude());
				List<Object> params = JSONRPCUtil.buildParams(jsonObject);
				// The access token is appended to the JSON-RPC prefix to form the endpoint.
				final String urlString = UrlFunctions.JSONRPC_APP_TASK_PREFIX + token;
				new JsonRPCAsyncTask(this, callback, params).execute(new String[] {urlString,  "appTaskService.saveSubTaskExecTrace" });
		   
		}
	/**
	 * Besides gathering the tab edits, this writes the step's check list back into the task's step
	 * entry, as the Next branch does inline.
	 */
	private void reSetValue(){
		//重置 其他TYPE
		ResetValue();
		((StepList)(mTaskDetail.getStepList().get(step))).setCheckList(mStepList.getCheckList());
	}

	@Override
	public void onClick(View v) {
		
		if(v==mNextBtn){
			ResetValue();
			((StepList)(mTaskDetail.getStepList().get(step))).setCheckList(mStepList.getCheckList());
			if(step +1 == mTaskDetail.getStepList().size()){
				//提交数据
				mNextBtn.setEnabled(false);
				senSaveTaskInfo();
			}else{
				//获取下一个布局类型
				int type = TaskUtils.getTYpe(((StepList)(mTaskDetail.getStepList().get(step+1))).getCheckList());
				Intent intent = null;
				Bundle bundle = new Bundle();
				bundle.putSerializable("taskMain", mTaskDetail);
				bundle.putInt("step", step+1);
				switch(type){
				case 0:
					intent = new Intent(this, TaskCheckActivity.class);
					break;
				case 1:
		        case 2:
		        case 3:
		    	case 4:
		    		intent = new Intent(this, TaskColloectionActivity.class);
		    		bundle.putInt("type", type);
		    		intent.putExtras(bundle);
		    		break;
				}
				intent.putExtras(bundle);
				// Request code 1000 is the one onActivityResult listens for when the next step
				// returns.
				startActivityForResult(intent, 1000);
			}
		}else if( v==mLastBtn || v==mBackLayout){
			onBack();
		}else if(v == mSaveView){
			//暂存数据
			temporary();
		}

	}
	
	private void temporary(){
		reSetValue();
		taskDetailDao userDao = DBHelper.getInstance(this).getmTaskDetailDao();
		taskDetail detail = new taskDetail();
		BaseTaskDetail baseTaskDetail = new BaseTaskDetail();
		baseTaskDetail.setCode(mTaskDetail.getCode());
		baseTaskDetail.setCheckResult(mTaskDetail.getCheckResult());
		baseTaskDetail.setLastFeedback(mTaskDetail.getLastFeedback());
		baseTaskDetail.setStepList(mTaskDetail.getStepList());
		baseTaskDetail.setSubTaskId(mTaskDetail.getSubTaskId());
		baseTaskDetail.setTaskAttachmentList(mTaskDetail.getTaskAttachmentList());
		baseTaskDetail.setTaskCompetitiveProductList(mTaskDetail.getTaskCompetitiveProductList());
		baseTaskDetail.setTaskInventoryList(mTaskDetail.getTaskInventoryList());
		baseTaskDetail.setTaskMainId(mTaskDetail.getTaskMainId());
		baseTaskDetail.setTmbTypeCode(mTaskDetail.getTmbTypeCode());
		baseTaskDetail.setWorkshop(mTaskDetail.getWorkshop());	
		
		detail.setSubTaskId(baseTaskDetail.getSubTaskId());
		detail.setTaskMainId(baseTaskDetail.getTaskMainId());
		// Only the fields copied above go into BaseTaskDetail, which is stored as a single
		// fastjson string.
		detail.setTaskDetails(JSON.toJSONString(baseTaskDetail));
		
		Log.w(TAG, "setDta="+JSON.toJSONString(baseTaskDetail));
		QueryBuilder<taskDetail> aBuilder = userDao.queryBuilder();
		// Rows are matched on both sub-task id and main task id. A matching row keeps its id and
		// is overwritten; otherwise a new row is inserted, so this path keeps one row per pair.
		aBuilder.where(taskDetailDao.Properties.SubTaskId.eq(baseTaskDetail.getSubTaskId()), taskDetailDao.Properties.TaskMainId.eq(baseTaskDetail.getTaskMainId()));
		List<taskDetail> list = aBuilder.list();
		if(list!=null && list.size()>0){
			detail.setId(list.get(0).getId());
			userDao.update(detail);
			Log.e("mSaveView", "update="); 
		}else{
			userDao.insert(detail);
			Log.e("mSaveView", "insert="); 
		}
		Tools.showToast(this, getResources().getString(R.string.zancun_successfully), 1000);
	}
	
	public void onBack(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Edits are gathered before packing so the previous screen receives them; result code 1001
		// is the one the caller checks.
		ResetValue();
		bundle.putSerializable("taskMain", mTaskDetail);
		bundle.putInt("step", step);
		intent.putExtras(bundle);
		setResult(1001, intent);
		this.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1000 && resultCode == 1001){
			mTaskDetail = (TaskDetail) data.getExtras().getSerializable("taskMain");
			// The tabs take the adopted products as well, so ResetValue keeps the later steps' edits.
			Map<String,List<TaskProduct>> adopted = TYPE == 3 ? mTaskDetail.getProductsCompetitiveMap() : mTaskDetail.getProductsInventoryMap();
			for (String key : mTaskList.keySet()) {
				// The products are copied first so that clearing the target cannot empty the
				// source when both are the same list; every current tab key must be present in the
				// returned map.
				List<TaskProduct> products = new ArrayList<TaskProduct>(adopted.get(key));
				mTaskList.get(key).clear();
				mTaskList.get(key).addAll(products);
			}
			for (ColloectionListFragment cFragment : list) {
				// The fragments hold these same lists, so notifying their adapters redraws the
				// tabs with the adopted data.
				cFragment.tCollectionAdapter.notifyDataSetChanged();
			}
		}
	}
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Each tab is titled with its fragment's first product category.
			return getItem(position).getTittle();
		}

		@Override
		public int getCount() {
			// Equal to the number of fragments, because setAdapter makes one per map key.
			return mTaskList.size();
		}

		@Override
		public ColloectionListFragment getItem(int position) {
			return list.get(position);
			
		}
	}
	
}
