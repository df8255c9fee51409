/*
 * Holds references to one group row's title and badge TextViews; both are null until their setters
 * are called, and the getters return exactly what was set.
 */
package com.example.scan.adapters;

import android.widget.TextView;

/** Views of one group row in {@link GroupAdapter}: the title and the count badge. */
public class GroupHolder {
    private TextView title;
    private TextView badge;

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getBadge() {
        return badge;
    }

    public void setBadge(TextView badge) {
        this.badge = badge;
    }
}
