/*
 * Lists outbound stock sheets page by page with pull-to-refresh, load-more, barcode scan and
 * keyword search, and opens a tapped sheet's scanning screen. Every load goes through loadData,
 * which sends the page index, page size, search number, status and keyword to the remote
 * queryOutStockListByPage method. mBackList collects every page since the last reset, and
 * mDataList, the adapter's list, is rebuilt from it on each successful reply. Refresh, scan and a
 * RESULT_OK return from the sheet or search screen each reset the pager and clear mBackList before
 * loading. Load-more keeps both and asks for the next page.
 */
package com.example.scan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.CommonSearchActivity;
import com.example.scan.dao.WareOutSheet;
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

public class WarehouseOutSheetActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

	// ///////////////////////////////////////////////////////////////////////////
	// 私有成员
	// ///////////////////////////////////////////////////////////////////////////

	private Animation zoomOut;
	private InnerAdapter mAdapter;
	private MyDialog mDialog;
	private PullToRefreshLayout mPullToRefreshLayout;

	/**
	 * Holds the current page index and page size and tracks whether the last page has been
	 * reached; reset before every fresh search.
	 */
	private final PageCounter mPager = new PageCounter();
	/**
	 * Keyword from the search screen; kept for later loads, including refresh and load-more, until
	 * another search replaces it.
	 */
	private String mSearchText = null;
	private ListView mListView;
	/**
	 * The list the adapter shows; rebuilt from mBackList after each successful reply.
	 */
	private final List<WareOutSheet> mDataList = new ArrayList<WareOutSheet>();
	/**
	 * Holds every page fetched since the last reset.
	 */
	private final List<WareOutSheet> mBackList = new ArrayList<WareOutSheet>();

	// ///////////////////////////////////////////////////////////////////////////
	// 宿主回调
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_in_list);

		setTitleTxt(getString(R.string.wareoutlist));
		setVisibilityOfBack(View.VISIBLE);

		initView();

		initTh();

		// The first load is started through the pull-to-refresh layout rather than by calling
		// loadData directly.
		mPullToRefreshLayout.autoRefresh();
	}

	private void initTh() {
		// The table header view may be absent from the layout; when present its sheet column gets
		// the outbound sheet label.
		View tableHead = findViewById(R.id.th);
		if (tableHead != null) {
			TextView thSheetLabel = (TextView) tableHead
					.findViewById(R.id.sheetNo);
			Tools.setText(thSheetLabel, getString(R.string.outware_sheet_no));
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 处理输入搜索内容
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onMenuClick() {
		// Request code 290 is matched in onActivityResult to pick up the returned keyword.
		startActivityForResult(new Intent(this, CommonSearchActivity.class),
				290);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 实例化过程
	// ///////////////////////////////////////////////////////////////////////////

	@SuppressLint("InflateParams")
	private void initView() {
		mDialog = MyDialog.loadingDialogInstance(this);

		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mPullToRefreshLayout.setOnRefreshListener(this);

		mListView = (ListView) this.findViewById(R.id.listview1);
		mAdapter = new InnerAdapter(mDataList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// Loaded once and reused for every row tap.
		zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);

		setMenuTxt(getString(R.string.stock_search));
		setMenuVisibility(true);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 处理扫码结果
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void postScanBarcode(String barcodeStr) {
		try {
			// A scan starts a fresh search: pager and collected pages are reset, and the barcode
			// goes out as searchNo with status "1" as a refresh, not a load-more.
			mPager.reset();
			mBackList.clear();
			mDialog.setMessage(getString(R.string.finding_out));
			loadData(false, barcodeStr, "1");
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 尝试从远程搜索
	// ///////////////////////////////////////////////////////////////////////////

	private void loadData(final Boolean loadMore, String searchNo, String status) {
		// Once the pager reports the last page no request is sent; the matching refresh or
		// load-more indicator is still finished with 0 so the spinner stops.
		if (mPager.isUtmost()) {
			Tools.showToast(WarehouseOutSheetActivity.this,
					R.string.nomoredata, Toast.LENGTH_SHORT);
			if (!loadMore) {
				mPullToRefreshLayout.refreshFinish(0);
			} else {
				mPullToRefreshLayout.loadmoreFinish(0);
			}
		} else {
			// The access token goes into the request URL below.
			String token = AuthorizeManager.instance().getAccessTokenDirectly();
			JsonRPCCallback callback = new JsonRPCCallback() {
				@Override
				public void onSuccess(String result) {
					List<WareOutSheet> list = JSONRPCUtil.parseOutStockList(
							WarehouseOutSheetActivity.this, result);
					// Rebuilding from mBackList each time keeps every loaded page on screen, e.g.
					// two replies of 10 sheets give 20 rows.
					mDataList.clear();
					if (list != null && list.size() > 0) {
						// The size of this page decides, through detectReachMost, whether it was
						// the last one.
						mPager.detectReachMost(list.size());
						mBackList.addAll(list);
						mDataList.addAll(mBackList);
						// Called with only this page's sheets, not the collected list.
						JSONRPCUtil.clearSheetOutNotIn(list);
					} else {
						// An empty reply keeps the pages already loaded on screen.
						mDataList.addAll(mBackList);
						Tools.showToast(WarehouseOutSheetActivity.this,
								R.string.nomoredata, Toast.LENGTH_SHORT);
					}
					mAdapter.notifyDataSetChanged();
					// The indicator is finished with 0 after a success here and with 1 after a
					// failure, on the refresh or load-more side that started the request.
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
					// Finishing the indicator is wrapped so an exception there cannot stop the
					// error toast.
					try {
						if (!loadMore) {
							mPullToRefreshLayout
									.refreshFinish(1);
						} else {
							mPullToRefreshLayout
									.loadmoreFinish(1);
						}
					} catch (Exception exp) {
						// Do nothing.
					}

					Tools.showErrorToast(WarehouseOutSheetActivity.this,
							result, code);
				}
			};

			// Arguments are passed in the order searchNo, status, page index, page size, keyword.
			List<Object> params = JSONRPCUtil.buildParams(
					searchNo,
					status,
					mPager.getCurrentPageIndex(),
					mPager.getPageCount(),
					mSearchText);

			// The first argument is the endpoint with the token appended; the second names the
			// remote method.
			new JsonRPCAsyncTask(this, callback, params)
					.execute("wxPublicRpc.do?appToken=" + token,
							"appOutStockService.queryOutStockListByPage");
		}
	}

	/**
	 * Load-more form: keeps the pager position and collected pages and sends no search number,
	 * with status "1".
	 */
	private void loadData() {
		loadData(true, null, "1");
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 单击列表中的行
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// A position equal to the sheet count is past the last sheet and handled as load-more.
		if (position == mDataList.size()) {
			onLoadMoreClick();
		} else {
			// Highlights the tapped row; notifyDataSetInvalidated makes the list redraw so the
			// previous highlight clears.
			mAdapter.setItemChecked(position);
			mAdapter.notifyDataSetInvalidated();
			// The listener is replaced on every tap, so only the latest tap's position opens a
			// screen when the animation ends.
			zoomOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(WarehouseOutSheetActivity.this,
							WarehouseOutActivity.class);
					intent.putExtra("sheetno", mDataList.get(position)
							.getStockOutNo());
					intent.putExtra("orgType", mDataList.get(position)
							.getStockFromType());
					intent.putExtra("orgID", mDataList.get(position)
							.getStockFrom());
					// Request code 289 makes a RESULT_OK return reload the list from the first
					// page.
					startActivityForResult(intent, 289);
				}
			});

			view.startAnimation(zoomOut);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 监听下级页面的返回值
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes reset the pager and collected pages and then load through the load-more form;
		// a search also stores its keyword first.
		if (requestCode == 289 && resultCode == RESULT_OK) {
			// 必须重新搜索
			mPager.reset();
			mBackList.clear();
			mDialog.setMessage(getString(R.string.running_loading));
			loadData();
		} else if (requestCode == 290 && resultCode == RESULT_OK) {
			// 必须重新搜索
			mPager.reset();
			mBackList.clear();
			mDialog.setMessage(getString(R.string.running_loading));
			// The search screen returns its keyword in the extra "data"; it becomes mSearchText
			// for this and later loads.
			String keywords = data.getStringExtra("data");
			mSearchText = keywords;

			// 加载数据
			loadData();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 加载更多
	// ///////////////////////////////////////////////////////////////////////////

	private void onLoadMoreClick() {
		SimpleLogUtil.i(getClass().getSimpleName(), "onLoadMore");
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();// 很重要，必须执行基类的销毁过程
	}

	// ///////////////////////////////////////////////////////////////////////////
	// implements PullToRefreshLayout.OnRefreshListener
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 必须重置所有控件，并从服务器重载数据
		mPager.reset();
		// Pull-down reloads from the first page, keeping any stored keyword.
		mBackList.clear();
		mDialog.setMessage(getString(R.string.finding_out));
		loadData(false, null, "1");
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		onLoadMoreClick();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 内部类，自定义数据适配器
	// ///////////////////////////////////////////////////////////////////////////

	class InnerAdapter extends BaseAdapter {
		List<WareOutSheet> mList;
		/**
		 * -1 means no row is highlighted; set by setItemChecked from onItemClick and kept until
		 * another row is tapped.
		 */
		int checkedItemPos = -1;

		public InnerAdapter(List<WareOutSheet> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			// The wrapped list is mDataList itself, so this count follows every rebuild.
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
			// A view is inflated only when there is none to recycle.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_stock_warehouse, parent, false);
			}

			WareOutSheet currItem = mList.get(position);
			TextView tv1 = (TextView) convertView.findViewById(R.id.sheetNo);
			TextView tv2 = (TextView) convertView.findViewById(R.id.sheetTime);
			TextView tv3 = (TextView) convertView
					.findViewById(R.id.companyName);

			Tools.setText(tv1, currItem.getStockOutNo());
			Tools.setText(tv3, currItem.getStockToOrgname());
			Tools.setTextWithHint(tv2, currItem.getCreateTimeInStr());

			// Only the tapped row gets the solid green background; every other row is set
			// transparent, so a recycled view does not keep an old highlight.
			if (checkedItemPos == position)
				convertView.setBackgroundColor(Color.argb(0xFF, 0x65, 0xc4,
						0x44));
			else
				convertView.setBackgroundColor(Color.TRANSPARENT);
			return convertView;
		}

		public void setItemChecked(int checkPos) {
			checkedItemPos = checkPos;
		}
	}
}
