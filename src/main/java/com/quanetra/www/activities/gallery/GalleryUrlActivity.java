/*
 * A full-screen image viewer that reads parallel arrays of URLs, file names and sizes, plus a
 * start position, from the launching intent. It pages through the images with a ViewPager and
 * shows a "current of total" label. The save button downloads the image on the current page into
 * FileUtils.getFixedDir with a DownLoadTask, and it asks before overwriting a file that has the
 * same name. Index i in urls, names and sizes describes the same image. mCurrOrder is the
 * zero-based index that onPageSelected keeps in step with the pager.
 */
package com.quanetra.www.activities.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.utils.DownLoadTask;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.Tools;
import com.quanetra.www.widgets.touchgallery.GalleryWidget.GalleryViewPager;
import com.quanetra.www.widgets.touchgallery.GalleryWidget.UrlPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 大图浏览<br>
 * urls参数（调用方示例如下）：
 * <blockquote><pre>
 * String[] _SDPATH={"http://img0.bdstatic.com/img/image/59410559718314772.jpg"};
 * Intent intent=new Intent(BasePhotoCropActivity.this,GalleryUrlActivity.class);
 * intent.putExtra("urls", _SDPATH);
 * intent.putExtra("names", new String[]{"test.jpg"});
 * intent.putExtra("sizes", new long[]{107345});
 * intent.putExtra("position",0);
 * startActivity(intent);
 * </pre></blockquote>
 *
 */
public class GalleryUrlActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * Total number of images, taken from urls.length; it is the denominator of the label.
     */
    private int mMaxOrder = 0;
    /**
     * Zero-based index of the image on screen; the label shows it plus one.
     */
    private int mCurrOrder = 0;
    private String[] urls;
    private String[] names;
    private long[] fsizes;
    private GalleryViewPager mViewPager;
    private TextView mOrderLabel;
    private View mSavePicture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.fullscreen(this);
        setContentView(R.layout.activity_gallery_url);
        // setupViews runs before the extras are read, so the label exists before setCurrentOrder
        // writes to it.
        setupViews();
        final Intent inputIntent = getIntent();
        urls = inputIntent.getStringArrayExtra("urls");
        names = inputIntent.getStringArrayExtra("names");
        fsizes = inputIntent.getLongArrayExtra("sizes");
        int position = inputIntent.getIntExtra("position", 0);
        // With no urls there is nothing to show, so the activity closes.
        if (urls == null) {
            finish();
        } else {
            mCurrOrder = position;
            mMaxOrder = urls.length;
            // The label is one-based: position 0 out of 5 urls is shown as 1 and 5 through
            // order_with_param.
            setCurrentOrder(position + 1);
            final List<String> items = new ArrayList<String>();
            Collections.addAll(items, urls);
            final List<String> items2 = new ArrayList<String>();
            Collections.addAll(items2, names);
            // The adapter gets the URLs and names as lists in the same order, so page i uses
            // urls[i] and names[i].
            UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, items, items2);
            mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
            // Keeps up to three pages on each side of the current one alive, so nearby images stay
            // loaded while swiping.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(pagerAdapter);
            // The listener is registered after this jump, so mCurrOrder for the first page is set
            // directly above rather than by onPageSelected.
            mViewPager.setCurrentItem(position);
            mViewPager.setOnPageChangeListener(this);
        }
    }

    private void setupViews() {
        mOrderLabel = (TextView) findViewById(R.id.orderLabel);

        mSavePicture = findViewById(R.id.saveButton);
        mSavePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mCurrOrder at click time, so the image saved is the one on screen when the
                // button is tapped.
                saveCurrentPicture(mCurrOrder);
            }
        });
    }

    private void saveCurrentPicture(int order) {
        // All three arrays are read at the same index, and the file keeps the given name rather
        // than one taken from the URL.
        final Long fileSize = fsizes[order];
        final String netUrl = urls[order];
        final String fileName = names[order];
        final String dirString = FileUtils.getFixedDir().getAbsolutePath();
        File destFile = new File(dirString, fileName);
        // If a file with the same name already exists, a confirm dialog appears: only Replace
        // starts the download, and Cancel just closes the dialog.
        if (destFile.exists()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.fileisexist_whether_replaceit)
                    .setPositiveButton(R.string.replace, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Same task and arguments as the branch with no existing file; execute
                            // receives the URL, the directory and the file name in that order.
                            new DownLoadTask(GalleryUrlActivity.this, false, true, fileSize).execute(netUrl, dirString, fileName);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {
			/* 执行下载任务 */
            new DownLoadTask(GalleryUrlActivity.this, false, true, fileSize).execute(netUrl, dirString, fileName);
        }

    }

    private void setCurrentOrder(int current) {
        // For example, current 3 with mMaxOrder 10 formats order_with_param with 3 and 10.
        mOrderLabel.setText(getString(R.string.order_with_param, current, mMaxOrder));
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int index) {
        // The pager index is zero-based, so it is stored as given and shown plus one.
        mCurrOrder = index;
        setCurrentOrder(mCurrOrder + 1);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
