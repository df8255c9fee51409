/*
 * Shows a paged list of stock-in sheets fetched over JSON-RPC and opens a tapped sheet in
 * WarehouseInActivity. Every fetch goes through loadData(loadMore, searchNo, status): it skips the
 * request when the pager reports the end was reached, and otherwise posts the query with the
 * pager's page index and count. Pages pile up in mBackList and are copied into mDataList, which
 * the adapter shows. Pull-to-refresh, a scanned barcode and an OK result from the detail screen
 * reset the pager and clear mBackList before fetching, while load-more keeps both so the next page
 * appends.
 */
package com.example.scan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.example.scan.dao.WareSheet;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.PageCounter;
import com.example.scan.net.JsonRPCAsyncTask;
import com.example.scan.utensils.JSONRPCUtil;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WarehouseInSheetActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

	/**
	 * Every page received since the last reset, in arrival order; the reset paths clear it so a
	 * new query starts from nothing.
	 */
	private final List<WareSheet> mBackList = new ArrayList<WareSheet>();
	/**
	 * List the adapter is bound to, rebuilt from mBackList on each successful response;
	 * onItemClick indexes into it.
	 */
	private final List<WareSheet> mDataList = new ArrayList<WareSheet>();
	private InnerAdapter mAdapter;
	private ListView mListView;
	private final PageCounter mPager = new PageCounter();
	private MyDialog mDialog;

	private PullToRefreshLayout mPullToRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_in_list);
		setTitleTxt(getString(R.string.wareinlist));
		setVisibilityOfBack(View.VISIBLE);

		initView();
		loadData();
	}

	@SuppressLint("InflateParams")
	private void initView() {

		// One loading dialog is reused; the reload paths only change its message before fetching.
		mDialog = MyDialog.loadingDialogInstance(this);

		mPullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		mPullToRefreshLayout.setOnRefreshListener(this);

		mListView = (ListView) this.findViewById(R.id.listview1);

		mAdapter = new InnerAdapter(mDataList);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void postScanBarcode(String barcodeStr) {
		// A scan starts a new search for that barcode with status "1" and drops earlier pages;
		// loadMore false makes the refresh indicator, not the load-more one, finish.
		try {
			mPager.reset();
			mBackList.clear();
			mDialog.setMessage(getString(R.string.finding_out));
			loadData(false, barcodeStr, "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadData(final Boolean loadMore, String searchNo, String status) {
		// No request is sent once the pager says the end was reached; only the indicator matching
		// the caller's gesture is finished, with 0.
		if (mPager.isUtmost()) {
			Tools.showToast(this, R.string.nomoredata, Toast.LENGTH_SHORT);
			if (!loadMore) {
				mPullToRefreshLayout
						.refreshFinish(0);
			} else {
				mPullToRefreshLayout.loadmoreFinish(0);
			}

		} else {

			String token = AuthorizeManager.instance()
					.getAccessTokenDirectly();

			JsonRPCCallback callback = new JsonRPCCallback() {

				@Override
				public void onSuccess(String result) {
					List<WareSheet> list = JSONRPCUtil.parseInStockList(
							WarehouseInSheetActivity.this, result);
					// mDataList is cleared and refilled from mBackList, so it always mirrors all
					// pages so far; an empty page re-adds the old rows and only shows a toast.
					mDataList.clear();
					if (list != null && list.size() > 0) {
						// The pager is fed only the sizes of non-empty pages.
						mPager.detectReachMost(list.size());
						mBackList.addAll(list);
						mDataList.addAll(mBackList);

						JSONRPCUtil.clearSheetInNotIn(list);

					} else {
						mDataList.addAll(mBackList);
						Tools.showToast(WarehouseInSheetActivity.this,
								R.string.nomoredata, Toast.LENGTH_SHORT);
					}
					mAdapter.notifyDataSetChanged();

					// Success finishes the indicator with 0 and failure with 1, chosen by the same
					// loadMore flag the caller passed.
					if (!loadMore) {
						mPullToRefreshLayout
								.refreshFinish(0);
					} else {
						mPullToRefreshLayout
								.loadmoreFinish(0);
					}

				}

				@Override
				public void onFailure(String result, String code) {

					// Errors while finishing the indicator are swallowed so the error toast below
					// still shows.
					try {
						if (!loadMore) {
							mPullToRefreshLayout
									.refreshFinish(1);
						} else {
							mPullToRefreshLayout
									.loadmoreFinish(1);
						}
					} catch (Exception ex) {
					}

					Tools.showErrorToast(WarehouseInSheetActivity.this,
							result, code);

				}
			};
			List<Object> params = JSONRPCUtil.buildParams(searchNo, status,
					mPager.getCurrentPageIndex(), mPager.getPageCount());
			new JsonRPCAsyncTask(this, callback, params)
					.execute("wxPublicRpc.do?appToken=" + token, "appInStockService.queryInStockListByPage");
		}
	}

	/**
	 * Used by onCreate, load-more and the return from the detail screen; it does not reset the
	 * pager, so callers wanting a fresh list reset it first.
	 */
	private void loadData() {
		loadData(true, null, "1");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position one past the last data row is handled as a load-more request instead of
		// opening a sheet.
		if (position == mDataList.size()) {
			onLoadMoreClick();
		} else {
			mAdapter.setItemChecked(position);
			// Invalidating makes getView run again, so the green highlight moves to the tapped
			// row.
			mAdapter.notifyDataSetInvalidated();

			Intent intent = new Intent(this, WarehouseInActivity.class);
			intent.putExtra("sheetno", mDataList.get(position).getStockInNo());
			intent.putExtra("orgType", mDataList.get(position).getStockToType());
			intent.putExtra("orgID", mDataList.get(position).getStockTo());
			// Request code 288 is the one onActivityResult matches to reload the list.
			startActivityForResult(intent, 288);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the detail screen triggers a full reload; anything else goes to the
		// superclass.
		if (requestCode == 288
				&& resultCode == RESULT_OK) {
			mPager.reset();
			mBackList.clear();
			mDialog.setMessage(getString(R.string.running_loading));
			loadData();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void onLoadMoreClick() {
		SimpleLogUtil.i(getClass().getSimpleName(), "onLoadMore");
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class InnerAdapter extends BaseAdapter {

		/**
		 * -1 means no row is highlighted.
		 */
		int checkedItemPos = -1;

		public InnerAdapter(List<WareSheet> list) {
			mList = list;
		}

		List<WareSheet> mList;

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_ware_sheet, parent, false);
			}
			WareSheet currItem = mList.get(position);

			TextView tv1 = (TextView) convertView.findViewById(R.id.sheetNo);
			TextView tv2 = (TextView) convertView.findViewById(R.id.sheetTime);
			Tools.setText(tv1, currItem.getStockInNo());
			Tools.setTextWithHint(tv2, currItem.getCreateTimeInStr());

			if (checkedItemPos == position) {
				// The background is set in both branches because convertView may be a recycled row
				// that was green before.
				convertView.setBackgroundColor(Color.argb(0xFF, 0x65, 0xC4,
						0x44));
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}

		public void setItemChecked(int checkPos) {
			checkedItemPos = checkPos;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Same reset as a scan, but with no search number, so the first page of all status "1"
		// sheets is fetched again.
		mPager.reset();
		mBackList.clear();
		mDialog.setMessage(getString(R.string.finding_out));
		loadData(false, null, "1");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		onLoadMoreClick();
	}

}
