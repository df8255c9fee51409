/*
 * Shows the signed-in user's KPI indicators as a list for a chosen period type. parseIntent fixes
 * the query parameters, setupViews builds the row adapter and starts the first load, and the
 * month, quarter and year tabs change periodTypeCode and reload. getKPIData sends one request
 * through Tools.requestKPIDataAPI; its callback parses the JSON, replaces or appends to mKPIData,
 * refreshes the adapter and switches the empty view. The loading dialog is shown before the
 * initial load and each tab reload, and is dismissed on success or failure.
 */
package com.quanetra.www.activities.new0705.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.model.KPIItem;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.utils.CalendarUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;
import com.quanetra.www.widgets.seekbar.StepsView;
import com.quanetra.www.widgets.segments.SegmentedGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 绩效--kpi
 */
public class KPIDisplayMainFragment extends MyBaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private SegmentedGroup mTabView;
    private View mBackView;

    private ListView mListView;
    private View mEmptyView;

    /**
     * Reset on pull-to-refresh and given the size of each returned batch in the success callback.
     */
    private final PageCounter mPageCounter = new PageCounter();

    /**
     * Backing list shared with mPA; it changes only in the request callback, which then calls
     * notifyDataSetChanged.
     */
    private final List<KPIItem> mKPIData = new ArrayList<>();
    private PAdapter<KPIItem> mPA;
    private MyDialog mLoadingDialog;

    //-------------------后台参数------------------------
    private String objectTypeCode; // 业务对象类型
    private Long objectId; // 业务对象类型的id
    private Long kpiTypeId; // KPI指标类型id
    private String periodTypeCode; // 时间段类型("quarters","months","years")
    private Long index; // 标识需要取得周期段的下标

    // 状态Label,
    private final String[] mStepsLabel = new String[]{"", "未达标", "合格", "良好", "优秀", ""};
    /**
     * Runs parallel to mStepsLabel with the same six entries, gray at both blank ends, so index n
     * colors label n.
     */
    private final int[] mStepsLabelColor = new int[]{R.color.gray, R.color.colorStepNg, R.color.colorStepGood, R.color.colorStepBetter, R.color.colorStepPoint, R.color.gray};

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_kpi_main;
    }

    @Override
    protected void parseIntent() {
        // The parameters are fixed here rather than read from mIntentFrom; only periodTypeCode
        // changes later, through the tabs.
        objectTypeCode = "BD";
        try {
            // If the user id is not a number, the exception is only printed and objectId stays
            // null, and that null is still passed to the request.
            objectId = Long.parseLong(AccountManager.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        kpiTypeId = -1l;
        periodTypeCode = "months";
        index = 999L;
    }

    @Override
    protected void setTitlebar() {
    }

    @Override
    protected void setupViews() {
        mTabView = (SegmentedGroup) mRootView.findViewById(R.id.rgroup);
        mBackView = mRootView.findViewById(R.id.broadenleft);
        mListView = (ListView) mRootView.findViewById(R.id.common_lsit);
        mListView.setDividerHeight(Tools.dp2Px(null, 12));

        mEmptyView = mRootView.findViewById(R.id.emptyView);

        mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);

        mPA = new PAdapter<KPIItem>(getActivity(), mKPIData, R.layout.listitem_kpi_display) {
            @Override
            public void convert(PViewHolder helper, KPIItem item) {
                TextView nameView = helper.getView(R.id.name_tv);
                TextView scoreView = helper.getView(R.id.score_tv);
                TextView scoreCommentView = helper.getView(R.id.score_tv_comment);
                TextView scoreView2 = helper.getView(R.id.score_tv2);
                TextView unitView = helper.getView(R.id.unit_tv);
                TextView rateView = helper.getView(R.id.rate_tv);
                TextView timeView = helper.getView(R.id.time_tv);
                TextView descView = helper.getView(R.id.desc_tv);

                StepsView stepsView = helper.getView(R.id.stepsView);

                Tools.setTextview(nameView, item.getKpiTypeName());
                Float org = item.getOriginalValue();
                // Whole numbers show without decimals, so 3.0 gives "3"; a null value clears the
                // text; any other value is rounded to one decimal, so 7.46 gives "7.5".
                if (org != null && Math.abs(org - org.intValue()) < 1e-6f) {
                    Tools.setTextview(scoreView, "" + org.intValue());
                } else if (org == null) {
                    scoreView.setText(""); // 为空则什么都不展示
                } else {
                    Tools.setTextview(scoreView, String.format("%.1f", org)); // 四舍五入保留一位小数
                }

                Tools.setTextview(unitView, ""+item.getOriginalValueUnit());
                // Percent of the good threshold: value 45 with good value 60 gives 75.0. It stays
                // 0.0 when the good value is null or not above about zero, which avoids dividing
                // by zero.
                Float scorePercent = 0.0f;
                if (item.getGoodValue()!= null && item.getGoodValue()> 1e-6f) {
                    scorePercent = item.getValue() * 100.0f / item.getGoodValue();
                }
                Tools.setTextview(scoreView2, String.format("%.1f", scorePercent));

                Tools.setTextview(timeView, CalendarUtils.longToDatestring(item.getLastUpdateTime(), "yyyy-MM-dd"));

                // The step returned by Tools.getKPIRating drives both the color below and the
                // completed position on the steps bar.
                int step = Tools.getKPIRating(rateView, item.getValue(), item.getGoodValue(), item.getBetterValue(), item.getBestValue());

                Tools.setTextview(scoreCommentView, item.getOriginalValueDesc()); // 分析描述

                // 状态色
                int progressColor;
                // Step 4 and above uses the best color, and 3 and 2 each have their own color.
                // Anything lower, including 0 and 1, uses the not-met color, matching label
                // indices 1 to 4.
                if (step >= 4) {//优秀
                    progressColor = Tools.getColor(R.color.colorStepPoint);
                } else if (step == 3) {
                    progressColor = Tools.getColor(R.color.colorStepBetter);
                } else if (step == 2) {
                    progressColor = Tools.getColor(R.color.colorStepGood);
                } else {
                    progressColor = Tools.getColor(R.color.colorStepNg);
                }
                scoreView.setTextColor(progressColor);
                scoreView2.setTextColor(progressColor);

                // Only the progress color follows the rating; the bar and label indicators stay
                // gray, and the step is passed as the completed position.
                stepsView.setLabels(mStepsLabel)
                        .setLabelColors(mStepsLabelColor)
                        .setBarColorIndicator(Tools.getColor(R.color.gray))
                        .setProgressColorIndicator(progressColor)
                        .setLabelColorIndicator(Tools.getColor(R.color.gray))
                        .setCompletedPosition(step)
                        .drawView();

                Tools.setTextview(descView, item.getKpiTypeDesc());
            }
        };
        mListView.setAdapter(mPA);

        // The first load runs as soon as the views exist, before setListener registers the tab and
        // back listeners.
        doingRefresh();
    }


    private void doingRefresh() {
        // Shows the dialog, then requests a result that replaces the whole list; both callback
        // branches dismiss the dialog.
        mLoadingDialog.show();
        getKPIData(false);
    }

    public void onBack() {
        mActivity.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mBackView) {
            onBack();
        }

    }

    @Override
    protected void setListener() {
        mBackView.setOnClickListener(this);

        mTabView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Each tab only swaps the period type and reloads. The other parameters stay
                    // the same, and the current rows remain until a successful result clears them.
                    case R.id.tab1: //month
                        periodTypeCode = "months";
                        doingRefresh();
                        break;
                    case R.id.tab2: //quarter
                        periodTypeCode = "quarters";
                        doingRefresh();
                        break;
                    case R.id.tab3: // year
                        periodTypeCode = "years";
                        doingRefresh();
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh resets paging and reloads as a replace, without showing the dialog.
        mPageCounter.reset();
        getKPIData(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more appends the returned rows instead of clearing the list.
        getKPIData(true);
    }

    private void getKPIData(final boolean loadMore) {
        JsonRPCCallback upDevCallback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                MobclickAgent.onEvent(mActivity, "mp_event_query_kpi");
                mLoadingDialog.dismiss();

                List<KPIItem> kpis = Tools.parseKPIDataResult(result);

                // A result that is not a load-more replaces the list, and a null or empty result
                // also shows the no-data toast.
                if (!loadMore) { // 刷新
                    mKPIData.clear();
                    if (kpis == null || kpis.size() == 0) {
                        Tools.showToast(mActivity, getString(R.string.visit_nodata_tip), Toast.LENGTH_SHORT);
                    }
                }

                // A null parse result adds nothing, so after a refresh the list stays empty from
                // the clear above.
                if (kpis != null) {
                    mPageCounter.detectReachMost(kpis.size());
                    mKPIData.addAll(kpis);
                }
                mPA.notifyDataSetChanged();

                // Switches between the list and mEmptyView according to the list's final contents.
                Tools.setEmptyViewOfList(mKPIData, mListView, mEmptyView);
            }

            @Override
            public void onFailure(String result, String code) {
                mLoadingDialog.dismiss();
                // On failure the list keeps its previous rows; only the error is shown.
                Tools.showErrorToast(mActivity, result, code);
            }
        };
        Tools.requestKPIDataAPI(mActivity, upDevCallback, objectTypeCode, objectId, kpiTypeId, periodTypeCode, index);


    }

}
