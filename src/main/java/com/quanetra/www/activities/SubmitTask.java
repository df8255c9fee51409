/*
 * Submits a saved task to the server. First each pending photo recorded in the local database for
 * that task is uploaded, one at a time, and then the task itself is sent by JSON-RPC. After each
 * photo upload succeeds (or its file is missing), the photo row is deleted and submitTask is
 * called again, so the chain ends only when no photo rows remain. The static dialog and caller
 * handler are captured on the first call and reused by every step of the chain. A failed step
 * saves the whole task as JSON in the UploadService table, and a successful submission deletes
 * those rows and the local task detail. The caller's handler gets message 22 on cancel or failure
 * and message 1 on a successful retry.
 */
package com.quanetra.www.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.activities.work.TaskCheckActivity;
import com.quanetra.www.activities.work.TaskDetailDisplayNewActivity;
import com.quanetra.www.activities.work.TaskSaulshopActivity;
import com.quanetra.www.activities.work.TechnicianActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.callback.UploadProcessListener;
import com.quanetra.www.dao.ImagePhoto;
import com.quanetra.www.dao.ImagePhotoDao;
import com.quanetra.www.dao.UploadService;
import com.quanetra.www.dao.UploadServiceDao;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.dao.taskDetail;
import com.quanetra.www.dao.taskDetailDao;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.BaseCheckList;
import com.quanetra.www.model.SaveList;
import com.quanetra.www.model.TaskAttachment;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.model.TaskSave;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class SubmitTask {

	protected static final String tag = SubmitTask.class.getName();
	/**
	 * Progress dialog shared by the whole submission chain. While it is non-null, a later call to
	 * submitTask reuses it. disiss sets it back to null.
	 */
	private static MyDialog mLogingDialog;
	/**
	 * Caller's handler, stored only when the dialog is created; upload callbacks pass this value
	 * back into submitTask instead of a fresh parameter.
	 */
	private static Handler mHandler = null;

	/**
	 * Posts dialog changes to a queue: what 1 shows the dialog and what 2 dismisses and clears it.
	 * A Handler built with no looper binds to the looper of the thread that first initialises this
	 * class.
	 */
	private static Handler mDiloglogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Shows the dialog only when it is not already visible and its activity is still
				// alive, since showing a window for a finishing activity fails.
				if (mLogingDialog != null && !mLogingDialog.isShowing()) {
					if (mLogingDialog.getActivity() != null
							&& !mLogingDialog.getActivity().isFinishing()) {
						mLogingDialog.show();
					}
				}
				break;
			case 2:
				disiss();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 提交任务保存弹出框 此方法必须在UI线程中执行
	 */
	public static void submitTaskDialog(final Activity context,
			final TaskSave mTaskDetail, final Handler handler,final boolean failedRetry) {
		// Asks for confirmation before calling submitTask. The failedRetry flag is passed through
		// unchanged and decides whether the caller is told about a cancel.
		android.app.AlertDialog.Builder aBuilder = new AlertDialog.Builder(context)
				.setTitle("任务提交")
				.setMessage("确认提交任务吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						submitTask(context, mTaskDetail, handler,failedRetry);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						if (handler != null && !failedRetry) {
							handler.sendEmptyMessage(22);
						}
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					// Dismissing from either button also fires this listener. So a caller with
					// failedRetry false receives 22 after confirming too, and twice after
					// cancelling.
					@Override
					public void onDismiss(DialogInterface dialog) {
						dialog.dismiss();
						if (handler != null && !failedRetry) {
							handler.sendEmptyMessage(22);
						}
					}
				});

		aBuilder.create().show();
	}

	/**
	 * Entry point for a submission and also the re-entry point after each photo. It queries
	 * ImagePhoto rows matching both the sub task id and the main task id. If rows remain, it
	 * uploads the first; if none do, it sends the task. For example, with three stored photos this
	 * runs four times: three uploads, then one task submission.
	 */
	public static void submitTask(final Activity context,
			final TaskSave mTaskDetail, final Handler handler,final boolean failedRetry) {
		// The dialog is created only at the start of a chain, so re-entrant calls keep the first
		// handler and message. A retry with a handler shows the upload-specific text.
		if (mLogingDialog == null) {
			mHandler = handler;
			mLogingDialog = MyDialog.signinDialogInstance(context);
			if (mHandler != null && failedRetry) {
				mLogingDialog
				.setMessage(context.getString(R.string.running_deal_upload));
			}else {
				mLogingDialog
				.setMessage(context.getString(R.string.running_deal));
			}
			mDiloglogHandler.sendEmptyMessage(1);
		}

		// The database is queried again on every pass, because each finished upload deletes its
		// own row.
		ImagePhotoDao userDao = DBHelper.getInstance(context)
				.getmIPhotoDao();
		WhereCondition w1 = ImagePhotoDao.Properties.SubTaskId.eq(mTaskDetail.getSubTaskId());
		WhereCondition w2 = ImagePhotoDao.Properties.TaskMainId.eq(mTaskDetail.getTaskMainId());
		List<ImagePhoto> list = userDao.queryBuilder().where(w1,w2).list();
		if (list == null || list.size() == 0) {
			uploadtask(context, mTaskDetail,failedRetry);
		} else {
			uploadImage(context, mTaskDetail, list.get(0),failedRetry);
		}

	}

	/**
	 * 上传图片
	 * 
	 * @param context
	 * @param mTaskDetail
	 * @param imagePhoto
	 * @param failedRetry
	 */
	private static void uploadImage(final Activity context,
			final TaskSave mTaskDetail, final ImagePhoto imagePhoto,final boolean failedRetry) {
		// Uploads one photo file together with its check id, the workshop name and the task type
		// code. The result callbacks decide whether the chain continues or stops.
		final String file = imagePhoto.getPhotoPath();

		Log.e(tag, "uploadImage ------->" + file);

		String workshopName = null;
		String tmbtypeCode = null;
		// The workshop name is read from a map in the task; a failed cast is ignored, and the name
		// is then sent as null.
		if (mTaskDetail != null && mTaskDetail.getWorkShop() != null) {
			try {
				workshopName = (String) mTaskDetail.getWorkShop().get("workShopName");
			} catch (Exception e) {
				// do nothing
			}
		}
		if (mTaskDetail != null) {
			tmbtypeCode = mTaskDetail.getTmbTypeCode();
		}

		final long startTime = System.currentTimeMillis();
		FileUtils.uploadImage_okhttp(context, file,
				"3",imagePhoto.getCheckId(),
				workshopName, tmbtypeCode, new UploadProcessListener() {

					@Override
					public void onFileNotFound(String filePath) {
						// A missing local file should not block submission, so its row is deleted
						// and the chain moves on to the next photo or to the task itself.
						super.onFileNotFound(filePath);
						// 本地图片已不存在，删除记录后继续提交
						Log.e(tag, "upload onFileNotFound" + filePath);
						ImagePhotoDao userDao = DBHelper.getInstance(context)
								.getmIPhotoDao();
						userDao.delete(imagePhoto);
						submitTask(context, mTaskDetail, mHandler, failedRetry);
					}

					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

						// A failed upload ends the chain. The caller gets 22, the dialog is closed
						// and the task is cached. Photos not yet uploaded stay in the database for
						// the next attempt.
						super.onFailure(statusCode, headers, responseBody, error);

						// 图片上传失败时，提醒用户，并退出任务提交

						Log.e(tag, "upload onFailure");

						String msg = null;
						if (error != null && error.getMessage() != null
								&& error.getMessage().contains("UnknownHostException")) {
							msg = Tools
									.getString(R.string.upload_photo_failed_dueto_httperror);
						} else {
							msg = Tools
									.getString(R.string.upload_photo_failed);
						}

						String errMsg = Log.getStackTraceString(error);
						System.out.println(errMsg);

						// The raw stack trace is shown only when the context is one of these three
						// activity types.
						if (context instanceof TechnicianActivity
								|| context instanceof TaskSaulshopActivity
								|| context instanceof TaskCheckActivity) {
							Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
						}

						if (mHandler != null) {
							mHandler.sendEmptyMessage(22);
						}
						mDiloglogHandler.sendEmptyMessage(2);
						insertUpload(context, mTaskDetail);
					}

					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Log.e(tag, "upload onSuccess"+imagePhoto.getCheckId());

						System.out.println("接口时长："
								+ (System.currentTimeMillis() - startTime) + "毫秒!");

						// 如果上传的是主门头照片，需要保留返回的fielname和attid
						if (imagePhoto.getType() == 3L) { // 门头照
							Log.e(tag, "发现主门头照");
							String sarg2 = new String(responseBody);
							if (!Tools.isEmpty(sarg2)) {
								JSONObject json = JSON.parseObject(sarg2);
								JSONArray jsonArrayAttach = json
										.getJSONArray("attachmentFileList");
								if (jsonArrayAttach != null
										&& jsonArrayAttach.size() > 0) {
									JSONObject singleJsonObject = jsonArrayAttach
											.getJSONObject(0);
									String fileName = singleJsonObject
											.getString("fileName");
									Long attId = singleJsonObject
											.getLong("attId");
									TaskAttachment taskAttachment = new TaskAttachment();
									taskAttachment.setAttachmentFileName(fileName);
									taskAttachment.setAttachmentId(attId);
									taskAttachment
											.setSourceType("3");
									mTaskDetail
											.getAttachmentList()
											.add(0,taskAttachment);
								}
							}
						}

						ImagePhotoDao userDao = DBHelper.getInstance(context)
								.getmIPhotoDao();
						// The row must be deleted before re-entering submitTask. Otherwise the
						// next query would return the same photo and upload it again in an endless
						// loop.
						userDao.delete(imagePhoto);

						submitTask(context, mTaskDetail, mHandler, failedRetry);
					}

				});
	}

	/**
	 * 上传任务失败的时候，保存到数据中
	 * 
	 * @param context
	 * @param mTaskDetail
	 */
	private static void insertUpload(final Activity context,
			final TaskSave mTaskDetail) {
		// 保存到用户库中去
		UploadService uploadService = new UploadService();
		// The entire TaskSave is serialized to JSON so that it can be sent again later; hasCache
		// detects these rows.
		uploadService.setTaskMainId(mTaskDetail.getTaskMainId());
		uploadService.setSubTaskId(mTaskDetail.getSubTaskId());
		uploadService.setUpjson(JSON.toJSONString(mTaskDetail));
		UploadServiceDao userDao = DBHelper.getInstance(context)
				.getmUploadServiceDao();
		// From TechnicianActivity a new row is always inserted, even if one already exists for the
		// same ids. Elsewhere the first matching row is overwritten by reusing its id, and the
		// list screen is flagged for refresh.
		if (context instanceof TechnicianActivity) {
			userDao.insert(uploadService);
		} else {
			WhereCondition aw = UploadServiceDao.Properties.SubTaskId
					.eq(mTaskDetail.getSubTaskId());
			WhereCondition ow = UploadServiceDao.Properties.TaskMainId
					.eq(mTaskDetail.getTaskMainId());
			QueryBuilder<UploadService> qb = userDao.queryBuilder();
			qb.where(aw, ow);
			List<UploadService> list = qb.list();
			if (list != null && list.size() != 0) {
				uploadService.setId(list.get(0).getId());
				userDao.update(uploadService);
			}else {				
				userDao.insert(uploadService);
			}
			TabConstant.isNeedRefresh = true;
		}
	}

		
	/**
	 * Makes sure the attachments include one with source type "3". If the task has none, the first
	 * such attachment of the first check item in the first step is copied to index 0. A null task
	 * attachment list leaves the task unchanged.
	 */
	private static void dealWithDoorPhoto(TaskSave mTaskDetail) {
		//提交任务之前，如任务附件中没有主门头照片，则从第一步检查项的附件中取出添加
		List<TaskAttachment> taskAttachments = mTaskDetail.getAttachmentList();
		boolean hasMainDoorCaptured = false;
		if (taskAttachments != null) {
			for (TaskAttachment attachment : taskAttachments) {
				if ("3".equals(attachment.getSourceType())) {
					hasMainDoorCaptured = true;
					break;
				}
			}
			//如果任务附件中没有主门头照片，则在此添加
			if (!hasMainDoorCaptured) {
				try {
					// Empty step or check lists, or items of another type, throw here. The
					// exception is caught below and the task is then sent without the extra
					// attachment.
					BaseCheckList bclist = (BaseCheckList) ((SaveList) mTaskDetail.getStepList().get(0)).getCheckList().get(0);
					if (bclist != null) {
						List<TaskAttachment> attachmentList = bclist.getAttachmentList();
						if (attachmentList != null) {
							boolean findPhoto = false;
							Iterator<TaskAttachment> iterator = attachmentList.iterator();
							TaskAttachment attachment = null;
							while (iterator.hasNext()) {
								attachment = iterator.next();
								if ("3".equals(attachment.getSourceType())) {
									findPhoto = true;
									break;
								}
							}
							if (findPhoto) {
								SimpleLogUtil.i(SubmitTask.class.getSimpleName(), "Find the main door photo.");
								TaskAttachment taskAttachment = new TaskAttachment();
								taskAttachment.setAttachmentFileName(
										attachment.getAttachmentFileName());
								taskAttachment.setAttachmentId(
										attachment.getAttachmentId());
								taskAttachment.setSourceType("3");
								mTaskDetail.getAttachmentList().add(0,taskAttachment);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void uploadtask(final Activity mActivity,
			final TaskSave mTaskDetail, final boolean failedRetry) {
		//如果没有主门头照片，则在此加入
		dealWithDoorPhoto(mTaskDetail);
		
		// The access token is appended to the JSON-RPC URL prefix. The task itself becomes the
		// parameter list for appTaskService.saveTaskInfo.
		String token = AuthorizeManager.sharedInstance()
				.getAccessTokenDirectly();
		List<Object> params = JSONRPCUtil.buildParams(mTaskDetail);
		String urlString = UrlFunctions.JSONRPC_APP_TASK_PREFIX + token;
		final long startTime = System.currentTimeMillis();
		JsonRPCCallback callback = new JsonRPCCallback() {

			@Override
			public void onFailure(String result, String code) {
				// Every failure closes the dialog and sends 22 before deciding whether to cache
				// the task.
				mDiloglogHandler.sendEmptyMessage(2);

				if (mHandler != null) {
					mHandler.sendEmptyMessage(22);
				}
				if (mActivity instanceof TechnicianActivity
						|| mActivity instanceof TaskSaulshopActivity
						|| mActivity instanceof TaskCheckActivity) {
					Tools.showErrorToast(mActivity, result, code);
				}
				Log.e(tag, "uploadtask ----onFailure--->" + result + "code ="
						+ code);
				// The result text is matched against the store-name-already-exists message. On
				// TaskSaulshopActivity this error only sets a flag, and a code of "error" is not
				// cached either. All other failures save the task for later resubmission.
				if (result != null && result.contains("门店名称已存在")
						&& mActivity instanceof TaskSaulshopActivity) {
					((TaskSaulshopActivity) mActivity).isTaskSubmitError = true;
				} else if ("error".equals(code)) {
					// do nothing
				} else {
					insertUpload(mActivity, mTaskDetail);
				}

			}

			@Override
			public void onSuccess(String result) {
				// Analytics events are sent only for the two named task type codes. Any exception
				// here is ignored so that it cannot stop the success handling.
				try {
					if (TaskUtils.TMBTYPECODE.TT_2_SD.getName().equals(mTaskDetail.getTmbTypeCode())){
						MobclickAgent.onEvent(ChevronApplication.getApplication(), "mp_event_create_scan");
					}else if (TaskUtils.TMBTYPECODE.TT_2_XD.getName().equals(mTaskDetail.getTmbTypeCode()))
						MobclickAgent.onEvent(ChevronApplication.getApplication(), "mp_event_create_patrol");
				}catch (Exception e) {
					// do nothing
				}
				Log.i(tag, "uploadtask --onSuccess--result--->" + result);
				System.out.println("接口时长："
						+ (System.currentTimeMillis() - startTime) + "毫秒!");

				mDiloglogHandler.sendEmptyMessage(2);
				if (mActivity instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) mActivity).isTaskSubmitError = true;
				}

				// Local copies are removed before any navigation, so a finished task is not
				// offered for resubmission.
				deleteSave(mActivity, mTaskDetail);
				// A retry with a handler only reports 1 and stays on the current screen. Otherwise
				// the list is flagged for refresh and the app leaves the current screen in a way
				// that depends on the activity type.
				if (mHandler != null && failedRetry) {
					mHandler.sendEmptyMessage(1);
				} else {
					TabConstant.isNeedRefresh = true;
					if (mActivity instanceof TaskDetailDisplayNewActivity) {
						Tools.showToast(mActivity,
								R.string.work_shop_gd,1000);
						Intent intent = new Intent(mActivity,
								PlatformManageActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP returns to an existing PlatformManageActivity
						// and closes the activities above it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mActivity.startActivity(intent);
						mActivity.finish();
					} else if (mActivity instanceof TechnicianActivity) {
						// The server's result text becomes the dialog message, and null is shown
						// as empty. The dialog cannot be cancelled, so the user must press the
						// button, which leaves the screen with the showQR extra set.
						String msg = result;
						if (msg == null) {
							msg = "";
						}
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								mActivity);
						dialog.setMessage(msg);
						dialog.setTitle("提示");
						dialog.setCancelable(false);
						dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(mActivity,
										PlatformManageActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("showQR", true);
								mActivity.startActivity(intent);
								mActivity.finish();
							}
						});
						dialog.show();
					} else {
						Tools.showToast(
								mActivity,
								mActivity
										.getResources()
										.getString(
												R.string.createNewCode_is_notAll),1000);
						Intent intent = new Intent(mActivity,
								PlatformManageActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mActivity.startActivity(intent);
						mActivity.finish();
					}
				}
			}

		};

		JsonRPCAsyncTask task = new JsonRPCAsyncTask(mActivity,
				callback, params);
		task.execute(new String[] { urlString,
				"appTaskService.saveTaskInfo" });

	}

	/**
	 * 删除保存的任务
	 * 
	 * @param context
	 * @param mTaskDetail
	 */
	private static void deleteSave(final Activity context,
			final TaskSave mTaskDetail) {
		// Deletes the cached UploadService rows and the local taskDetail rows that match both task
		// ids. The lists are read only to log their sizes.
		UploadServiceDao mUploadServiceDao = DBHelper.getInstance(context)
				.getmUploadServiceDao();
		WhereCondition aw = UploadServiceDao.Properties.SubTaskId
				.eq(mTaskDetail.getSubTaskId());
		WhereCondition ow = UploadServiceDao.Properties.TaskMainId
				.eq(mTaskDetail.getTaskMainId());
		QueryBuilder<UploadService> qb = mUploadServiceDao.queryBuilder();
		qb.where(aw, ow);
		List<UploadService> list = qb.list();
		Log.e("deleteSave", "list deleteSave =" + list.size());
		DeleteQuery<UploadService> bd = qb.buildDelete();
		// This delete runs in the database only. Any entity objects already loaded in the session
		// stay cached and are not detached.
		bd.executeDeleteWithoutDetachingEntities();

		taskDetailDao userDaotaskDetail = DBHelper.getInstance(context)
				.getmTaskDetailDao();
		WhereCondition aw1 = taskDetailDao.Properties.SubTaskId
				.eq(mTaskDetail.getSubTaskId());
		WhereCondition ow1 = taskDetailDao.Properties.TaskMainId
				.eq(mTaskDetail.getTaskMainId());
		QueryBuilder<taskDetail> qb1 = userDaotaskDetail.queryBuilder();
		qb1.where(aw1, ow1);
		List<taskDetail> list2 = qb1.list();
		Log.e("deleteSave", "list2 deleteSave  =" + list2.size());

		DeleteQuery<taskDetail> bd1 = qb1.buildDelete();
		bd1.executeDeleteWithoutDetachingEntities();
	}
	/**
	 * Dismisses the dialog only while its activity is alive. The field is always cleared, so the
	 * next submitTask creates a new dialog and captures the handler again.
	 */
	private static void disiss() {
		if (mLogingDialog != null) {
			Activity currActivity = mLogingDialog.getActivity();
			boolean dismissed = currActivity == null
					|| currActivity.isFinishing();
			if (!dismissed && mLogingDialog.isShowing()) {
				mLogingDialog.dismiss();
			}
			mLogingDialog = null;
		}
	}

	/**
	 * Returns true when at least one UploadService row matches both ids of the task, that is, when
	 * a failed submission was cached for it.
	 */
	public static boolean hasCache(Context context, TaskModel taskModel) {
		UploadServiceDao userDao = DBHelper.getInstance(context)
				.getmUploadServiceDao();
		WhereCondition aw = UploadServiceDao.Properties.SubTaskId
				.eq(taskModel.getSubTaskId());
		WhereCondition ow = UploadServiceDao.Properties.TaskMainId
				.eq(taskModel.getTaskMainId());
		QueryBuilder<UploadService> qb = userDao.queryBuilder();
		qb.where(aw, ow);
		List<UploadService> list = qb.list();
		if (list != null && list.size() > 0) {
		    return true;
        }
		return false;
	}
}
