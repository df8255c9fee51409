/*
 * Formats user profile fields, loads avatars through the application's image loader, and keeps
 * process-wide menu permission state. The permission map is built lazily from the authorization
 * data's JSON menu list, which maps each listed code to true and every known task type code
 * otherwise to false. The setMenuMap variants rebuild the map from a given or stored list, and
 * hasPermission reads it.
 */
package com.quanetra.www.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.dao.User;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public final class UserUtils {

	/**
	 * Only "M" and "F" are recognised. Any other value, including null, yields an empty string.
	 */
	public static String parseGender(Context context, String gender) {
		String genderStr = "";
		if ("M".equals(gender)) {
			genderStr = context.getString(R.string.male);
		} else if ("F".equals(gender)) {
			genderStr = context.getString(R.string.female);
		}
		return genderStr;
	}

	public static String parseBirthday(Long birthday) {
		String _birthday = "";
		if (birthday == null) {
			return _birthday;
		}
		// The pattern "yyyy.M.dd" prints the month without padding and the day with two digits.
		_birthday = CalendarUtils.longToDatestring(birthday, TaskUtils.TaskDate_Uniform_Format);
		return _birthday;
	}

	/**
	 * displayImage loads the url asynchronously into the view, using the loader configured on the
	 * application object.
	 */
	public static void loadAvatar(String url, ImageView headImage) {
		ChevronApplication app = ChevronApplication.getApplication();
		ImageLoader imageLoader = app.getImageLoader();
		imageLoader.displayImage(url, headImage);
	}

	public static void loadUserAvatar(Long photoId, ImageView headImage) {
		if (photoId == null) {
			headImage.setImageResource(R.drawable.default_user_avatar);
		} else {
			// The id is turned into a download url by string concatenation. A null id never
			// reaches this point and shows the default avatar instead.
			String url = JSONRPCUtil.constructDownloadUrl(photoId + "", "2");
			SimpleLogUtil.i("JSONRPCUtil", "下载用户头像：" + url);
			loadAvatar(url, headImage);
		}
	}

	public static void loadMyAvatar(Context mContext, ImageView headImage) {
		try {
			String curUserId4Login = AccountManager.getInstance().getUserId();
			// A non-numeric stored user id throws here. The catch logs it and leaves the avatar as
			// it was.
			Long tmp = Long.parseLong(curUserId4Login);
			Long mCurTenantId4Login = AccountManager.getInstance().getTenantID();
			User user = JSONRPCUtil.getUserById(mContext, tmp, mCurTenantId4Login);

			// If no user is found, the image view is left untouched, not reset to the default
			// avatar.
			if (user == null) {
				return;
			}

			Long photoId = user.getPhotoId();
			loadUserAvatar(photoId, headImage);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The broadcast carries no extras, so receivers must reload the avatar themselves.
	 */
	public static void sendBroadcastOfAvatar(Context context) {
		try {
			Intent intent = new Intent("com.anta.www.ACTION_CHANGE_AVATAR");
			context.sendBroadcast(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Maps each menu or type code to whether the user may use it. It is null until getMenuMap
	 * first builds it, which is why setMenuMap calls getMenuMap before touching the field
	 * directly.
	 */
	private static HashMap<String, Boolean> mUserMenuMap = null;
	private static HashMap<String, Integer> mUserMenuEnableMap = null;

	/**
	 * Holds the most recently inflated module so that it stays reachable after addModule returns.
	 */
	private static LinearLayout mTempModule = null;

	/**
	 * Only codes in tmbTypeCodes are reset. Other menu keys marked true earlier keep their value.
	 */
	public static void resetMenulistMap() {
		if (mUserMenuMap != null) {
			for (String typecode : TaskUtils.tmbTypeCodes) {
				mUserMenuMap.put(typecode, false);
			}
		}
	}

	public static HashMap<String, Boolean> getMenuMap() {
		if (mUserMenuMap == null) {
			mUserMenuMap = new HashMap<String, Boolean>();
			// 清空所有的权限
			for (String typecode : TaskUtils.tmbTypeCodes) {
				mUserMenuMap.put(typecode, false);
			}

			// The stored list is read only on first creation. Later calls return the cached map
			// until setMenuMap rebuilds it.
			String menuList = AuthorizeManager.sharedInstance().getAuthorizeData().getMenuList();
			if (!TextUtils.isEmpty(menuList)) {
				List<String> menus = JSON.parseArray(menuList, String.class);
				if (menus != null) {
					for (String menu : menus) {
						mUserMenuMap.put(menu, true);
					}
				}
			}
		}
		return mUserMenuMap;
	}

	public static HashMap<String, Integer> getEnableMap() {
		if (mUserMenuEnableMap == null) {
			mUserMenuEnableMap = new HashMap<String, Integer>();
		}
		return mUserMenuEnableMap;
	}

	// 获取menu list
	public static void setMenuMap(String menuList) {
		// 获取权限map
		HashMap<String, Boolean> mMenuMap = getMenuMap();
		// If menuList is not valid JSON, parseArray throws and is caught. The known type codes
		// stay false, while keys outside them keep their earlier value.
		try {

			// 清空所有的权限
			for (String typecode : TaskUtils.tmbTypeCodes) {
				mUserMenuMap.put(typecode, false);
			}

			// Only this overload clears the enable map. The no-argument setMenuMap leaves it as it
			// is.
			getEnableMap().clear();

			if (menuList != null) {
				List<String> menus = JSON.parseArray(menuList, String.class);
				if (menus != null) {
					for (String menu : menus) {
						mMenuMap.put(menu, true);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setMenuMap() {
		HashMap<String, Boolean> mMenuMap = getMenuMap();
		try {
			// 清空所有的权限
			for (String typecode : TaskUtils.tmbTypeCodes) {
				mUserMenuMap.put(typecode, false);
			}

			String menuList = AuthorizeManager.sharedInstance().getAuthorizeData().getMenuList();
			// Unlike getMenuMap, this re-reads the stored authorization menu list on every call.
			if (!Tools.isEmpty(menuList)) {
				List<String> menus = JSON.parseArray(menuList, String.class);
				if (menus != null) {
					for (String menu : menus) {
						mMenuMap.put(menu, true);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Joins the granted menu codes with commas, so ["A","B"] gives "A,B". A null stored list gives
	 * null.
	 */
	public static String constructTypecode() {

		StringBuilder stringBuilder = null;
		// types是查询task时入参的类型代码，由，分隔
		String menuList = AuthorizeManager.sharedInstance().getAuthorizeData().getMenuList();
		if (menuList != null) {
			stringBuilder = new StringBuilder();
			List<String> menus = JSON.parseArray(menuList, String.class);
			if (menus != null) {
				for (String menu : menus) {
					stringBuilder.append(menu);
					stringBuilder.append(",");
				}

				// Drops the trailing comma that the loop adds after the last code.
				if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
					stringBuilder.deleteCharAt(stringBuilder.length() - 1);
				}
			}

		}
		return stringBuilder == null ? null : stringBuilder.toString();
	}

	/**
	 * 判断是否有任务类型权限
	 * 
	 * @param typecode
	 */
	public static boolean hasPermission(String typecode) {

		HashMap<String, Boolean> menuMap = getMenuMap();
		Boolean has = menuMap.get(typecode);
		// Only an explicit true grants access. Codes absent from the map give false.
		return has != null && has;
	}

	@SuppressLint("InflateParams")
	private static void addModule(Context context, LayoutInflater mInflater, ViewGroup container, String moduleName) {
		// Inflating with a null root is why the lint suppression is needed. The layout params are
		// supplied on the next lines instead.
		mTempModule = (LinearLayout) mInflater.inflate(R.layout.element_each_module, null);
		setModuleName(mTempModule, moduleName);
		LinearLayout.LayoutParams moduleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin_top = context.getResources().getDimensionPixelOffset(R.dimen.margin_10dp);
		moduleParam.topMargin = margin_top;
		container.addView(mTempModule, moduleParam);
	}

	/**
	 * An empty or null name hides the label and leaves its text as inflated.
	 */
	private static void setModuleName(View parent, String name) {
		TextView mName = (TextView) parent.findViewById(R.id.moduleName);
		if (TextUtils.isEmpty(name)) {
			mName.setVisibility(View.GONE);
		} else {
			mName.setText(name);
		}
	}
}
