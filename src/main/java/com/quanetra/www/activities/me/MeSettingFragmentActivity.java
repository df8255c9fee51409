/*
 * Shows a user's profile settings screen through the nested MyFragment, whose host activity only
 * sets the layout. onCreateView builds the views and works out which user to show, from the
 * intent's "userId" extra or else the logged-in account. It then fetches that user over JSON-RPC
 * and fills the labels. The push and Wi-Fi switches store their state through AuthorizeManager;
 * the push switch does so only after the device upload reports success. Changing the avatar runs
 * camera or gallery, then crop, upload and a background photo-id update, while sign-out and cache
 * clearing do their work in AsyncTasks and report back on the UI thread.
 */
package com.quanetra.www.activities.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.LoginActivity;
import com.quanetra.www.bitmap.Bimp;
import com.quanetra.www.callback.IAvatarChangeAction;
import com.quanetra.www.callback.IDeviceUploadListener;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.callback.UploadProcessListener;
import com.quanetra.www.dao.Attachment;
import com.quanetra.www.dao.AttachmentDao;
import com.quanetra.www.dao.ImagePhotoDao;
import com.quanetra.www.dao.UploadServiceDao;
import com.quanetra.www.dao.User;
import com.quanetra.www.dao.UserDao;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.dao.taskDetailDao;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AppStackManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.BaiduUtils;
import com.quanetra.www.utils.DataCleanerUtils;
import com.quanetra.www.utils.DeviceUtils;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.quanetra.www.utils.UserUtils;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.switchbutton.SwitchView;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

/**
 * Only sets the content view; everything the screen does is in MyFragment below.
 */
