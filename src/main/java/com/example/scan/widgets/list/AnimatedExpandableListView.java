/*
 * expandGroupWithAnimation stamps the group's start time in the adapter's expandStarted before
 * expanding. The list then asks the adapter for child rows, and getChildView animates each row
 * built within ANIMATION_DURATION of that stamp, dropping the stamp after that.
 * collapseGroupWithAnimation removes the stamp, fades the visible child rows and collapses the
 * group once the fade is done. The adapter's final getChildView and getChildrenCount route to the
 * getReal methods, so subclasses cannot skip the animation.
 */
package com.example.scan.widgets.list;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close with an animation: the child rows of a group
 * fade and slide in after expandGroupWithAnimation, and fade out before
 * collapseGroupWithAnimation closes the group. Its adapter must be an
 * {@link AnimatedExpandableListAdapter}.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that is not an AnimatedExpandableListAdapter makes this cast throw
        // ClassCastException.
        this.adapter = (AnimatedExpandableListAdapter) adapter;
    }

    /** Expands the group; the child rows that then appear animate in. */
    public boolean expandGroupWithAnimation(int groupPos) {
        // The stamp is set before expandGroup because the child rows are built after it, and
        // getChildView compares their build time against it.
        adapter.expandStarted.put(groupPos, SystemClock.uptimeMillis());
        return expandGroup(groupPos);
    }

    /**
     * Animates the group's visible child rows out, then collapses the group. A group with no
     * child row on screen collapses at once.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        // Removing the stamp first keeps rows built during the collapse from animating in.
        adapter.expandStarted.remove(groupPos);
        boolean animated = false;
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Maps each visible row's flat position to a packed position, to find the child rows
            // of this group.
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                AlphaAnimation fade = new AlphaAnimation(1f, 0f);
                fade.setDuration(ANIMATION_DURATION);
                // Fill-after keeps faded rows invisible until the collapse removes them;
                // getChildView clears the animation when a row view is reused.
                fade.setFillAfter(true);
                getChildAt(i).startAnimation(fade);
                animated = true;
            }
        }
        if (!animated) {
            return collapseGroup(groupPos);
        }
        // Collapses once the 300 ms fade has run; true here only means the collapse is scheduled.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    /**
     * Adapter for {@link AnimatedExpandableListView}: subclasses supply their child rows through
     * getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /** Group -> time its animated expansion started. */
        private final SparseArray<Long> expandStarted = new SparseArray<Long>();

        public abstract View getRealChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView,
                    parent);
            // A recycled row may still hold the fade-out of a collapse.
            view.clearAnimation();
            Long started = expandStarted.get(groupPosition);
            if (started != null) {
                // Only rows built within 300 ms of the stamp animate. The first row built later
                // drops the stamp, so when the group's rows are built again they appear without
                // animation.
                if (SystemClock.uptimeMillis() - started < ANIMATION_DURATION) {
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(new AlphaAnimation(0f, 1f));
                    // Each row slides down from half its own height above into place while it
                    // fades in.
                    set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f,
                            Animation.RELATIVE_TO_SELF, 0));
                    set.setDuration(ANIMATION_DURATION);
                    // Staggers the rows by 30 ms each: child 0 starts at once and child 3 after 90
                    // ms.
                    set.setStartOffset(childPosition * 30L);
                    view.startAnimation(set);
                } else {
                    expandStarted.remove(groupPosition);
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
