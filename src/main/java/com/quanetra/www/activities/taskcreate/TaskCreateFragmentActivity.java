/*
 * Collects a workshop for a task template and submits a task-creation request for it over
 * JSON-RPC. initView reads the template and an optional preselected workshop from the launching
 * intent's extras. onClick either opens WorkshopActivity to pick a workshop or calls create, and
 * onActivityResult stores the workshop that comes back. create posts the template id, workshop id
 * and a single timestamp. On success it builds a TaskModel from the response and the selected
 * workshop, then opens a screen chosen by the template's type code. mSelectWorkShop and the
 * workshop text view are set together, and the text gates submission.
 */
package com.quanetra.www.activities.taskcreate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.base.BaseCommonTittleActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.activities.work.TaskDetailDisplayNewActivity;
import com.quanetra.www.activities.work.TechnicianActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskCreateFragmentActivity extends BaseCommonTittleActivity {

	/**
	 * Class name used as the log tag.
	 */
	protected static final String Tag = TaskCreateFragmentActivity.class
			.getName();
	private Button mSubmitBtn;
	private MyDialog mLoadingDialog;

	private TextView mWorkShopView;
	/**
	 * Workshop the task will be created for; set from the launch extras or from WorkshopActivity's
	 * result, and read by create and its success callback.
	 */
	private WorkShop mSelectWorkShop;
	/**
	 * Template read from the "taskMb" extra; it supplies the title, the button label, the template
	 * id and the type code.
	 */
	private TaskMb mTaskMb;
	private LinearLayout mWorkShopSelect;
	private final List<WorkShop> workShops = new ArrayList<WorkShop>();

	@Override
	public void initView(Bundle savedInstanceState) {
		mLoadingDialog = MyDialog.loadingDialogInstance(this);
		mWorkShopSelect = (LinearLayout) findViewById(R.id.select_workshop_layout);
		mSubmitBtn = (Button) findViewById(R.id.next_btn);
		mSubmitBtn.setOnClickListener(this);
		mWorkShopSelect.setOnClickListener(this);
		mWorkShopView = (TextView) findViewById(R.id.shop_tv);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mTaskMb = (TaskMb) bundle.getSerializable("taskMb");
			// If the "WorkShop" extra is absent the cast yields null and the name lookup throws;
			// the catch leaves the workshop text empty, so onClick refuses to submit until one is
			// picked.
			try {
				mSelectWorkShop = (WorkShop) bundle.getSerializable("WorkShop");
				mWorkShopView.setText(mSelectWorkShop.getWorkShopName());
			} catch (Exception e) {
				// a preselected workshop is optional
			}

			// The template name becomes the title; only the TT_2_XD and TT_2_MR codes change the
			// button label, any other code keeps the layout's label.
			setTittleBarName(mTaskMb.getMbName());
			if (mTaskMb.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_XD.getName())) {
				mSubmitBtn.setText(R.string.create_xd);
			} else if (mTaskMb.getTmbTypeCode().equals(
					TaskUtils.TMBTYPECODE.TT_2_MR.getName())) {
				mSubmitBtn.setText(R.string.create_employee);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next_btn:
			if (workShops == null) {
				Tools.showToast(TaskCreateFragmentActivity.this, getResources()
						.getString(R.string.getworkshop_fail), 1000);
				break;
			}
			// The text view is only filled together with mSelectWorkShop, so a non-empty label is
			// what ensures create has a workshop id to send.
			if (TextUtils.isEmpty(mWorkShopView.getText().toString())) {
				Tools.showToast(TaskCreateFragmentActivity.this, getResources()
						.getString(R.string.please_fill_mendian), 1000);
				break;
			}
			create(mTaskMb);
			break;
		case R.id.select_workshop_layout:
			if (workShops == null) {
				Tools.showToast(TaskCreateFragmentActivity.this, getResources()
						.getString(R.string.getworkshop_fail), 1000);
			} else {
				Intent intent = new Intent();
				intent.setClass(TaskCreateFragmentActivity.this,
						WorkshopActivity.class);
				// Request code 1000; onActivityResult looks only at the result code 1001 that
				// WorkshopActivity sets when a row is tapped.
				startActivityForResult(intent, 1000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_task_create;
	}

	private void create(final TaskMb taskMb) {
		final String token = AuthorizeManager.sharedInstance()
				.getAccessTokenDirectly();

		// One timestamp serves as start and finish time in the request and as the finish time
		// stored on the TaskModel, so all three match.
		final Long time = System.currentTimeMillis();
		final JsonRPCCallback upDevCallback = new JsonRPCCallback() {

			@Override
			public void onSuccess(String result) {
				Log.e("TAG", result);
				mLoadingDialog.dismiss();
				JSONObject resultJson = JSONObject.parseObject(result);
				// Only a "code" of "success" counts as created; any other value shows the failure
				// toast, while transport errors arrive in onFailure instead.
				if (resultJson.getString("code").equals("success")) {
					TaskModel taskMain = new TaskModel();
					taskMain.setTaskCreateUserDisplayName(AuthorizeManager
							.sharedInstance().getAuthorizeData().getUserName());
					taskMain.setTmbTypeCode(taskMb.getTmbTypeCode());
					taskMain.setTaskName(resultJson.getString("taskName"));
					// The response supplies only the task name and the two ids; the workshop id,
					// name and coordinates are copied from the selection made on this screen.
					taskMain.setTaskMainId(resultJson.getLong("mainTaskId"));
					taskMain.setTaskFinishTime(time);
					taskMain.setSubTaskId(resultJson.getLong("subTaskId"));
					taskMain.setWorkShopId(mSelectWorkShop.getId());
					taskMain.setWorkShopName(mSelectWorkShop.getWorkShopName());
					taskMain.setLatitude(mSelectWorkShop.getLatitude());
					taskMain.setLongitude(mSelectWorkShop.getLongitude());
					Intent intent;
					// TT_2_MR templates continue in TechnicianActivity; every other code opens the
					// task detail screen, and both receive the model under "taskMain".
					if (taskMb.getTmbTypeCode().equals(
							TaskUtils.TMBTYPECODE.TT_2_MR.getName())) {
						intent = new Intent(TaskCreateFragmentActivity.this,
								TechnicianActivity.class);

					} else {
						intent = new Intent(TaskCreateFragmentActivity.this,
								TaskDetailDisplayNewActivity.class);
					}
					// Set before leaving this screen so that code reading
					// TabConstant.isNeedRefresh reloads its task data.
					TabConstant.isNeedRefresh = true;
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskMain", taskMain);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Tools.showToast(TaskCreateFragmentActivity.this,
							getResources().getString(R.string.oncreate_fail),
							1000);
				}
			}

			@Override
			public void onFailure(String result, String code) {
				mLoadingDialog.dismiss();
				Tools.showErrorToast(TaskCreateFragmentActivity.this, result,
						code);
			}
		};
		JSONObject jsonObject = new JSONObject();
		Long taskStartTime = time;
		Long taskFinishTime = time;
		Long taskTemplateId = taskMb.getMbId();
		Long workshopId = mSelectWorkShop.getId();
		String templateCode = taskMb.getTmbTypeCode();
		jsonObject.put("taskName", taskMb.getMbName());
		// The description is sent empty and the priority fixed at "1".
		jsonObject.put("taskDescription", "");
		jsonObject.put("taskStartTime", taskStartTime);
		jsonObject.put("taskFinishTime", taskFinishTime);
		jsonObject.put("taskTemplateId", taskTemplateId);
		jsonObject.put("taskPriority", "1");
		jsonObject.put("workshopId", workshopId);
		jsonObject.put("templateCode", templateCode);
		// The single JSON object is wrapped by JSONRPCUtil into the params list, and the access
		// token is appended to the endpoint URL.
		List<Object> params = JSONRPCUtil.buildParams(jsonObject);
		String urlString = UrlFunctions.JSONRPC_APP_TASK_PREFIX + token;
		// Shown before the async call; both onSuccess and onFailure dismiss it.
		mLoadingDialog.show();
		new JsonRPCAsyncTask(TaskCreateFragmentActivity.this, upDevCallback,
				params).execute(urlString, "appTaskService.createTask");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the code WorkshopActivity sets with the chosen workshop under "workShopname"; a
		// back press gives a different code and leaves the previous selection untouched.
		if (resultCode == 1001) {
			mSelectWorkShop = (WorkShop) data.getExtras().getSerializable(
					"workShopname");
			mWorkShopView.setText(mSelectWorkShop.getWorkShopName());
		}
	}

}
