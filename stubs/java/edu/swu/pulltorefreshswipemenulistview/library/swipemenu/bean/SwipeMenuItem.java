/*
 * Stand-in for the pull-to-refresh swipe-menu list library's SwipeMenuItem: one button of a
 * swipe menu, its background, width in pixels and icon resource.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private int iconRes;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** The icon as a drawable resource id. */
    public int getIcon() {
        return iconRes;
    }

    public void setIcon(int resId) {
        this.iconRes = resId;
    }
}
