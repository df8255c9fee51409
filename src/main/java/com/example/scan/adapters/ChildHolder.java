/*
 * Caches the two views of a child row, the text showing a scanned code and the view tapped to
 * delete it, so recycled rows skip view lookups.
 */
package com.example.scan.adapters;

import android.view.View;
import android.widget.TextView;

public class ChildHolder {
    private TextView barView;
    private View delView;

    public TextView getBarView() {
        return barView;
    }

    public void setBarView(TextView barView) {
        this.barView = barView;
    }

    public View getDelView() {
        return delView;
    }

    public void setDelView(View delView) {
        this.delView = delView;
    }
}
