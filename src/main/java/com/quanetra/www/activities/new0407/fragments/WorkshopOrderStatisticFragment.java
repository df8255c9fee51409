/*
 * Shows one workshop's orders as a paged, pull-to-refresh list inside a fragment that loads only
 * the first time it becomes visible. newInstance stores the workshop id in the arguments and
 * onCreate reads it back. The first getWorkshopOrders call is started by onCreateView or
 * setUserVisibleHint, and mHasLoadedOnce makes sure it runs once. Pull-down refresh resets
 * mPageCounter and replaces the rows, while pull-up load-more appends; both use one JSON-RPC
 * callback that fills mOrders and notifies the adapter. Tapping a row of a known order type opens
 * WorkshopOrderDetailActivity for that order.
 */
package com.quanetra.www.activities.new0407.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.quanetra.www.activities.new0407.WorkshopOrderDetailActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.WorkshopOrder;
import com.quanetra.www.utils.CalendarUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public final class WorkshopOrderStatisticFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    /**
     * Set in onCreateView and null until then; setUserVisibleHint checks it to tell whether the
     * view exists yet.
     */
    private FragmentActivity mActivity;
    /**
     * Kept across view recreation so the same inflated hierarchy is handed back instead of being
     * inflated again.
     */
    private View mRootView;

    private PullToRefreshLayout mPullToRefreshLayout;
    private MyDialog mLoadingDialog;
    private View mListEmptyView;

    private ListView mListView;
    private PAdapter<WorkshopOrder> mPA;
    /**
     * Shared by reference with the adapter; only the request callback changes it, and each change
     * is followed by notifyDataSetChanged.
     */
    private final List<WorkshopOrder> mOrders = new ArrayList<WorkshopOrder>();
    /**
     * Carries paging state into each request, and its isUtmost result decides whether a request is
     * sent at all.
     */
    private final PageCounter mPageCounter = new PageCounter();

    private Long mWorkshopId;
    /**
     * Makes the first load run once per fragment instance, whichever of onCreateView or
     * setUserVisibleHint first sees the fragment visible.
     */
    private boolean mHasLoadedOnce = false; // Once loaded

    /**
     * Stores id under the key "workshopId" that onCreate reads; the Long is unboxed here, so a
     * null id throws.
     */
    public final static WorkshopOrderStatisticFragment newInstance(Long id) {
        final WorkshopOrderStatisticFragment f = new WorkshopOrderStatisticFragment();

        final Bundle args = new Bundle(1);
        args.putLong("workshopId", id);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        // Assumes the fragment was built through newInstance, since getArguments is used without a
        // null check; a missing key yields -1.
        mWorkshopId = bundle.getLong("workshopId", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();

        // When the fragment view is recreated, the kept root can still be attached to its old
        // container and must be detached first, because a view that already has a parent cannot be
        // added to another.
        if (mRootView != null) {
            final ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        } else {
            mRootView = inflater.inflate(R.layout.fragment_visit_history, container, false);
        }

        // Runs on every call, so the dialog, listeners and adapter are rebuilt but bound to the
        // same mOrders, and loaded rows are kept.
        setupView();
        // Covers a fragment that is already visible when its view is built; this path does not
        // show the loading dialog before requesting.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mHasLoadedOnce = true; // Only Once
            getWorkshopOrders(false, null);
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before onCreateView; while mActivity is still null the load is left
        // for onCreateView to start.
        if (isVisibleToUser && !mHasLoadedOnce && mActivity != null) {
            mHasLoadedOnce = true; // Only Once
            getWorkshopOrders(false, null);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    private void setupView() {
        mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);

        mPullToRefreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);

        mListView = (ListView) mPullToRefreshLayout.findViewById(R.id.listView);
        mListEmptyView = mRootView.findViewById(R.id.emptyView);
        mListView.setOnItemClickListener(this);

        // Binds one WorkshopOrder to a row of activity_workshop_order_item each time the adapter's
        // convert hook runs.
        mPA = new PAdapter<WorkshopOrder>(mActivity, mOrders, R.layout.activity_workshop_order_item) {
            @Override
            public void convert(PViewHolder helper, WorkshopOrder item) {
                final ImageView typeicon = (ImageView) helper.getView(R.id.typeicon);
                final TextView noView = (TextView) helper.getView(R.id.orderNo);
                final TextView timeView = (TextView) helper.getView(R.id.orderCreatetime);
                final TextView typeView = (TextView) helper.getView(R.id.orderType);
                final TextView statusView = (TextView) helper.getView(R.id.orderStatus);

                Tools.setTextview(noView, item.getOrderNo());
                Tools.setTextview(typeView, item.getOrderTypeText());

                // Picks the icon from the raw order type code; any other code leaves the image
                // view untouched.
                if ("DA_DDBX".equals(item.getOrderType())) {
                    typeicon.setImageResource(R.drawable.icon_order_o2o);
                } else if ("A".equals(item.getOrderType())) {
                    typeicon.setImageResource(R.drawable.icon_order_purchase);
                } else if ("DA_DD".equals(item.getOrderType())) {
                    typeicon.setImageResource(R.drawable.icon_order_baoyang);
                }

                // The pattern gives year, month and day separated by dots, and the result is
                // inserted into the create_time string resource.
                final String strCreateTime = CalendarUtils.longToDatestring(item.getCreateTime(), "yyyy.MM.dd");
                Tools.setTextview(timeView, WorkshopOrderStatisticFragment.this.getResources()
                        .getString(R.string.create_time, strCreateTime));
                Tools.setTextview(statusView, item.getStatusText());
            }
        };

        mListView.setAdapter(mPA);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        System.out.println("call onRefresh...");
        // Resetting first lets the isUtmost check in getWorkshopOrders pass again after paging
        // reached its end, and restarts paging.
        mPageCounter.reset();
        getWorkshopOrders(false, null);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        System.out.println("call onLoadMore...");
        // Keeps the counter as it is, so the request continues after the last page and the
        // callback appends.
        getWorkshopOrders(true, null);
    }

    /**
     * orderTypes is passed straight to the request; every call in this fragment passes null.
     */
    private void getWorkshopOrders(final Boolean loadMore, final String[] orderTypes) {
        // Once paging has reached its end no request is sent, but onLoaded is still called so the
        // pull layout and dialog leave their loading state.
        if (mPageCounter.isUtmost()) {
            Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
            Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
            return;
        }

        final JsonRPCCallback upDevCallback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                // Loading state is released before parsing, so it ends even when the result holds
                // no orders.
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);

                List<WorkshopOrder> works = Tools.parseWorkshopOrderResult(result);
                // Clearing here rather than before the request keeps old rows on screen until the
                // new page arrives; if parsing returns null on a refresh, the list ends empty and
                // the counter is not updated.
                if (!loadMore)
                    mOrders.clear();
                if (works != null) {
                    // The batch size is handed to mPageCounter, whose isUtmost result then decides
                    // whether the next load-more sends a request.
                    mPageCounter.detectReachMost(works.size());
                    mOrders.addAll(works);
                }

                mPA.notifyDataSetChanged();

                ((TextView) mListEmptyView).setText(R.string.order_nodata_tip);
                // Chooses between the list and mListEmptyView from the final contents of mOrders,
                // so an empty refresh shows order_nodata_tip.
                Tools.setEmptyViewOfList(mOrders, mPullToRefreshLayout, mListEmptyView);
            }

            @Override
            public void onFailure(String result, String code) {
                // On failure mOrders and mPageCounter are left unchanged, so the rows already
                // shown stay.
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
                Tools.showErrorToast(mActivity, result, code);
            }
        };

        // The request takes its paging from mPageCounter, and the response arrives on
        // upDevCallback.
        Tools.requestWorkshopOrdersAPI(mActivity, upDevCallback, mWorkshopId, orderTypes, mPageCounter, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mOrders directly because the adapter wraps that same list and no header
        // rows are added here.
        if (position == AdapterView.INVALID_POSITION) return;

        final WorkshopOrder currOrder = mOrders.get(position);
        // Only these three type codes open the detail screen; taps on rows of any other type do
        // nothing.
        if ("DA_DDBX".equals(currOrder.getOrderType())
                || "A".equals(currOrder.getOrderType())
                || "DA_DD".equals(currOrder.getOrderType())) {
            final Intent intent = new Intent(mActivity, WorkshopOrderDetailActivity.class);
            // Passes the same type code that chose the row's icon, together with the order id.
            intent.putExtra("order_type", currOrder.getOrderType());
            intent.putExtra("order_id", currOrder.getId());
            mActivity.startActivity(intent);
        }
    }
}
