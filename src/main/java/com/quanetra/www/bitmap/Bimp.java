package com.quanetra.www.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared result of the photo picker. ImageGridActivity appends the chosen file paths to drr; the
 * screen that started the picker reads them in its onActivityResult and clears both lists, so the
 * next pick starts empty.
 */
public class Bimp {
	/** Paths of the chosen pictures, in the order they were picked. */
	public static List<String> drr = new ArrayList<String>();
	/** Bitmaps kept beside drr; cleared together with it. */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
}
