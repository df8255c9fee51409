/*
 * Stand-in for the pull-to-refresh swipe-menu list library's SwipeMenuCreator: fills the menu
 * that a list row shows when swiped.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
