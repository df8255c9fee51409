/*
 * onCreate goes fullscreen before setContentView and makes a tap on the image finish the screen.
 * It then turns the extra into a URI that the application's shared image loader accepts and
 * displays it with options built for this screen.
 */
package com.quanetra.www.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.utils.Tools;

/**
 * Full-screen view of one picture, named by the String extra "urls": a local file path, an http
 * download URL, or any URI the image loader knows (for example "assets://name.jpg"). A tap on the
 * picture closes the screen.
 */
public class PreviewImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.fullscreen(this);
		setContentView(R.layout.activity_preview_image);
		ImageView imageView = (ImageView) findViewById(R.id.show_image);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Every caller checks the value for null before starting this screen.
		String url = getIntent().getStringExtra("urls");
		// A plain path has no scheme; the loader reads local files through "file://".
		String uri = url.contains("://") ? url : "file://" + url;
		// Unlike the application's default options, the picture is decoded at the size of the
		// view, not at 1/8.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_waiting)
				.showImageForEmptyUri(R.drawable.default_failed_image)
				.showImageOnFail(R.drawable.default_failed_image).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		ChevronApplication.getApplication().getImageLoader().displayImage(uri, imageView, options);
	}
}
