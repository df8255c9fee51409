/*
 * Groups one album's images together with its name and image count.
 */
package com.quanetra.www.bitmap;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
