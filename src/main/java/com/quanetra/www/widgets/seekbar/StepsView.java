/*
 * Draws a step indicator: onMeasure reserves a point's diameter, a 6 dp gap and one line of text,
 * and onDraw spreads the points evenly between the padded ends, filling the bar and the points up
 * to the completed index. The setters only store values and draw nothing; drawView requests the
 * new layout and the redraw.
 */
package com.quanetra.www.widgets.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of step points joined by a bar, with a label under each point. The bar is filled with
 * the progress colour from the first point up to the completed position, and the label at the
 * completed position takes its own colour; the other labels take the label colour.
 * <p>
 * Set up with the chained setters, then call {@link #drawView()}:
 * {@code stepsView.setLabels(labels).setLabelColors(colorResIds)...setCompletedPosition(2).drawView()}.
 */
public class StepsView extends View {
	/**
	 * An empty array makes onDraw draw nothing.
	 */
	private String[] labels = new String[0];
	/** Colour resource ids, parallel to labels. */
	private int[] labelColors;
	private int barColor = 0xFFCCCCCC;
	private int progressColor = 0xFF33B5E5;
	private int labelColor = 0xFF999999;
	private int completedPosition;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float pointRadius;
	private final float barHeight;
	private final float textSize;

	public StepsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointRadius = dp(5);
		barHeight = dp(3);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics());
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public StepsView setLabels(String[] labels) {
		this.labels = labels;
		return this;
	}

	public StepsView setLabelColors(int[] labelColorResIds) {
		this.labelColors = labelColorResIds;
		return this;
	}

	public StepsView setBarColorIndicator(int color) {
		this.barColor = color;
		return this;
	}

	public StepsView setProgressColorIndicator(int color) {
		this.progressColor = color;
		return this;
	}

	public StepsView setLabelColorIndicator(int color) {
		this.labelColor = color;
		return this;
	}

	public StepsView setCompletedPosition(int completedPosition) {
		this.completedPosition = completedPosition;
		return this;
	}

	/** Redraws with the values set so far. */
	public void drawView() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Example: the height wanted is 10 dp of point, 6 dp of gap and the font's height, plus
		// padding.
		int wanted = (int) Math.ceil(pointRadius * 2 + dp(6) + (fm.descent - fm.ascent))
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = labels.length;
		if (count == 0) {
			return;
		}
		paint.setTextSize(textSize);
		float left = getPaddingLeft() + pointRadius;
		float right = getWidth() - getPaddingRight() - pointRadius;
		float cy = getPaddingTop() + pointRadius;
		// Example: 300 px between the end points and 4 labels give a step of 100; a single label
		// gives 0 and one point at the left.
		float step = count > 1 ? (right - left) / (count - 1) : 0;
		// Clamped, so 7 with 4 labels marks the last step and -1 marks the first.
		int completed = Math.max(0, Math.min(completedPosition, count - 1));

		paint.setColor(barColor);
		canvas.drawRect(left, cy - barHeight / 2, right, cy + barHeight / 2, paint);
		paint.setColor(progressColor);
		// Ends at the completed point; with position 0 it has no width.
		canvas.drawRect(left, cy - barHeight / 2, left + step * completed, cy + barHeight / 2, paint);

		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so the top of the text sits 6 dp below the points.
		float textY = cy + pointRadius + dp(6) - fm.ascent;
		for (int i = 0; i < count; i++) {
			float cx = left + step * i;
			paint.setColor(i <= completed ? progressColor : barColor);
			canvas.drawCircle(cx, cy, pointRadius, paint);

			String label = labels[i];
			// An empty label still gets its point.
			if (label == null || label.length() == 0) {
				continue;
			}
			// labelColors holds resource ids, which are resolved here; it is used only at the
			// completed index and only when the array is long enough.
			if (i == completed && labelColors != null && i < labelColors.length) {
				paint.setColor(getResources().getColor(labelColors[i]));
			} else {
				paint.setColor(labelColor);
			}
			float textWidth = paint.measureText(label);
			// Labels stay inside the view at both ends.
			float x = Math.max(0, Math.min(cx - textWidth / 2, getWidth() - textWidth));
			canvas.drawText(label, x, textY, paint);
		}
	}
}
