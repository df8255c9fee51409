/*
 * Shows one workshop's verification records for a single month as a paged, pull-to-refresh list.
 * newInstance stores the workshop id and month in the arguments and onCreate reads them back. Each
 * time onCreateView runs it builds the view and starts a load, showing the loading dialog first.
 * When the host is WorkshopVerifyDetailActivity, the first inflation also sets up that activity's
 * title bar. Refresh resets mPageCounter and replaces the rows, load-more appends, and both use
 * one JSON-RPC callback that fills mOrders and updates the empty view.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.new0407.WorkshopVerifyDetailActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.VerifyMonthDetail;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public final class WorkshopVerifyDetailFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private FragmentActivity mActivity;
    private View mRootView;

    private PullToRefreshLayout mPullToRefreshLayout;
    private MyDialog mLoadingDialog;
    private View mListEmptyView;

    private ListView mListView;
    private PAdapter<VerifyMonthDetail> mPA;
    /**
     * Holds VerifyMonthDetail records; the adapter reads this same list, so each change is
     * followed by notifyDataSetChanged.
     */
    private final List<VerifyMonthDetail> mOrders = new ArrayList<VerifyMonthDetail>();
    private final PageCounter mPageCounter = new PageCounter();

    private Long mWorkshopId;
    /**
     * Passed unchanged to the detail request; it is null when the argument was not supplied.
     */
    private String mComputeMonth;

    public final static WorkshopVerifyDetailFragment newInstance(Long id, String month) {
        final WorkshopVerifyDetailFragment f = new WorkshopVerifyDetailFragment();

        // Both values are read back in onCreate under these keys; a null id throws when it is
        // unboxed for putLong.
        final Bundle args = new Bundle(2);
        args.putLong("workshopId", id);
        args.putString("month", month);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        // Relies on construction through newInstance, since getArguments is not null-checked; a
        // missing id becomes -1.
        mWorkshopId = bundle.getLong("workshopId", -1);
        mComputeMonth = bundle.getString("month");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();

        // A kept root is detached from its previous container so it can be returned again, because
        // a view with a parent cannot be added elsewhere.
        if (mRootView != null) {
            final ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        } else {
            mRootView = inflater.inflate(R.layout.fragment_visit_history, container, false);

            // The title bar is set only on the first inflation and only in this host; the cast
            // requires WorkshopVerifyDetailActivity to be a BaseFragmentActivity.
            if (mActivity instanceof WorkshopVerifyDetailActivity) {
                ((BaseFragmentActivity) mActivity).setActionbarCenterTitle(R.layout.titlebar_orgfilter);
                initTitlebar();
            }
        }

        // setupView must run before doingRefresh because it creates mLoadingDialog, which
        // doingRefresh shows.
        setupView();
        // Loads on every view creation with loadMore false, so the callback replaces mOrders
        // instead of appending.
        doingRefresh();

        return mRootView;
    }

    /**
     * Sets the title text to oil_verify_detail and asks the host to show only that text; all three
     * calls assume a BaseFragmentActivity host.
     */
    private void initTitlebar() {
        ((BaseFragmentActivity) mActivity).setTitleTxt(getString(R.string.oil_verify_detail));
        ((BaseFragmentActivity) mActivity).justShowTitleTxt(true);
        ((BaseFragmentActivity) mActivity).setBackVisualInActionbar(null);
    }

    private void doingRefresh() {
        // The dialog is shown here because this first load has no pull gesture to show progress;
        // the callback passes it to Tools.onLoaded.
        mLoadingDialog.show();
        getWorkshopVerify(false);
    }

    private void setupView() {
        mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);

        mPullToRefreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);

        mListView = (ListView) mPullToRefreshLayout.findViewById(R.id.listView);
        // Draws a one-pixel divider in the login_divider colour between rows.
        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.login_divider)));
        mListView.setDividerHeight(1);

        mListEmptyView = mRootView.findViewById(R.id.emptyView);

        // Binds one VerifyMonthDetail to the three columns of item_result_col3 through the
        // adapter's convert hook.
        mPA = new PAdapter<VerifyMonthDetail>(mActivity, mOrders, R.layout.item_result_col3) {
            @Override
            public void convert(PViewHolder helper, VerifyMonthDetail item) {
                final TextView nameView = (TextView) helper.getView(R.id.col_title);
                final TextView litreView = (TextView) helper.getView(R.id.col_value);
                final TextView timeView = (TextView) helper.getView(R.id.col_time);

                nameView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.titlebar));
                nameView.setText(item.getEmployeeTypeName());

                // Builds the mechanic name followed by the Chinese for "verified n litres of
                // engine oil"; for example, mechanic M with capacity 4 gives "M核销了4升机油". %d needs
                // an integral capacity, otherwise the formatting throws.
                final String verify = String.format("%s核销了%d升机油", item.getMechanicName(), item.getCapacity());
                Tools.setTextview(litreView, verify);
                Tools.setTextview(timeView, item.getCreationTimeF());
            }
        };

        mListView.setAdapter(mPA);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        System.out.println("call onRefresh...");
        // Resetting lets a refresh pass the isUtmost check after paging has ended, and starts
        // paging over.
        mPageCounter.reset(); // reset
        getWorkshopVerify(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        System.out.println("call onLoadMore...");
        // Leaves mPageCounter unchanged so the next page is requested and appended.
        getWorkshopVerify(true);
    }

    private void getWorkshopVerify(final Boolean loadMore) {
        // When paging has reached its end no request is made; onLoaded still runs so the pull
        // layout and dialog leave their loading state.
        if (mPageCounter.isUtmost()) {
            Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
            Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
            return;
        }

        final JsonRPCCallback upDevCallback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);

                List<VerifyMonthDetail> works = Tools.parseWorkshopVerifyMonthlyDetailResult(result);
                // Rows are replaced only once the new page arrives; a null parse result on a
                // refresh leaves the list empty and the counter unchanged.
                if (!loadMore)
                    mOrders.clear();
                if (works != null) {
                    // The batch size is handed to mPageCounter, whose isUtmost result then decides
                    // whether a later load-more sends a request.
                    mPageCounter.detectReachMost(works.size());
                    mOrders.addAll(works);
                }

                mPA.notifyDataSetChanged();

                ((TextView) mListEmptyView).setText(R.string.order_nodata_tip);
                // Shows mListEmptyView with order_nodata_tip instead of the list when mOrders ends
                // up empty.
                Tools.setEmptyViewOfList(mOrders, mPullToRefreshLayout, mListEmptyView);
            }

            @Override
            public void onFailure(String result, String code) {
                // A failure keeps the current rows and the paging state.
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
                Tools.showErrorToast(mActivity, result, code);
            }
        };

        // Sends the workshop id, the month and the paging state; the response arrives on
        // upDevCallback.
        Tools.requestWorkshopVerifyDetailAPI(mActivity, upDevCallback, mWorkshopId, mComputeMonth, mPageCounter);
    }
}
