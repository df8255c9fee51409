/*
 * Shows a pulled, paged list of TaskProduct rows fetched by the inventory request for one task
 * main ID and subtask ID, each row with an icon, a name and a line of price, quantity and
 * replenish quantity. newInstance stores the two IDs, onCreate reads them back, and onCreateView
 * builds the list and adapter before any load starts. The first load runs once, from onCreateView
 * or from setUserVisibleHint, whichever first sees the fragment visible with its views ready.
 * Pull-to-refresh resets mPageCounter and replaces the list, while load-more appends. Both use
 * getWorkshopVerify, which skips the request once the counter reports no further pages.
 */
package com.quanetra.www.activities.new0407.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.TaskProduct;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public final class MeXDTaskInventoryDetailFragment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener {

	private FragmentActivity mActivity;
	private View mRootView;

	private PullToRefreshLayout mPullToRefreshLayout;
	private ListView mListView;
	private View mListEmptyView;

	/**
	 * Backing list shared with mPA; the callbacks change it in place and then notify the adapter,
	 * so this instance must never be replaced.
	 */
	private final List<TaskProduct> mOrders = new ArrayList<TaskProduct>();
	private PAdapter<TaskProduct> mPA;

	/**
	 * Paging state, reset by onRefresh, updated from each successful page and handed to the
	 * inventory request.
	 */
	private final PageCounter mPageCounter = new PageCounter();

	/**
	 * Limits the automatic first load to one per fragment instance, although two lifecycle paths
	 * can trigger it.
	 */
	private boolean mHasLoadedOnce = false;
	private MyDialog mLoadingDialog;

	private Long mTaskMainId;
	private Long mSubTaskId;

	public static final MeXDTaskInventoryDetailFragment newInstance(
			Long taskId, Long subTaskId) {

		final MeXDTaskInventoryDetailFragment f = new MeXDTaskInventoryDetailFragment();

		final Bundle bundle = new Bundle(2);
		bundle.putLong("taskMainId", taskId);
		bundle.putLong("subTaskId", subTaskId);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle bundle = getArguments();
		// The -1 defaults apply only when a key is missing; newInstance always writes both keys.
		mTaskMainId = bundle.getLong("taskMainId", -1L);
		mSubTaskId = bundle.getLong("subTaskId", -1L);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();

		// The root view survives view recreation and is detached from its previous parent before
		// it is returned again, since a View can have only one parent.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		} else {
			mRootView = inflater.inflate(R.layout.fragment_visit_history,
					container, false);
		}

		// Runs on every view creation, so the dialog, the refresh listener and the adapter are
		// rebuilt over the same mOrders list.
		setupView();
		// Handles a visibility hint that came before the views existed, which the hint handler had
		// to skip.
		if (getUserVisibleHint() && !mHasLoadedOnce) {
			mHasLoadedOnce = true;
			doingRefresh();
		}
		return mRootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The null check on mLoadingDialog stands in for "views are set up", because setupView
		// creates the dialog; before that, loading is left to onCreateView.
		if (isVisibleToUser && !this.mHasLoadedOnce && mLoadingDialog != null) {
			this.mHasLoadedOnce = true;
			doingRefresh();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * No page counter reset here; the first load starts from the counter's initial state.
	 */
	private void doingRefresh() {
		mLoadingDialog.show();
		getWorkshopVerify(false);
	}

	private void setupView() {
		mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);

		mPullToRefreshLayout = (PullToRefreshLayout) mRootView
				.findViewById(R.id.refresh_view);
		mPullToRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) mPullToRefreshLayout.findViewById(R.id.listView);
		mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.login_divider)));
		mListView.setDividerHeight(1);
		mListEmptyView = mRootView.findViewById(R.id.emptyView);

		mPA = new PAdapter<TaskProduct>(mActivity, mOrders,
				R.layout.item_compe_prods) {

			@Override
			public void convert(PViewHolder helper, TaskProduct item) {

				final ImageView iconIv = (ImageView) helper.getView(R.id.photo_tv);
				final TextView nameTv = (TextView) helper.getView(R.id.pname);
				final TextView priceTv = (TextView) helper.getView(R.id.price_and_number);

				// An item with an icon ID gets its image from the built download URL; otherwise a
				// bundled default drawable is used.
				if (item.getIconId() != null) {
					Tools.displayOilImage(iconIv,
							JSONRPCUtil.constructDownloadUrl(item.getIconId()));
				} else {
					iconIv.setImageResource(R.drawable.oil_icon);
				}
				Tools.setTextview(nameTv, item.getName());
				// The format string has three placeholders: sale price, quantity and replenish
				// quantity, in that order.
				Tools.setTextview(
						priceTv,
						String.format("\uffe5%s\t\t\t\u5e93\u5b58\u6570\u91cf\uff1a%s\t\t\t\u8865\u8d27\u6570\u91cf\uff1a%s",
								item.getSalePrice(), item.getQuantity(), item.getReplenishQuantity()));
			}
		};
		mListView.setAdapter(mPA);
	}

	// 刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		System.out.println("call onRefresh...");
		// The reset must come before the request so that a refresh works again after load-more
		// reached the end.
		mPageCounter.reset();
		getWorkshopVerify(false);
	}

	// 加载更多
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		System.out.println("call onLoadMore...");
		// Load-more keeps the counter's state and appends the next result to mOrders.
		getWorkshopVerify(true);
	}

	private void getWorkshopVerify(final Boolean loadMore) {
		// Once the counter reports no further pages, only a toast is shown, and onLoaded still
		// ends the pull gesture and the dialog so that nothing keeps spinning.
		if (mPageCounter.isUtmost()) {
			Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
			Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
		} else {
			JsonRPCCallback callback = new JsonRPCCallback() {
				@Override
				public void onSuccess(String info) {
					Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);

					final List<TaskProduct> works = Tools.parseMyXDInvDetailResult(info);

					// On a refresh the old rows are dropped before the new ones are added; on a
					// load-more they are kept.
					if (!loadMore) {
						mOrders.clear();
					}

					// With a null parse result the counter is not updated, and a refresh leaves an
					// empty list.
					if (works != null) {
						mPageCounter.detectReachMost(works.size());
						mOrders.addAll(works);
					}
					mPA.notifyDataSetChanged();
					((TextView) mListEmptyView).setText(R.string.order_nodata_tip);
					Tools.setEmptyViewOfList(mOrders, mPullToRefreshLayout,
							mListEmptyView);
				}

				@Override
				public void onFailure(String message, String code) {
					// A failed request leaves mOrders untouched, closes the loading UI with a
					// false result and shows the server message and code.
					Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
					Tools.showErrorToast(mActivity, message, code);
				}
			};

			Tools.requestMeXDInventoryDetailAPI(mActivity, callback, mTaskMainId, mSubTaskId, mPageCounter);
		}
	}
}
