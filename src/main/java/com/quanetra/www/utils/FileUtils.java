/*
 * Manages the app's files on external storage and sends them to the attachment service. Folder
 * getters create their folder on every call, so callers can write straight into the returned path;
 * photos are named by the current time, turned upright from their EXIF rotation, and thumbnails
 * are decoded at a reduced size. The cache size shown to the user and clearAllCacheFiles cover the
 * base folder, while DataCleanerUtils handles the app's own cache directories. Both upload entry
 * points build a list of text fields and share upload, which checks the file, drops null fields
 * and posts through AsyncHttpClient to the listener.
 */
package com.quanetra.www.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.scan.utensils.SimpleLogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.UploadProcessListener;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.TaskAttachment;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件与图片: the app's folders, photos taken and cropped, picture rotation, attachment
 * thumbnails, opening downloaded files, the cache, and uploads to the attachment service.
 * <p>
 * Folders on external storage: the base folder "chevron" holds downloads (documents, videos in
 * its "video" folder) and cropped avatars, and counts as cache; the album folder
 * Pictures/chevron holds photos taken and pictures the user saves, and is kept.
 * <p>
 * Uploads are multipart POSTs with the file in the part "file" and the other values as text
 * parts. The reply is passed on raw; the attachment service answers
 * {"attachmentFileList":[{"attId":..,"fileName":..,"fileType":"image/jpeg","fileSize":..}]}.
 */
public final class FileUtils {

	/**
	 * Name of the base folder under external storage and of the album subfolder under Pictures.
	 */
	private static final String BASE_DIR_NAME = "chevron";
	/** request code of the avatar crop, read in MeSettingFragmentActivity */
	private static final int REQUEST_CROP = 292;

	private FileUtils() {
	}

	/*************************************** folders ***************************************/

