/*
 * Stand-in for the pull-to-refresh swipe-menu list library's SwipeMenu: the menu a swiped list
 * row shows. The stand-in list never shows one, so it keeps nothing.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean;

public class SwipeMenu {

    public void addMenuItem(SwipeMenuItem item) {
    }
}
