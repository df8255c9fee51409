/*
 * Shows a paged, searchable list of workshops and returns the one the user taps to the activity
 * that started it. WorkshopActivity only sets up its window and layout; the nested MyFragment
 * fetches pages from appTaskService.queryWorkshopListByPage, with a PageCounter supplying the page
 * index and size. Each response is appended to, or on a fresh load replaces, mBackWorks, which is
 * then copied into workShops, the list handed to the adapter. Search, pull-to-refresh and
 * load-more all go through getWorkShop, the first two after resetting the counter. Tapping a row
 * finishes with result code 1001 and the workshop under "workShopname".
 */
package com.quanetra.www.activities.taskcreate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.adapters.WorkShopAdapter;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WorkshopActivity extends FragmentActivity {

	WorkShop workshop;
	protected static final String Tag = WorkshopActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The content is set only after the window feature request above, because requesting a
		// feature once content exists makes Android throw.
		setContentView(R.layout.activity_workshop);
	}

	/**
	 * Public and static so the framework can re-create the fragment without an enclosing activity
	 * instance.
	 */
	public static class MyFragment extends Fragment implements
			PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

		private View mRootView;
		private ListView mListView;
		private FragmentActivity mActivity;
		private MyDialog mLoadingDialog;
		WorkShopAdapter workShopAdapter;
		/**
		 * Accumulates every page received since the last reset; workShops is refilled from it
		 * after each successful load.
		 */
		private final List<WorkShop> mBackWorks = new ArrayList<WorkShop>();
		private final List<WorkShop> workShops = new ArrayList<WorkShop>();
		/**
		 * Supplies the page index and size sent to the server, and its isUtmost check stops
		 * further requests.
		 */
		private final PageCounter mPageCounter = new PageCounter();
		private PullToRefreshLayout mPullToRefreshLayout;
		private View mListEmptyView;
		private EditText mSearchEdit;
		private LinearLayout broadenleft;
		/**
		 * Search term of the last successful request, reused by refresh and load-more so paging
		 * stays within the same filter; null means no filter.
		 */
		private String mSearchText = null;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			mActivity = getActivity();
			// The root view is reused across onCreateView calls, but setupView still runs each
			// time, rebuilding the adapter, dialog and listeners before a new fetch starts.
			if (mRootView == null) {
				mRootView = inflater.inflate(R.layout.fragment_workshop,
						container, false);
			}
			setupView();
			mLoadingDialog.show();
			// The first load passes loadMore as true, so whatever mBackWorks already holds is kept
			// and the page is appended.
			getWorkShop(true);
			return mRootView;
		}

		/**
		 * Leaves ending the pull-to-refresh or load-more state and the loading dialog to
		 * Tools.onLoaded, passing whether this was a load-more and whether it succeeded.
		 */
		private void onLoad(boolean isMore, boolean success) {
			Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, isMore,
					success);
		}

		/**
		 * @param loadMore
		 *            是否是显示更多
		 */
		private void getWorkShop(final Boolean loadMore) {
			getWorkShop(loadMore, null);
		}

		private void getWorkShop(final Boolean loadMore, final String name) {
			// Once the counter reports the last page, no request is sent; the spinner is still
			// stopped and the load reported as successful.
			if (mPageCounter.isUtmost()) {
				Tools.showToast(mActivity, R.string.no_more_data,
						Toast.LENGTH_SHORT);
				onLoad(loadMore, true);

			} else {
				String token = AuthorizeManager.sharedInstance()
						.getAccessTokenDirectly();

				final JsonRPCCallback upDevCallback = new JsonRPCCallback() {

					@Override
					public void onSuccess(String result) {
						onLoad(loadMore, true);
						// The filter is recorded only after a successful response, so a failed
						// search leaves refresh and load-more using the previous term.
						mSearchText = name;
						Log.e(Tag, "result =" + result);
						JSONArray workshopMainList = JSONObject
								.parseObject(result).getJSONArray(
										"workshopList");
						List<WorkShop> works = JSON.parseArray(
								workshopMainList.toString(), WorkShop.class);
						if (works != null) {
							// A fresh load from search or refresh replaces the accumulated rows;
							// load-more appends, so two pages of 10 give 20 rows.
							if (!loadMore) {
								mBackWorks.clear();
							}
							mBackWorks.addAll(works);
							// The number of items received is reported to the counter before the
							// next call's isUtmost check.
							mPageCounter.detectReachMost(works.size());
							workShops.clear();

							workShops.addAll(mBackWorks);
							workShopAdapter.notifyDataSetChanged();
							setStatusEmptyView();
						}
					}

					@Override
					public void onFailure(String result, String code) {
						onLoad(loadMore, false);
						Tools.showErrorToast(mActivity, result, code);
					}
				};
				// Params are the name filter (null for none), the fixed string "SP", the current
				// page index and the page size.
				List<Object> params = JSONRPCUtil.buildParams(name, "SP",
						mPageCounter.getCurrentPageIndex(),
						mPageCounter.getPageCount());

				String urlString = UrlFunctions.JSONRPC_APP_TASK_PREFIX + token;
				new JsonRPCAsyncTask(mActivity, upDevCallback, params).execute(
						urlString, "appTaskService.queryWorkshopListByPage");
			}
		}

		@SuppressLint("CutPasteId")
		public void setupView() {
			mPullToRefreshLayout = (PullToRefreshLayout) mRootView
					.findViewById(R.id.refresh_view);
			mPullToRefreshLayout.setOnRefreshListener(this);
			mListView = (ListView) mPullToRefreshLayout
					.findViewById(R.id.listView);
			mListEmptyView = mRootView.findViewById(R.id.emptyView);
			mListView.setOnItemClickListener(this);
			mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
			mSearchEdit = (EditText) mRootView.findViewById(R.id.search_view);
			broadenleft = (LinearLayout) mRootView.findViewById(R.id.broadenleft);
			broadenleft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});

			workShopAdapter = new WorkShopAdapter(mActivity, workShops);
			mListView.setAdapter(workShopAdapter);
			mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;
					// Fires on the keyboard's search action or on an Enter key event; the event is
					// null for plain editor actions, hence the null check.
					if (actionId == EditorInfo.IME_ACTION_SEARCH
							|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						String blurName = mSearchEdit.getText().toString();
						// Resetting the counter and clearing the backing list makes the search
						// start from the first page and replace the list.
						mPageCounter.reset();
						mBackWorks.clear();
						getWorkShop(false, blurName);
						handled = true;
					}
					return handled;
				}
			});
		}

		private void setStatusEmptyView() {
			// Called after each successful load to swap the list for the empty view when no rows
			// remain, and back again otherwise.
			if (workShops.size() == 0) {
				mListView.setVisibility(View.GONE);
				mListEmptyView.setVisibility(View.VISIBLE);
			} else {
				mListEmptyView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int positon, long id) {

			WorkShop workShop = (WorkShop) adapterView
					.getItemAtPosition(positon);
			if (workShop != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("workShopname", workShop);
				intent.putExtras(bundle);
				// Result code 1001 and the "workShopname" key are what
				// TaskCreateFragmentActivity.onActivityResult reads to take the selection.
				mActivity.setResult(1001, intent);
				mActivity.finish();
			}

		}

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			System.out.println("call onRefresh...");
			// Refresh restarts from the first page but keeps the current search term.
			mPageCounter.reset();
			getWorkShop(false, mSearchText);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			System.out.println("call onLoadMore...");
			// Load-more continues from the counter's current page with the same filter, and
			// mBackWorks is not cleared.
			getWorkShop(true, mSearchText);
		}
	}
}
