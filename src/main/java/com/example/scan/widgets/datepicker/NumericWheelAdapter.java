/*
 * Computes each item on demand from its index instead of storing a list. getItem and
 * getMaximumLength both produce their text through text().
 */
package com.example.scan.widgets.datepicker;

/**
 * Wheel adapter over the whole numbers minValue..maxValue, both included. Item index 0 is
 * minValue; each item is the number, or the number run through a String.format pattern,
 * e.g. "%02d" shows 5 as "05".
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// An index outside 0..count-1 gives null: with minValue 1 and maxValue 12, index 0 is "1",
		// index 11 is "12" and index 12 is null.
		if (index >= 0 && index < getItemsCount()) {
			return text(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// The longest text is taken from one of the two ends: with "%02d" over 0..59 both ends are
		// 2 characters, and over -10..5 the "-10" gives 3.
		return Math.max(text(minValue).length(), text(maxValue).length());
	}

	private String text(int value) {
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
