/*
 * Static tables describe four bottom tabs, indexed in parallel. Entry i of the tag, label,
 * fragment class, normal icon, selected icon and need-IM arrays all describe the same tab, so
 * reordering one array means reordering all the others.
 */
package com.quanetra.www.activities.tabs;

import com.quanetra.www.R;

public final class TabConstant {
    public final static String[] tagArray = {
            "chat", "contacts", "find", "me"
    };
    public final static int[] labelArray = {
            R.string.label_tab1, R.string.label_tab2, R.string.label_tab3,
            R.string.label_tab4
    };
    public final static Class<?>[] classArray = {
            PlatformManageActivity.MyFragment.class,
            SearchActivity.MyFragment.class, MeActivity.MyFragment.class,
            EmptyActivity.MyFragment.class,
    };
    public final static int[] norIconArray = {
            R.drawable.menu1_nor, R.drawable.menu2_nor,
            R.drawable.menu3_nor, R.drawable.menu4_nor,
    };
    public final static int[] selIconArray = {
            R.drawable.menu1_sel, R.drawable.menu2_sel,
            R.drawable.menu3_sel, R.drawable.menu4_sel,
    };
    public final static boolean[] needIMArray = {
            false,
            false,
            false,
            false,
    };
    /**
     * This is a mutable flag shared across tabs, and the Empty, Search and Me fragments set it to
     * false in onResume.
     */
    public static boolean isNeedRefresh = false;

    public static int Default_Activiate_Tab = 0;
}
