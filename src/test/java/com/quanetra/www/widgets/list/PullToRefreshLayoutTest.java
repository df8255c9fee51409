package com.quanetra.www.widgets.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetra.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Every paged list refreshes on a pull down and loads its next page on a pull up; the screen
 * then ends the gesture with refreshFinish / loadmoreFinish.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
    private static final int HEAD_HEIGHT = 100;

    private PullToRefreshLayout layout;
    private TextView headState;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        layout = new PullToRefreshLayout(ctx, null);
        LinearLayout head = bar(ctx, R.id.pull_icon, R.id.refreshing_icon, R.id.state_iv, R.id.state_tv);
        LinearLayout foot = bar(ctx, R.id.pullup_icon, R.id.loading_icon, R.id.loadstate_iv, R.id.loadstate_tv);
        headState = (TextView) head.findViewById(R.id.state_tv);
        layout.addView(head, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEAD_HEIGHT));
        layout.addView(new View(ctx), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(foot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEAD_HEIGHT));
        // As after inflating <PullToRefreshLayout> with header, content and footer children.
        layout.onFinishInflate();
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
            }
        });
        layoutNow();
    }

    private static LinearLayout bar(Context ctx, int arrowId, int spinnerId, int resultId, int textId) {
        LinearLayout bar = new LinearLayout(ctx);
        ImageView arrow = new ImageView(ctx);
        arrow.setId(arrowId);
        ImageView spinner = new ImageView(ctx);
        spinner.setId(spinnerId);
        ImageView result = new ImageView(ctx);
        result.setId(resultId);
        TextView text = new TextView(ctx);
        text.setId(textId);
        bar.addView(arrow);
        bar.addView(spinner);
        bar.addView(result);
        bar.addView(text);
        return bar;
    }

    private void layoutNow() {
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    /** A finger going from y=400 by dy in ten steps, then lifted. */
    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        float y = 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, y, 0));
        for (int i = 0; i < 10; i++) {
            y += dy / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 240, y, 0));
            layoutNow();
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 240, y, 0));
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layoutNow();
    }

    @Test
    public void pullDownPastTheHeaderRefreshesOnce() {
        drag(300); // moves the content 150 px, past the 100 px header
        assertEquals(1, refreshes);
        assertEquals(0, loads);
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());

        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.refresh_succeed),
                headState.getText().toString());
        settle();
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
        assertEquals(0, layout.getChildAt(1).getTop());
    }

    @Test
    public void shortPullDoesNothing() {
        drag(120); // 60 px, less than the header
        settle();
        assertEquals(0, refreshes);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
        assertEquals(0, layout.getChildAt(1).getTop());
    }

    @Test
    public void pullUpPastTheFooterLoadsMore() {
        drag(-300);
        assertEquals(0, refreshes);
        assertEquals(1, loads);
        assertEquals(PullToRefreshLayout.LOADING, layout.getState());
        layout.loadmoreFinish(PullToRefreshLayout.FAIL);
        settle();
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }

    @Test
    public void autoRefreshCallsOnRefresh() {
        layout.autoRefresh();
        assertEquals(1, refreshes);
        layoutNow();
        assertEquals(HEAD_HEIGHT, layout.getChildAt(1).getTop());
        layout.refreshFinish(PullToRefreshLayout.FAIL);
        settle();
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }
}
