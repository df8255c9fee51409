/*
 * Opens an inventory fragment for one workshop, whose id comes from the "workshopId" extra with a
 * default of -1. When the "showFilter" extra is true, the "address", "contactPerson" and
 * "contactPersonTel" extras are also passed to the fragment. Otherwise only the workshop id is
 * passed.
 */
package com.quanetra.www.activities.new0407;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.search.fragment.InventoryFrg;

public final class ReplenishmentOrderActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        initFragment();
    }

    private void initFragment() {
        Long workshopId = getIntent().getLongExtra("workshopId", -1);
        boolean showFilter = getIntent().getBooleanExtra("showFilter", false);
        Fragment fragment;
        if (showFilter) {
            String address = getIntent().getStringExtra("address");
            String contactPerson = getIntent().getStringExtra("contactPerson");
            String contactPersonTel = getIntent().getStringExtra("contactPersonTel");
            fragment = InventoryFrg.newInstance(workshopId, showFilter, contactPerson, contactPersonTel, address);
        } else {
            fragment = InventoryFrg.newInstance(workshopId);
        }
        showFragmentInTemplate(fragment, "replenishment_2", false);
    }
}
