/*
 * Shows the device's photo albums in a grid and passes a tapped album's image list to
 * ImageGridActivity. onCreate reads the choice limit and the request code and builds the view.
 * PhotoLoader then collects the albums off the main thread while a loading dialog shows and stores
 * them in dataList for the click handler. The request code decides whether this screen closes
 * before the image grid opens or stays registered with AppStackManager.
 */
package com.quanetra.www.bitmap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.manage.AppStackManager;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.io.Serializable;
import java.util.List;

public class PicGridActivity extends BaseFragmentActivity {

	ImageBucketAdapter adapter;
	AlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public static Bitmap bimap;
	private int requestCode = -1;
	List<ImageBucket> dataList;
	GridView gridView;
	TextView cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.noTitlebar(this);
		setContentView(R.layout.activity_image_bucket);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		initData();
		initView();
		new PhotoLoader().execute();
	}

	private void initData() {
		// Defaults to 9 when the caller passes no limit. The value is stored on the shared
		// AlbumHelper and forwarded to ImageGridActivity.
		int maxChoice = getIntent().getIntExtra("MAX_CHOICE", 9);
		helper.setMaxChoice(maxChoice);
		// Is -1 when absent, and the click handler uses it to choose between finishing now and
		// staying registered.
		requestCode = getIntent().getIntExtra("REQURST_CODE", -1);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		FileUtils.scanAntaAlbum(this);
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PicGridActivity.this, ImageGridActivity.class);
				intent.putExtra("MAX_CHOICE", helper.getMaxChoice());
				// dataList is set in the same step that attaches the adapter, so a tapped position
				// always has a matching bucket.
				intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
				// With no request code this screen finishes before the next one opens. Otherwise
				// it stays open and is registered with AppStackManager under "PicGridActivity".
				if (requestCode == -1) {
					finish();
				} else {
					intent.putExtra("REQURST_CODE", requestCode);
					AppStackManager.getAppManager().addActivityMap("PicGridActivity", PicGridActivity.this);
				}
				startActivity(intent);
			}

		});
		cancel = (TextView) findViewById(R.id.bucket_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private class PhotoLoader extends AsyncTask<Void, Void, List<ImageBucket>> {

		private MyDialog mLoadingDialog;

		@Override
		protected void onPreExecute() {
			mLoadingDialog = new MyDialog(PicGridActivity.this, getResources().getString(R.string.loading));
			mLoadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected List<ImageBucket> doInBackground(Void... params) {
			// Runs on a background thread, using the helper that onCreate initialised before
			// starting this task.
			return helper.getImagesBucketList(true);
		}

		@Override
		protected void onPostExecute(List<ImageBucket> result) {
			// Dismissed only if the dialog is still showing.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			dataList = result;
			adapter = new ImageBucketAdapter(PicGridActivity.this, result);
			gridView.setAdapter(adapter);
		}
	}
}
