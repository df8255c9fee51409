/*
 * Restyles each RadioButton child once, in onFinishInflate, with a background that switches
 * between a tint-filled and a transparent rounded box, and with text that turns checkedTextColor
 * when checked. XML attributes override the 1 dp border and 5 dp corner defaults; buttons added
 * later are not restyled.
 */
package com.quanetra.www.widgets.segments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanetra.www.R;

/**
 * RadioGroup drawn as a segmented control: its RadioButtons sit side by side in one bordered
 * box with rounded outer corners; the checked one is filled with the tint colour. Attributes
 * (R.styleable.SegmentedGroup): sc_border_width, sc_corner_radius, sc_tint_color,
 * sc_checked_text_color.
 */
public class SegmentedGroup extends RadioGroup {
	private int borderWidth;
	private float cornerRadius;
	private int tintColor = 0xFF33B5E5;
	private int checkedTextColor = Color.WHITE;

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults in pixels; the border width is truncated to whole pixels.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedGroup);
			borderWidth = a.getDimensionPixelSize(R.styleable.SegmentedGroup_sc_border_width, borderWidth);
			cornerRadius = a.getDimension(R.styleable.SegmentedGroup_sc_corner_radius, cornerRadius);
			tintColor = a.getColor(R.styleable.SegmentedGroup_sc_tint_color, tintColor);
			checkedTextColor = a.getColor(R.styleable.SegmentedGroup_sc_checked_text_color, checkedTextColor);
			a.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}

	/** Styles every RadioButton child by its place: first, middle or last segment. */
	private void updateBackground() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (!(child instanceof RadioButton)) {
				continue;
			}
			RadioButton button = (RadioButton) child;
			// Rounding goes by child index, counting non-RadioButton children too; a single child
			// gets all four corners rounded.
			float left = i == 0 ? cornerRadius : 0;
			float right = i == count - 1 ? cornerRadius : 0;
			// Pairs for top-left, top-right, bottom-right and bottom-left, so the left corners
			// take left and the right corners take right.
			float[] radii = {left, left, right, right, right, right, left, left};

			StateListDrawable background = new StateListDrawable();
			// The checked state goes first: a StateListDrawable uses the first matching set, and
			// the empty set matches any state.
			background.addState(new int[]{android.R.attr.state_checked}, segment(radii, tintColor));
			background.addState(new int[]{}, segment(radii, Color.TRANSPARENT));
			button.setBackgroundDrawable(background);
			// Removes the radio circle, leaving the text on the segment box.
			button.setButtonDrawable(null);
			// Unchecked text takes the tint colour, matching the border.
			button.setTextColor(new ColorStateList(
					new int[][]{{android.R.attr.state_checked}, {}},
					new int[]{checkedTextColor, tintColor}));
		}
	}

	private GradientDrawable segment(float[] radii, int fillColor) {
		GradientDrawable d = new GradientDrawable();
		d.setCornerRadii(radii);
		d.setColor(fillColor);
		d.setStroke(borderWidth, tintColor);
		return d;
	}
}
