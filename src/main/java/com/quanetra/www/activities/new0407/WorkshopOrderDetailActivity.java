/*
 * Chooses an order detail fragment from the launching intent's "order_type" extra and shows it in
 * the template layout. The "order_id" extra is passed on to the fragment.
 */
package com.quanetra.www.activities.new0407;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.new0407.fragments.MaintenanceCardOrderDetailFrg;
import com.quanetra.www.activities.new0407.fragments.O2oOrderDetailFrg;
import com.quanetra.www.activities.new0407.fragments.PurchaseOrderDetailFrg;

public class WorkshopOrderDetailActivity extends BaseFragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_template);
        initFragment();
    }
    
    private void initFragment () {
        String orderType = this.getIntent().getStringExtra("order_type");
        // A missing order id arrives as -1 and is passed to the fragment unchanged.
        Long orderId = this.getIntent().getLongExtra("order_id", -1);
        Fragment fragment;
        // Calling equals on the literal means a missing type causes no exception. A null or
        // unrecognised type falls through to the maintenance card fragment.
        if ("DA_DDBX".equals(orderType)) {
            fragment = O2oOrderDetailFrg.newInstance(orderId);
        }
        else if ("A".equals(orderType)) {
            fragment = PurchaseOrderDetailFrg.newInstance(orderId);
        }
        else {
            fragment = MaintenanceCardOrderDetailFrg.newInstance(orderId);
        }
        this.showFragmentInTemplate(fragment, "order_detail", false);
    }
}
