/*
 * Shows one step of a task's check list, lets the user fill in text, list, address and photo
 * items, caches the whole task in the local database and hands the edited task back to the calling
 * activity. parseIntent reads the task and step index, and setupViews then binds the step's check
 * items to a TaskCheckAdapter and registers a broadcast receiver for address and list picks. Edits
 * arrive through onChanged, the receiver, and a handler message that opens the picture chooser;
 * camera results are watermarked in the background and recorded as photos. The fields mTaskDetail,
 * checkList, mWorkshopExtraFields, mHasChangeSomething and position are shared across these paths,
 * and saveLocalExit ends the screen with the result bundle.
 */
package com.quanetra.www.activities.new0705.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanetra.www.R;
import com.quanetra.www.adapters.TaskCheckAdapter;
import com.quanetra.www.callback.ICheckItemTextChangedListener;
import com.quanetra.www.callback.IPictureChooser;
import com.quanetra.www.callback.ITemporaryCache;
import com.quanetra.www.dao.ImagePhoto;
import com.quanetra.www.dao.ImagePhotoDao;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.dao.taskDetail;
import com.quanetra.www.dao.taskDetailDao;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.model.Address;
import com.quanetra.www.model.BaseTaskDetail;
import com.quanetra.www.model.CheckList;
import com.quanetra.www.model.StepList;
import com.quanetra.www.model.TaskDetail;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class TaskStepDisplayFragment extends MyBaseFragment implements
		ITemporaryCache, ICheckItemTextChangedListener{

	@SuppressWarnings("unused")
	@Override
	protected void parseIntent() {
		// Any failure here is only printed, so a bad or missing "taskMain" extra leaves
		// mTaskDetail null; setTitlebar and setupViews test for that and skip their work.
		try {
			this.isReadOnly = mIntentFrom.getBooleanExtra("isOnlyView", false);//是否是只读模式
			// The step index defaults to 0 and is used directly as an index into the task's step
			// list.
			this.mCurrStep = mIntentFrom.getIntExtra("step", 0);//当前任务的步骤
			this.mTaskDetail = (TaskDetail) mIntentFrom.getSerializableExtra("taskMain");//取出TaskDetail
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_taskcheck_single;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the photo request is handled, and any result other than a cancel goes on to
		// watermarking, even when data is null.
		switch (requestCode) {
			// 系统拍照调用
			case TaskUtils.Request_Check_Photo:
				if (resultCode != Activity.RESULT_CANCELED) {
					onCameraActivityResult(data);
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void setTitlebar() {
		// Without a task the title view keeps whatever the layout gave it.
		if (mTaskDetail == null) {
			return;
		}
		TextView mTitlteTv = (TextView) mRootView.findViewById(R.id.tv_title);
		mTitlteTv.setText(mTaskDetail.getStepList().get(mCurrStep).getStepName());
	}
	@Override
	protected void setupViews() {
		mBackLayout = (LinearLayout) mRootView.findViewById(R.id.broadenleft);
		mBackLayout.setOnClickListener(this);
		this.mSaveView = (TextView) mRootView.findViewById(R.id.tv_save);
		this.mSaveView.setText(R.string.confirm);
		// When the save view is hidden it also gets no click listener, so saveLocalExit, which
		// dereferences mTaskDetail, cannot be reached through it.
		if (isReadOnly || mTaskDetail == null) {
			this.mSaveView.setVisibility(View.INVISIBLE);
		}else {
			this.mSaveView.setOnClickListener(this);
		}
		
		// Returning here skips receiver registration and dialog creation; onDestroy's catch
		// absorbs the resulting failures on exit.
		if (mTaskDetail == null) {
			return;
		}
		mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
		mCheckList = (ListView) mRootView.findViewById(R.id.checklist);
		// The receiver is registered before the adapter exists, so its handler drops broadcasts
		// until taskCheckAdapter and checkList are set.
		registerValueMonitor();
		// 初始化列表
		this.checkList = mTaskDetail.getStepList().get(mCurrStep).getCheckList();
		// Must run after checkList is assigned, because it reads that list.
		restoreWorkshopExtraProperties();//恢复当前车间额外属性
		// The adapter receives mHandler so a row can post message 1 with its photo layout and row
		// index.
		this.taskCheckAdapter = new TaskCheckAdapter(mActivity, checkList, mHandler,TaskStepDisplayFragment.this);
		this.taskCheckAdapter.setmCheckItemTextChangedListener(this);
		this.taskCheckAdapter.setEditDisable(isReadOnly);
        this.mCheckList.setAdapter(taskCheckAdapter);
	}
	@Override
	protected void setListener() {
		
	}
	/**
	 * 添加值变化监听
	 * 选择地址、列表选项等回调监听
	 */
	private void registerValueMonitor() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quanetra.www.Action_addressChoosed");
		filter.addAction("com.quanetra.www.Action_taskItemListChoosed");
		// Android 13 and later require an export flag; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mActivity.registerReceiver(mAddressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(mAddressReceiver, filter);
		}
	}
	/**
	 * Seeds mWorkshopExtraFields for items whose property name is not a field of the workshop
	 * object: edit fields store their remark, other items their check value. For example, property
	 * "foo" missing from the workshop on an edit field with remark "abc" gives foo=abc. Properties
	 * that exist on the workshop are skipped, since they live on that object.
	 */
	private void restoreWorkshopExtraProperties() {
		if (checkList != null) {
			for (CheckList item : checkList) {
				String prop  = item.getPropertyName();
				if (TextUtils.isEmpty(prop)) {
					continue;
				}
				boolean hasSuchField = Tools.hasSuchField(mTaskDetail.getWorkshop(), prop);
				if (hasSuchField) {
					continue;
				}
				if (Tools.isEditField(item)) {
					mWorkshopExtraFields.put(prop, item.getRemark());
				}else {
					mWorkshopExtraFields.put(prop, item.getCheckValue());
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		if (v == mBackLayout) {
			onBack();
		}else if (v == mSaveView) {
			saveLocalExit();
		}
	}
	public void onBack() {
		// The prompt appears only for editable screens with a recorded change. The positive
		// button, labelled confirm_back, leaves without saving, while the negative one, save_back,
		// saves and then exits.
		if (mHasChangeSomething && !isReadOnly) {
			DialogInterface.OnClickListener confirmCallback = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					saveLocalExit();
				}
			};
			DialogInterface.OnClickListener cancelCallback = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mActivity.finish();
				}
			};
			new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT).
					setMessage(R.string.alert_when_return_pressed)
					.setPositiveButton(R.string.confirm_back, cancelCallback)
			        .setNegativeButton(R.string.save_back, confirmCallback)
			        .setTitle(R.string.tip)
			        .setCancelable(true)
			        .create().show();
		}else {
			mActivity.finish();
		}
	}

	/**
	 * Stops at the first required item without content and returns false. Text, text-area and list
	 * items need a non-empty remark, and other items with a photo type other than "0" need at
	 * least one attachment or photo. Required items outside both groups never fail, so the method
	 * returns true otherwise.
	 */
	private boolean validateRequired() {
		boolean passed = true;
		if (checkList != null) {
			for (CheckList item : checkList) {
				if (Tools.isRequired(item)) {
					if (Tools.isTextField(item) || Tools.isTextAreaField(item) || Tools.isListField(item)) {
						if (TextUtils.isEmpty(item.getRemark())) {
							return false;
						}
					}else if (!item.getPhotoType().equals("0")) {
						int attachSize = item.getAttachmentList() == null ? 0 : item.getAttachmentList().size();
						int photoSize = item.getmPhotoList() == null ? 0 : item.getmPhotoList().size();
						if (attachSize == 0 && photoSize == 0) {
							return false;
						}
					}
				}
			}
		}
		return passed;
	}
	/**
	 * Writes the cache and shows the toast before validating, so an incomplete step is still
	 * stored and returned, marked complete=false, always with RESULT_OK.
	 */
	private void saveLocalExit() {
		temporary();
		boolean isComplete = validateRequired();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// These two lines repeat what reSetValue already did inside temporary, so the bundle
		// carries the adapter's current items.
		checkList = taskCheckAdapter.getmCheckLists();
		mTaskDetail.getStepList().get(mCurrStep).setCheckList(checkList);
		bundle.putSerializable("taskDetail", mTaskDetail);
		bundle.putSerializable("workshopFields", mWorkshopExtraFields);
		bundle.putInt("step", mCurrStep);
		bundle.putBoolean("complete", isComplete);
		intent.putExtras(bundle);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}
	@Override
	public void onDestroy() {
		// The catch covers a null dialog and unregistering a receiver that was never registered
		// when setupViews returned early.
		try {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			mActivity.unregisterReceiver(mAddressReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	/**
	 * The camera branch stores a fresh JPG file in mFileTemp, which dealWithWaterPrintWay reads
	 * when the capture returns; the album branch goes through the gallery handler instead.
	 */
	public void showPictureDialog(LinearLayout mLayout) {
		Tools.alertTipPictureFromcameraChooser(mActivity, new IPictureChooser() {
			@Override
			public void onVideoRecord() {
			}
			@Override
			public void onTakePictureFromCamera() {
				mFileTemp = FileUtils.createNewJPG();
				Tools.gotoPhotoCatch(TaskStepDisplayFragment.this,mFileTemp);
			}
			@Override
			public void onTakePictureFromAlbum() {
				Tools.onGalleryHandlerClick(mActivity,TaskStepDisplayFragment.this);
			}
		});
	
	}
	/**
	 * Copies the adapter's item list into the current step so later serialization sees the user's
	 * edits.
	 */
	private void reSetValue() {		
		checkList = taskCheckAdapter.getmCheckLists();
		mTaskDetail.getStepList().get(mCurrStep).setCheckList(checkList);
	}
	@Override
	public void temporary(boolean toast) {
		reSetValue();
		taskDetailDao userDao = DBHelper.getInstance(getActivity()).getmTaskDetailDao();		
		
		BaseTaskDetail b = new BaseTaskDetail();
		b.setCode(mTaskDetail.getCode());
		b.setCheckResult(mTaskDetail.getCheckResult());
		b.setLastFeedback(mTaskDetail.getLastFeedback());
		b.setStepList(mTaskDetail.getStepList());
		b.setSubTaskId(mTaskDetail.getSubTaskId());
		b.setTaskAttachmentList(mTaskDetail.getTaskAttachmentList());
		b.setTaskCompetitiveProductList(mTaskDetail.getTaskCompetitiveProductList());
		b.setTaskInventoryList(mTaskDetail.getTaskInventoryList());
		b.setTaskMainId(mTaskDetail.getTaskMainId());
		b.setTmbTypeCode(mTaskDetail.getTmbTypeCode());
		b.setWorkshop(mTaskDetail.getWorkshop());
		
		taskDetail detailCache = new taskDetail();
		detailCache.setSubTaskId(b.getSubTaskId());
		detailCache.setTaskMainId(b.getTaskMainId());
		detailCache.setTaskDetails(JSON.toJSONString(b));		
		
		QueryBuilder<taskDetail> aBuilder = userDao.queryBuilder();
		aBuilder.where(taskDetailDao.Properties.SubTaskId.eq(b.getSubTaskId()),taskDetailDao.Properties.TaskMainId.eq(b.getTaskMainId()));
		List<taskDetail> list = aBuilder.list();
		
	    if (list != null && list.size() > 0) {
	    	detailCache.setId(list.get(0).getId());
	    	userDao.update(detailCache);
	    } else {
	    	userDao.insert(detailCache);
	    }
	    if (toast) {
	    	Tools.showToast(getActivity(), Tools.getString(R.string.zancun_successfully), 1000);
		}
	}
	
	@Override
	public void temporary() {
		temporary(true);
	}
	/**
	 * 从次界面删除后的回调,如果需要
	 */
	@Override
	public void onDeleteItem(final String picturePath,int belongItem) {
		try {
			File fTobeDelete = new File(picturePath);
			if (null != fTobeDelete && fTobeDelete.isFile()) {
				SimpleLogUtil.i("TaskSaulshopActivity", "同时是否成功删除本地照片："+fTobeDelete.delete());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//删除缓存中的照片
		try {
			JSONRPCUtil.deletePhotoInCache(mTaskDetail, mCurrStep, belongItem, picturePath);
			temporary(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 当编辑框内容变化的时候，将信息租用缓存到实体中去
	 */
	@Override
	public void onChanged(CheckList checkItem, String newText) {		
		try {			
			String  propertyName = checkItem.getPropertyName();
			boolean comeFromEditor = Tools.isEditField(checkItem);
			if ("workShop".equalsIgnoreCase(checkItem.getVoName()) && comeFromEditor) {
				// The old value is read before reflectValueSet overwrites it, so the comparison
				// below sees the previous text.
				Object oldText = Tools.getFieldValue(mTaskDetail.getWorkshop(), propertyName);
				boolean hasSuchField = Tools.reflectValueSet(mTaskDetail.getWorkshop(), propertyName, newText);
				if (!hasSuchField) {
					Object oldValue = mWorkshopExtraFields.get(propertyName);
					mWorkshopExtraFields.put(propertyName, newText);
					// The change flag needs a different new value and non-empty new text.
					// Clearing a field does not count as a change.
					if (!newText.equals(oldValue) && !newText.equals("")) {
						this.mHasChangeSomething = true;
						SimpleLogUtil.i(this.getClass().getSimpleName(),"Value changed!! from "+oldValue+" to "+newText);
					}
				}else {
					if (!newText.equals(oldText) && !newText.equals("")) {
						this.mHasChangeSomething = true;
						SimpleLogUtil.i(this.getClass().getSimpleName(),"Value changed!! from "+oldText+" to "+newText);
					}
				}
			} else if(TextUtils.isEmpty(checkItem.getVoName())) {
				Tools.reflectValueSet(mTaskDetail, propertyName, newText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Row index from the latest handler message, later used by displayThumbnail to attach the
	 * returned photo, so only one pending capture is tracked at a time.
	 */
	private int position = 0;
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: 
					LinearLayout layout = (LinearLayout) msg.obj;
					position = msg.arg1;
					showPictureDialog(layout);
					break;
				default:
					break;
			}
		};
	};
	
	/** 系统拍照回调拼水印处理 */
	private void onCameraActivityResult(final Intent data) {
		try {
			dealWithWaterPrintWay(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("StringFormatMatches")
	private void dealWithWaterPrintWay(Intent data) throws Exception {
			// The flag is always true, so every captured photo is watermarked.
			final Boolean  isPromotionCheck = true;
			mLoadingDialog.setMessage(getString(R.string.photo_watermarking));
			mLoadingDialog.show();
			// An empty workshop name only changes the loading message; the name is still passed to
			// the watermark call.
			final String workshopName = mTaskDetail.getWorkshop().getWorkShopName();
			if (TextUtils.isEmpty(workshopName)) {
				mLoadingDialog.setMessage(getString(R.string.running_deal));
			}
			
			String photoPath;
			// If the prepared file is unknown or the camera left it absent, the path is resolved
			// from the returned intent instead.
			if (mFileTemp == null || !mFileTemp.exists()) {
				photoPath = Tools.onAfterPhotoCatch(mActivity,data,null);
			}else {
				photoPath = mFileTemp.getPath();
			}
			final String imagePath = photoPath;
			// Watermarking runs off the UI thread and returns null; onPostExecute runs on the UI
			// thread, where it closes the dialog and attaches the image.
			new AsyncTask<String, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(String... params) {
					if (isPromotionCheck) Tools.addingWaterMark(mActivity,imagePath,workshopName);
					return null;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
					displayThumbnail(imagePath);
				}
			}.execute();
	}
	
	@SuppressLint("InflateParams")
	private void displayThumbnail(String picturePath) {
		// An empty path is ignored. Otherwise the path is added to the item at position, an
		// ImagePhoto row with task, sub-task, step and check ids is inserted, and the list is
		// handed back to the adapter to refresh the rows.
		if (!TextUtils.isEmpty(picturePath)) {
			checkList.get(position).AddmPhotoList(picturePath);

			ImagePhoto im = new ImagePhoto();
			im.setTaskMainId(mTaskDetail.getTaskMainId());
			im.setSubTaskId(mTaskDetail.getSubTaskId());
			im.setStepId(mTaskDetail.getStepList().get(mCurrStep).getStepId());
			im.setCheckId(mTaskDetail.getStepList().get(mCurrStep).getCheckList().get(position).getId());
			im.setPhotoPath(picturePath);

			ImagePhotoDao userDao = DBHelper.getInstance(getActivity()).getmIPhotoDao();
			userDao.insert(im);
			taskCheckAdapter.setmCheckLists(checkList);
		}
	}
	
	/**
	 * Set when the camera is chosen; if it is null or the camera left no file, the path is taken
	 * from the returned intent instead.
	 */
	private		File					mFileTemp;
	private		MyDialog				mLoadingDialog;
	
	private 	LinearLayout 	 		mBackLayout;
	private		TextView 		 		mSaveView;
	private		ListView				mCheckList;
	private 	TaskCheckAdapter 		taskCheckAdapter;
	private 	List<CheckList> 		checkList;
	/**
	 * 只读模式，不可编辑
	 */
	private 		boolean 			isReadOnly = false;
	/**
	 * Values for properties the workshop object has no field for, returned to the caller as
	 * "workshopFields".
	 */
	private final  	HashMap<String, Object> mWorkshopExtraFields = new HashMap<String, Object>();
	private 		int 				mCurrStep;
	private 		TaskDetail 			mTaskDetail;
	/**
	 * Set by onChanged and handleList, not by address picks, and read only by onBack to decide
	 * whether to prompt.
	 */
	private 		boolean 			mHasChangeSomething = false;
	/**
	 * 地址、列表选项变化监听的回调
	 */
	private final BroadcastReceiver mAddressReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (taskCheckAdapter == null || checkList == null) {
					return;
				}
				String dealType = intent.getStringExtra("type");
				if ("query_address".equals(dealType)) {
					handleAddress(intent);
				}else if ("list".equals(dealType)) {
					handleList(intent);
				}
			} catch (Exception e) {
			}
		}
		// Only the first region-query item is updated, and it counts as found even when the
		// address list is empty. For a region-id item the last entry sets the region, and with two
		// or more entries, the first and second set province and city. For example, [province,
		// city, district] sets the region to district.
		private void handleAddress(Intent intent) {
			@SuppressWarnings("unchecked")
			List<Address> addresses = (List<Address>) intent.getSerializableExtra("addressList");
			boolean found = false;
			l:
			for (CheckList checkItem : checkList) {
				if(!Tools.isQUERY_REGION(checkItem)) 
					continue l;
				int addressCount = addresses == null ? 0 : addresses.size();
				if (addressCount > 0) {
					checkItem.setRemark(Tools.completeWorkshopAddress(addresses));
					if (Tools.isWorkshopRegionId(checkItem)) {
						mTaskDetail.getWorkshop().setRegionId(addresses.get(addressCount-1).getRegionCode());
						mTaskDetail.getWorkshop().setRegionName(addresses.get(addressCount-1).getRegionName());
						mTaskDetail.getWorkshop().setWorkShopAboutAddress(checkItem.getRemark());	
						if (addressCount >= 2) {
							mTaskDetail.getWorkshop().setProvinceId(addresses.get(0).getRegionCode());
							mTaskDetail.getWorkshop().setProvinceName(addresses.get(0).getRegionName());
							mTaskDetail.getWorkshop().setCityId(addresses.get(1).getRegionCode());
							mTaskDetail.getWorkshop().setCityName(addresses.get(1).getRegionName());
						}
					}
				}
				found = true;
				break l;
			}
			if (found) taskCheckAdapter.notifyDataSetChanged();
		}
	
		// Matches an item on checkId; the remark holds the display text and the check value holds
		// the code, which is also written to the workshop or to the extras map. A missing checkId
		// extra throws, and the catch in onReceive absorbs it.
		private void handleList(Intent intent) {
			String checkId = intent.getStringExtra("checkId");
			String text = intent.getStringExtra("remark");
			String code = intent.getStringExtra("code");
			boolean found = false;
			l:
			for (CheckList checkItem : checkList) {
				if(checkId.equals(checkItem.getCheckId())) {
					checkItem.setRemark(text);
					try {
						checkItem.setCheckValue(code);
						String propertyName = checkItem.getPropertyName();
						boolean hasSuchField = Tools.reflectValueSet(mTaskDetail.getWorkshop(), propertyName, code);
						if (!hasSuchField) {
							SimpleLogUtil.i("TaskCheckActivity", "Set property's value: "+propertyName+"="+code);
							mWorkshopExtraFields.put(propertyName, code);
						}
					} catch (Exception e) {}
					found = true;
					mHasChangeSomething = true;
					SimpleLogUtil.i(this.getClass().getSimpleName(), "List Value changed!!");
					break l;
				}
			}
			if (found) taskCheckAdapter.notifyDataSetChanged();
		}
	};
	
	
}
