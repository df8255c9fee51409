/*
 * Shows the employees of one workshop, passed in the arguments under "WorkShop1", and loads them
 * lazily the first time the fragment becomes visible. setUserVisibleHint and onCreateView can each
 * start request. The mHasLoadedOnce flag lets only the first of them send it. request sends the
 * workshop id over JSON-RPC. Its callback replaces the contents of mechanicLists, binds a new
 * adapter and switches between the list and an empty-state text.
 */
package com.quanetra.www.activities.search.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.MechanicList;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面员工数据获取
 *
 */
public class TechnicianFrg extends Fragment {
    private static final String Tag = "TechnicianFrg";
    /**
     * Owned by the fragment and final; each successful response clears and refills it, so the
     * adapter always shows the latest result.
     */
    private final List<MechanicList> mechanicLists = new ArrayList<MechanicList>();
    private ListView mCommonListView;
    private TextView textviewTip;
    private Long workShopId;
    private FragmentActivity mActivity;
    private PAdapter<MechanicList> mPA;
    private WorkShop workShop;
    private MyDialog mLoadingDialog;
    private String createTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument must be present and non-null, since getId() is called on it right away.
        workShop = (WorkShop) getArguments().getSerializable("WorkShop1");
        Log.i(Tag, "------>TechnicianFrg onCreate() " + workShop);
        workShopId = workShop.getId();
        createTime = workShop.getCreateTime();
        mActivity = getActivity();
    }

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused and detached from its previous parent so it can be attached
        // again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.activity_me_list, container, false);
        }
        initView();
        // Covers the case where the fragment is already visible when its view is created. The
        // default user-visible hint is true, so a fragment outside a pager loads here.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            request(workShopId, createTime);
        }
        return mRootView;

    }

    public void initView() {
        mCommonListView = (ListView) mRootView.findViewById(R.id.common_lsit);
        textviewTip = (TextView) mRootView.findViewById(R.id.count_view);
        // The dialog is created once and reused when the view is created again.
        if (mLoadingDialog == null) {
            mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
        }
    }


    /**
     * Stores the workshop under "WorkShop1", the key onCreate reads back.
     */
    public static final TechnicianFrg newInstance(WorkShop position) {
        TechnicianFrg f = new TechnicianFrg();
        Bundle bundle = new Bundle(3);
        bundle.putSerializable("WorkShop1", position);
        Log.i(Tag, "------>TechnicianFrg newInstance() " + position);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Set before request is called, so a second visibility change while the first request is
     * running does not send another. It is never reset, so a failed load is not retried when the
     * fragment becomes visible again.
     */
    private boolean mHasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(Tag, workShopId + "------createTime");
        // The list is loaded only the first time the fragment becomes visible. The call can arrive
        // before onCreate, while mActivity is still null; then the load happens in onCreateView.
        if (isVisibleToUser && !mHasLoadedOnce && mActivity != null) {
            mHasLoadedOnce = true;
            request(workShopId, createTime);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Request network data
     *
     * @param workshopId   Workshop id
     * @param creationTime Creation time
     */
    public void request(Long workshopId, String creationTime) {
        // Only the workshop id is sent as the RPC parameter; the token goes into the URL.
        String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
        JsonRPCCallback callback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                mLoadingDialog.dismiss(); //cancel dialog
                // The response must be a JSON object with a "resultLst" array; each element is
                // mapped to MechanicList with fastjson.
                JSONArray mechanicList = JSONObject.parseObject(result).getJSONArray("resultLst");
                List<MechanicList> employee = JSON.parseArray(mechanicList.toString(), MechanicList.class);
                mechanicLists.clear();
                mechanicLists.addAll(employee);

                // A new adapter is created for every response, bound to mActivity and to the
                // shared mechanicLists.
                mPA = new PAdapter<MechanicList>(mActivity, mechanicLists, R.layout.technician_item) {
                    @Override
                    public void convert(PViewHolder helper, MechanicList item) {
                        Button button = (Button) helper.getView(R.id.comployee);
                        // Exact, case-sensitive match: only "Owner" gets the owner label, and
                        // every other type shows the mechanic label.
                        if (item.getEmployeeType().equals("Owner")) {
                            button.setText(R.string.owner);
                        } else {
                            button.setText(R.string.mechanic);
                        }
                        TextView telephone = (TextView) helper.getView(R.id.employee_item);
                        telephone.setText(item.getName());
                        TextView textView = (TextView) helper.getView(R.id.telephone);
                        textView.setText(item.getMobile());
                    }
                };
                mCommonListView.setAdapter(mPA);

                setStatusEmptyView();

            }

            @Override
            public void onFailure(String errorMessage, String errorCode) {
                mLoadingDialog.dismiss(); //cancel dialog
                Tools.showErrorToast(getActivity(), errorMessage, errorCode);
            }
        };

        // The dialog can still be null when setUserVisibleHint triggers a load after onCreate but
        // before onCreateView has run initView. It is created here, and initView then reuses it.
        if (mLoadingDialog == null) {
            if (mActivity == null) {
                mActivity = getActivity();
            }
            mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);//create dialog
        }
        mLoadingDialog.show();//show dialog
        String urlString = UrlFunctions.JSONRPC_APP_PREFIX + token;
        List<Object> params = JSONRPCUtil.buildParams(workshopId);
        new JsonRPCAsyncTask(mActivity, callback, params).execute(urlString, "workshopEmpService.queryWorkshopEmployeeByWorkshop");
    }

    /**
     * Set status empty view
     */
    private void setStatusEmptyView() {
        // An empty response hides the list and shows the tip view with a fixed message in its
        // place.
        if (mechanicLists.size() == 0) {
            mCommonListView.setVisibility(View.GONE);
            textviewTip.setVisibility(View.VISIBLE);
            textviewTip.setText("\u8be5\u95e8\u5e97\u76ee\u524d\u6ca1\u6709\u5458\u5de5");
        } else {
            textviewTip.setVisibility(View.GONE);
            mCommonListView.setVisibility(View.VISIBLE);

        }
    }
}
