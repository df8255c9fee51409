/*
 * Lists the user's tasks page by page from requestMeSDListAPI in a pull-to-refresh list, and opens
 * a read-only task detail when a row is tapped. onCreateView inflates or reuses the root view,
 * sets up the adapter over mData and loads page one. A pull resets mPageCounter and reloads, and
 * load-more asks for the next page from the same counter. Successful replies replace or extend
 * mData, then the adapter is notified and the empty view is updated. The list, counter and adapter
 * are shared state across all three load paths.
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
import com.quanetra.www.activities.new0407.MeSDHistoryActivity;
import com.quanetra.www.activities.work.TaskDetailDisplayNewActivity;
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

public final class MeSDMainListFragment extends Fragment implements
        PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private FragmentActivity mActivity;
    private PullToRefreshLayout mPullToRefreshLayout;
    private MyDialog mLoadingDialog;
    private View mListEmptyView;
    private View mRootView;
    private PAdapter<TaskModel> mPA;
    /**
     * The adapter holds this same list object, so its contents are replaced in place and the field
     * is never reassigned.
     */
    private final List<TaskModel> mData = new ArrayList<TaskModel>();
    /**
     * This counter is given to each request. It is reset before a first-page load and updated with
     * the size of every page received.
     */
    private final PageCounter mPageCounter = new PageCounter();
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();

        // A reused root view is removed from its previous parent first, because a view cannot be
        // attached to two parents.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_visit_history,
                    container, false);
            // The title bar is configured only on first inflation and only under
            // MeSDHistoryActivity, which the cast assumes is a BaseFragmentActivity.
            if (mActivity instanceof MeSDHistoryActivity) {
                ((BaseFragmentActivity) mActivity).setActionbarCenterTitle(R.layout.titlebar_orgfilter);
                initTitlebar();
            }
        }
        // These calls run on each view creation, so the adapter, dialog and listeners are rebuilt
        // and the first page is fetched again even when the root view is reused.
        setupView();
        doingRefresh();
        return mRootView;
    }

    private void initTitlebar() {
        ((BaseFragmentActivity) mActivity).setTitleTxt(getString(R.string.sd_history));
        ((BaseFragmentActivity) mActivity).justShowTitleTxt(true);
        ((BaseFragmentActivity) mActivity).setBackVisualInActionbar(null);
    }

    private void doingRefresh() {
        // The dialog appears only on this initial path. The reset before the request makes the
        // load start from page one.
        mLoadingDialog.show();
        mPageCounter.reset();
        getWorkshopVerify(false);
    }

    /**
     * This creates mLoadingDialog, so it must run before doingRefresh shows that dialog.
     */
    private void setupView() {
        // create loadingdialog.
        mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);

        mPullToRefreshLayout = (PullToRefreshLayout) mRootView
                .findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);

        mListView = (ListView) mPullToRefreshLayout.findViewById(R.id.listView);

        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.login_divider)));
        mListView.setDividerHeight(1);

        mListEmptyView = mRootView.findViewById(R.id.emptyView);

        mPA = new PAdapter<TaskModel>(
                mActivity,
                mData,
                R.layout.workshop_task_item) {

            // Binds a single row. The title uses the task name and falls back to the workshop name
            // when the task name is empty or null.
            @Override
            public void convert(PViewHolder helper, TaskModel item) {
                // get views
                TextView tvStatus = (TextView) helper
                        .getView(R.id.tv_status);
                TextView tvStarttime = (TextView) helper
                        .getView(R.id.tv_starttime);

                ImageView iConView = (ImageView) helper.getView(R.id.head);
                ImageView jinji_view = (ImageView) helper
                        .getView(R.id.jinji_view);
                helper.getView(R.id.spit_line).setVisibility(View.GONE);

                final TaskModel taskMain = item;
                if (TextUtils.isEmpty(taskMain.getTaskName())) {
                    Tools.setTextview(tvStatus, taskMain.getWorkShopName());

                } else {
                    Tools.setTextview(tvStatus, taskMain.getTaskName());
                }

                // The type code picks the row icon and the tag drawn at the end of the title. A
                // null code throws a NullPointerException. The SD and SI branches set the task
                // name again, overriding the fallback above.
                if (taskMain.getTmbTypeCode().equals(
                        TaskUtils.TMBTYPECODE.TT_2_XD.getName())) {
                    iConView.setBackgroundResource(R.drawable.xundian);
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, R.drawable.tag_xundian), null);
                } else if (taskMain.getTmbTypeCode().equals(
                        TaskUtils.TMBTYPECODE.TT_2_LD.getName())) {
                    iConView.setBackgroundResource(R.drawable.ludian);
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, R.drawable.tag_ludian), null);
                } else if (taskMain.getTmbTypeCode().equals(
                        TaskUtils.TMBTYPECODE.TT_2_SD.getName())) {
                    iConView.setBackgroundResource(R.drawable.saodian);
                    // A status of "3" uses a different tag, but only in the SD branch.
                    if (taskMain.getTaskStatus().equals("3")) {
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, R.drawable.tag_zhenggai),
                                null
                        );
                    } else {
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, R.drawable.tag_saodian),
                                null
                        );
                    }
                    tvStatus.setText(taskMain.getTaskName());
                } else if (taskMain.getTmbTypeCode().equals(
                        TaskUtils.TMBTYPECODE.TT_2_MR.getName())) {
                    iConView.setBackgroundResource(R.drawable.tag_luru);
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, R.drawable.tag_jishiluru),
                            null
                    );
                } else if (taskMain.getTmbTypeCode().equals(
                        TaskUtils.TMBTYPECODE.TT_2_SI.getName())) {
                    iConView.setBackgroundResource(R.drawable.icon_taskofinstock);
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, R.drawable.tag_stock_readyin),
                            null
                    );
                    tvStatus.setText(taskMain.getTaskName());
                } else {
                    // Unmatched type codes all end up with this default icon and tag.
                    iConView.setBackgroundResource(R.drawable.peixun);
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mActivity, R.drawable.tag_peixun), null
                    );
                }

                // The marker is visible only when the priority equals 4. Because rows are
                // recycled, it must be hidden explicitly in every other case.
                if (taskMain.getPriority() == 4) {
                    jinji_view.setVisibility(View.VISIBLE);
                } else {
                    jinji_view.setVisibility(View.GONE);
                }

                // The deadline line joins the fixed label "截止日期 : " with the finish time through
                // getSpannableList.
                tvStarttime.setText(DisplayUtil.getSpannableList(mActivity, "截止日期 : ",
                        taskMain.getTaskFinishTime())
                );
            }
        };

        mListView.setAdapter(mPA);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        System.out.println("call onRefresh...");
        // A pull starts again from the first page. This path does not show the dialog.
        mPageCounter.reset();
        getWorkshopVerify(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        System.out.println("call onLoadMore...");
        // Load-more keeps the counter as it is, so the request follows on from the last page
        // received.
        getWorkshopVerify(true);
    }

    /**
     * When isUtmost already holds, no request is made: a toast appears and onLoaded is called with
     * true so the loading state still ends. loadMore is final so the callbacks can use it.
     */
    private void getWorkshopVerify(final Boolean loadMore) {
        if (mPageCounter.isUtmost()) {
            Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
            Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
        } else {
            JsonRPCCallback upDevCallback = new JsonRPCCallback() {
                @Override
                public void onSuccess(String result) {
                    Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog,
                            loadMore, true);

                    List<TaskModel> works = Tools.parseMySDListResult(result);
                    // The clear for a refresh happens in the reply callback, so the old rows
                    // remain on screen until new data is in hand.
                    if (!loadMore) {
                        mData.clear();
                    }
                    // When parsing yields null, nothing is appended and the counter is not
                    // touched. For a refresh the list has already been cleared and stays empty.
                    if (works != null) {
                        mPageCounter.detectReachMost(works.size());
                        mData.addAll(works);
                    }
                    mPA.notifyDataSetChanged();
                    ((TextView) mListEmptyView)
                            .setText(R.string.order_nodata_tip);
                    // The empty-view message is set first, and then setEmptyViewOfList chooses
                    // between the list and the empty view based on mData.
                    Tools.setEmptyViewOfList(mData, mPullToRefreshLayout,
                            mListEmptyView);
                }

                @Override
                public void onFailure(String result, String code) {
                    // A failed request leaves mData and the visible rows unchanged.
                    Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog,
                            loadMore, false);
                    Tools.showErrorToast(mActivity, result, code);
                }
            };
            Tools.requestMeSDListAPI(mActivity, upDevCallback, mPageCounter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Every exception raised while looking up the row or launching the screen is caught and
        // ignored, so nothing opens in that case.
        try {
            TaskModel model = mData.get(position);

            Intent intent = new Intent(mActivity, TaskDetailDisplayNewActivity.class);
            Bundle bundle = new Bundle(2);
            // The model travels as a Serializable extra, with canEdit false so the detail screen
            // is read-only.
            bundle.putSerializable("taskMain", model);
            bundle.putBoolean("canEdit", false);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
