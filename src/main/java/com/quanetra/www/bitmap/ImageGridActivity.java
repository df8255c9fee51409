/*
 * onCreate reads the extras, falling back to an empty list, 9 and -1, and then builds the grid.
 * Selection state lives in each ImageItem's isSelected flag and in the selectedCount total. The
 * click handler keeps these two in step and showCount displays them, and onDone turns the flags
 * into paths.
 */
package com.quanetra.www.bitmap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.manage.AppStackManager;
import com.quanetra.www.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Second step of the photo picker: the pictures of one album, started by PicGridActivity with
 * "imagelist" (the album's ImageItems), "MAX_CHOICE" and, when the picker was started for a
 * result, "REQURST_CODE". Tapping a picture toggles it, up to MAX_CHOICE pictures. The done button
 * appends the chosen paths to Bimp.drr; with a request code it also finishes the waiting
 * PicGridActivity with RESULT_OK, so the screen that started the picker gets its result.
 */
public class ImageGridActivity extends BaseFragmentActivity {

	private List<ImageItem> dataList;
	private int maxChoice;
	private int requestCode;
	/**
	 * Starts at 0, so it counts only the taps made on this screen.
	 */
	private int selectedCount = 0;
	private GridView gridView;
	private TextView doneView;
	private ImageGridAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.noTitlebar(this);
		setContentView(R.layout.activity_image_grid);
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(PicGridActivity.EXTRA_IMAGE_LIST);
		// A missing extra gives an empty grid instead of a crash.
		if (dataList == null) {
			dataList = new ArrayList<ImageItem>();
		}
		maxChoice = getIntent().getIntExtra("MAX_CHOICE", 9);
		// -1 means there is no request code; onDone checks for it.
		requestCode = getIntent().getIntExtra("REQURST_CODE", -1);
		initView();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				// Unchecking is always allowed; checking is allowed only while fewer than
				// maxChoice pictures are chosen.
				if (item.isSelected) {
					item.isSelected = false;
					selectedCount--;
				} else if (selectedCount < maxChoice) {
					item.isSelected = true;
					selectedCount++;
				} else {
					// For example, with maxChoice 9 and 9 pictures chosen, a tenth tap shows the
					// max_select toast and returns before redrawing, so nothing changes.
					Tools.showToast(ImageGridActivity.this,
							getString(R.string.max_select, maxChoice), Toast.LENGTH_SHORT);
					return;
				}
				// isSelected is on the ImageItem objects the adapter was given, so redrawing shows
				// the new check marks.
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		doneView = (TextView) findViewById(R.id.bt);
		doneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDone();
			}
		});
		showCount();
	}

	private void showCount() {
		// For example, the complete string followed by (3/9) when 3 of 9 pictures are chosen.
		doneView.setText(getString(R.string.complete) + "(" + selectedCount + "/" + maxChoice + ")");
	}

	private void onDone() {
		// Paths are appended in grid order, not in the order they were tapped.
		for (ImageItem item : dataList) {
			if (item.isSelected) {
				Bimp.drr.add(item.imagePath);
			}
		}
		if (requestCode != -1) {
			AppStackManager manager = AppStackManager.getAppManager();
			Activity picker = manager.getActivity("PicGridActivity");
			if (picker != null) {
				// The result has to be set on PicGridActivity before removeActivityMap, because a
				// result set after an activity finishes is not delivered.
				picker.setResult(RESULT_OK);
			}
			manager.removeActivityMap("PicGridActivity", true);
		}
		finish();
	}

	/**
	 * One cell per picture: the picture, the check mark and a shade over chosen pictures.
	 */
	private class ImageGridAdapter extends PAdapter<ImageItem> {

		ImageGridAdapter() {
			// The adapter is built over dataList, so onCreate must assign dataList before initView
			// runs.
			super(ImageGridActivity.this, dataList, R.layout.item_image_grid);
		}

		@Override
		public void convert(PViewHolder helper, ImageItem item) {
			ChevronApplication app = ChevronApplication.getApplication();
			app.getImageLoader().displayImage("file://" + item.imagePath, (ImageView) helper.getView(R.id.image),
					app.getDefaultImageOptions());
			// One value drives both the check mark and the shade, so the two always agree.
			int visibility = item.isSelected ? View.VISIBLE : View.GONE;
			helper.getView(R.id.isselected).setVisibility(visibility);
			helper.getView(R.id.item_image_grid_text).setVisibility(visibility);
		}
	}
}
