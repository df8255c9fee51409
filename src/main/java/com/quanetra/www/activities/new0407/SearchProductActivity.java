/*
 * Hosts a SearchFragment created with the argument 1 in the shared template layout, under the tag
 * "product_search".
 */
package com.quanetra.www.activities.new0407;

import android.os.Bundle;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.search.fragment.SearchFragment;

public class SearchProductActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        initFragment();
    }

    private void initFragment() {
        SearchFragment fragment = SearchFragment.newInstance(1);
        showFragmentInTemplate(fragment, "product_search", false);
    }
}
