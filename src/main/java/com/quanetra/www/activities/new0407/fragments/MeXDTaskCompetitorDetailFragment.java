/*
 * Shows a pulled, paged list of TaskProduct rows fetched for one task main ID and subtask ID, each
 * row with an icon, a name and a price-and-quantity line. newInstance stores the two IDs in the
 * arguments, onCreate reads them back, and onCreateView builds the list and adapter before any
 * load can start. The first load runs once, from onCreateView or from setUserVisibleHint,
 * whichever first sees the fragment visible with its views ready, and mHasLoadedOnce guards it.
 * Pull-to-refresh resets mPageCounter and replaces the list, while load-more appends. Both go
 * through getWorkshopVerify, which sends no request once the counter reports no further pages.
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

public final class MeXDTaskCompetitorDetailFragment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener {

	private FragmentActivity mActivity;
	private View mRootView;

	private PullToRefreshLayout mPullToRefreshLayout;
	private ListView mListView;
	private View mListEmptyView;

	/**
	 * Backing list shared with mPA; the callbacks change it in place and then notify the adapter,
	 * so it must stay the same instance.
	 */
	private final List<TaskProduct> mOrders = new ArrayList<TaskProduct>();
	private PAdapter<TaskProduct> mPA;

	/**
	 * Paging state, reset by onRefresh, updated from each successful result and handed to the
	 * request call.
	 */
	private final PageCounter mPageCounter = new PageCounter();

	/**
	 * Keeps the automatic first load to at most one per fragment instance, although both
	 * onCreateView and setUserVisibleHint can trigger it.
	 */
	private boolean mHasLoadedOnce = false;
	private MyDialog mLoadingDialog;

	private Long mTaskMainId;
	private Long mSubTaskId;

	public static final MeXDTaskCompetitorDetailFragment newInstance(
			Long taskId, Long subTaskId) {

		final MeXDTaskCompetitorDetailFragment f = new MeXDTaskCompetitorDetailFragment();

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
		// The -1 defaults apply only when a key is absent; newInstance always writes both keys.
		mTaskMainId = bundle
				.getLong("taskMainId", -1L);
		mSubTaskId = bundle.getLong("subTaskId",
				-1L);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		mActivity = getActivity();

		// A retained root view is reused when the view is recreated, and it is detached from its
		// old parent first because a View cannot be added to a second parent.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		} else {
			mRootView = inflater.inflate(R.layout.fragment_visit_history,
					container, false);
		}

		// Runs on every view creation, rebuilding the dialog, the listener and the adapter over
		// the same mOrders list.
		setupView();
		// Covers a visibility hint that arrived before the views existed; the hint handler skipped
		// loading then because mLoadingDialog was still null.
		if (getUserVisibleHint() && !this.mHasLoadedOnce) {
			this.mHasLoadedOnce = true;
			doingRefresh();
		}
		return mRootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// mLoadingDialog is non-null only after setupView has run, so this branch loads only once
		// the views exist; otherwise onCreateView does the first load.
		if (isVisibleToUser && !this.mHasLoadedOnce && mLoadingDialog != null) {
			this.mHasLoadedOnce = true;
			doingRefresh();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void doingRefresh() {
		// The page counter is not reset here, so the first load uses the state the counter was
		// created with.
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

		// The adapter renders rows from mOrders through convert, using the item_compe_prods
		// layout.
		mPA = new PAdapter<TaskProduct>(mActivity, mOrders,
				R.layout.item_compe_prods) {

			@Override
			public void convert(PViewHolder helper, TaskProduct item) {

				final ImageView iconIv = (ImageView) helper.getView(R.id.photo_tv);
				final TextView nameTv = (TextView) helper.getView(R.id.pname);
				final TextView priceTv = (TextView) helper.getView(R.id.price_and_number);

				// With an icon ID the image is loaded from the built download URL; without one a
				// bundled default drawable is shown.
				if (item.getIconId() != null) {
					Tools.displayOilImage(iconIv,
							JSONRPCUtil.constructDownloadUrl(item.getIconId()));
				} else {
					iconIv.setImageResource(R.drawable.oil_icon);
				}
				Tools.setTextview(nameTv, item.getName());
				// The format string has two placeholders, filled with the sale price and then the
				// quantity.
				Tools.setTextview(
						priceTv,
						String.format("\uffe5%s\t\t\t\u6570\u91cf\uff1a%s",
								item.getSalePrice(), item.getQuantity()));
			}
		};
		mListView.setAdapter(mPA);
	}

	// 刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		System.out.println("call onRefresh...");
		// Resetting first lets a refresh send a request again even after an earlier load-more
		// reached the last page.
		mPageCounter.reset();
		getWorkshopVerify(false);
	}

	// 加载更多
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		System.out.println("call onLoadMore...");
		// There is no reset here, so load-more continues from the counter's current state and
		// appends.
		getWorkshopVerify(true);
	}

	private void getWorkshopVerify(final Boolean loadMore) {
		// When the counter reports no further pages, no request is sent: a toast is shown, and
		// onLoaded still closes the pull layout and the dialog so the loading indicator stops.
		if (mPageCounter.isUtmost()) {
			Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
			Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
		} else {
			JsonRPCCallback callback = new JsonRPCCallback() {
				@Override
				public void onSuccess(String info) {
					Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);

					final List<TaskProduct> works = Tools
							.parseMyXDCompeDetailResult(info);

					// A refresh replaces the list and a load-more appends to it.
					if (!loadMore) {
						mOrders.clear();
					}

					// A null parse result leaves the counter unchanged, and on a refresh it leaves
					// the list empty after the clear above.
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
					// On failure the list keeps its contents; only the loading UI is closed, with
					// a false result, and an error toast is shown.
					Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
					Tools.showErrorToast(mActivity, message, code);
				}
			};

			Tools.requestMeXDCompeDetailAPI(mActivity, callback, mTaskMainId, mSubTaskId, mPageCounter);
		}
	}
}
