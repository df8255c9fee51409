/*
 * Lays out header, content and footer as one column shifted by a single offset, pullDownY +
 * pullUpY, which dispatchTouchEvent sets from finger travel and springBack animates back. Touches
 * also drive the state: INIT, then RELEASE_TO_REFRESH or RELEASE_TO_LOAD past a threshold, then
 * REFRESHING or LOADING on release, then DONE after the finish call, and INIT again at rest. The
 * thresholds are the header and footer heights read in onLayout, so they stay 0 until the first
 * layout pass.
 */
package com.quanetra.www.widgets.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetra.www.R;

/**
 * Pull-to-refresh container. Its children are, in order, the header (layout refresh_head), the
 * content view and the footer (layout load_more); a layout that declares only the content gets
 * the header and footer inflated around it. Pulling the content down past the header's height
 * and releasing calls {@link OnRefreshListener#onRefresh}; pulling it up past the footer's height
 * calls {@link OnRefreshListener#onLoadMore}. The caller ends either with
 * {@link #refreshFinish(int)} / {@link #loadmoreFinish(int)}, passing {@link #SUCCEED} or
 * {@link #FAIL}; the result shows for a moment, then the header or footer slides away.
 * <p>
 * A content view that implements {@link Pullable} decides when a pull may start; any other view
 * may be pulled down at its top and up at its bottom.
 */
public class PullToRefreshLayout extends RelativeLayout {

	/**
	 * Any value other than SUCCEED shows the failure text and image.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * Only one cycle runs at a time: a new pull up is refused while REFRESHING and a new pull down
	 * while LOADING. DONE changes no views; it only lets springBack return to 0.
	 */
	static final int INIT = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;
	static final int RELEASE_TO_LOAD = 3;
	static final int LOADING = 4;
	static final int DONE = 5;

	/** How long the result of a refresh or load stays visible, in ms. */
	private static final long RESULT_SHOW_TIME = 1000;
	/** Finger movement is divided by this, so the content follows the finger with resistance. */
	private static final float PULL_RATIO = 2f;

	private int state = INIT;
	private OnRefreshListener mListener;

	/** Distance the content is pulled down (>= 0) or up (<= 0). */
	private float pullDownY = 0;
	private float pullUpY = 0;
	/**
	 * Header height; a pull down this far arms a refresh, and a refresh holds the content this far
	 * down.
	 */
	private float refreshDist = 0;
	private float loadmoreDist = 0;

	private float lastY;
	/** 0 when the last move may be used; -1 after a second pointer went down or up. */
	private int mEvents;

	private View refreshView;
	private View pullableView;
	private View loadmoreView;

	private View pullView, refreshingView, refreshStateImageView;
	private TextView refreshStateTextView;
	private View pullUpView, loadingView, loadStateImageView;
	private TextView loadStateTextView;

