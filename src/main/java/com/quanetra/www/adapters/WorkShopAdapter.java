/*
 * Binds WorkShop objects to workshop_item rows: the base adapter passes in the recycled row's
 * holder, and convert only writes text into it.
 */
package com.quanetra.www.adapters;

import android.app.Activity;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.utils.Tools;

import java.util.List;

/**
 * Rows of the workshop picker: the workshop's name and address. The list is the caller's
 * instance, so refilling it and calling notifyDataSetChanged shows the new rows; the picker reads
 * the tapped WorkShop back through AdapterView.getItemAtPosition.
 */
public class WorkShopAdapter extends PAdapter<WorkShop> {

    public WorkShopAdapter(Activity context, List<WorkShop> list) {
        // Every row uses workshop_item, which must contain the name_tv and address ids that
        // convert looks up.
        super(context, list, R.layout.workshop_item);
    }

    @Override
    public void convert(PViewHolder helper, WorkShop item) {
        // Views come from the holder's cache, so a recycled row is not searched again.
        Tools.setTextview((TextView) helper.getView(R.id.name_tv), item.getWorkShopName());
        Tools.setTextview((TextView) helper.getView(R.id.address), item.getWorkShopAddress());
    }
}
