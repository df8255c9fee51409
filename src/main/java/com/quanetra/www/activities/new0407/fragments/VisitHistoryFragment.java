/*
 * Lists one workshop's tasks page by page inside a pull-to-refresh list and opens a task's detail
 * screen when a row is tapped. onCreateView binds the views and starts a refresh that shows a
 * loading dialog; pulling down or up calls onRefresh or onLoadMore, and both go through loadData.
 * mData is the list the adapter displays and mPageCounter tracks paging; both are shared by the
 * refresh, load-more and click paths. A reply replaces mData on refresh and is appended to it on
 * load-more, after which the adapter is notified. gotoXD separately fetches the "TT_2_XD"
 * templates and opens task creation with the first template.
 */
package com.quanetra.www.activities.new0407.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.new0407.MeXDHistoryDetailTabActivity;
import com.quanetra.www.activities.taskcreate.TaskCreateFragmentActivity;
import com.quanetra.www.activities.work.TaskDetailDisplayNewActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.DisplayUtil;
import com.quanetra.www.utils.TaskUtils.TMBTYPECODE;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public final class VisitHistoryFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{
	private View mRootView;
	private FragmentActivity mActivity;
	
	private Long subTaskId = null;
	private Long workshopId = null;
	private MyDialog mLoadingDialog;
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * Final and shared by every load, so the paging state carries over from one load-more to the
	 * next until onRefresh resets it.
	 */
	private final PageCounter mPageCounter = new PageCounter();
	/**
	 * The adapter is built on this same list instance, so loads change it in place rather than
	 * replacing it.
	 */
	private final List<TaskModel> mData = new ArrayList<TaskModel>();
	private PAdapter<TaskModel> mPA;
	private ListView mListView;
	private View mListEmptyView;
	
	
	/**
	 * subTaskId is put in the Bundle only when it is non-null, while workshopId is always put.
	 */
	public static final VisitHistoryFragment newInstance(Long subTaskId, Long workshopId) {
		VisitHistoryFragment f = new VisitHistoryFragment();
		
		Bundle args = new Bundle(3);
		if(subTaskId != null){
			
			args.putSerializable("subTaskId", subTaskId);
		}
		args.putSerializable("workshopId", workshopId);

		f.setArguments(args);
		return f;

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = this.getArguments();
		
		// Bundle.getLong returns 0 for a missing key, so an absent subTaskId, or one that is 0,
		// ends up null; a missing workshopId becomes 0.
		subTaskId = bundle.getLong("subTaskId");
		if(subTaskId == 0) {
			subTaskId = null;						
		}
		workshopId = bundle.getLong("workshopId");
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mActivity = getActivity();
		
		if (mRootView != null) {
		     ViewGroup parent = (ViewGroup) mRootView.getParent();
		     if (parent != null)
		         parent.removeView(mRootView);
		} else {
		    mRootView = (View) inflater.inflate(R.layout.fragment_visit_history,
		            container, false);
		}
		
		setupView();
		
		// The first page is loaded with the loading dialog showing, unlike pull-triggered loads.
		doingRefresh();
		
		
		return mRootView;
	}
	
	
	/**
	 * When loadMore is false, mData is replaced; when true, results are appended. Once the counter
	 * reports the last page, no request is made and only the pull state is closed.
	 */
	private void loadData(final Boolean loadMore) {

		
		// Once the counter reports the last page, a toast is shown and the pull state is closed
		// without any request, so mData stays unchanged.
		if (mPageCounter.isUtmost()) {
			Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
			Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog,
					loadMore, true);
		} else {
		Tools.requestWorkshopTasksAPI(mActivity, new JsonRPCCallback() {

			@Override
			public void onSuccess(String result) {

				onLoad(loadMore, true);
				List<TaskModel> myList = Tools
						.parseWorkshopTaskResult(result);

				// A refresh clears the old rows even when the parsed reply is null, so a null
				// reply on refresh leaves the list empty.
				if (!loadMore) {
					mData.clear();
				}

				if (myList != null) {

					// The counter is updated from the size of the received page before the rows
					// are appended.
					mPageCounter.detectReachMost(myList.size());

					
					mData.addAll(myList);
				}
				
				mPA.notifyDataSetChanged();
				Tools.setEmptyViewOfList(mData, mPullToRefreshLayout, mListEmptyView);
			}
			
			@Override
			public void onFailure(String result, String code) {
				// On failure mData and the adapter are left as they were; only the dialog and the
				// pull state are closed.
				onLoad(loadMore, false);
			}
		},  workshopId, mPageCounter, true);
		
		}
	}
	
	/**
	 * The pull layout is finished with 0 after a successful load and 1 after a failed one, for
	 * either refresh or load-more.
	 */
	private void onLoad(boolean isMore, boolean success) {
		// The dialog is only showing when the load came from doingRefresh or gotoXD, so it is
		// dismissed only in that case.
		if(mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		
		if(success){
			if (isMore) {
				mPullToRefreshLayout.loadmoreFinish(0);
			} else {
				mPullToRefreshLayout.refreshFinish(0);
			}
		}else{
			
			if (isMore) {
				mPullToRefreshLayout.loadmoreFinish(1);
			} else {
				mPullToRefreshLayout.refreshFinish(1);
			}
		}
		
	}

	private void setupView() {
		mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
		
		mPullToRefreshLayout = (PullToRefreshLayout)mRootView.findViewById(R.id.refresh_view);
		mPullToRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView)mPullToRefreshLayout.findViewById(R.id.listView);
		mListEmptyView = (View)mRootView.findViewById(R.id.emptyView);
		// 监听事件
		mListView.setOnItemClickListener(this);
		mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
		
		
		// Each row is filled from one TaskModel; the chosen icon and tag depend on the task's type
		// code.
		mPA = new PAdapter<TaskModel>(mActivity, mData, R.layout.workshop_task_item) {
			
			@Override
			public void convert(PViewHolder helper, TaskModel item) {
				TextView tvStatus = helper
						.getView(R.id.tv_status);
				TextView tvStarttime = helper
						.getView(R.id.tv_starttime);
				ImageView iConView = helper
						.getView(R.id.head);

				ImageView jinji_view = helper.getView(R.id.jinji_view);// 紧急
				final TaskModel taskMain = (TaskModel) item;
				// The title falls back to the workshop name when the task name is empty.
				if (TextUtils.isEmpty(taskMain.getTaskName())) {
					Tools.setTextview(tvStatus, taskMain.getWorkShopName());
				} else {
					Tools.setTextview(tvStatus, taskMain.getTaskName());
				}

				// Type codes are compared with the names of the TMBTYPECODE constants; each known
				// code sets its own head icon and end tag.
				if (taskMain.getTmbTypeCode().equals(TMBTYPECODE.TT_2_XD.getName())) {
					iConView.setBackgroundResource(R.drawable.xundian);
					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ContextCompat.getDrawable(mActivity, R.drawable.tag_xundian), null);
				} else if (taskMain.getTmbTypeCode().equals(TMBTYPECODE.TT_2_LD.getName())) {
					iConView.setBackgroundResource(R.drawable.ludian);
					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ContextCompat.getDrawable(mActivity, R.drawable.tag_ludian), null);
				} else if (taskMain.getTmbTypeCode().equals(TMBTYPECODE.TT_2_SD.getName())) {
					iConView.setBackgroundResource(R.drawable.saodian);
					// Within the SD type, a task status of "3" swaps the usual tag for a different
					// one.
					if (taskMain.getTaskStatus().equals("3")) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
								ContextCompat.getDrawable(mActivity, R.drawable.tag_zhenggai), null);

					} else {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
								ContextCompat.getDrawable(mActivity, R.drawable.tag_saodian), null);
					}
					// The SD and SI branches set the task name directly, overriding the
					// workshop-name fallback even when the name is empty.
					tvStatus.setText(taskMain.getTaskName());
				} else if (taskMain.getTmbTypeCode().equals(TMBTYPECODE.TT_2_MR.getName())) {
					iConView.setBackgroundResource(R.drawable.tag_luru);

					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ContextCompat.getDrawable(mActivity, R.drawable.tag_jishiluru), null);
				} else if (taskMain.getTmbTypeCode().equals(TMBTYPECODE.TT_2_SI.getName())) {
					iConView.setBackgroundResource(R.drawable.icon_taskofinstock);

					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ContextCompat.getDrawable(mActivity, R.drawable.tag_stock_readyin), null);
					tvStatus.setText(taskMain.getTaskName());
				} else {
					// Any other type code falls through to this default icon and tag.
					iConView.setBackgroundResource(R.drawable.peixun);

					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ContextCompat.getDrawable(mActivity, R.drawable.tag_peixun), null);
				}

				// The marker is shown only for priority 4 and hidden otherwise, so a recycled row
				// never keeps an earlier row's state.
				if (taskMain.getPriority() == 4) {
					jinji_view.setVisibility(View.VISIBLE);
				} else {
					jinji_view.setVisibility(View.GONE);
				}

				// The finish time is shown after the fixed deadline label through
				// DisplayUtil.getSpannableList.
				tvStarttime.setText(DisplayUtil.getSpannableList(mActivity, "截止日期 : ", taskMain
						.getTaskFinishTime()));
			}
		}; 
		
		mListView.setAdapter(mPA);
		
	}
	
	
	/**
	 * Only the first template in the reply is passed on under "taskMb"; an empty or null list
	 * shows a toast instead of opening the screen.
	 */
	public void gotoXD(){
		
		mLoadingDialog.show();
		Tools.requestTaskTemplateAPI(mActivity, new JsonRPCCallback() {
			
			@Override
			public void onSuccess(String result) {
				mLoadingDialog.dismiss();
				List<TaskMb> mbList = JSONRPCUtil.parseTaskMbList(mActivity,
						result);
				if (mbList != null && mbList.size() > 0) {
					
					// The analytics event is logged only when a template was found, just before
					// the creation screen opens.
					MobclickAgent.onEvent(mActivity, "mp_event_create_patrol");

					Intent intent = new Intent(mActivity,
							TaskCreateFragmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskMb", mbList.get(0));
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Tools.showToast(mActivity, R.string.no_xd_template,
							Toast.LENGTH_LONG);
				}
			}
			
			@Override
			public void onFailure(String result, String code) {
				
				mLoadingDialog.dismiss();
				Tools.showErrorToast(mActivity, result, code);
			}
		}, "TT_2_XD");
		
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		try{
			// The click position is used directly as an index into mData.
			TaskModel model = mData.get(arg2);
			String tmbTypeCode = model.getTmbTypeCode();
			
			// XD tasks open the history tab screen; SD, LD and SI open the read-only task detail;
			// any other type does nothing. Any exception, such as one from a null type code, is
			// caught and the click is dropped.
			if (tmbTypeCode.equals(TMBTYPECODE.TT_2_XD.getName())) {

				gotoXDDetail(model);

			} else if (tmbTypeCode.equals(TMBTYPECODE.TT_2_SD.getName())
					|| tmbTypeCode.equals(TMBTYPECODE.TT_2_LD.getName())
					|| tmbTypeCode.equals(TMBTYPECODE.TT_2_SI.getName())) {

				gotoSDGDDetail(model);

			}
			
		}catch(Exception ex){
			
		}
		
		
	}

	/**
	 * The whole task model is passed along and the detail screen is told that editing is disabled.
	 */
	private void gotoSDGDDetail(TaskModel model) {
		Intent intent = new Intent(mActivity, TaskDetailDisplayNewActivity.class);

		Bundle bundle = new Bundle(2);
		bundle.putSerializable("taskMain", model);
		bundle.putBoolean("canEdit", false);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
		
	}

	private void gotoXDDetail(TaskModel model) {
		String taskName = model.getTaskName();

		// The title passed on is the task name, otherwise the workshop name, otherwise the fixed
		// xd_detail_title string.
		if (TextUtils.isEmpty(taskName)) {
			taskName = model.getWorkShopName();
		}

		if (TextUtils.isEmpty(taskName)) {
			taskName = getString(R.string.xd_detail_title);
		}

		Intent intent = new Intent(mActivity, MeXDHistoryDetailTabActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("taskName", taskName);
		intent.putExtra("taskMainId", model.getTaskMainId());
		intent.putExtra("subTaskId", model.getSubTaskId());
		mActivity.startActivity(intent);
		
	}
	
	public void doingRefresh() {
		mLoadingDialog.show();
		onRefresh(mPullToRefreshLayout);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The counter is reset before the replacing load, so the isUtmost check in loadData sees
		// the counter's starting state.
		mPageCounter.reset();
		loadData(false);
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more keeps the current counter and appends the next page to mData.
		loadData(true);
	}
}
