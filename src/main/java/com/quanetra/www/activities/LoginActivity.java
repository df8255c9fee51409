/*
 * Runs the login screen: the activity only goes fullscreen and inflates its layout, while the
 * nested fragment does the work. When the fragment's view is created, it first asks the server for
 * the newest app version. No version info, no update, or a declined optional update leads to an
 * automatic login with the stored account and password; a forced update offers only the download.
 * A manual login strips whitespace from the account, stores both credentials and sends a JSON-RPC
 * validation request. On success the reply is parsed, the device ID is uploaded when a push
 * channel ID exists, and the user goes to a role-dependent home screen.
 */
package com.quanetra.www.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.HomeNewTabActivity;
import com.quanetra.www.activities.tabs.MeActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.IDeviceUploadListener;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.AppVersion;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.DeviceUtils;
import com.quanetra.www.utils.DisplayUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/** 登陆界面 */
public class LoginActivity extends FragmentActivity {
	/** 标志是否进行于自动登陆状态 */
	public static boolean isAutoLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayUtil.setFullscreen(this);
		setContentView(R.layout.activity_login);
		DisplayUtil.getDisPlay(this);	
	}
	
	
	/**
	 * Public and static, so the framework can recreate the fragment without an outer activity
	 * instance.
	 */
	public static class MyFragment extends Fragment implements View.OnClickListener {

		// ! 账号
		private EditText mEdtAccount;
		// ! 密码
		private EditText mEdtPassword;
		// ! 登陆Button
		private View mBtnLogin;
		// ! activity对象
		private Activity mActivity;
		// ! 动画
		private Animation shake;
		// ！ 登陆按钮加载动画
		private MyDialog mLogingDialog;
		// Logo点击次数，连续点击6次显示服务端地址
		private int clickTimes = 0;
		// Logo区域
		private View mLogo;

		/**
		 * Built on first use and reused, together with mEditURL, for every later switch request.
		 */
		private AlertDialog mRemarkInputDialog;

		// 输入链接
		private EditText mEditURL;
		// 转换APP服务端URL
		private View mBtnSwitch;

		/**
		 * Only the optional-update dialog is stored, so that onDestroy can dismiss it; the
		 * forced-update dialog is not kept.
		 */
		protected AlertDialog updateDilog;

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_login, container, false);

			// Must be set before setupViews, which uses it for the shake animation and the loading
			// dialog.
			mActivity = getActivity();
			setupViews(v);

			setListener(v);

			// 检查最新版本
			checkLatestVersion(mActivity, false, mLogingDialog);

			return v;
		}

		/** 实例化view */
		private void setupViews(View v) {
			Tools.setTextPhoneLink((TextView) v.findViewById(R.id.lnkServiceCenter));

			shake = AnimationUtils.loadAnimation(mActivity, R.anim.shake);

			mLogingDialog = MyDialog.signinDialogInstance(mActivity);

			mEdtAccount = (EditText) v.findViewById(R.id.user_name);
			mEdtPassword = (EditText) v.findViewById(R.id.password);
			mBtnLogin = v.findViewById(R.id.btnLogin);
			mLogo = v.findViewById(R.id.form1);
			mBtnSwitch = v.findViewById(R.id.lnkSwitchDomain);

		}

		/**
		 * Runs on every onResume, so the fields are refilled from stored values each time the
		 * screen returns; the cursor is placed after the account name.
		 */
		private void initData() {
			String lastLoginName = AccountManager.getInstance().getUsername();
			if (!TextUtils.isEmpty(lastLoginName)) {
				mEdtAccount.setText(Tools.extractSimpleName(lastLoginName));
				mEdtAccount.setSelection(Tools.extractSimpleName(lastLoginName).length());
				mEdtPassword.setText("");
			}

			String lastLoginPwd = AccountManager.getInstance().getUserPwd();
			if (!TextUtils.isEmpty(lastLoginPwd)) {
				mEdtPassword.setText(lastLoginPwd);
			} else {
				mEdtPassword.setText("");
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			initData();
		}

		/** 自动登录 */
		private void isAutoLogin() {
			// Reached only from the version check paths that allow login to go on; both stored
			// values must be non-empty before a request is sent.
			if (LoginActivity.isAutoLogin) {
				String lastLoginName = AccountManager.getInstance().getUsername();
				String lastLoginPwd = AccountManager.getInstance().getUserPwd();
				if (!TextUtils.isEmpty(lastLoginName) && !TextUtils.isEmpty(lastLoginPwd)) {
					identifyUser(lastLoginName, lastLoginPwd);
				}
			}
		}

		/** 添加listener */
		private void setListener(final View rootView) {
			mBtnLogin.setOnClickListener(this);

			mEdtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Soft keyboards report IME_ACTION_GO with a null event, while hardware Enter
					// arrives as a key event; returning true consumes the action.
					if (actionId == EditorInfo.IME_ACTION_GO
							|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						dealWithLogin();
						return true;
					}
					return false;
				}
			});

			mLogo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The count is not time-limited: taps 1 to 5 do nothing, tap 6 shows the
					// server URL and resets, and tap 12 shows it again.
					clickTimes++;
					if (clickTimes >= 6) {
						Tools.showToast(mActivity, ChevronApplication.Request_URL, Toast.LENGTH_LONG);
						clickTimes = 0;
					}
				}
			});

			mBtnSwitch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertInputRemark(rootView);
				}
			});
		}

		private void alertInputRemark(final View mRootView) {
			// The inflated view is not attached to the root here; the dialog takes it as its
			// content.
			if (mEditURL == null) {
				mEditURL = (EditText) mActivity.getLayoutInflater().inflate(R.layout.dialog_edit_template,
						(ViewGroup) mRootView, false);
			}
			if (mRemarkInputDialog == null) {
				mRemarkInputDialog = new AlertDialog.Builder(mActivity).setTitle(R.string.input_server_url)
						.setView(mEditURL).setPositiveButton(R.string.confirm, null)
						.setNegativeButton(R.string.cancel, null).setCancelable(false).create();
			}
			// Guards against stacking a second show while the dialog is already open.
			if (!mRemarkInputDialog.isShowing()) {
				Tools.setTextview(mEditURL, ChevronApplication.Request_URL);
				mRemarkInputDialog.show();
				// The listener is attached after show() because getButton returns null before the
				// dialog is shown; replacing the builder's null listener stops the dialog from
				// closing on invalid input.
				mRemarkInputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String urlText = mEditURL.getText().toString();
						// 检查输入的URL格式
						if (!TextUtils.isEmpty(urlText) && urlText.startsWith("http")) {
							String url = urlText;
							// A trailing slash is appended when missing, so a value ending in
							// "api" becomes "api/", and one already ending in "/" is left as is.
							if (url.charAt(url.length() - 1) != '/') {
								url += "/";
							}
							// The same base URL is written to the application, the URL table and
							// the authorize manager, so later requests use it.
							ChevronApplication.Request_URL = url;
							// 动态修改服务器地址
							UrlFunctions.JSONRPC_BASE = url;
							AuthorizeManager.sharedInstance().updateBackendURL(url);
							mRemarkInputDialog.dismiss();
							Tools.showToast(mActivity, "切换成功：" + url, Toast.LENGTH_LONG);
						} else {
							Tools.showToast(getActivity(),
									Tools.getString(R.string.input_server_url_warning), 1000);
							// Returning without dismissing keeps the dialog open for another try.
							return;
						}
					}
				});
			}
		}

		@Override
		public void onClick(View v) {
			if (mBtnLogin == v) {
				dealWithLogin();
			}
		}

		/** 点击登录的处理函数 */
		private void dealWithLogin() {

			Tools.closeKeyBoard(mActivity);
			// Removes every whitespace character, including inner ones, so "ab c " becomes "abc";
			// the cleaned text is written back to the field.
			String account = mEdtAccount.getText().toString().replaceAll("\\s*", "");
			mEdtAccount.setText(account);
			String password = mEdtPassword.getText().toString();

			// The account is checked before the password, so only one error is shown at a time.
			if (TextUtils.isEmpty(account)) {
				Tools.showToast(mActivity, mActivity.getString(R.string.username_cannot_empty), Toast.LENGTH_LONG);
				mEdtAccount.startAnimation(shake);
			} else if (TextUtils.isEmpty(password)) {
				Tools.showToast(mActivity, mActivity.getString(R.string.password_cannot_empty), Toast.LENGTH_LONG);
				mEdtPassword.startAnimation(shake);
			} else {
				identifyUser(account, password);
			}
		}

		/**
		 * 检查app版本是否被更新
		 * 
		 * @param mActivity
		 *            执行动作的上下文
		 * @param showTip
		 *            是否显示提示
		 */
		private void checkLatestVersion(final Activity mActivity, final boolean showTip, final MyDialog mLoadingDialog) {
			// 显示等待动画
			if (mLoadingDialog != null) {
				mLoadingDialog.setMessage(mActivity.getString(R.string.checking_app_version));
				mLoadingDialog.show();
			}

			// The mActivity and mLoadingDialog parameters hide the fields of the same name inside
			// this method and its callback.
			JsonRPCCallback upDevCallback = new JsonRPCCallback() {
				@Override
				public void onSuccess(String result) {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}

					// A null result is treated like "no update": the raw reply is shown only with
					// showTip, and then auto login runs.
					AppVersion newestAppVersion = JSONRPCUtil.parseAppVersion(mActivity, result);
					if (newestAppVersion == null) {
						if (showTip) {
							Tools.alertTipDialog(mActivity, result);
						}
						isAutoLogin();
					} else if (!newestAppVersion.isUpdate()) { // 无更新
						if (showTip && !mActivity.isFinishing()) {
							Tools.alertTipDialog(mActivity, R.string.its_the_latest_version);
						}
						isAutoLogin();
					} else if (newestAppVersion.isUpdate() && newestAppVersion.getForce().equals("Y")) {
						// 强制更新
						AlertDialog.Builder dBuilder = new AlertDialog.Builder(mActivity)
								.setTitle(R.string.banbengengxin)
								.setPositiveButton(R.string.mashanggengxin, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Tools.startUpdate(UrlFunctions.APK_DOWNLOAD,
												mActivity);
									}
								}).setCancelable(false).setMessage(newestAppVersion.getUpdateRemark());

						// No negative button and no cancel, so the only way out is the update
						// download and auto login is never attempted on this path.
						if (!mActivity.isFinishing()) {
							dBuilder.create().show();
						}
					} else {
						// Declining runs auto login, but the dialog stays cancelable, so closing
						// it with Back runs neither login nor the update.
						AlertDialog.Builder dBuilder = new AlertDialog.Builder(mActivity)
								.setTitle(R.string.banbengengxin)
								.setNegativeButton(R.string.zanbuxuyao, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isAutoLogin();
									}
								})
								.setPositiveButton(R.string.mashanggengxin, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Tools.startUpdate(UrlFunctions.APK_DOWNLOAD,
												mActivity);
									}
								}).setMessage(newestAppVersion.getUpdateRemark());

						updateDilog = dBuilder.create();
						if (!mActivity.isFinishing()) {
							updateDilog.show();
						}
					}

				}

				@Override
				public void onFailure(String result, String code) {
					// A failed check never triggers auto login; with showTip false, as on view
					// creation, the user sees nothing beyond the dialog closing.
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
					if (showTip) {
						if (!mActivity.isFinishing()) {
							Tools.showErrorToast(mActivity, result, code);
						}
					}
				}
			};

			// 检查APP版本升级
			List<Object> params = JSONRPCUtil.buildParams("android");
			// The current version code and the platform go into the URL query string.
			String urlString = UrlFunctions.UPDATE_VERSION + "currentVersion="
					+ Tools.getVersionCode(mActivity) + "&platform=Android";
			new JsonRPCAsyncTask(mActivity, upDevCallback, params).execute(urlString, null);
		}

		/**
		 * 用户登录
		 * 
		 * @param userAccount
		 *            用户名
		 * @param password
		 *            用户密码
		 */
		private void identifyUser(final String userAccount, final String password) {
			// 设置自动登录为真
			LoginActivity.isAutoLogin = true;

			// 保存账号
			AccountManager.getInstance().updateAccount(userAccount);

			// 保存密码
			AccountManager.getInstance().updatePwd(password);

			// 显示登陆加载动画
			mLogingDialog.setMessage(getString(R.string.running_signin));
			mLogingDialog.show();

			// Success keeps the loading dialog open for the steps that follow, while failure
			// closes it here; the credentials stored above persist either way and refill the
			// fields on the next resume.
			JsonRPCCallback loginCallback = new JsonRPCCallback() {
				@Override
				public void onSuccess(String result) {
					onAuthenPast(result);
				}

				@Override
				public void onFailure(String result, String code) {
					mLogingDialog.dismiss();
					Tools.showErrorToast(mActivity, result, code);
				}
			};

			List<Object> params = JSONRPCUtil.buildParams(userAccount, password, "1");
			new JsonRPCAsyncTask(mActivity, loginCallback, params)
					.execute(UrlFunctions.JSONRPC_APP_LOGIN, "userService.validateUserNew");
		}

		/**
		 * 登录请求成功之后的操作
		 * 
		 * @param result
		 *            接口返回数据
		 */
		private void onAuthenPast(String result) {
			// Logged before parsing, so every successful reply is counted even when its data
			// cannot be parsed.
			MobclickAgent.onEvent(mActivity, "mp_event_login");
			// 解析登录数据
			boolean isParsePast = JSONRPCUtil.parseLoginData(mActivity, result);
			// The loading dialog stays up through the device-ID upload and is closed in
			// gotoMainPage or on a failure.
			if (isParsePast) {// 解析数据成功
				updateDeviceId();
			} else {// 解析数据失败
				mLogingDialog.dismiss();
				Tools.showToast(mActivity, mActivity.getString(R.string.data_parse_error), Toast.LENGTH_LONG);
			}
		}

		/** 跳转到主界面 */
		private void gotoMainPage() {
			mLogingDialog.dismiss();
			// Mechanic-role accounts land on MeActivity and all others on HomeNewTabActivity.
			if (AccountManager.getInstance().isMechanicRole()) {
				startActivity(new Intent(mActivity, MeActivity.class));
			}else{
				startActivity(new Intent(mActivity, HomeNewTabActivity.class));
			}
			
			// Finishing the login activity stops Back from returning to it.
			mActivity.finish();

			

		}

		/**
		 * 更新设备号
		 */
		private void updateDeviceId() {

			String channelId = AuthorizeManager.sharedInstance().getAuthorizeData().getBaiduChnanelId();
			// Without a push channel ID the upload is skipped; when the upload fails, the user
			// stays on the login screen with the parse-error message.
			if (TextUtils.isEmpty(channelId)) {
				gotoMainPage();
			} else {
				DeviceUtils.uploadDeviceId(mActivity, new IDeviceUploadListener() {

					@Override
					public void onUploadSuccess(String result) {
						gotoMainPage();
					}

					@Override
					public void onUploadFailed(String result, String code) {
						mLogingDialog.dismiss();
						Tools.showToast(mActivity, mActivity.getString(R.string.data_parse_error), Toast.LENGTH_LONG);
					}
				});
			}
		}

		@Override
		public void onDestroy() {
			// Dismissing before super avoids leaking the dialog's window once the activity goes
			// away.
			if (updateDilog != null) {
				updateDilog.dismiss();
				updateDilog = null;
			}
			super.onDestroy();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page started in onResume under the same class name.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
