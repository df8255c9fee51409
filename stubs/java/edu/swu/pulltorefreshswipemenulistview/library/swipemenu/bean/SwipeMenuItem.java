/*
 * Stand-in for the pull-to-refresh swipe-menu list library's SwipeMenuItem: one button of a
 * swipe menu. It keeps nothing.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
    }

    public void setWidth(int width) {
    }

    public void setIcon(int resId) {
    }
}
