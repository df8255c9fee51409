package com.quanetra.www.bitmap;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;

import java.util.List;

/**
 * Album cells of PicGridActivity: the album's first picture as cover and "name(count)".
 */
public class ImageBucketAdapter extends BaseAdapter {

	private final List<ImageBucket> dataList;
	private final LayoutInflater mInflater;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		mInflater = LayoutInflater.from(act);
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photoalbum_item, parent, false);
			holder = new Holder();
			holder.cover = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket item = dataList.get(position);
		holder.name.setText(item.bucketName + "(" + item.count + ")");
		// AlbumHelper creates a bucket only with its first picture, so imageList is never empty.
		ChevronApplication app = ChevronApplication.getApplication();
		app.getImageLoader().displayImage("file://" + item.imageList.get(0).imagePath,
				holder.cover, app.getDefaultImageOptions());
		return convertView;
	}

	class Holder {
		ImageView cover;
		TextView name;
	}
}
