/*
 * Lists the names of the workshops supplied at construction, and opens the workshop details screen
 * when a row is tapped. The caller keeps its reference to the list, can change it and then calls
 * notifyDataSetChanged to refresh. A tap also records the chosen workshop in the static
 * mSelectWorkShop, unless its status is "3".
 */
package com.quanetra.www.activities.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.search.WorkShopDetailsTabActicity;
import com.quanetra.www.model.WorkShop;

import java.util.ArrayList;
import java.util.List;

public class WorkListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private PAdapter<WorkShop> mPA;
    private ListView mListView;
    /**
     * Held by reference and given to the adapter as the same object, so the caller's changes show
     * up after notifyDataSetChanged.
     */
    private final List<WorkShop> mWorkShops;
    /**
     * Static, so it keeps the last recorded selection across instances until it is overwritten.
     */
    public static WorkShop mSelectWorkShop;

    /**
     * The no-argument constructor starts with an empty list. The framework uses it when it
     * recreates a fragment, so a list passed to the other constructor is not restored.
     */
    public WorkListFragment() {
        this(new ArrayList<WorkShop>());
    }

    public WorkListFragment(List<WorkShop> workShops) {
        mWorkShops = workShops;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.activity_me_list, container, false);
            // The adapter and click listener are set up only on the first inflation and stay with
            // the reused view.
            initView(mRootView);
        }
        return mRootView;
    }

    private void initView(View rootView) {
        mListView = (ListView) mRootView.findViewById(R.id.common_lsit);

        mPA = new PAdapter<WorkShop>(getActivity(), mWorkShops, R.layout.activity_search_list_item) {

            @Override
            public void convert(PViewHolder helper, WorkShop item) {
                TextView tittleTv = (TextView) helper.getView(R.id.tittle_tv);
                tittleTv.setText(item.getWorkShopName());
            }
        };
        mListView.setAdapter(mPA);
        mListView.setOnItemClickListener(this);
    }

    /**
     * mPA exists only after the first onCreateView, so this may only be called once the view has
     * been created.
     */
    public void notifyDataSetChanged() {
        mPA.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(getActivity(), WorkShopDetailsTabActicity.class);
        Bundle bundle = new Bundle();
        // arg2 is the tapped row's position and indexes mWorkShops directly. The workshop is sent
        // under the key "WorkShop".
        bundle.putSerializable("WorkShop", mWorkShops.get(arg2));
        if (!mWorkShops.get(arg2).getStatus().equals("3")) {
            mSelectWorkShop = mWorkShops.get(arg2); //temporary save
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
