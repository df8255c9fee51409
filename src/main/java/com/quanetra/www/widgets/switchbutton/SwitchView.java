/*
 * knobPosition, from 0 to 1, sets both the knob's x and the track's blend from COLOR_OFF to
 * COLOR_ON, while opened holds the logical state. A tap only asks the listener; toggleSwitch sets
 * opened at once and animates the knob from wherever it is, while setState jumps. Both cancel a
 * running animation first, so at most one animator moves the knob.
 */
package com.quanetra.www.widgets.switchbutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap does not flip it: it tells
 * the {@link OnStateChangedListener} which way the user asked (toggleToOn / toggleToOff), and
 * the listener moves the switch with {@link #toggleSwitch(boolean)} once the change is done.
 * {@link #setState(boolean)} sets the position without animation.
 */
public class SwitchView extends View {
	private static final int COLOR_ON = 0xFF4CD864;
	private static final int COLOR_OFF = 0xFFE3E3E3;
	private static final int COLOR_KNOB = 0xFFFFFFFF;
	private static final ArgbEvaluator COLOR_EVALUATOR = new ArgbEvaluator();

	private boolean opened;
	/** Knob position, 0 = off (left) to 1 = on (right). */
	private float knobPosition;
	private OnStateChangedListener listener;
	private ValueAnimator animator;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				// The direction follows opened, which toggleSwitch sets before its animation ends,
				// not the knob position.
				if (opened) {
					listener.toggleToOff();
				} else {
					listener.toggleToOn();
				}
			}
		});
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	/** Sets the position at once, without calling the listener. */
	public void setState(boolean isOpened) {
		if (animator != null) {
			animator.cancel();
		}
		opened = isOpened;
		knobPosition = isOpened ? 1f : 0f;
		invalidate();
	}

	/** Moves the switch to the given position, animated, without calling the listener. */
	public void toggleSwitch(boolean isOpened) {
		opened = isOpened;
		if (animator != null) {
			animator.cancel();
		}
		// Starts from the current position: reversed at 0.4, the knob runs from 0.4 back to 0 over
		// 200 ms.
		animator = ValueAnimator.ofFloat(knobPosition, isOpened ? 1f : 0f);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				knobPosition = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default 51 by 31 dp, e.g. 102 by 62 px at density 2, unless the parent fixes or limits
		// the size.
		int width = resolveSize((int) (51 * density), widthMeasureSpec);
		int height = resolveSize((int) (31 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float radius = h / 2f;
		// ArgbEvaluator blends each ARGB channel; at 0.5 the track is halfway between the two
		// colours.
		paint.setColor((Integer) COLOR_EVALUATOR.evaluate(knobPosition, COLOR_OFF, COLOR_ON));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);

		float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
				getResources().getDisplayMetrics());
		// The knob sits 1.5 dp inside the track's edge.
		float knobRadius = radius - inset;
		// Example: 102 by 62 px gives a radius of 31, so the knob centre runs from 31 to 71.
		float cx = radius + (w - 2 * radius) * knobPosition;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(cx, radius, knobRadius, paint);
	}

	/** Told which way the user tapped the switch; the switch itself has not moved yet. */
	public interface OnStateChangedListener {
		void toggleToOn();

		void toggleToOff();
	}
}
