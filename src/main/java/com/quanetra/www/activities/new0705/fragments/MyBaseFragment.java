/*
 * Base fragment that builds its view once and reuses it. On the first onCreateView it inflates
 * getFragmentLayoutId, stores the host activity's intent, and then calls parseIntent, setTitlebar,
 * setupViews and setListener in that order. Subclasses can therefore read their parameters before
 * building views, and attach listeners only once the views exist.
 */
package com.quanetra.www.activities.new0705.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment基类, P端
 */
public abstract class MyBaseFragment extends Fragment implements View.OnClickListener {

    protected FragmentActivity mActivity;
    protected View mRootView;
    protected LayoutInflater mInflater;
    protected Intent mIntentFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        mInflater = inflater;
        // On later calls, such as when the fragment is re-attached, the cached view is returned
        // and none of the hooks run again.
        if (mRootView == null) {

            mRootView = mInflater.inflate(getFragmentLayoutId(), container, false);
            mIntentFrom = mActivity.getIntent();
            parseIntent();
            setTitlebar();
            setupViews();
            setListener();
        } else {
            // 复用已有的根视图,先从旧父容器中移除
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            // A view cannot belong to two parents, so the cached view is detached from its old
            // container before it is returned for re-adding.
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    protected abstract int getFragmentLayoutId();

    protected abstract void parseIntent();

    protected abstract void setTitlebar();

    protected abstract void setupViews();

    /**
     * Empty by default, so subclasses can call super.onClick and handle only their own views.
     */
    @Override
    public void onClick(View v) {

    }

    protected abstract void setListener();


}
