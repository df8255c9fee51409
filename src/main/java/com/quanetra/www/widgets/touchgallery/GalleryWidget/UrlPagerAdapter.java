/*
 * Supplies one page per url: instantiateItem builds a new ImageView, adds it to the pager and
 * hands the url to the application's image loader, destroyItem removes it, and the view itself
 * serves as the page key. Names are optional per page.
 */
package com.quanetra.www.widgets.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;

import java.util.List;

/**
 * One page per image url: each page is an ImageView filled by the application's image loader.
 * The names, parallel to the urls, become the pages' content descriptions.
 */
public class UrlPagerAdapter extends PagerAdapter {
	private final Context mContext;
	private final List<String> mResources;
	private final List<String> mNames;
	private final DisplayImageOptions mOptions;

	public UrlPagerAdapter(Context context, List<String> resources, List<String> names) {
		mContext = context;
		mResources = resources;
		mNames = names;
		// One placeholder serves for loading, an empty url and failure; RGB_565 stores two bytes
		// per pixel, without alpha.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_failed_image)
				.showImageForEmptyUri(R.drawable.default_failed_image)
				.showImageOnFail(R.drawable.default_failed_image)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// The page count follows the urls, not the names.
		return mResources.size();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A names list shorter than the urls leaves the later pages without a description.
		if (position < mNames.size()) {
			imageView.setContentDescription(mNames.get(position));
		}
		collection.addView(imageView, 0);
		ChevronApplication.getApplication().getImageLoader()
				.displayImage(mResources.get(position), imageView, mOptions);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches by identity, since instantiateItem returns the view itself.
		return view == object;
	}
}
