/*
 * A single process-wide instance, obtained through getHelper, must be given a ContentResolver by
 * init before any album is read. getImagesBucketList builds the bucket map from one MediaStore
 * query on first use or on refresh, and after that it hands out copies of the map's values.
 */
package com.quanetra.www.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures of the device's MediaStore and groups them into albums (buckets). One shared
 * instance also carries the picker's maximum number of choices between its two screens.
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver cr;
	private int maxChoice = 9;
	/** Buckets by bucket id, in the order MediaStore returns them; built once unless refreshed. */
	private final Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	/**
	 * Lets getImagesBucketList reuse the map. It is set even when the query returns no cursor, so
	 * an empty result is kept until a refresh.
	 */
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept; later calls do nothing.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	public int getMaxChoice() {
		return maxChoice;
	}

	public void setMaxChoice(int maxChoice) {
		this.maxChoice = maxChoice;
	}

	private void buildImagesBucketList() {
		// Cleared first so that a refresh replaces the albums instead of adding to them.
		bucketList.clear();
		String[] columns = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		// Newest first: for example, rows A (Camera), B (Screenshots), C (Camera) give Camera [A,
		// C] and then Screenshots [B]. Each album's first picture is therefore its newest, and
		// albums are ordered by their newest picture.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			try {
				int idIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int pathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				while (cur.moveToNext()) {
					String bucketId = cur.getString(bucketIdIndex);
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cur.getString(bucketNameIndex);
						// ArrayList, because the list travels as a Serializable extra.
						bucket.imageList = new ArrayList<ImageItem>();
						bucketList.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = cur.getString(idIndex);
					item.imagePath = cur.getString(pathIndex);
					bucket.imageList.add(item);
					// count is raised with each add, so it tracks the size of imageList.
					bucket.count++;
				}
			} finally {
				// Closed in finally so that a missing column, which makes getColumnIndexOrThrow
				// throw, does not leak the cursor.
				cur.close();
			}
		}
		hasBuildImagesBucketList = true;
	}

	/**
	 * @param refresh
	 *            true reads MediaStore again; false reuses the albums read before, if any
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A fresh list on each call, but the ImageBucket objects inside it are the same ones the
		// map holds.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
