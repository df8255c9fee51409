/*
 * Draws a horizontal progress bar as two lines with the percentage text between them, using
 * colours and sizes read once in the constructor. onMeasure asks for a height that fits the
 * thicker bar or the text, plus vertical padding. onDraw splits the padded width by progress over
 * max. It pins the text to the right edge when it would overflow.
 */
package com.quanetra.www.widgets.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.quanetra.www.R;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part:
 * [=====  42%  ----]. Attributes (R.styleable.HorizontalProgressBarWithNumber): reached_color,
 * reached_bar_height, unreached_color, unreached_bar_height, text_color, text_size,
 * text_offset, text_visibility (0 = visible, anything else hides the number).
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
	/**
	 * These defaults stay in effect when an attribute is absent or attrs is null.
	 */
	private int reachedColor = 0xFFFC00D1;
	private int unreachedColor = 0xFFD3D6DA;
	private int textColor = 0xFFFC00D1;
	private float reachedHeight;
	private float unreachedHeight;
	private float textSize;
	private float textOffset;
	private boolean textVisible = true;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		// Passing the platform horizontal style makes the base ProgressBar behave as a horizontal
		// bar.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		// The defaults are set before the attributes are read so that each getDimension call falls
		// back on them.
		reachedHeight = dp(2);
		unreachedHeight = dp(2);
		textOffset = dp(10);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.HorizontalProgressBarWithNumber);
			reachedColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_reached_color, reachedColor);
			unreachedColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_unreached_color, unreachedColor);
			textColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_text_color, textColor);
			reachedHeight = a.getDimension(R.styleable.HorizontalProgressBarWithNumber_reached_bar_height, reachedHeight);
			unreachedHeight = a.getDimension(R.styleable.HorizontalProgressBarWithNumber_unreached_bar_height, unreachedHeight);
			textSize = a.getDimension(R.styleable.HorizontalProgressBarWithNumber_text_size, textSize);
			textOffset = a.getDimension(R.styleable.HorizontalProgressBarWithNumber_text_offset, textOffset);
			// An absent text_visibility reads as 0, so the number is shown by default.
			textVisible = a.getInt(R.styleable.HorizontalProgressBarWithNumber_text_visibility, 0) == 0;
			a.recycle();
		}
		// The text size is set only here; later code changes only colour and stroke width on this
		// shared paint.
		paint.setTextSize(textSize);
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ascent is negative, so descent minus ascent gives the full text line height.
		float textHeight = textVisible ? paint.descent() - paint.ascent() : 0;
		// Example: bars of 4px and text height 14.2 give ceil(14.2) = 15, plus padding 4 + 4 for a
		// height of 23.
		int wanted = (int) Math.ceil(Math.max(Math.max(reachedHeight, unreachedHeight), textHeight))
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float left = getPaddingLeft();
		// A max of 0 gives ratio 0 and shows 0%, with no division by zero.
		float ratio = getMax() > 0 ? getProgress() * 1.0f / getMax() : 0;
		// The cast truncates, so progress 999 of 1000 shows 99%, not 100%.
		String text = (int) (ratio * 100) + "%";
		float textWidth = textVisible ? paint.measureText(text) : 0;

		float reachedEnd = left + width * ratio;
		boolean noUnreached = false;
		// Example: left 10, width 200, ratio 0.95 gives reachedEnd 200. With textWidth 30 the sum
		// is 230 > 210, so reachedEnd moves to 180 and no unreached line is drawn.
		if (reachedEnd + textWidth > left + width) {
			reachedEnd = left + width - textWidth;
			noUnreached = true;
		}
		// The reached line stops half the text offset before the text.
		float barEnd = reachedEnd - (textVisible ? textOffset / 2 : 0);
		// A line of zero or negative length, for example at 0%, is skipped.
		if (barEnd > left) {
			paint.setColor(reachedColor);
			paint.setStrokeWidth(reachedHeight);
			canvas.drawLine(left, cy, barEnd, cy, paint);
		}
		if (textVisible) {
			paint.setColor(textColor);
			// This baseline centres the text's ascent-to-descent box on cy.
			canvas.drawText(text, reachedEnd, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}
		if (!noUnreached) {
			float start = reachedEnd + textWidth + (textVisible ? textOffset / 2 : 0);
			paint.setColor(unreachedColor);
			paint.setStrokeWidth(unreachedHeight);
			canvas.drawLine(start, cy, left + width, cy, paint);
		}
	}
}