	/** Set when autoRefresh ran before the header's height was known. */
	private boolean autoRefreshPending;
	/**
	 * Cancelled on a new touch and before a new spring-back, so at most one animator writes the
	 * offset.
	 */
	private ValueAnimator mBackAnimator;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the content was declared, so the header goes in at index 0 and the footer at the
		// end, which is the order the getChildAt calls below expect.
		if (getChildCount() == 1) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			addView(inflater.inflate(R.layout.refresh_head, this, false), 0);
			addView(inflater.inflate(R.layout.load_more, this, false));
		}
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);

		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);

		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		changeState(INIT);
	}

	/**
	 * Shows the refreshing header without a pull and calls onRefresh, as a release past the
	 * header would.
	 */
	public void autoRefresh() {
		changeState(REFRESHING);
		// With refreshDist still 0 before the first layout, the flag lets onLayout apply the real
		// height.
		pullDownY = refreshDist;
		autoRefreshPending = refreshDist == 0;
		requestLayout();
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	/** Ends a refresh; refreshResult is {@link #SUCCEED} or {@link #FAIL}. */
	public void refreshFinish(int refreshResult) {
		stopRotating(refreshingView);
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			refreshStateTextView.setText(R.string.refresh_succeed);
			((ImageView) refreshStateImageView).setImageResource(R.drawable.refresh_succeed);
		} else {
			refreshStateTextView.setText(R.string.refresh_fail);
			((ImageView) refreshStateImageView).setImageResource(R.drawable.refresh_failed);
		}
		finishLater();
	}

	/** Ends a load-more; refreshResult is {@link #SUCCEED} or {@link #FAIL}. */
	public void loadmoreFinish(int refreshResult) {
		stopRotating(loadingView);
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			loadStateTextView.setText(R.string.load_succeed);
			((ImageView) loadStateImageView).setImageResource(R.drawable.load_succeed);
		} else {
			loadStateTextView.setText(R.string.load_fail);
			((ImageView) loadStateImageView).setImageResource(R.drawable.load_failed);
		}
		finishLater();
	}

	/** The result stays on screen for RESULT_SHOW_TIME, then header and footer go back. */
	private void finishLater() {
		// Nothing is pulled out, so the state goes through DONE straight to INIT, which resets the
		// header and footer texts.
		if (pullDownY == 0 && pullUpY == 0) {
			changeState(DONE);
			changeState(INIT);
			return;
		}
		// After the result has shown, DONE makes springBack aim for 0, and its last frame there
		// sets INIT.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(DONE);
				springBack();
			}
		}, RESULT_SHOW_TIME);
	}

	int getState() {
		return state;
	}

	/**
	 * INIT resets both header and footer; every other case touches only its own views.
	 */
	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshStateImageView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.GONE);
			stopRotating(refreshingView);
			pullView.clearAnimation();
			pullView.setRotation(0);
			pullView.setVisibility(View.VISIBLE);
			refreshStateTextView.setText(R.string.pull_to_refresh);

			loadStateImageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			stopRotating(loadingView);
			pullUpView.setRotation(0);
			pullUpView.setVisibility(View.VISIBLE);
			loadStateTextView.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			pullView.setRotation(180);
			break;
		case REFRESHING:
			pullView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.VISIBLE);
			startRotating(refreshingView);
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			pullUpView.setRotation(180);
			break;
		case LOADING:
			pullUpView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			startRotating(loadingView);
			loadStateTextView.setText(R.string.loading);
			break;
		case DONE:
			break;
		}
	}

	private static void startRotating(View v) {
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		v.startAnimation(rotate);
	}

	private static void stopRotating(View v) {
		v.clearAnimation();
	}

	private boolean canPullDown() {
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullDown();
		}
		// Without Pullable, a view that cannot scroll any further towards its top (direction -1)
		// counts as being at the top.
		return !pullableView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullUp();
		}
		return !pullableView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masked, so a second finger reads as POINTER_DOWN or POINTER_UP whatever its index.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			mEvents = 0;
			if (mBackAnimator != null) {
				mBackAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// getY reads the first pointer, which can jump when fingers change; the next move
			// updates lastY but not the pull.
			mEvents = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mEvents == 0) {
				// Example: 60 px of finger travel gives dy 30.
				float dy = (ev.getY() - lastY) / PULL_RATIO;
				// An open pull down takes every move until it is back at 0; a new one needs no
				// open pull up, a downward move, content at its top and no load running.
				if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown()
						&& state != LOADING)) {
					// Example: pullDownY 10 and dy -25 clamp to 0, so this move ends the pull down
					// rather than starting a pull up.
					pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
				} else if (pullUpY < 0 || (dy < 0 && canPullUp() && state != REFRESHING)) {
					pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
				}
			} else {
				mEvents = 0;
			}
			lastY = ev.getY();
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
			}
			if (pullDownY > 0) {
				// Example with a 120 px header: 121 in INIT gives RELEASE_TO_REFRESH, and going
				// back to 120 gives INIT; a pull during REFRESHING, LOADING or DONE changes no
				// state.
				if (pullDownY <= refreshDist && state == RELEASE_TO_REFRESH) {
					changeState(INIT);
				} else if (pullDownY >= refreshDist && state == INIT) {
					changeState(RELEASE_TO_REFRESH);
				}
			} else if (pullUpY < 0) {
				if (-pullUpY <= loadmoreDist && state == RELEASE_TO_LOAD) {
					changeState(INIT);
				} else if (-pullUpY >= loadmoreDist && state == INIT) {
					changeState(RELEASE_TO_LOAD);
				}
			}
			// Once the content is pulled, the child no longer sees the gesture (no scroll, no click).
			if (pullDownY + Math.abs(pullUpY) > 8) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The state changes before the listener runs, so getState inside onRefresh or
			// onLoadMore already reads REFRESHING or LOADING.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			springBack();
			break;
		}
		// Children still get the event, perhaps as ACTION_CANCEL; returning true keeps the rest of
		// the gesture coming here even if no child took the down event.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * Moves the content back: to the header's or footer's height while refreshing or loading,
	 * otherwise to rest. Reaching rest after a finished refresh or load resets the state.
	 */
	private void springBack() {
		final boolean down = pullDownY > 0;
		float from = down ? pullDownY : pullUpY;
		float to;
		// Example: in REFRESHING, with pullDownY 300 and a 120 px header, the content animates
		// from 300 to 120 and holds there until refreshFinish.
		if (state == REFRESHING && down) {
			to = refreshDist;
		} else if (state == LOADING && !down) {
			to = -loadmoreDist;
		} else {
			to = 0;
		}
		if (mBackAnimator != null) {
			mBackAnimator.cancel();
		}
		mBackAnimator = ValueAnimator.ofFloat(from, to);
		mBackAnimator.setDuration(200);
		mBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				if (down) {
					pullDownY = value;
				} else {
					pullUpY = value;
				}
				// A run to 0 ends on exactly 0; coming to rest outside REFRESHING and LOADING
				// resets the views to INIT.
				if (value == 0 && state != REFRESHING && state != LOADING) {
					changeState(INIT);
				}
				requestLayout();
			}
		});
		mBackAnimator.start();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		refreshDist = refreshView.getMeasuredHeight();
		loadmoreDist = loadmoreView.getMeasuredHeight();
		// A refresh started before the first layout (autoRefresh in onCreate) shows the header
		// once its height is known.
		if (autoRefreshPending) {
			autoRefreshPending = false;
			if (state == REFRESHING) {
				pullDownY = refreshDist;
			}
		}
		// Example: pullDownY 120 with a 120 px header puts the header at 0 to 120 and the content
		// from 120; pullUpY -80 lifts the content and footer by 80.
		int offset = (int) (pullDownY + pullUpY);
		// The header always ends where the content starts, so at rest it lies just above the top
		// edge.
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
				refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight());
		loadmoreView.layout(0, offset + pullableView.getMeasuredHeight(),
				loadmoreView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
	}

	/** Callbacks for a pull past the header (refresh) or past the footer (load more). */
	public interface OnRefreshListener {
		/**
		 * The header stays open until refreshFinish is called; the footer likewise waits for
		 * loadmoreFinish.
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