	public static File getBaseDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), BASE_DIR_NAME);
		// mkdirs runs every time and its result is ignored; an existing folder is simply returned.
		dir.mkdirs();
		return dir;
	}

	public static String getBaseVideoDir() {
		File dir = new File(getBaseDir(), "video");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * The album folder: photos taken and pictures saved from the gallery.
	 */
	public static File getFixedDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				BASE_DIR_NAME);
		dir.mkdirs();
		return dir;
	}

	/**
	 * A new, not yet existing file in the album folder for the camera to write into.
	 */
	public static File createNewJPG() {
		// Only the path is made here; the camera creates the file. The millisecond stamp keeps two
		// photos apart, e.g. IMG_1714521600000.jpg.
		return new File(getFixedDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Asks the media scanner to index the album folder, so its pictures show in the album.
	 */
	public static void scanAntaAlbum(Context context) {
		// Only the files directly in the album folder are listed; nothing in subfolders is passed
		// to the scanner.
		File[] files = getFixedDir().listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		// Null MIME types leave the type to the scanner, and with no callback the scan just runs
		// in the background.
		MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
	}

	/*************************************** pictures ***************************************/

	/**
	 * Saves a bitmap (the cropped avatar) as a new JPEG in the base folder; null when it can't be
	 * written.
	 */
	public static File saveBitmapToFile(Bitmap bitmap) {
		// avatar_ plus the current millisecond time, so each crop gets a new file.
		File file = new File(getBaseDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 JPEG; the file is returned only after the flush, and the stream is closed
			// in finally either way.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Opens the system crop screen on the picture, square, returning a 300x300 bitmap in the
	 * result's "data" extra to the fragment (request code 292).
	 */
	public static void startPhotoZoom(Fragment fragment, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With "return-data" the bitmap comes back inside the result Intent itself rather than as
		// a file, so the caller reads it from the extras.
		intent.putExtra("return-data", true);
		fragment.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * The clockwise rotation (0, 90, 180 or 270) the camera recorded in the picture's EXIF data;
	 * 0 when there is none or the file can't be read.
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees; mirrored and transposed orientations
			// fall to the default and read as 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Turns the picture upright by the given degrees and writes it back to the same file as a
	 * JPEG (without the EXIF rotation, so it is not turned twice).
	 */
	public static void rotaingBigImageAndSave(String path, int angle) {
		// The whole picture is decoded at full size, then replaced in place: the rotated copy
		// overwrites the file at the same path.
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source == null) {
			return;
		}
		// With angle 0, rotate hands back the same bitmap, so the file is simply re-encoded.
		Bitmap rotated = rotate(source, angle);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * A thumbnail (1/8 of width and height) of a local picture, turned upright; null when the
	 * file can't be decoded.
	 */
	public static Bitmap rotaingImageView(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 8 keeps every eighth pixel per side: a 4000x3000 photo arrives as 500x375,
		// 1/64 of the memory.
		options.inSampleSize = 8;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap == null) {
			return null;
		}
		// The EXIF rotation is read from the file separately, because BitmapFactory ignores it
		// when decoding.
		return rotate(bitmap, readPictureDegree(file.getAbsolutePath()));
	}

	private static Bitmap rotate(Bitmap bitmap, int angle) {
		// No matrix work for 0 degrees: the caller gets the same instance back.
		if (angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// A new bitmap, with width and height swapped for 90 or 270; the source is not recycled
		// here, and filtering smooths the turned pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Loads an uploaded picture into a thumbnail view, decoded at reduced size. Without a url the
	 * attachment's download url for the given source type is used.
	 */
	public static void displayImageOptimized(ImageView imageView, TaskAttachment attachment, String url,
			String sourceType) {
		// A non-empty url wins; the attachment is only consulted when url is null or empty.
		if (TextUtils.isEmpty(url)) {
			url = JSONRPCUtil.constructDownloadUrl(attachment, sourceType);
		}
		ChevronApplication app = ChevronApplication.getApplication();
		// Options come from the application object, so caching and placeholders match the other
		// images it loads.
		app.getImageLoader().displayImage(url, imageView, app.getDefaultImageOptions());
	}

	/*************************************** files ***************************************/

	/**
	 * Opens a downloaded file with an app that shows its type.
	 */
	public static void openFile(Activity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the viewer start as its own task; a missing viewer ends in the toast
		// instead of a crash.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The type comes from the file name's extension only; the file's content is never read.
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Tools.showToast(activity, "没有可以打开此文件的应用：" + file.getAbsolutePath(), Toast.LENGTH_LONG);
		}
	}

	/**
	 * MIME type from the file name, "application/octet-stream" when unknown.
	 */
	static String getMimeType(String fileName) {
		String type = URLConnection.guessContentTypeFromName(fileName);
		return type == null ? "application/octet-stream" : type;
	}

	/**
	 * A size in bytes for display: "512B", "1.5KB", "2.0MB", "1.25GB"; empty when unknown.
	 */
	public static String formatFileSize(Long size) {
		return size == null ? "" : formatSize(size);
	}

	static String formatSize(long bytes) {
		// Worked values: 1023 gives "1023B", 1536 gives "1.5KB" (1536/1024), and 1048576 is no
		// longer under 1024*1024, so it gives "1.0MB".
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024L * 1024) {
			return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
		} else if (bytes < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
		}
		// From 1 GB on, two decimals: 1610612736 bytes gives "1.50GB".
		return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
	}

	/*************************************** cache ***************************************/

	/**
	 * Size of what clearing the cache removes: the base folder and the app's cache folders.
	 */
	public static String getTotalSpaceInStringFormat() {
		Context context = ChevronApplication.getApplication();
		// The album folder is not counted, matching what clearAllCacheFiles and DataCleanerUtils
		// remove; a missing external cache directory counts 0.
		long total = sizeOf(getBaseDir()) + sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		return formatSize(total);
	}

	/**
	 * Empties the base folder (downloads, videos, cropped avatars). The album folder is kept; the
	 * app's cache folders are emptied by DataCleanerUtils.
	 */
	public static void clearAllCacheFiles() {
		// Only the contents are deleted, and getBaseDir recreates the folder anyway on its next
		// call.
		DataCleanerUtils.deleteContents(getBaseDir());
	}

	private static long sizeOf(File file) {
		// Null and missing files count 0; directories are summed recursively, and one whose
		// listFiles returns null counts 0.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/*************************************** uploads ***************************************/

	/**
	 * Uploads a task photo to uploadForAppAttchmentFile.do with sourceType, checkId (the check
	 * item the photo belongs to), workshopName and tmbTypeCode. The listener gets the raw reply,
	 * or onFileNotFound when the photo is gone.
	 */
	public static void uploadImage_okhttp(Context context, String filePath, String sourceType, Long checkId,
			String workshopName, String tmbTypeCode, UploadProcessListener listener) {
		// The access token is read at call time and appended to the endpoint, so an upload after a
		// token refresh uses the new one.
		String url = UrlFunctions.JSONRPC_File_Upload_PREFIX
				+ AuthorizeManager.sharedInstance().getAccessTokenDirectly();
		List<String[]> fields = new ArrayList<String[]>();
		fields.add(new String[] { "sourceType", sourceType });
		// A null checkId stays null here and is dropped by upload, so the server gets no checkId
		// part at all.
		fields.add(new String[] { "checkId", checkId == null ? null : String.valueOf(checkId) });
		fields.add(new String[] { "workshopName", workshopName });
		fields.add(new String[] { "tmbTypeCode", tmbTypeCode });
		upload(url, filePath, fields, listener);
	}

	/**
	 * Uploads a picture to uploadSingleAttchmentFile.do, which replaces the attachment the
	 * source already has of this type (sourceType "2" with the user id: the avatar).
	 */
	public static void insertOrReplaceImage(String filePath, String sourceType, Long sourceId,
			UploadProcessListener listener) {
		String url = UrlFunctions.JSONRPC_File_Upload_Or_Update_PREFIX
				+ AuthorizeManager.sharedInstance().getAccessTokenDirectly();
		List<String[]> fields = new ArrayList<String[]>();
		fields.add(new String[] { "sourceType", sourceType });
		// Same null rule as checkId: without a sourceId no sourceId part is sent.
		fields.add(new String[] { "sourceId", sourceId == null ? null : String.valueOf(sourceId) });
		upload(url, filePath, fields, listener);
	}

	/**
	 * Posts the file and the fields (name, value; null values left out) to url.
	 */
	static void upload(String url, String filePath, List<String[]> fields, UploadProcessListener listener) {
		// A null path and a path that isn't a regular file (missing, or a directory) both go to
		// onFileNotFound, and no request is made.
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			listener.onFileNotFound(filePath);
			return;
		}
		RequestParams params = new RequestParams();
		for (String[] field : fields) {
			// Fields are added in list order; a null value leaves the part out entirely instead of
			// sending the text "null".
			if (field[1] != null) {
				params.put(field[0], field[1]);
			}
		}
		try {
			// The file part is named "file" with a type guessed from its name;
			// FileNotFoundException covers a file removed after the check above.
			params.put("file", file, getMimeType(file.getName()));
		} catch (FileNotFoundException e) {
			listener.onFileNotFound(filePath);
			return;
		}
		SimpleLogUtil.i("FileUtils", "upload " + filePath);
		AsyncHttpClient client = new AsyncHttpClient();
		// A 60-second timeout for this client; each upload builds its own client, so the setting
		// never reaches other requests.
		client.setTimeout(60 * 1000);
		// The listener is the response handler itself and receives the raw reply or the failure
		// directly from the client.
		client.post(url, params, listener);
	}

	private static void closeQuietly(FileOutputStream out) {
		// A close error is swallowed because the write has already succeeded or failed by then.
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
