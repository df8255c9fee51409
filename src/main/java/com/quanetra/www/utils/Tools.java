package com.quanetra.www.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.scan.net.JsonRPCAsyncTask;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.activities.work.TaskDetailDisplayNewActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.bitmap.PicGridActivity;
import com.quanetra.www.callback.IPictureChooser;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.Address;
import com.quanetra.www.model.AppVersion;
import com.quanetra.www.model.CheckList;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.VerUpdateTask;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanetra.www.model.DictDataItem;
import com.quanetra.www.model.KPIItem;
import com.quanetra.www.model.MessageItem;
import com.quanetra.www.model.O2oCardOrder;
import com.quanetra.www.model.O2oOrder;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.Product;
import com.quanetra.www.model.StepList;
import com.quanetra.www.model.TaskProduct;
import com.quanetra.www.model.VerifyMonthDetail;
import com.quanetra.www.model.VerifyMonthItem;
import com.quanetra.www.model.WorkshopOrder;

/**
 * Helpers shared by the screens of both the field-sales client and the scanner module: toasts,
 * dialogs, text setters, dates, number rules, check-list field types, photos and small system
 * jobs. The JSON-RPC request and parse helpers are kept together at the end of the class.
 */
@SuppressLint("SimpleDateFormat")
public final class Tools {

	private Tools() {
	}

	/**
	 * Hand-over between TaskDetailDisplayNewActivity and the GPS tip: the screen sets 0 before
	 * asking and 1 when the user chooses to go on without GPS; alertGPSOpenTip sets 2 when it
	 * sends the user to the location settings, and the screen starts locating in onResume when
	 * it reads 2.
	 */
	public static int Request_GPS_Status = 0;

	/**
	 * Code types of a scanned logistics code: index 0 is a bottle (single item), 1 a box and 2 a
	 * stack (pallet). The values are the codeType strings the server sends with each code.
	 */
	public static final String[] codeTypes = new String[] { "1", "2", "3" };

	/** Labels shown in front of a code, parallel to codeTypes. */
	private static final String[] codeTypeNames = new String[] { "条码", "箱码", "托码" };

	/** Request code of the camera, answered in the callers' onActivityResult (TaskUtils.Request_Check_Photo). */
	private static final int REQUEST_PHOTO = TaskUtils.Request_Check_Photo;
	/** Request code of the album picker (TaskUtils.Request_Check_Gallery). */
	private static final int REQUEST_GALLERY = TaskUtils.Request_Check_Gallery;

	// Field types of a check item, read from CheckList.checkOptType.
	private static final String FIELD_TEXT = "TEXT";
	private static final String FIELD_TEXTAREA = "TEXTAREA";
	private static final String FIELD_LIST = "LIST";
	private static final String FIELD_PHOTO = "PHOTO";
	private static final String FIELD_QUERY_REGION = "QUERY_REGION";

	// Check codes with a meaning of their own.
	private static final String CHECK_CODE_SD002 = "SD002";
	private static final String CHECK_CODE_QUESTION_FEEDBACK = "QUESTION_FEEDBACK";

	/** Eleven digits starting with 1. */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");
	/** Seven or eight digits, optionally after an area code such as 021 or 0755 and a dash. */
	private static final Pattern FIXED_LINE_PATTERN = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

	private static final String[] VIDEO_SUFFIXES = new String[] { ".mp4", ".3gp", ".avi", ".mov", ".mkv", ".wmv", ".rmvb" };

	private static Context appContext() {
		return ChevronApplication.getApplication();
	}

	/*************************************** toasts ***************************************/

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	/**
	 * Shows the failure that a JsonRPCCallback reported, as onFailure(message, code) hands it
	 * over. A server refusal (any other code) shows its message, or the code when the message is
	 * empty. "servererror" shows the server-error text. "failed", a null code and the parse
	 * failures ("e.getMessage()=...") carry raw reply text or a stack trace instead of a message,
	 * so they show the network-error text.
	 */
	public static void showErrorToast(Context context, String message, String code) {
		if ("servererror".equals(code)) {
			showToast(context, R.string.servererror, Toast.LENGTH_LONG);
		} else if (code == null || "failed".equals(code) || code.startsWith("e.getMessage()")) {
			showToast(context, R.string.http_error, Toast.LENGTH_LONG);
		} else if (!TextUtils.isEmpty(message)) {
			showToast(context, message, Toast.LENGTH_LONG);
		} else {
			showToast(context, code, Toast.LENGTH_LONG);
		}
	}

	/*************************************** resources ***************************************/

	public static String getString(int resId) {
		return appContext().getString(resId);
	}

	@SuppressWarnings("deprecation")
	public static int getColor(int resId) {
		return appContext().getResources().getColor(resId);
	}

	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(int resId) {
		return appContext().getResources().getDrawable(resId);
	}

	public static int getDimensionPixelOffset(int resId) {
		return appContext().getResources().getDimensionPixelOffset(resId);
	}

