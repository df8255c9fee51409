/*
 * ViewPager with only the inflation constructor; all paging behaviour is ViewPager's own.
 */
package com.quanetra.www.widgets.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** Pager of full-screen images, one page per image (see {@link UrlPagerAdapter}). */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
