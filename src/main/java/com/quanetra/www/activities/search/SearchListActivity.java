/*
 * Shows a search result list of either products or workshops, chosen by the "type" extra. A tap
 * opens the matching detail screen. Type 1 means products; any other value, including a missing
 * extra (which getInt reads as 0), means workshops. Both kinds of list are read from the same
 * "products" extra key.
 */
package com.quanetra.www.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.BaseMeActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.model.Product;
import com.quanetra.www.model.WorkShop;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseMeActivity implements AdapterView.OnItemClickListener {
    private List<Product> products = new ArrayList<Product>();
    private List<WorkShop> workShops = new ArrayList<WorkShop>();
    /**
     * This is kept so onItemClick can tell which list backs the rows and which detail screen to
     * open.
     */
    private int type;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mCommonListView.setOnItemClickListener(this);
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        type = bundle.getInt("type");
        if (type == 1) {
            setTittleBarName(R.string.products);
            // The list from the intent is stored in the field and handed to the adapter.
            // onItemClick indexes this same list by row position.
            products = (List<Product>) bundle.getSerializable("products");
            PAdapter<Product> mPA = new PAdapter<Product>(
                    SearchListActivity.this, products,
                    R.layout.activity_search_list_item) {

                @Override
                public void convert(PViewHolder helper, Product item) {
                    TextView tittleTv = helper.getView(R.id.tittle_tv);
                    tittleTv.setText(item.getName());
                }
            };
            mCommonListView.setAdapter(mPA);
        } else {
            setTittleBarName(R.string.workshop_name);
            // Workshops arrive under the "products" key too, the same as products.
            workShops = (List<WorkShop>) bundle.getSerializable("products");
            PAdapter<WorkShop> mPA = new PAdapter<WorkShop>(
                    SearchListActivity.this, workShops,
                    R.layout.activity_search_list_item) {

                @Override
                public void convert(PViewHolder helper, WorkShop item) {
                    TextView tittleTv = helper.getView(R.id.tittle_tv);
                    tittleTv.setText(item.getWorkShopName());
                }
            };
            mCommonListView.setAdapter(mPA);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The extra keys "product" and "WorkShop" match what ProductInfoActivity and
        // WorkShopDetailsTabActicity read in their initView.
        if (type == 1) {
            Intent intent = new Intent(SearchListActivity.this,
                    ProductInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", products.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SearchListActivity.this,
                    WorkShopDetailsTabActicity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("WorkShop", workShops.get(position));
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

}