public final class MeSettingFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_setting);
	}

	@SuppressLint("InflateParams")
	public static class MyFragment extends Fragment implements
			View.OnClickListener, IAvatarChangeAction {
		/**
		 * Cast from getActivity() in onCreateView, so the host must be a BaseFragmentActivity.
		 */
		private BaseFragmentActivity mActivity;
		/**
		 * Kept across onCreateView calls so the same inflated tree is reused instead of
		 * re-inflated.
		 */
		private View mRootView;

		private ImageView mAvatar;
		private SwitchView mPushSwitch, mWifiSwitch;
		private TextView mTitleleft;
		private RelativeLayout mModifyPwdView;

		private View mPushSwitchLoadIndicator;
		private AnimationDrawable mRotatingIndicator;
		private MyDialog mLoadingDialog;
		/**
		 * True when the shown user id equals the logged-in account id; it enables avatar editing
		 * and disables dialing.
		 */
		private boolean isMyself;
		/**
		 * Holds -1 when the intent has no "userId" extra and no account id is stored.
		 */
		private Long mUserId;
		/**
		 * Stays null until the user info request succeeds; dialing, cropping and uploading all
		 * depend on it.
		 */
		private User mUser;
		private View mUserActions;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			mActivity = (BaseFragmentActivity) getActivity();
			// A reused root view may still be attached to its old container, so it is detached
			// before being returned again.
			if (mRootView == null) {
				mRootView = inflater.inflate(R.layout.fragment_me_setting,
						container, false);
				mActivity.setActionbarCenterTitle(R.layout.titlebar_orgfilter);
			} else {
				ViewGroup parent = (ViewGroup) mRootView.getParent();
				if (parent != null) {
					parent.removeView(mRootView);
				}
			}

			// Must run before preHandleIntent, which hides mUserActions and so needs it already
			// looked up.
			setupViews();

			Intent inputIntent = mActivity.getIntent();
			boolean isContinue = preHandleIntent(inputIntent);
			// With no usable user id, the title bar, listeners and info request are all skipped,
			// so the rows never get click handlers.
			if (!isContinue) {
				return mRootView;
			}

			setTitlebar();

			String sTitleTxt = inputIntent.getStringExtra("userName");
			if (!TextUtils.isEmpty(sTitleTxt)) {
				mActivity.setTitleTxt(sTitleTxt);
			}

			setListener();
			requestUserInfo();

			return mRootView;
		}

		private boolean preHandleIntent(Intent inputIntent) {
			// Example: with no extra and a stored account id "42", mUserId becomes 42 and isMyself
			// becomes true; with extra 7, isMyself is false and the own-account actions are
			// hidden.
			mUserId = inputIntent.getLongExtra("userId", -1);
			String sUserId = AccountManager.getInstance().getUserId();
			if (mUserId == -1) {
				if (TextUtils.isEmpty(sUserId)) {
					Tools.showToast(mActivity, getResources().getString(R.string.user_id_noexit), Toast.LENGTH_SHORT);
					return false;
				}
				mUserId = Long.parseLong(sUserId);
			}

			// The Long is compared as its decimal string against the stored string id.
			if (String.valueOf(mUserId).equals(sUserId)) {
				isMyself = true;
			} else {
				isMyself = false;
				// hide current user actions
				mUserActions.setVisibility(View.GONE);
			}
			return true;
		}

		private void setupViews() {
			mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
			mUserActions = mRootView.findViewById(R.id.currentUserActions);
			mAvatar = (ImageView) mRootView.findViewById(R.id.avatar);
			mPushSwitch = (SwitchView) mRootView.findViewById(R.id.push_switch);
			mWifiSwitch = (SwitchView) mRootView.findViewById(R.id.wifi_switch);
			mPushSwitchLoadIndicator = mRootView.findViewById(R.id.pushswitch_refreshing);
			// The cast requires the indicator view's background to be an AnimationDrawable.
			mRotatingIndicator = (AnimationDrawable) mPushSwitchLoadIndicator
					.getBackground();

			mModifyPwdView = (RelativeLayout) mRootView.findViewById(R.id.modify_pwd);
			mModifyPwdView.setOnClickListener(this);
			
			// The switches are only turned on here when the stored state is 1; any other value
			// leaves the layout's initial state.
			if (AuthorizeManager.sharedInstance().getAuthorizeData()
					.getPushState() == 1) {
				mPushSwitch.setState(true);
			}

			if (AuthorizeManager.sharedInstance().getAuthorizeData()
					.getWifiState() == 1) {
				mWifiSwitch.setState(true);
			}

			String currVersion = Tools.getVersionCode(mActivity);
			setText((TextView) mRootView.findViewById(R.id.appversion), "V "
					+ currVersion);

			setCacheSize();
		}

		private void setCacheSize() {
			// Also called after clearing the cache so the label shows the recomputed size.
			String cacheSizeStr = FileUtils.getTotalSpaceInStringFormat();
			setText((TextView) mRootView.findViewById(R.id.cacheSpace),
					cacheSizeStr);
		}

		private void setListener() {
			mRootView.findViewById(R.id.avatarline).setOnClickListener(this);

			mRootView.findViewById(R.id.nameline).setOnClickListener(this);
			mRootView.findViewById(R.id.positionline).setOnClickListener(this);
			mRootView.findViewById(R.id.departmentline)
					.setOnClickListener(this);
			mRootView.findViewById(R.id.birthdateline).setOnClickListener(this);
			mRootView.findViewById(R.id.genderline).setOnClickListener(this);
			mRootView.findViewById(R.id.officetelline).setOnClickListener(this);
			mRootView.findViewById(R.id.mobilephoneline).setOnClickListener(
					this);
			mRootView.findViewById(R.id.emailline).setOnClickListener(this);
			mRootView.findViewById(R.id.btnSignout).setOnClickListener(this);

			mRootView.findViewById(R.id.clearcacheline).setOnClickListener(
					this);

			mRootView.findViewById(R.id.appVersionline).setOnClickListener(
					this);
			// Turning push on or off does not commit at once: the spinner shows, the device id is
			// uploaded with 1 or 0, and only success stores the new state; failure puts the switch
			// back to its previous position.
			mPushSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
				@Override
				public void toggleToOn() {
					showIndicator();
					DeviceUtils.uploadDeviceId(mActivity, 1,
							new IDeviceUploadListener() {
								@Override
								public void onUploadSuccess(String data) {
									AuthorizeManager.sharedInstance()
											.updatePushState(1);
									mPushSwitch.toggleSwitch(true);
									stopIndicator();
								}

								@Override
								public void onUploadFailed(String message,
										String errorCode) {
									mPushSwitch.toggleSwitch(false);
									stopIndicator();
								}
							});
				}

				@Override
				public void toggleToOff() {
					showIndicator();
					DeviceUtils.uploadDeviceId(mActivity, 0,
							new IDeviceUploadListener() {
								@Override
								public void onUploadSuccess(String data) {
									AuthorizeManager.sharedInstance()
											.updatePushState(0);
									mPushSwitch.toggleSwitch(false);
									stopIndicator();

								}

								@Override
								public void onUploadFailed(String message,
										String errorCode) {
									mPushSwitch.toggleSwitch(true);
									stopIndicator();
								}
							});

				}
			});

			// The Wi-Fi preference is stored locally right away with no network call.
			mWifiSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
				@Override
				public void toggleToOn() {
					AuthorizeManager.sharedInstance().updateWifiState(1);
					mWifiSwitch.toggleSwitch(true);
				}

				@Override
				public void toggleToOff() {
					AuthorizeManager.sharedInstance().updateWifiState(0);
					mWifiSwitch.toggleSwitch(false);
				}
			});

		}

		private void showIndicator() {
			mPushSwitchLoadIndicator.setVisibility(View.VISIBLE);
			// The isRunning checks keep repeated taps from restarting or double-stopping the
			// animation.
			if (!mRotatingIndicator.isRunning()) {
				mRotatingIndicator.start();
			}
		}

		private void stopIndicator() {
			mPushSwitchLoadIndicator.setVisibility(View.GONE);
			if (mRotatingIndicator.isRunning()) {
				mRotatingIndicator.stop();
			}
		}

		private void setTitlebar() {
			// The back arrow is the parent of tv_back; onClick matches that parent to finish the
			// activity.
			if (mActivity.getTitlebar() != null) {
				mTitleleft = (TextView) mActivity.getTitlebar().findViewById(
						R.id.tv_back);
				mActivity.setTitleTxt(R.string.setting);
				mTitleleft.setText("");
				mTitleleft.setBackgroundResource(R.drawable.arrow_left);
				((View) mTitleleft.getParent()).setOnClickListener(this);
			}
		}

		/**
		 * The token is sent both as a parameter and as the URL suffix, and the method name is
		 * "userService.searchUserInfo". The loading dialog opens before the task and is dismissed
		 * in both outcomes, on success inside onRequestSuccess.
		 */
		private void requestUserInfo() {
			String token = AuthorizeManager.sharedInstance()
					.getAccessTokenDirectly();
			JsonRPCCallback upDevCallback = new JsonRPCCallback() {

				@Override
				public void onSuccess(String result) {
					onRequestSuccess(result);
				}

				@Override
				public void onFailure(String result, String code) {
					mLoadingDialog.dismiss();
					Tools.showErrorToast(mActivity, result, code);
				}
			};

			List<Object> params = JSONRPCUtil.buildParams(mUserId, token);
			String urlString = UrlFunctions.JSONRPC_APP_PREFIX + token;
			mLoadingDialog.show();
			new JsonRPCAsyncTask(mActivity, upDevCallback, params)
					.execute(urlString, "userService.searchUserInfo");
		}

		private void onRequestSuccess(String result) {
			// When parsing yields null, the dialog still closes but the labels keep their layout
			// text.
			mUser = JSONRPCUtil.parseUserInfo(mActivity, result);
			mLoadingDialog.dismiss();
			if (mUser != null) {
				UserUtils.loadUserAvatar(mUser.getPhotoId(), mAvatar);

				setText((TextView) mRootView.findViewById(R.id.username),
						mUser.getChName());

				setText((TextView) mRootView.findViewById(R.id.department),
						mUser.getOrgName());

				TextView mobileView = (TextView) mRootView
						.findViewById(R.id.mobiletel);
				Tools.setTextview(mobileView, mUser.getMobileTel());

				// Registers the same listener setListener already set, so tapping the mobile row
				// reaches dial.
				mRootView.findViewById(R.id.mobilephoneline).setOnClickListener(
						this);
			}
		}

		private void setText(TextView textView, String text) {
			// Null, empty or whitespace-only text shows the R.string.zanwu placeholder; for
			// example "  " trims to empty and gets the placeholder.
			if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
				textView.setText(text);
			} else {
				textView.setText(R.string.zanwu);
			}
		}

		private void onAvatarLineClick(View view) {
			// The avatar can only be changed on your own profile.
			if (isMyself) {
				showDialog();
			}
		}

		private void signout() {

			// Asks for confirmation first; only the positive button calls signOut to do the actual
			// work.
			AlertDialog.Builder dBuilder = new AlertDialog.Builder(mActivity)
					.setTitle(getResources().getString(R.string.dialog_toast))
					.setNegativeButton(getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									dialog.dismiss();
									
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									dialog.dismiss();
									signOut();
								}
							})
					.setMessage(
									getResources().getString(
											R.string.singout_account));

			dBuilder.create().show();

		}

		private void signOut() {
			mLoadingDialog.setMessage(
					getString(R.string.exit_account));
			mLoadingDialog.show();
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					// Clears the stored auth data and login flag, resets the Wi-Fi and push states
					// to 1, stops the push service and deletes every row from the user,
					// attachment, photo, upload and task-detail tables.
					AuthorizeManager.sharedInstance().clear();
					AccountManager.getInstance().setLoginSuccess(false);
					// 清空推送设置
					AuthorizeManager.sharedInstance().updateWifiState(1);
					AuthorizeManager.sharedInstance().updatePushState(1);
					BaiduUtils.stopBaiduPush(mActivity);
					UserDao userDao = DBHelper.getInstance(mActivity)
							.getUserDao();
					userDao.deleteAll();
					AttachmentDao attachmentDao = DBHelper.getInstance(
							mActivity).getAttachmentDao();
					attachmentDao.deleteAll();
					ImagePhotoDao imagePhotoDao = DBHelper
							.getInstance(mActivity).getmIPhotoDao();
					imagePhotoDao.deleteAll();
					UploadServiceDao uploadServiceDao = DBHelper.getInstance(
							mActivity).getmUploadServiceDao();
					uploadServiceDao.deleteAll();
					taskDetailDao taskDetailDao = DBHelper
							.getInstance(mActivity).getmTaskDetailDao();
					taskDetailDao.deleteAll();

					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// Back on the UI thread it clears LoginActivity.isAutoLogin, finishes every
					// activity on the app stack, opens LoginActivity and finishes the host.
					mLoadingDialog.dismiss();
					LoginActivity.isAutoLogin = false;
					AppStackManager.getAppManager().finishAllActivity();
					startActivity(new Intent(mActivity, LoginActivity.class));
					mActivity.finish();
					return;
				}

			}.execute();
		}

		/**
		 * 清空缓存文件
		 */
		private void clearCacheLocal() {
			// The toast shows before the background work; failures are caught and printed, so the
			// completion toast and size refresh happen even if clearing throws.
			Tools.showToast(mActivity, R.string.clearing_the_cache, Toast.LENGTH_SHORT);

			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {

					try {
						FileUtils.clearAllCacheFiles();
						DataCleanerUtils.cleanApplicationData(mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					Tools.showToast(mActivity, R.string.clear_complete, Toast.LENGTH_LONG);
					setCacheSize();
				}

			}.execute();

		}

		@Override
		public void onClick(View v) {
			// The back container is checked first; every other branch dispatches on the view id.
			if ((View) mTitleleft.getParent() == v) {
				mActivity.finish();
			} else if (v.getId() == R.id.mobilephoneline) {
				// Nothing happens until the user info has loaded.
				if (mUser != null) {
					dial(mUser.getMobileTel());
				}
			} else if (v.getId() == R.id.btnSignout) {
				signout();
			} else if (v.getId() == R.id.avatarline) {
				onAvatarLineClick(v);
			} else if (v.getId() == R.id.clearcacheline) {
				clearCacheLocal();
			} else if (v.getId() == R.id.appVersionline) {
				checkVersion();
			}else if (v.getId() == R.id.modify_pwd) {// 修改密码
				Intent intent = new Intent(getActivity(),
						ChangePwdActivity.class);
				startActivity(intent);
			}
		}

		/******************************* XXX:检测更新 ********************************************/
		public void checkVersion() {
			Tools.checkLatestVersion(mActivity, true, mLoadingDialog);
		}

		private void dial(String number) {
			// Dialing only happens on another user's profile, never on your own.
			if (!isMyself) {
				Tools.dial(mActivity, number);
			}
		}

		private void showDialog() {
			showPictureDialog();
		}

		private void showPictureDialog() {
			new AlertDialog.Builder(mActivity).setItems(
					new String[] { getString(R.string.get_picture_from_camera),
							getString(R.string.get_picture_from_photo) },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 creates a new JPG file in mFileTemp for the camera to write
							// into, and any other item opens the gallery; both outcomes come back
							// through onActivityResult.
							if (which == 0) {
								mFileTemp = FileUtils.createNewJPG();
								Tools.gotoPhotoCatch(MyFragment.this, mFileTemp);
							} else {
								Tools.onGalleryHandlerClick(mActivity,
										MyFragment.this);
							}
						}
					}).show();
		}

		private File mFileTemp;

		@Override
		public void onActivityResult(int requestCode, final int resultCode,
				final Intent data) {
			// A cancelled camera result is ignored, a gallery result is always processed, and a
			// crop result is used only when it has an intent.
			switch (requestCode) {
			case TaskUtils.Request_Check_Photo:
				if (resultCode != Activity.RESULT_CANCELED) { // 拍照事件回调
					onCameraActivityResult(data);
				}
				break;
			case TaskUtils.Request_Check_Gallery:
				onGalleryActivityResult();
				break;
			case TaskUtils.Request_Picture_Crop:
				if (data != null) {
					onAvatarCropped(data);
				}
				break;
			}
		}

		private void onAvatarCropped(Intent data) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The cropped bitmap arrives in the "data" extra; it is saved to a file and that
				// file's path is uploaded.
				Bitmap photo = extras.getParcelable("data");
				if (photo != null) {
					File nFile = FileUtils.saveBitmapToFile(photo);
					if (nFile != null) {
						SimpleLogUtil.i(this, "得到裁剪后的图片="
								+ nFile.getAbsolutePath());
						uploadImage(nFile.getAbsolutePath());
					}
				}
			}
		}

		private void onGalleryActivityResult() {
			SimpleLogUtil.i(this, "Bimp.drr.size()＝" + Bimp.drr.size());
			// Only the first selected path is used, then Bimp.drr and Bimp.bmp are emptied so the
			// next pick starts from empty lists.
			if (Bimp.drr != null) {

				int albumTotal = Bimp.drr.size();
				if (albumTotal > 0) {
					String picturePath = Bimp.drr.get(0);
					displayThumbnail(picturePath);
				}

			}
			if (Bimp.drr != null) {
				Bimp.drr.clear();
			}
			if (Bimp.bmp != null) {
				Bimp.bmp.clear();
			}
		}

		private void onCameraActivityResult(Intent data) {
			try {

				// The file prepared before capture is preferred; if the camera did not write to
				// it, the path is taken from the returned intent instead. Any exception is printed
				// and no crop starts.
				String picturePath = mFileTemp.getPath();
				// compatible with some android phone
				if (!mFileTemp.exists()) {
					picturePath = Tools.onAfterPhotoCatch(mActivity, data, null);
				}
				displayThumbnail(picturePath);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAvatarChanged() {
			showPictureDialog();
		}

		// /////////////////////////////uploads images ////////////////////////////

		@SuppressLint("InflateParams")
		private void displayThumbnail(String picturePath) {
			if (!TextUtils.isEmpty(picturePath)) {
				SimpleLogUtil.i(this, picturePath);
				// Cropping only starts once mUser is loaded, since the later upload reads
				// mUser.getUserId().
				if (mUser != null)
				FileUtils.startPhotoZoom(this, Uri.fromFile(new File(picturePath)));

			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		private void uploadImage(String photoPath) {
			mLoadingDialog.setMessage(getResources().getString(R.string.upload));
			mLoadingDialog.show();
			// The image is uploaded with type "2" under the shown user's id; onFileNotFound posts
			// its UI work through runOnUiThread.
			FileUtils.insertOrReplaceImage(photoPath,
					"2", mUser.getUserId(),
					new UploadProcessListener() {
						@Override
						public void onFileNotFound(String filePath) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mLoadingDialog.dismiss();
									Tools.showToast(
											mActivity,
											R.string.file_not_found, Toast.LENGTH_LONG);
								}
							});
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							mLoadingDialog.dismiss();
							SimpleLogUtil.i(this, responseBody != null ? new String(responseBody) : "");
							Tools.showToast(mActivity,
									R.string.upload_failed, Toast.LENGTH_LONG);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							mLoadingDialog.dismiss();
							SimpleLogUtil.i(this,
									"返回数据：" + new String(responseBody));
							Tools.showToast(mActivity,
									R.string.upload_ok, Toast.LENGTH_LONG);
							onUploadSuccess(new String(responseBody));
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							// Example: 512 of 2048 bytes gives 51200 / 2048 = 25%; any value over
							// 100 is capped at 100.
							int percent = (bytesWritten * 100) / totalSize;
							if (percent > 100) {
								percent = 100;
							}
							mLoadingDialog.setMessage(getResources().getString(R.string.upload)+":"+ percent + "%");
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}

		private void onUploadSuccess(String data) {
			// Parsing and the avatar update run off the UI thread; when an attachment is returned,
			// its id becomes the user's photo id before the update call. The avatar reload and
			// broadcast run even when parsing returned null.
			new AsyncTask<String, Void, Attachment>() {

				@Override
				protected Attachment doInBackground(String... params) {
					Attachment attachment = JSONRPCUtil
							.parseUploadAvatar(mActivity, data);
					if (attachment != null) {
						mUser.setPhotoId(attachment.getAttId());
						JSONRPCUtil.updateUserAvatar(mActivity, mUser);
					}
					return attachment;
				}

				@Override
				protected void onPostExecute(Attachment attachment) {
					UserUtils.loadMyAvatar(mActivity, mAvatar);
					UserUtils.sendBroadcastOfAvatar(mActivity);
				}

			}.execute(data);
		}

	}

}
