/*
 * Hosts the performance KPI screen: it inflates the shared template layout and places one
 * KPIDisplayMainFragment in it under the tag "kpi_main", then routes the back key to that
 * fragment.
 */
package com.quanetra.www.activities.new0705;

import android.os.Bundle;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.new0705.fragments.KPIDisplayMainFragment;

/**
 * 绩效
 */
public final class KPIDisplayMainActivity extends BaseFragmentActivity {
    private KPIDisplayMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        initFragment();
    }

    private void initFragment() {
        fragment = new KPIDisplayMainFragment();
        showFragmentInTemplate(fragment, "kpi_main", false);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment, whose onBack finishes this activity; the default handling
        // runs only when no fragment was created.
        if (fragment != null) {
            fragment.onBack();
        } else {
            super.onBackPressed();
        }
    }

}
