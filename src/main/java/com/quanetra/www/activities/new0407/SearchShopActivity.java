/*
 * Shows SearchFragment, created with argument 0, inside the template layout under the
 * "shop_search" tag; the search itself lives entirely in that fragment.
 */
package com.quanetra.www.activities.new0407;

import android.os.Bundle;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.search.fragment.SearchFragment;

public class SearchShopActivity extends BaseFragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_template);
        initFragment();
    }
    
    private void initFragment () {
        SearchFragment fragment = SearchFragment.newInstance(0);
        this.showFragmentInTemplate(fragment, "shop_search", false);
    }
}
