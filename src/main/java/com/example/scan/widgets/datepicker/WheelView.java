/*
 * A GestureDetector handles touches. onScroll feeds the drag distance straight into doScroll,
 * while onFling starts the Scroller and the animationStep runnable, which replays the scroller's
 * movement through doScroll frame by frame. When a fling ends, or a finger lifts with nothing
 * running, justify animates the leftover offset to zero or on to the neighbouring item, and
 * finishScrolling then notifies listeners. currentItem and scrollingOffset are the whole scroll
 * state, and onDraw places every row from them.
 */
package com.example.scan.widgets.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows VISIBLE_ITEMS items of a {@link WheelAdapter} with the current item in
 * the middle band, followed by an optional label. Dragging or flinging turns the wheel; when it
 * stops, it settles on the nearest item and the scrolling listeners hear
 * {@link OnWheelScrollListener#onScrollingFinished}.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int FADED_TEXT_COLOR = 0xFFAAAAAA;
	private static final int BAND_COLOR = 0x22000000;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private String label;

	/** Pixels the items are moved from their rest position; positive moves them down. */
	private int scrollingOffset;
	private boolean isScrolling;
	/** True while the settle animation runs, false while a fling runs. */
	private boolean justifying;
	private int lastScrollY;

	private final Paint textPaint;
	private final Paint bandPaint;
	private final int itemHeight;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint = new Paint();
		bandPaint.setColor(BAND_COLOR);
		// A row is twice the text size, so 18 sp text gives 36 sp rows, and the view asks for five
		// of them.
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch during a fling or settle stops it where it is without notifying
				// listeners; isScrolling stays true, so the drag that follows continues the same
				// scroll session.
				if (isScrolling) {
					scroller.forceFinished(true);
					removeCallbacks(animationStep);
					justifying = false;
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the old finger position minus the new one, so it is negated:
				// dragging the finger down gives a positive delta and moves the items down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// Scroller positions start from 0, and animationStep turns them into per-frame
				// deltas against lastScrollY.
				lastScrollY = 0;
				int maxY = itemHeight * getItemsCount();
				// The fling can travel at most one full adapter length in either direction, and
				// doScroll clamps at the ends anyway.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
				postOnAnimation(animationStep);
				return true;
			}
		});
		// With long press enabled, a finger held still before dragging would count as a long
		// press, and the movement that follows would no longer reach onScroll.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Keeps the selection inside the new adapter: item 30 with a 28-item adapter becomes 27,
		// and an empty adapter gives 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		// The new adapter's longest text can change the measured width, so layout is requested as
		// well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects item index; an index outside the adapter is ignored. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			// Iterates over a copy, so a listener may add listeners while it is being notified.
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		// Redraws even when no scroll was running, as when justify finds nothing to move.
		invalidate();
	}

	/** Moves the items by delta pixels, changing the current item for every whole item passed. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, so whole rows are counted in both directions:
		// with itemHeight 36 and offset 80, passed is 2, the item two above becomes current, and
		// the offset left over is 8.
		int passed = scrollingOffset / itemHeight;
		int pos = currentItem - passed;
		// At an end only the rows that exist count as passed; the surplus stays in scrollingOffset
		// and is capped below.
		if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Here passed is negative: with currentItem 8 of 10 and passed -3, pos would be 11, so
			// it is clamped to 9 and passed becomes -1.
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		currentItem = pos;
		scrollingOffset -= passed * itemHeight;
		// Past either end the wheel gives at most half an item.
		if (pos == 0 && scrollingOffset > 0) {
			scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
		} else if (pos == count - 1 && scrollingOffset < 0) {
			scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
		}
		invalidate();
	}

	/** Settles on the nearest item, animated. */
	private void justify() {
		// Beyond half a row toward a neighbour the wheel finishes the move to that item; otherwise
		// it springs back. With itemHeight 36, an offset of 20 moves on by 16 to the previous
		// item, while an offset of 10 moves back by -10. At the first or last item it always
		// springs back.
		int offset = scrollingOffset;
		int count = getItemsCount();
		boolean canPrev = currentItem > 0;
		boolean canNext = currentItem < count - 1;
		int delta;
		if (offset > itemHeight / 2 && canPrev) {
			delta = itemHeight - offset;
		} else if (offset < -itemHeight / 2 && canNext) {
			delta = -itemHeight - offset;
		} else {
			delta = -offset;
		}
		if (delta == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// A 200 ms settle; justifying tells animationStep that this run ends the session and does
		// not lead into another justify.
		scroller.startScroll(0, 0, 0, delta, 200);
		justifying = true;
		postOnAnimation(animationStep);
	}

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset moves the scroller to the present time, and only the change
			// since the last frame is applied, so each pixel is scrolled exactly once.
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Three outcomes: keep animating; end a settle by clearing any rounding left in the
			// offset and notifying listeners; or, after a fling, settle on the nearest item.
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (justifying) {
				justifying = false;
				scrollingOffset = 0;
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// On ACTION_UP the detector returns true when it reports a fling. False on up or cancel
		// means the finger lifted without one, so the wheel settles, unless the scroller is still
		// running.
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			if (scroller.isFinished()) {
				justify();
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textWidth = 0;
		if (adapter != null) {
			// Width for the widest item, counted in digits: getMaximumLength times the width of
			// "0". The label and its gap are added next, then one row height of margin.
			textWidth = (int) Math.ceil(textPaint.measureText("0") * adapter.getMaximumLength());
		}
		if (label != null) {
			textWidth += (int) Math.ceil(textPaint.measureText(label)) + itemHeight / 4;
		}
		int width = resolveSize(textWidth + itemHeight + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		// Five rows tall, unless the parent's measure spec sets another size.
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
		if (adapter == null) {
			return;
		}
		float labelWidth = label == null ? 0 : textPaint.measureText(label);
		// Items are centred in the width that is left of the label, so that item and label
		// together stay centred.
		float centerX = (getWidth() - labelWidth) / 2f;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifts the baseline so that the text's vertical middle falls on y.
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		// half is 3, one more than the two rows shown on each side, so a row scrolling in from the
		// edge is drawn before it is fully inside; rows the adapter returns null for, such as
		// NumericWheelAdapter's rows past the ends, are skipped.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			textPaint.setColor(i == 0 ? TEXT_COLOR : FADED_TEXT_COLOR);
			canvas.drawText(text, centerX, y + baselineShift, textPaint);
		}
		if (label != null) {
			textPaint.setColor(TEXT_COLOR);
			String current = adapter.getItem(currentItem);
			float textWidth = current == null ? 0 : textPaint.measureText(current);
			textPaint.setTextAlign(Paint.Align.LEFT);
			// The label starts an eighth of a row to the right of the current item's text; the
			// alignment is reset afterwards because the same paint draws the items.
			canvas.drawText(label, centerX + textWidth / 2f + itemHeight / 8f, centerY + baselineShift, textPaint);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
	}
}
