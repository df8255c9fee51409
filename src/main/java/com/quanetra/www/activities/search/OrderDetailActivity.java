/*
 * Shows the lines of an order passed in through the intent, one list row per line. Each row shows
 * the product name, the amount with its unit, and the price, each formatted through a string
 * resource.
 */
package com.quanetra.www.activities.search;

import android.os.Bundle;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.BaseMeActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.model.OrderLineList;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseMeActivity {
    PAdapter<OrderLineList> mPA;
    /**
     * This list is owned by the activity and is what the adapter holds. The intent's list is
     * copied into it.
     */
    private final List<OrderLineList> mOrderLineLists = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTittleBarName(R.string.order_detail);
        // The "lineList" extra must be present. Without it, addAll below would get null.
        List<OrderLineList> orderLineLists = (List<OrderLineList>) getIntent().getExtras().getSerializable("lineList");
        mOrderLineLists.clear();
        mOrderLineLists.addAll(orderLineLists);
        mPA = new PAdapter<OrderLineList>(OrderDetailActivity.this, mOrderLineLists, R.layout.order_detail_item) {

            @Override
            public void convert(PViewHolder helper, OrderLineList item) {
                TextView tittleTv = helper.getView(R.id.tv_tittle);
                tittleTv.setText(String.format(getResources().getString(R.string.order_detail_product), item.getProductName()));
                TextView daTextView = helper.getView(R.id.tv_time);
                // The amount and unit are joined with + and the result fills a single placeholder
                // in the number string.
                daTextView.setText(String.format(getResources().getString(R.string.order_detail_number), item.getAmount() + item.getUnits()));
                TextView contetView = helper.getView(R.id.tv_content);
                contetView.setText(String.format(getResources().getString(R.string.order_detail_price), item.getPrice()));
            }
        };
        // The list view comes from the base activity.
        mCommonListView.setAdapter(mPA);
    }

}
