/*
 * Lists the user's tasks in a pull-to-refresh ListView and pages through them with a PageCounter.
 * onCreateView reuses or inflates the root view, then setupView builds the dialog, list and
 * adapter before doingRefresh sends a request. That order matters because doingRefresh shows
 * mLoadingDialog, which setupView creates. Each response either replaces mData (refresh) or
 * appends to it (load more), after which the adapter is notified and the empty view updated.
 * Tapping a row opens MeXDHistoryDetailTabActivity with that row's task and sub-task ids.
 */
package com.quanetra.www.activities.new0407.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.new0407.MeXDHistoryActivity;
import com.quanetra.www.activities.new0407.MeXDHistoryDetailTabActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.utils.DisplayUtil;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public final class MeXDMainListFragment extends Fragment 
implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private PullToRefreshLayout mPullToRefreshLayout;
	private ListView mListView;
	private MyDialog mLoadingDialog;
	private FragmentActivity mActivity;
	private View mRootView;
	private View mListEmptyView;
	/**
	 * The adapter is built over this same list, so it is changed in place with clear and addAll,
	 * never replaced, and notifyDataSetChanged then shows the change.
	 */
	private final List<TaskModel> mData = new ArrayList<TaskModel>();
	private PAdapter<TaskModel> mPA;
	/**
	 * Holds the paging state; once isUtmost reports true, requests are skipped with a toast until
	 * onRefresh calls reset.
	 */
	private final PageCounter mPageCounter = new PageCounter();
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) { 
    	mActivity = getActivity();
    	/**
    	 * Reuse the existing view, detaching it from its old parent first.
    	 */
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {       	 
            mRootView = inflater.inflate(R.layout.fragment_visit_history, container, false);
            // The title bar is set up only on first inflation and only when the host is
            // MeXDHistoryActivity; the casts below succeed only if that activity is a
            // BaseFragmentActivity.
            if (mActivity instanceof MeXDHistoryActivity) {
    			((BaseFragmentActivity)mActivity).setActionbarCenterTitle(R.layout.titlebar_orgfilter);
    			initTitlebar();
    		}
        }
        // Runs on every onCreateView, also for a reused view, so the dialog, refresh listener and
        // a new adapter over mData are recreated each time; it must come before doingRefresh,
        // which shows mLoadingDialog.
        setupView();
        doingRefresh();
        return mRootView;
    }     	
   
    private void initTitlebar() {
    	((BaseFragmentActivity)mActivity).setTitleTxt(getString(R.string.xd_history));
    	((BaseFragmentActivity)mActivity).justShowTitleTxt(true);
    	((BaseFragmentActivity)mActivity).setBackVisualInActionbar(null);
    }
    
    private void doingRefresh() {
		mLoadingDialog.show();
		getWorkshopVerify(false);
	}
    
    private void setupView() {
    	mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
    	mPullToRefreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
    	mPullToRefreshLayout.setOnRefreshListener(this);

    	mListView = (ListView)mPullToRefreshLayout.findViewById(R.id.listView);
    	mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.login_divider)));
        mListView.setDividerHeight(1);
        mListEmptyView = mRootView.findViewById(R.id.emptyView);
    	// convert is called for each row shown, with the TaskModel at that row's position in
    	// mData.
    	mPA = new PAdapter<TaskModel>(mActivity, mData, R.layout.workshop_task_item) {
			@Override
			public void convert(PViewHolder helper, TaskModel item) { 
				TextView tvStatus = (TextView)helper.getView(R.id.tv_status);
				TextView tvStarttime = (TextView)helper.getView(R.id.tv_starttime);
				ImageView iConView = (ImageView)helper.getView(R.id.head);
				ImageView jinji_view = (ImageView)helper.getView(R.id.jinji_view);
				//分割线为不显示
				View spitLine = helper.getView(R.id.spit_line);
				spitLine.setVisibility(View.GONE);
				
				TaskModel taskMain = item; 
				// TextUtils.isEmpty treats both null and "" as empty, so either falls back to the
				// workshop name.
				if(TextUtils.isEmpty(taskMain.getTaskName())){
					Tools.setTextview(tvStatus, taskMain.getWorkShopName());
				}else{
					Tools.setTextview(tvStatus, taskMain.getTaskName());
				}

				//ICON 
				if(taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_XD.getName())) {
					iConView.setBackgroundResource(R.drawable.xundian);	
					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, 
							ContextCompat.getDrawable(mActivity, R.drawable.tag_xundian), null);
				} else if(taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_LD.getName())) {
					iConView.setBackgroundResource(R.drawable.ludian);
					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, 
							ContextCompat.getDrawable(mActivity, R.drawable.tag_ludian), null);
				} else if (taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName())) {
					iConView.setBackgroundResource(R.drawable.saodian);
					/**
					 * Status 3 shows the rectification tag
					 */
					if(taskMain.getTaskStatus().equals("3")) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, 
								ContextCompat.getDrawable(mActivity, R.drawable.tag_zhenggai), null);
					}else {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, 
								ContextCompat.getDrawable(mActivity, R.drawable.tag_saodian), null);
					}
					// Unlike the other types, this one sets the task name directly, even when it
					// is empty, replacing the workshop-name fallback above.
					tvStatus.setText(taskMain.getTaskName());
				}else if(taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_MR.getName())) {
					iConView.setBackgroundResource(R.drawable.tag_luru);	
					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, 
							ContextCompat.getDrawable(mActivity, R.drawable.tag_jishiluru), null);
				} else if(taskMain.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SI.getName())) {
					iConView.setBackgroundResource(R.drawable.icon_taskofinstock);	
					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, 
							ContextCompat.getDrawable(mActivity, R.drawable.tag_stock_readyin), null);
					// Same direct overwrite with the task name as for the SD type.
					tvStatus.setText(taskMain.getTaskName());
				} else {
					iConView.setBackgroundResource(R.drawable.peixun);
					tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, 
							ContextCompat.getDrawable(mActivity, R.drawable.tag_peixun), null);
				}
				
				//urgent tag is only shown for priority 4
				int prior = taskMain.getPriority();
				if(prior == 4){
					jinji_view.setVisibility(View.VISIBLE);
				}else{
					jinji_view.setVisibility(View.GONE);
				}
				//finish time
				tvStarttime.setText(DisplayUtil.getSpannableList(mActivity, "截止日期 : ", taskMain.getTaskFinishTime()));
			}
		};
		mListView.setAdapter(mPA);
		mListView.setOnItemClickListener(this);
    }
    
    
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		System.out.println("call onRefresh...");
		mPageCounter.reset();
		getWorkshopVerify(false);  
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		System.out.println("call onLoadMore...");
		getWorkshopVerify(true);
	}
	
	/**
	 * @param loadMore
	 */
	private void getWorkshopVerify(final Boolean loadMore) {
		// Once the last page has been reached, no request is sent; only the toast shows and the
		// loading UI is closed.
		if (mPageCounter.isUtmost()) {
			Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
			Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
		} else {
			JsonRPCCallback upDevCallback = new JsonRPCCallback() {
				@Override
				public void onSuccess(String result) {
					// Loading indicators are closed before parsing, so they clear even when the
					// result holds no items.
					Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
					List<TaskModel> works = Tools.parseMyXDListResult(result);
					// A refresh drops the old rows, while a load-more keeps them and appends.
					// Example: with 20 rows shown, a load-more that returns 10 leaves 30 rows.
					if (!loadMore) {
						mData.clear();
					}
					if (works != null) {
						// The size of this batch tells the counter whether more pages remain; a
						// null parse result leaves both the counter and mData unchanged.
						mPageCounter.detectReachMost(works.size());
						mData.addAll(works);
					}
					mPA.notifyDataSetChanged();
					((TextView)mListEmptyView).setText(R.string.order_nodata_tip);
					Tools.setEmptyViewOfList(mData, mPullToRefreshLayout, mListEmptyView);
				}

				@Override
				public void onFailure(String result, String code) {
					Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
					Tools.showErrorToast(mActivity, result, code);
				}
			};
			// The counter is passed with the request, so the page fetched follows its current
			// state; onRefresh resets it first.
			Tools.requestMeXDListAPI(mActivity, upDevCallback, mPageCounter);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any exception while reading the row or starting the activity is caught and ignored, so
		// such a tap does nothing.
		try {
			// position indexes mData directly; this holds because no header views are added to the
			// list in this fragment.
			TaskModel model = mData.get(position);
			String taskName = model.getTaskName();
			// The title falls back to the workshop name, and then to the xd_detail_title string
			// when both names are empty.
			if(TextUtils.isEmpty(taskName)) {
				taskName = model.getWorkShopName();
			}
			if(TextUtils.isEmpty(taskName)) {
				taskName = getString(R.string.xd_detail_title);
			}
			Intent i = new Intent(mActivity, MeXDHistoryDetailTabActivity.class);
			i.putExtra("type", 1);
			i.putExtra("taskName", taskName);
			///passing two Id to detail page to check the order detail
			i.putExtra("taskMainId", model.getTaskMainId());
			i.putExtra("subTaskId", model.getSubTaskId());
			mActivity.startActivity(i);
		} catch (Exception e) {
			
		}
	}
}
