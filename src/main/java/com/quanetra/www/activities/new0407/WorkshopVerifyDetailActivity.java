/*
 * Shows one month's verification detail for a workshop. It passes the intent's "workshopId" and
 * "month" extras to WorkshopVerifyDetailFragment inside the template layout.
 */
package com.quanetra.www.activities.new0407;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.new0407.fragments.WorkshopVerifyDetailFragment;

public final class WorkshopVerifyDetailActivity extends BaseFragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_template);
        initFragment();
    }
    
    private void initFragment () {
        // A missing workshop id becomes -1 and a missing month becomes null; both are passed
        // through as they are.
        Long workshopId = this.getIntent().getLongExtra("workshopId", -1);
        String workshopMonth = this.getIntent().getStringExtra("month");
        Fragment fragment = WorkshopVerifyDetailFragment.newInstance(workshopId, workshopMonth);
        this.showFragmentInTemplate(fragment, "monthly_statistic", false);
    }
}