	/**
	 * Converts dp to whole pixels, rounded. A null context uses the system display metrics, which
	 * the callers that pass null rely on.
	 */
	public static int dp2Px(Context context, float dp) {
		DisplayMetrics metrics = context == null ? android.content.res.Resources.getSystem().getDisplayMetrics()
				: context.getResources().getDisplayMetrics();
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f);
	}

	public static int getScreenwidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Address of a file in assets/ in the form the image loader reads ("assets://name").
	 */
	public static String getAssetPath(Context context, String fileName) {
		return "assets://" + fileName;
	}

	/*************************************** text views ***************************************/

	/** Null shows as empty text. */
	public static void setText(TextView view, String text) {
		view.setText(text == null ? "" : text);
	}

	/** Null shows as empty text. */
	public static void setTextview(TextView view, String text) {
		view.setText(text == null ? "" : text);
	}

	/** The text is read as HTML; null shows as empty text. */
	@SuppressWarnings("deprecation")
	public static void setTextviewHtml(TextView view, String html) {
		view.setText(html == null ? "" : Html.fromHtml(html));
	}

	/**
	 * Empty text leaves the view empty and shows its hint, "暂无" when the layout gives none.
	 */
	public static void setTextviewWithHint(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setText("");
			if (TextUtils.isEmpty(view.getHint())) {
				view.setHint(R.string.zanwu);
			}
		} else {
			view.setText(text);
		}
	}

	/** Same rule as setTextviewWithHint. */
	public static void setTextWithHint(TextView view, String text) {
		setTextviewWithHint(view, text);
	}

	/**
	 * Underlines the phone number the view shows and dials it on a tap.
	 */
	public static void setTextPhoneLink(final TextView view) {
		view.getPaint().setFlags(view.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = view.getText().toString().replaceAll("[^0-9+]", "");
				if (!TextUtils.isEmpty(number)) {
					dial(v.getContext(), number);
				}
			}
		});
	}

	/**
	 * Text of a workshop status: "0" recorded (录店), "1" scanned (扫店), "3" supplied (供店);
	 * any other value clears the view.
	 */
	public static void setWorkshopStatusText(Context context, TextView view, String status) {
		if ("0".equals(status)) {
			view.setText(R.string.status_ludian);
		} else if ("1".equals(status)) {
			view.setText(R.string.status_saodian);
		} else if ("3".equals(status)) {
			view.setText(R.string.status_gongdian);
		} else {
			view.setText("");
		}
	}

	/**
	 * Input type of a check item's edit field, named by its checkOptValue: "NUMBER", "DECIMAL",
	 * "PHONE" or "EMAIL" (any case); anything else is plain text.
	 */
	public static void setEditInputType(String checkOptValue, EditText editText) {
		String type = checkOptValue == null ? "" : checkOptValue.trim().toUpperCase(Locale.US);
		if ("NUMBER".equals(type)) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if ("DECIMAL".equals(type)) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if ("PHONE".equals(type)) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if ("EMAIL".equals(type)) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	/*************************************** lists ***************************************/

	/**
	 * Ends the pull-to-refresh gesture that started a load and closes the loading dialog: a
	 * load-more ends the footer, a refresh the header, each with 0 on success and 1 on failure.
	 */
	public static void onLoaded(com.quanetra.www.widgets.list.PullToRefreshLayout layout, MyDialog loadingDialog,
			boolean isMore, boolean success) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		int state = success ? 0 : 1;
		if (isMore) {
			layout.loadmoreFinish(state);
		} else {
			layout.refreshFinish(state);
		}
	}

	/**
	 * Shows the empty view instead of the list while the list has no rows, and the list
	 * otherwise.
	 */
	public static void setEmptyViewOfList(List<?> list, View listView, View emptyView) {
		boolean empty = list == null || list.isEmpty();
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	public static void disableRadioGroup(RadioGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			group.getChildAt(i).setEnabled(false);
		}
	}

	public static void enableRadioGroup(RadioGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			group.getChildAt(i).setEnabled(true);
		}
	}

	/*************************************** dialogs ***************************************/

	/** A tip with the default title; it closes on back or a touch outside. */
	public static void alertTipDialog(Context context, String message) {
		alertTipDialog(context, context.getString(R.string.tip), message);
	}

	public static void alertTipDialog(Context context, int messageId) {
		alertTipDialog(context, context.getString(R.string.tip), context.getString(messageId));
	}

	public static void alertTipDialog(Context context, int titleId, String message) {
		alertTipDialog(context, context.getString(titleId), message);
	}

	public static void alertTipDialog(Context context, String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** A tip the user closes with its button. */
	public static void alertTipDialogWithButton(Context context, String message) {
		alertTipDialogWithButton(context, context.getString(R.string.tip), message);
	}

	public static void alertTipDialogWithButton(Context context, int titleId, int messageId) {
		alertTipDialogWithButton(context, context.getString(titleId), context.getString(messageId));
	}

	private static void alertTipDialogWithButton(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/** The result of a spot check, closed with its button. */
	public static void alertChouchaDialog(Context context, int titleId, String message, int buttonId) {
		new AlertDialog.Builder(context).setTitle(titleId).setMessage(message)
				.setPositiveButton(buttonId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * An old-style SD task can't be run on this screen: the tip can't be cancelled and its button
	 * closes the screen.
	 */
	public static void alertTipOldSDTask(final Activity activity, int titleId, int messageId) {
		new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId).setCancelable(false)
				.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				}).create().show();
	}

	/**
	 * Asks for confirmation. It can't be cancelled by back or a touch outside, so exactly one of
	 * the two callbacks runs (the scanner screens reset their scanning flag in the cancel one).
	 */
	public static void alertConfirmDialog(Context context, int messageId, int confirmTextId,
			DialogInterface.OnClickListener confirmCallback, DialogInterface.OnClickListener cancelCallback) {
		new AlertDialog.Builder(context).setTitle(R.string.tip).setMessage(messageId).setCancelable(false)
				.setPositiveButton(confirmTextId, confirmCallback)
				.setNegativeButton(R.string.cancel, cancelCallback).create().show();
	}

	public static void alertConfirmDialog(Context context, int messageId,
			DialogInterface.OnClickListener confirmCallback, DialogInterface.OnClickListener cancelCallback) {
		alertConfirmDialog(context, messageId, R.string.confirm, confirmCallback, cancelCallback);
	}

	/**
	 * Offers camera or album; the chooser gets the matching callback.
	 */
	public static void alertTipPictureFromcameraChooser(Context context, final IPictureChooser chooser) {
		new AlertDialog.Builder(context).setItems(
				new String[] { context.getString(R.string.get_picture_from_camera),
						context.getString(R.string.get_picture_from_photo) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == 0) {
							chooser.onTakePictureFromCamera();
						} else {
							chooser.onTakePictureFromAlbum();
						}
					}
				}).show();
	}

	/**
	 * When GPS is off, asks the user to switch it on and returns true: "open" sets
	 * Request_GPS_Status to 2 and opens the location settings (the screen locates when it
	 * resumes); the other button runs the caller's listener, which locates without GPS. Returns
	 * false and shows nothing when GPS is on.
	 */
	public static boolean alertGPSOpenTip(final Activity activity, DialogInterface.OnClickListener goOnListener) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return false;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.tip).setMessage(R.string.open_gps_prompt)
				.setCancelable(false)
				.setPositiveButton(R.string.open_gps, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Request_GPS_Status = 2;
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton(R.string.cancel, goOnListener).create().show();
		return true;
	}

	/**
	 * When the app may not use the location, explains why it needs it and offers the app's
	 * settings page.
	 */
	public static void alertIfGpsAccessDenied(final Activity activity) {
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.permission_not_granted)
				.setMessage(R.string.grant_gps_permission_message)
				.setPositiveButton(R.string.go_to_grant, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivity(intent);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/*************************************** dates ***************************************/

	/** Formats epoch milliseconds with the pattern; null gives "". */
	public static String longToDatestring(Long time, String pattern) {
		if (time == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** Formats epoch milliseconds with the pattern; null gives "". */
	public static String formatDate(Long time, String pattern) {
		return longToDatestring(time, pattern);
	}

	/** Number of days of a month; month runs from 1 to 12. */
	public static int getDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The current time as "yyyy-MM-dd HH:mm:ss", the scan time stored with each scanned code. */
	public static String responseDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/*************************************** strings and numbers ***************************************/

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * A phone number the app accepts for a person: a mobile number (11 digits starting with 1)
	 * or a fixed line (7 or 8 digits, optionally after an area code starting with 0).
	 */
	public static boolean isMobile(String number) {
		if (number == null) {
			return false;
		}
		String n = number.trim();
		return MOBILE_PATTERN.matcher(n).matches() || FIXED_LINE_PATTERN.matcher(n).matches();
	}

	/**
	 * The account name without a domain: "DOMAIN\\name" gives "name"; a name without a domain is
	 * returned as it is.
	 */
	public static String extractSimpleName(String account) {
		if (account == null) {
			return "";
		}
		int index = account.lastIndexOf('\\');
		return index >= 0 ? account.substring(index + 1) : account;
	}

	/** The last part of a path: "/sdcard/a/b.jpg" gives "b.jpg". */
	public static String extractFileName(String path) {
		if (path == null) {
			return null;
		}
		int index = path.lastIndexOf('/');
		return index >= 0 ? path.substring(index + 1) : path;
	}

	/** Null entries become 0. */
	public static long[] convertLongListToArray(List<Long> list) {
		if (list == null) {
			return new long[0];
		}
		long[] array = new long[list.size()];
		for (int i = 0; i < array.length; i++) {
			Long value = list.get(i);
			array[i] = value == null ? 0L : value;
		}
		return array;
	}

	/*************************************** workshops ***************************************/

	/** The region names joined in order, e.g. province, city and district. */
	public static String completeWorkshopAddress(List<Address> addresses) {
		StringBuilder builder = new StringBuilder();
		if (addresses != null) {
			for (Address address : addresses) {
				if (address != null && address.getRegionName() != null) {
					builder.append(address.getRegionName());
				}
			}
		}
		return builder.toString();
	}

	/** City and district of a workshop separated by a blank; an empty part is left out. */
	public static String workshopCityDistrict(WorkShop workShop) {
		String city = workShop.getCityName();
		String district = workShop.getRegionName();
		if (TextUtils.isEmpty(city)) {
			return district == null ? "" : district;
		}
		if (TextUtils.isEmpty(district)) {
			return city;
		}
		return city + " " + district;
	}

	/**
	 * Rates a KPI value against its thresholds and shows the rating on the view. Returns the step
	 * of the rating bar: 4 best, 3 better, 2 good, 1 not reached. A null value counts as 0 and a
	 * null threshold is never reached.
	 */
	public static int getKPIRating(TextView rateView, Float value, Float good, Float better, Float best) {
		float v = value == null ? 0f : value;
		int step;
		if (best != null && v >= best) {
			step = 4;
			rateView.setText(R.string.rate_best);
			rateView.setBackgroundResource(R.drawable.bg_rate_excellent);
		} else if (better != null && v >= better) {
			step = 3;
			rateView.setText(R.string.rate_better);
			rateView.setBackgroundResource(R.drawable.bg_rate_better);
		} else if (good != null && v >= good) {
			step = 2;
			rateView.setText(R.string.rate_good);
			rateView.setBackgroundResource(R.drawable.bg_rate_good);
		} else {
			step = 1;
			rateView.setText(R.string.rate_ng);
			rateView.setBackgroundResource(R.drawable.bg_rate_ng);
		}
		return step;
	}

	/*************************************** check-list field types ***************************************/

	public static boolean isTextField(CheckList item) {
		return FIELD_TEXT.equalsIgnoreCase(item.getCheckOptType());
	}

	public static boolean isTextAreaField(CheckList item) {
		return FIELD_TEXTAREA.equalsIgnoreCase(item.getCheckOptType());
	}

	/** A field chosen from options described by its checkOptValue. */
	public static boolean isListField(CheckList item) {
		return FIELD_LIST.equalsIgnoreCase(item.getCheckOptType());
	}

	/** A field that takes photos whatever its photo type. */
	public static boolean isPhotoField(CheckList item) {
		return FIELD_PHOTO.equalsIgnoreCase(item.getCheckOptType());
	}

	/** A field whose value is a region picked in the address picker. */
	public static boolean isQUERY_REGION(CheckList item) {
		return FIELD_QUERY_REGION.equalsIgnoreCase(item.getCheckOptType());
	}

	/** A field filled through a picker of its own rather than the keyboard: the region field. */
	public static boolean isSpecialField(CheckList item) {
		return isQUERY_REGION(item);
	}

	/** A field typed in, whose value is the item's remark. */
	public static boolean isEditField(CheckList item) {
		return isTextField(item) || isTextAreaField(item);
	}

	/** requiredType 1 means the item must be filled. */
	public static boolean isRequired(CheckList item) {
		Integer required = item.getRequiredType();
		return required != null && required == 1;
	}

	/** The check code that marks an SD task made from the old template. */
	public static boolean isSD002(CheckList item) {
		return CHECK_CODE_SD002.equals(item.getCheckCode());
	}

	public static boolean isQuestionFeedback(CheckList item) {
		return CHECK_CODE_QUESTION_FEEDBACK.equals(item.getCheckCode());
	}

	/** The item that holds the workshop's region (voName "workShop", property "regionId"). */
	public static boolean isWorkshopRegionId(CheckList item) {
		return "workShop".equalsIgnoreCase(item.getVoName()) && "regionId".equals(item.getPropertyName());
	}

	/*************************************** reflection ***************************************/

	private static Field findField(Class<?> type, String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/** True when the object's class or a superclass declares a field of that name. */
	public static boolean hasSuchField(Object target, String fieldName) {
		return target != null && findField(target.getClass(), fieldName) != null;
	}

	/** The value of the named field, or null when there is no such field. */
	public static Object getFieldValue(Object target, String fieldName) {
		if (target == null) {
			return null;
		}
		Field field = findField(target.getClass(), fieldName);
		if (field == null) {
			return null;
		}
		try {
			field.setAccessible(true);
			return field.get(target);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Stores text into the named field, converted to the field's type for numbers and booleans
	 * (empty text clears a boxed field). Returns whether the field exists; text that doesn't fit
	 * a number field leaves the field as it was.
	 */
	public static boolean reflectValueSet(Object target, String fieldName, String value) {
		if (target == null) {
			return false;
		}
		Field field = findField(target.getClass(), fieldName);
		if (field == null) {
			return false;
		}
		try {
			field.setAccessible(true);
			Class<?> type = field.getType();
			boolean blank = value == null || value.trim().length() == 0;
			if (type == String.class) {
				field.set(target, value);
			} else if (blank) {
				if (!type.isPrimitive()) {
					field.set(target, null);
				}
			} else if (type == Long.class || type == long.class) {
				field.set(target, Long.valueOf(value.trim()));
			} else if (type == Integer.class || type == int.class) {
				field.set(target, Integer.valueOf(value.trim()));
			} else if (type == Double.class || type == double.class) {
				field.set(target, Double.valueOf(value.trim()));
			} else if (type == Float.class || type == float.class) {
				field.set(target, Float.valueOf(value.trim()));
			} else if (type == Boolean.class || type == boolean.class) {
				field.set(target, Boolean.valueOf(value.trim()));
			}
		} catch (NumberFormatException e) {
			// not a number: the field keeps its value
		} catch (IllegalAccessException e) {
			// final field: keeps its value
		}
		return true;
	}

	/*************************************** scanner codes ***************************************/

	/** Label of a code type ("条码", "箱码", "托码"); an unknown type reads as a bottle code. */
	public static String getCodeTypeStr(String codeType) {
		for (int i = 0; i < codeTypes.length; i++) {
			if (codeTypes[i].equals(codeType)) {
				return codeTypeNames[i];
			}
		}
		return codeTypeNames[0];
	}

	/** A bottle code stands for one item; box and stack codes are parents of other codes. */
	public static boolean isBottleCode(String codeType) {
		return codeTypes[0].equals(codeType);
	}

	/** The device's id, sent as the scan-gun number of a confirmed sheet. */
	public static String deviceID() {
		return Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/*************************************** images and photos ***************************************/

	private static DisplayImageOptions imageOptions(int placeholderId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholderId)
				.showImageForEmptyUri(placeholderId).showImageOnFail(placeholderId).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** Loads a product picture; the oil icon stands in while loading and on failure. */
	public static void displayOilImage(ImageView imageView, String url) {
		ChevronApplication.getApplication().getImageLoader().displayImage(url, imageView,
				imageOptions(R.drawable.oil_icon));
	}

	/** Loads a workshop picture; the workshop icon stands in while loading and on failure. */
	public static void displayWorkshopImage(ImageView imageView, String url) {
		ChevronApplication.getApplication().getImageLoader().displayImage(url, imageView,
				imageOptions(R.drawable.workshop_icon));
	}

	/**
	 * Thumbnail of an attachment that can't be decoded as a picture: a video shows the video icon
	 * and the play mark, a PDF the PDF icon, anything else the file icon.
	 */
	public static void setVideoThumbnail(String fileName, ImageView imageView, View playView) {
		String name = fileName == null ? "" : fileName.toLowerCase(Locale.US);
		boolean video = false;
		for (String suffix : VIDEO_SUFFIXES) {
			if (name.endsWith(suffix)) {
				video = true;
				break;
			}
		}
		if (video) {
			imageView.setImageResource(R.drawable.icon_default_video);
		} else if (name.endsWith(".pdf")) {
			imageView.setImageResource(R.drawable.pdf_icon);
		} else {
			imageView.setImageResource(R.drawable.file_icon);
		}
		if (playView != null) {
			playView.setVisibility(video ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Opens the camera, which writes the picture into file; the answer comes to the fragment's
	 * onActivityResult with request code 276.
	 */
	public static void gotoPhotoCatch(Fragment fragment, File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		fragment.startActivityForResult(intent, REQUEST_PHOTO);
	}

	/**
	 * Opens the album picker (PicGridActivity). The pick is left in Bimp.drr and the fragment's
	 * onActivityResult gets request code 277, whatever the result code.
	 */
	public static void onGalleryHandlerClick(Activity activity, Fragment fragment) {
		Intent intent = new Intent(activity, PicGridActivity.class);
		intent.putExtra("REQURST_CODE", REQUEST_GALLERY);
		fragment.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * Path of a picture that the camera did not write into the prepared file, as some phones
	 * answer: a content or file Uri in the intent, or a bitmap in its "data" extra, which is
	 * saved into saveTo (a new file in the pictures folder when null). Returns null when the
	 * intent holds neither.
	 */
	public static String onAfterPhotoCatch(Activity activity, Intent data, File saveTo) {
		if (data == null) {
			return null;
		}
		Uri uri = data.getData();
		if (uri != null) {
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			Cursor cursor = null;
			try {
				cursor = activity.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return null;
		}
		Bundle extras = data.getExtras();
		Object picture = extras == null ? null : extras.get("data");
		if (!(picture instanceof Bitmap)) {
			return null;
		}
		File file = saveTo;
		if (file == null) {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	/**
	 * Writes the workshop name and the time of taking onto the lower left of the picture and
	 * saves it back into the same file. Runs off the main thread in the callers. A picture that
	 * can't be read is left as it is.
	 */
	public static void addingWaterMark(Context context, String imagePath, String workshopName) {
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap source = BitmapFactory.decodeFile(imagePath, options);
		if (source == null) {
			return;
		}
		Bitmap bitmap = source.isMutable() ? source : source.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(bitmap);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Text size follows the picture: 1/30 of the shorter side.
		float textSize = Math.max(12f, Math.min(width, height) / 30f);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(textSize);
		paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);

		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		float margin = textSize / 2;
		float y = height - margin;
		canvas.drawText(time, margin, y, paint);
		if (!TextUtils.isEmpty(workshopName)) {
			y -= textSize * 1.3f;
			canvas.drawText(workshopName, margin, y, paint);
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
			if (bitmap != source) {
				source.recycle();
			}
			bitmap.recycle();
		}
	}

	/*************************************** windows and system ***************************************/

	public static void closeKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** Must run before setContentView. */
	public static void noTitlebar(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** No title and no status bar; must run before setContentView. */
	public static void fullscreen(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Scripts on, page fitted to the screen; zoom controls only when asked for. */
	@SuppressLint("SetJavaScriptEnabled")
	public static void configWebView(WebView webView, boolean supportZoom) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(supportZoom);
		settings.setBuiltInZoomControls(supportZoom);
	}

	/** Opens the dialer with the number filled in; the user places the call. */
	public static void dial(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** The app's versionCode as text, sent with the update check and shown in the settings. */
	public static String getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Starts the location client of the application with its default listener. */
	public static void startLocating() {
		ChevronApplication.getApplication().startLocate(null);
	}

	/** Downloads the APK at url and starts its installation (VerUpdateTask). */
	public static void startUpdate(String url, Activity activity) {
		new VerUpdateTask(activity).execute(url);
	}

	/**
	 * Asks the server whether a newer build exists (app/checkUpdate.do, platform Android). A forced
	 * update shows a dialog that only starts the update; an optional one can be declined. With
	 * showTip, "already the latest", an unreadable reply and failures are shown too.
	 */
	public static void checkLatestVersion(final Activity activity, final boolean showTip, final MyDialog loadingDialog) {
		if (loadingDialog != null) {
			loadingDialog.setMessage(activity.getString(R.string.checking_app_version));
			loadingDialog.show();
		}
		JsonRPCCallback callback = new JsonRPCCallback() {
			@Override
			public void onSuccess(String result) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				AppVersion newest = JSONRPCUtil.parseAppVersion(activity, result);
				if (newest == null) {
					if (showTip) {
						alertTipDialog(activity, result);
					}
				} else if (!newest.isUpdate()) {
					if (showTip && !activity.isFinishing()) {
						alertTipDialog(activity, R.string.its_the_latest_version);
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.banbengengxin)
							.setMessage(newest.getUpdateRemark())
							.setPositiveButton(R.string.mashanggengxin, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									startUpdate(UrlFunctions.APK_DOWNLOAD, activity);
								}
							});
					if ("Y".equals(newest.getForce())) {
						builder.setCancelable(false);
					} else {
						builder.setNegativeButton(R.string.zanbuxuyao, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}
					builder.create().show();
				}
			}

			@Override
			public void onFailure(String result, String code) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (showTip && !activity.isFinishing()) {
					showErrorToast(activity, result, code);
				}
			}
		};
		List<Object> params = JSONRPCUtil.buildParams("android");
		String url = UrlFunctions.UPDATE_VERSION + "currentVersion=" + getVersionCode(activity) + "&platform=Android";
		new JsonRPCAsyncTask(activity, callback, params).execute(url, null);
	}

	/**
	 * Creates a shop-scan (SD) task from the template on the spot, with no workshop (the scan
	 * records a new shop), through appTaskService.createTask as the task-creation screen does, and
	 * opens it in TaskDetailDisplayNewActivity.
	 */
	public static void createSD(final Activity activity, final TaskMb taskMb, final MyDialog loadingDialog) {
		final Long time = System.currentTimeMillis();
		JsonRPCCallback callback = new JsonRPCCallback() {
			@Override
			public void onSuccess(String result) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				JSONObject json = JSONObject.parseObject(result);
				if ("success".equals(json.getString("code"))) {
					TaskModel taskMain = new TaskModel();
					taskMain.setTaskCreateUserDisplayName(AuthorizeManager.sharedInstance().getAuthorizeData()
							.getUserName());
					taskMain.setTmbTypeCode(taskMb.getTmbTypeCode());
					taskMain.setTaskName(json.getString("taskName"));
					taskMain.setTaskMainId(json.getLong("mainTaskId"));
					taskMain.setTaskFinishTime(time);
					taskMain.setSubTaskId(json.getLong("subTaskId"));
					TabConstant.isNeedRefresh = true;
					Intent intent = new Intent(activity, TaskDetailDisplayNewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskMain", taskMain);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else {
					showToast(activity, R.string.oncreate_fail, Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(String result, String code) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				showErrorToast(activity, result, code);
			}
		};
		JSONObject task = new JSONObject();
		task.put("taskName", taskMb.getMbName());
		task.put("taskDescription", "");
		task.put("taskStartTime", time);
		task.put("taskFinishTime", time);
		task.put("taskTemplateId", taskMb.getMbId());
		task.put("taskPriority", "1");
		task.put("templateCode", taskMb.getTmbTypeCode());
		List<Object> params = JSONRPCUtil.buildParams(task);
		String url = UrlFunctions.JSONRPC_APP_TASK_PREFIX + AuthorizeManager.sharedInstance().getAccessTokenDirectly();
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		new JsonRPCAsyncTask(activity, callback, params).execute(url, "appTaskService.createTask");
	}

	// ---- JSON-RPC request and parse helpers (merged) ----

    // ============== JSON-RPC requests ==============

    // Sends one JSON-RPC call; the access token is appended to the endpoint prefix.
    private static void requestRpc(Context context, JsonRPCCallback callback, String urlPrefix,
                                   String method, List<Object> params) {
        String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
        String urlString = urlPrefix + token;
        new JsonRPCAsyncTask(context, callback, params).execute(urlString, method);
    }

    public static void requestTaskTemplateAPI(Context context, JsonRPCCallback callback, String tmbTypeCode) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX, UrlFunctions.JSONRPC__TASK_TEMPLATE,
                JSONRPCUtil.buildParams(tmbTypeCode));
    }

    public static void requestMyPendingSubtaskListForPage_2017Oct16(Context context, JsonRPCCallback callback,
                                                                    Double lon, Double lat, String keyword,
                                                                    PageCounter pageCounter) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX,
                UrlFunctions.JSONRPC_queryMyPendingSubTaskListForPage,
                JSONRPCUtil.buildParams(lon, lat, keyword, pageCounter.getCurrentPageIndex(), pageCounter.getPageCount()));
    }

    public static void requestFinishedSDListForPage_2017Oct16(Context context, JsonRPCCallback callback,
                                                              Double lon, Double lat, String keyword, String type,
                                                              PageCounter pageCounter) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX,
                UrlFunctions.JSONRPC_queryFinishedSDListForPage,
                JSONRPCUtil.buildParams(lon, lat, keyword, type, pageCounter.getCurrentPageIndex(), pageCounter.getPageCount()));
    }

    public static void requestMeSDListAPI(Context context, JsonRPCCallback callback, PageCounter pageCounter) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX, UrlFunctions.JSONRPC_queryMySDTaskList,
                JSONRPCUtil.buildParams(pageCounter.getCurrentPageIndex(), pageCounter.getPageCount()));
    }

    public static void requestMeGDListAPI(Context context, JsonRPCCallback callback, PageCounter pageCounter) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX, UrlFunctions.JSONRPC_queryMyGDTaskList,
                JSONRPCUtil.buildParams(pageCounter.getCurrentPageIndex(), pageCounter.getPageCount()));
    }

    public static void requestMeXDListAPI(Context context, JsonRPCCallback callback, PageCounter pageCounter) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX, UrlFunctions.JSONRPC_queryMyXDTaskList,
                JSONRPCUtil.buildParams(pageCounter.getCurrentPageIndex(), pageCounter.getPageCount()));
    }

    public static void requestMeXDCheckDetailAPI(Context context, JsonRPCCallback callback, Long taskMainId, Long subTaskId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX,
                UrlFunctions.JSONRPC_getTaskStepCheckInstanceInfo, JSONRPCUtil.buildParams(taskMainId, subTaskId));
    }

    public static void requestMeXDInventoryDetailAPI(Context context, JsonRPCCallback callback, Long taskMainId, Long subTaskId, PageCounter pageCounter) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX, UrlFunctions.JSONRPC_getProductsInfoBySubTaskId,
                JSONRPCUtil.buildParams(taskMainId, subTaskId, pageCounter.getCurrentPageIndex(), pageCounter.getPageCount()));
    }

    public static void requestMeXDCompeDetailAPI(Context context, JsonRPCCallback callback, Long taskMainId, Long subTaskId, PageCounter pageCounter) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX, UrlFunctions.JSONRPC_getTaskCompeteGoodsBySubTaskId,
                JSONRPCUtil.buildParams(taskMainId, subTaskId, pageCounter.getCurrentPageIndex(), pageCounter.getPageCount()));
    }

    public static void requestVisitHistoryAPI(Context context, JsonRPCCallback callback, Long subTaskId, Long workShopId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX,
                UrlFunctions.JSONRPC__QUERYTASKEXECTRACELIST, JSONRPCUtil.buildParams(subTaskId, workShopId));
    }

    public static void requestConvertGDTaskAPI(Context context, JsonRPCCallback callback, Long subTaskId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_TASK_PREFIX, UrlFunctions.JSONRPC__SD_CONVERT_GD,
                JSONRPCUtil.buildParams(subTaskId));
    }

    public static void requestWorkshopTasksAPI(Context context, JsonRPCCallback callback, Long workshopId,
                                               PageCounter pageCounter, boolean isPaging) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX, UrlFunctions.JSONRPC_queryTaskForPage,
                JSONRPCUtil.buildParams(workshopId, pageCounter.getCurrentPageIndex(), pageCounter.getPageCount(), isPaging));
    }

    // Same service as the search screen's first tab: one object with the filters and start/limit rows.
    public static void requestWorkshopSearchAPI(Context context, JsonRPCCallback callback, String workShopCode,
                                                String keyword, Integer provinceId, Integer cityId, Integer regionId,
                                                Double lon, Double lat, String status, int pageIndex, int pageSize,
                                                boolean isPaging) {
        JSONObject pageParams = new JSONObject();
        pageParams.put("workShopCode", workShopCode);
        pageParams.put("workshopName", keyword);
        pageParams.put("provinceId", provinceId);
        pageParams.put("cityId", cityId);
        pageParams.put("regionId", regionId);
        pageParams.put("longitude", lon);
        pageParams.put("latitude", lat);
        pageParams.put("status", status);
        pageParams.put("start", pageIndex * pageSize);
        pageParams.put("limit", pageSize);
        pageParams.put("isPaging", isPaging);
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX, UrlFunctions.JSONRPC_queryWorkshopForPage,
                JSONRPCUtil.buildParams(pageParams));
    }

    public static void requestMechanicListAPI(Context context, JsonRPCCallback callback, Long workshopId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX, UrlFunctions.JSONRPC__TECHNICIANLIST,
                JSONRPCUtil.buildParams(workshopId));
    }

    public static void requestWorkshopInventoryDetailNewAPI(Context context, JsonRPCCallback callback, Long workShopId,
                                                            String[] oilTypeList, String[] viscosityList,
                                                            String[] capacityList, boolean isPaging) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX,
                UrlFunctions.JSONRPC_getWorkshopInventoryDetail,
                JSONRPCUtil.buildParams(workShopId, oilTypeList, viscosityList, capacityList, isPaging));
    }

    public static void requestCreatePotentialOrderNewAPI(Context context, JsonRPCCallback callback, Long workShopId,
                                                         JSONArray products, String address, String person, String tel) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX,
                UrlFunctions.JSONRPC__CREATE_INVENTORY_WITH_Receiver,
                JSONRPCUtil.buildParams(workShopId, products, address, person, tel));
    }

    // Same service as the search screen's second tab: one object with the filters and start/limit rows.
    public static void requestProductSearchAPI(Context context, JsonRPCCallback callback, String keyword,
                                               String[] oilTypeList, String[] viscosityList, String[] capacityList,
                                               PageCounter pageCounter, boolean isPaging) {
        JSONObject pageParams = new JSONObject();
        pageParams.put("name", keyword);
        pageParams.put("oilTypeList", oilTypeList);
        pageParams.put("viscosityList", viscosityList);
        pageParams.put("capacityList", capacityList);
        pageParams.put("start", pageCounter.getStart());
        pageParams.put("limit", pageCounter.getPageCount());
        pageParams.put("isPaging", isPaging);
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_queryProductForPage,
                JSONRPCUtil.buildParams(pageParams));
    }

    public static void requestCompetitorProdAPI(Context context, JsonRPCCallback callback, String productId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_getCompetingProducts,
                JSONRPCUtil.buildParams(productId));
    }

    public static void requestOilTypeAPI(Context context, JsonRPCCallback callback) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_getDicItemByDicTypeCode,
                JSONRPCUtil.buildParams("product.oilType"));
    }

    public static void requestProdViscosityAPI(Context context, JsonRPCCallback callback) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_getDicItemByDicTypeCode,
                JSONRPCUtil.buildParams("product.viscosity"));
    }

    public static void requestSignTypesAPI(Context context, JsonRPCCallback callback) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_getDicItemByDicTypeCode,
                JSONRPCUtil.buildParams("workshop.signedType"));
    }

    // The method name and its params come from the check item's options (server data).
    public static void requestDataDictAPI(Context context, JsonRPCCallback callback, String methodName, Object[] params) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, methodName, JSONRPCUtil.buildParams(params));
    }

    public static void requestAddressLimitedAPI(Context context, JsonRPCCallback callback, Integer parentId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC__findFilteredRegionInfo,
                JSONRPCUtil.buildParams(parentId));
    }

    public static void requestKPIDataAPI(Context context, JsonRPCCallback callback, String objectTypeCode, Long objectId,
                                         Long kpiTypeId, String periodTypeCode, Long index) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_getKPIData,
                JSONRPCUtil.buildParams(objectTypeCode, objectId, kpiTypeId, periodTypeCode, index));
    }

    public static void requestAllMessagesAPI(Context context, JsonRPCCallback callback, Long[] status,
                                             PageCounter pageCounter, String msgType) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_QUERY_ALL_MESSAGES_BYPAGE,
                JSONRPCUtil.buildParams(status, pageCounter.getCurrentPageIndex(), pageCounter.getPageCount(), msgType));
    }

    public static void requestMessageByIdAPI(Context context, JsonRPCCallback callback, Long messageId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_QUERY_SINGLE_MESSAGE_BYID,
                JSONRPCUtil.buildParams(messageId));
    }

    public static void requestMsgStatusUpdateByIdAPI(Context context, JsonRPCCallback callback, Long messageId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_UPDATE_MESSAGE_STATUS,
                JSONRPCUtil.buildParams(messageId));
    }

    // Unread-message badge (HomeNewTabActivity).
    public static void requestMessageCountAPI(Context context, JsonRPCCallback callback) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PREFIX, UrlFunctions.JSONRPC_getMessageCount,
                JSONRPCUtil.buildParams());
    }

    public static void requestWorkshopOrdersAPI(Context context, JsonRPCCallback callback, Long workshopId,
                                                String[] orderTypes, PageCounter pageCounter, boolean isPaging) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX, UrlFunctions.JSONRPC_queryOrderForApp,
                JSONRPCUtil.buildParams(workshopId, orderTypes, pageCounter.getCurrentPageIndex(),
                        pageCounter.getPageCount(), isPaging));
    }

    public static void requestO2oOrderDetailAPI(Context context, JsonRPCCallback callback, Long orderId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX, UrlFunctions.JSONRPC_getO2oOrder,
                JSONRPCUtil.buildParams(orderId));
    }

    public static void requestPurchaseOrderDetailAPI(Context context, JsonRPCCallback callback, Long orderId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX, UrlFunctions.JSONRPC_getWorkshopOrder,
                JSONRPCUtil.buildParams(orderId));
    }

    public static void requestMaintCardOrderDetailAPI(Context context, JsonRPCCallback callback, Long orderId) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX, UrlFunctions.JSONRPC_getO2oCardOrder,
                JSONRPCUtil.buildParams(orderId));
    }

    public static void requestWorkshopVerificationAPI(Context context, JsonRPCCallback callback, Long workshopId, PageCounter pageCounter) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX, UrlFunctions.JSONRPC_queryReportByWorkshopForMonth,
                JSONRPCUtil.buildParams(workshopId, pageCounter.getCurrentPageIndex(), pageCounter.getPageCount()));
    }

    public static void requestWorkshopVerifyDetailAPI(Context context, JsonRPCCallback callback, Long workshopId, String month, PageCounter pageCounter) {
        requestRpc(context, callback, UrlFunctions.JSONRPC_APP_PLATFORM_PREFIX, UrlFunctions.JSONRPC_queryReportByWorkshopForMonthDetai,
                JSONRPCUtil.buildParams(workshopId, month, pageCounter.getCurrentPageIndex(), pageCounter.getPageCount()));
    }

    // ============== JSON-RPC replies ==============

    // Reads result.resultLst into a list; null when the reply cannot be parsed or has no list.
    private static <T> List<T> parseResultLst(String data, Class<T> clazz) {
        List<T> list = null;
        try {
            JSONArray resultLst = JSONObject.parseObject(data).getJSONArray("resultLst");
            list = JSON.parseArray(resultLst.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // Reads the single object result.data; null when the reply cannot be parsed or has no data.
    private static <T> T parseResultData(String data, Class<T> clazz) {
        T item = null;
        try {
            JSONObject resultData = JSONObject.parseObject(data).getJSONObject("data");
            item = JSON.parseObject(resultData.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    public static List<TaskModel> parseMySDListResult(String data) {
        return parseResultLst(data, TaskModel.class);
    }

    public static List<TaskModel> parseMyGDListResult(String data) {
        return parseResultLst(data, TaskModel.class);
    }

    public static List<TaskModel> parseMyXDListResult(String data) {
        return parseResultLst(data, TaskModel.class);
    }

    public static List<TaskModel> parseWorkshopTaskResult(String data) {
        return parseResultLst(data, TaskModel.class);
    }

    public static List<StepList> parseMyXDCheckDetailResult(String data) {
        return parseResultLst(data, StepList.class);
    }

    public static List<TaskProduct> parseMyXDInvDetailResult(String data) {
        return parseResultLst(data, TaskProduct.class);
    }

    public static List<TaskProduct> parseMyXDCompeDetailResult(String data) {
        return parseResultLst(data, TaskProduct.class);
    }

    public static List<WorkShop> parseSearchWorkshopResult(String data) {
        return parseResultLst(data, WorkShop.class);
    }

    public static List<TaskProduct> parseWorkshopInventoryDetailResult(String data) {
        return parseResultLst(data, TaskProduct.class);
    }

    public static List<Product> parseSearchProdsResult(String data) {
        return parseResultLst(data, Product.class);
    }

    public static List<Product> parseCompetitorProdResult(String data) {
        return parseResultLst(data, Product.class);
    }

    public static List<DictDataItem> parseDataDictResult(String data) {
        return parseResultLst(data, DictDataItem.class);
    }

    // The rows stay plain JSON objects; the caller reads the fields the check item names.
    public static JSONArray parseCheckOptionsResult(String data) {
        JSONArray resultLst = null;
        try {
            resultLst = JSONObject.parseObject(data).getJSONArray("resultLst");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultLst;
    }

    public static List<KPIItem> parseKPIDataResult(String data) {
        return parseResultLst(data, KPIItem.class);
    }

    public static List<MessageItem> parseMessageListResult(String data) {
        return parseResultLst(data, MessageItem.class);
    }

    public static MessageItem parseMessageDetailResult(String data) {
        return parseResultData(data, MessageItem.class);
    }

    // result.count; 0 when the reply cannot be read.
    public static int parseMessageCountResult(String data) {
        int count = 0;
        try {
            count = JSONObject.parseObject(data).getIntValue("count");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static List<WorkshopOrder> parseWorkshopOrderResult(String data) {
        return parseResultLst(data, WorkshopOrder.class);
    }

    public static O2oOrder parseO2oOrderResult(String data) {
        return parseResultData(data, O2oOrder.class);
    }

    public static WorkshopOrder parsePurchaseOrderResult(String data) {
        return parseResultData(data, WorkshopOrder.class);
    }

    public static O2oCardOrder parseMantCardOrderResult(String data) {
        return parseResultData(data, O2oCardOrder.class);
    }

    public static List<VerifyMonthItem> parseWorkshopVerifyMonthlyResult(String data) {
        return parseResultLst(data, VerifyMonthItem.class);
    }

    public static List<VerifyMonthDetail> parseWorkshopVerifyMonthlyDetailResult(String data) {
        return parseResultLst(data, VerifyMonthDetail.class);
    }

}
