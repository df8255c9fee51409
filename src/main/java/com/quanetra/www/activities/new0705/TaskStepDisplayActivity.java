/*
 * Hosts the sign-in history screen by placing one TaskStepDisplayFragment, tagged
 * "sd_historytype", into the shared template layout, and sends the back key to that fragment.
 */
package com.quanetra.www.activities.new0705;

import android.content.Intent;
import android.os.Bundle;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.new0705.fragments.TaskStepDisplayFragment;
import com.example.scan.utensils.SimpleLogUtil;

/**
 * 签到历史,
 */
public final class TaskStepDisplayActivity extends BaseFragmentActivity {
    private TaskStepDisplayFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        initFragment();
    }

    private void initFragment() {
        fragment = new TaskStepDisplayFragment();
        showFragmentInTemplate(fragment, "sd_historytype", false);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment's onBack first; the default handling runs only when no
        // fragment was created.
        if (fragment != null) {
            fragment.onBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the callback, then passes the result unchanged to the superclass so the
        // inherited handling of activity results still runs.
        SimpleLogUtil.i(getClass().getSimpleName(), "onActivityResult..");
        super.onActivityResult(requestCode, resultCode, data);
    }
}
