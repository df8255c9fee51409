/*
 * Shows one workshop's monthly verification totals as a paged, pull-to-refresh list that loads
 * only the first time the fragment becomes visible. The workshop id passes through the arguments
 * from newInstance to onCreate. onCreateView or setUserVisibleHint then starts the first load,
 * guarded by mHasLoadedOnce so it runs once, and doingRefresh shows the loading dialog. Refresh
 * resets mPageCounter and replaces the rows, load-more appends, and both share one JSON-RPC
 * callback that fills mOrders. Tapping a month opens WorkshopVerifyDetailActivity with that row's
 * workshop id and report date.
 */
package com.quanetra.www.activities.new0407.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.new0407.WorkshopVerifyDetailActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.VerifyMonthItem;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public final class WorkshopVerifyStatisticFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    /**
     * Null until onCreateView; setUserVisibleHint checks it to tell whether the view and dialog
     * exist yet.
     */
    private FragmentActivity mActivity;
    /**
     * Kept across view recreation so the same inflated hierarchy is returned instead of being
     * inflated again.
     */
    private View mRootView;

    private PullToRefreshLayout mPullToRefreshLayout;
    private MyDialog mLoadingDialog;
    private View mListEmptyView;

    private ListView mListView;
    private PAdapter<VerifyMonthItem> mPA;
    /**
     * Holds VerifyMonthItem rows and is shared with the adapter, so every change is followed by
     * notifyDataSetChanged.
     */
    private final List<VerifyMonthItem> mOrders = new ArrayList<VerifyMonthItem>();
    private final PageCounter mPageCounter = new PageCounter();

    private Long mWorkshopId;
    /**
     * Makes the first load happen once per instance, whichever of onCreateView or
     * setUserVisibleHint first sees the fragment visible.
     */
    private boolean mHasLoadedOnce = false; // Once loaded

    public final static WorkshopVerifyStatisticFragment newInstance(Long id) {
        final WorkshopVerifyStatisticFragment f = new WorkshopVerifyStatisticFragment();

        final Bundle args = new Bundle(1);
        args.putLong("workshopId", id);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        // Assumes construction through newInstance, since getArguments is not null-checked; a
        // missing id becomes -1.
        mWorkshopId = bundle.getLong("workshopId", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();

        // Detaches the kept root from its old container so it can be handed to the new one without
        // a parent conflict.
        if (mRootView != null) {
            final ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        } else {
            mRootView = inflater.inflate(R.layout.fragment_visit_history, container, false);
        }

        // Rebuilds the dialog, listeners and adapter each time over the same mOrders, so rows
        // loaded earlier survive.
        setupView();
        // Covers a fragment that is already visible when its view is built; setupView has just
        // created the dialog that doingRefresh shows.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mHasLoadedOnce = true; // Only Once
            doingRefresh();
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // mActivity is set only in onCreateView, so a hint that arrives earlier is ignored. The
        // load then happens in onCreateView.
        if (isVisibleToUser && !mHasLoadedOnce && mActivity != null) {
            mHasLoadedOnce = true; // Only Once
            doingRefresh();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    private void doingRefresh() {
        // Shown here because the first load has no pull gesture to show progress; the callback
        // hands the dialog to Tools.onLoaded.
        mLoadingDialog.show();
        getWorkshopVerify(false);
    }

    private void setupView() {
        mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);

        mPullToRefreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);

        mListView = (ListView) mPullToRefreshLayout.findViewById(R.id.listView);
        mListEmptyView = mRootView.findViewById(R.id.emptyView);

        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.gray)));
        mListView.setDividerHeight(1);

        // Binds one VerifyMonthItem to item_result_col2, showing the report date as the title, the
        // formatted capacity as the value, and a visible arrow beside each row.
        mPA = new PAdapter<VerifyMonthItem>(mActivity, mOrders, R.layout.item_result_col2) {
            @Override
            public void convert(PViewHolder helper, VerifyMonthItem item) {
                final TextView monthView = (TextView) helper.getView(R.id.col_title);
                final TextView litreView = (TextView) helper.getView(R.id.col_value);
                final View arrowView = helper.getView(R.id.col_arrow);
                // The colour is set on every bind, so recycled rows always show the value in red.
                litreView.setTextColor(Color.RED);

                Tools.setTextview(monthView, item.getReportDate());
                Tools.setTextview(litreView, item.getCapacityF());
                arrowView.setVisibility(View.VISIBLE);
            }
        };

        mListView.setAdapter(mPA);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        System.out.println("call onRefresh...");
        // Resetting lets the isUtmost check pass again after paging ended, and restarts paging.
        mPageCounter.reset(); // reset
        getWorkshopVerify(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        System.out.println("call onLoadMore...");
        // The counter is left as it is, so the next page is fetched and appended.
        getWorkshopVerify(true);
    }

    private void getWorkshopVerify(final Boolean loadMore) {
        // When paging has reached its end no request is sent, but onLoaded still ends the loading
        // state of the pull layout and dialog.
        if (mPageCounter.isUtmost()) {
            Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
            Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
            return;
        }

        final JsonRPCCallback upDevCallback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);

                List<VerifyMonthItem> works = Tools.parseWorkshopVerifyMonthlyResult(result);
                // Clears only when the new page arrives, so old rows stay visible meanwhile; a
                // null parse result on a refresh leaves the list empty.
                if (!loadMore)
                    mOrders.clear();
                if (works != null) {
                    // The batch size goes to mPageCounter, whose isUtmost result decides whether
                    // the next load-more makes a request.
                    mPageCounter.detectReachMost(works.size());
                    mOrders.addAll(works);
                }

                mPA.notifyDataSetChanged();

                ((TextView) mListEmptyView).setText(R.string.order_nodata_tip);
                // Shows mListEmptyView with order_nodata_tip in place of the list when mOrders is
                // empty.
                Tools.setEmptyViewOfList(mOrders, mPullToRefreshLayout, mListEmptyView);
            }

            @Override
            public void onFailure(String result, String code) {
                // On failure the rows and the paging state are left as they were.
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
                Tools.showErrorToast(mActivity, result, code);
            }
        };

        // Only the workshop id and the paging state are sent; the response arrives on
        // upDevCallback.
        Tools.requestWorkshopVerificationAPI(mActivity, upDevCallback, mWorkshopId, mPageCounter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mOrders directly, since the adapter wraps that same list and no header
        // rows are added.
        if (position == AdapterView.INVALID_POSITION) return;

        final VerifyMonthItem currOrder = mOrders.get(position);
        final Intent intent = new Intent(mActivity, WorkshopVerifyDetailActivity.class);
        // Uses the same "workshopId" and "month" key names under which
        // WorkshopVerifyDetailFragment.newInstance stores its arguments; the id comes from the
        // tapped row, not from mWorkshopId.
        intent.putExtra("workshopId", currOrder.getWorkshopId());
        intent.putExtra("month", currOrder.getReportDate());
        mActivity.startActivity(intent);
    }
}
