/*
 * Lists task templates fetched from a remote JSON-RPC service and starts task creation from the
 * one the user picks. The nested fragment's onCreateView runs a fixed sequence: inflate or reuse
 * the root view, set the title, find the list and build a loading dialog, bind an adapter over
 * mDatas, then request the templates. The request's success callback parses the reply into mDatas
 * and refreshes the adapter. An item click either passes the template to Tools.createSD or opens
 * TaskCreateFragmentActivity with the template as a serializable extra.
 */
package com.quanetra.www.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.taskcreate.TaskCreateFragmentActivity;
import com.quanetra.www.adapters.MbTaskChooseAdapter;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.TaskUtils.TMBTYPECODE;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class MbTaskChooseFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template);
	}

	public static class MyFragment extends Fragment implements OnClickListener, OnItemClickListener {
		private FragmentActivity mActivity;
		private View mRootView;
		private TextView mTextView;
		private ListView mMbList;
		private MbTaskChooseAdapter mAdapter;
		/**
		 * The fragment owns this list and shares it with the adapter. It is cleared and refilled
		 * in place, so the adapter keeps seeing the same reference.
		 */
		private final List<TaskMb> mDatas = new ArrayList<TaskMb>();
		private LayoutInflater mInflater;
		private MyDialog mLoadingDialog;
		private TextView mTitleleft;

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {
			//config
			mActivity = getActivity();
			mInflater = inflater;

			//layout
			if (mRootView == null) {
				mRootView = inflater.inflate(R.layout.fragment_task_mb_chooser,
						container, false);
			} else {
				ViewGroup parent = (ViewGroup) mRootView.getParent();
				if (parent != null) {
					parent.removeView(mRootView);
				}
			}

			//process
			parseIntent();
			setTitlebar();
			setupViews();
			setListData();
			requestTemplate(null);

			return mRootView;
		}

		private void setTitlebar() {
			mTextView = (TextView) mRootView.findViewById(R.id.tv_title);
			mTextView.setText(R.string.label_tab4);
		}

		private void setupViews() {
			mMbList = (ListView) mRootView.findViewById(R.id.mblist);
			mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
		}

		private void setListData() {
			mAdapter = new MbTaskChooseAdapter(mActivity, mInflater, mDatas);
			mMbList.setAdapter(mAdapter);
			mMbList.setEmptyView(mRootView.findViewById(R.id.emptyView));
			mMbList.setOnItemClickListener(this);
		}

		private void parseIntent() {
		}

		/**
		 * tmpName goes as the only RPC parameter, and onCreateView passes null. The URL is the
		 * task-service prefix with the access token appended, and the remote method name is the
		 * second execute argument.
		 */
		private void requestTemplate(String tmpName) {
			String token = AuthorizeManager.sharedInstance()
					.getAccessTokenDirectly();
			JsonRPCCallback upDevCallback = new JsonRPCCallback() {
				@Override
				public void onFailure(String cause, String statusCode) {
					mLoadingDialog.dismiss();
					Tools.showErrorToast(mActivity, cause, statusCode);
				}

				@Override
				public void onSuccess(String result) {
					Log.d("初始化登陆接口回调", result);
					dealWithList(result);
				}
			};
			List<Object> params = JSONRPCUtil.buildParams(tmpName);
			String urlString = UrlFunctions.JSONRPC_APP_TASK_PREFIX + token;
			mLoadingDialog.show();
			new JsonRPCAsyncTask(mActivity, upDevCallback, params)
					.execute(urlString,
							"appTaskService.queryTemplateList");
		}

		@Override
		public void onDestroy() {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			super.onDestroy();
		}

		private void dealWithList(String data) {
			List<TaskMb> mbList = JSONRPCUtil.parseTaskMbList(mActivity, data);
			// Clearing first means a null parse result leaves the list empty, so the list shows
			// its empty view instead of old entries.
			mDatas.clear();
			if (mbList != null) {
				mDatas.addAll(mbList);
			}
			mLoadingDialog.dismiss();
			mAdapter.notifyDataSetInvalidated();
		}

		@Override
		public void onClick(View v) {
			if (mTitleleft.getParent() == v) {
				mActivity.finish();
			}

		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// position indexes mDatas directly, because the adapter wraps the same list.
			TaskMb taskMb = mDatas.get(position);
			if(taskMb.getTmbTypeCode().equals(TMBTYPECODE.TT_2_SD.getName())){
				Tools.createSD(mActivity,taskMb,mLoadingDialog);
			}else{
				if (taskMb != null) {
					Intent intent = new Intent(mActivity,
							TaskCreateFragmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskMb", taskMb);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}

}
