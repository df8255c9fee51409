/*
 * For each album, convert writes the label and asks the application's shared image loader to load
 * the cover from disk into the row's image view.
 */
package com.quanetra.www.bitmap;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.application.ChevronApplication;

import java.util.List;

/**
 * Album cells of PicGridActivity: the album's first picture as cover and "name(count)".
 */
public class ImageBucketAdapter extends PAdapter<ImageBucket> {

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		// Rows use photoalbum_item, which holds the name and image ids that convert reads.
		super(act, list, R.layout.photoalbum_item);
	}

	@Override
	public void convert(PViewHolder helper, ImageBucket item) {
		((TextView) helper.getView(R.id.photoalbum_item_name)).setText(item.bucketName + "(" + item.count + ")");
		// AlbumHelper creates a bucket only with its first picture, so imageList is never empty.
		ChevronApplication app = ChevronApplication.getApplication();
		app.getImageLoader().displayImage("file://" + item.imageList.get(0).imagePath,
				(ImageView) helper.getView(R.id.photoalbum_item_image), app.getDefaultImageOptions());
	}
}
