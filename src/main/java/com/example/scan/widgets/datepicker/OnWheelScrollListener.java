package com.example.scan.widgets.datepicker;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when wheel view scrolling is started
 * <p>The onScrollingFinished() method is called when wheel view scrolling is ended
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose scrolling is started
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose scrolling is finished
	 */
	void onScrollingFinished(WheelView wheel);
}
