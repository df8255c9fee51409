/*
 * Hosts one embedded fragment that edits the workshop part of a task step and then submits it,
 * saves it locally, or in read-only mode converts it into another task type. The fragment reads a
 * TaskDetail and a step index from the launching intent and fills its form from the workshop
 * record. It shows photos in two regions, each tied to a check item found by check code, and
 * writes new photos both into the step's check item and into ImagePhoto rows. Address selection
 * goes out to AddressSelectActivity and comes back through the host's onNewIntent into the static
 * address list. Saving stores the whole task as JSON in a taskDetail row, and going back deletes
 * photo rows added since the last save.
 */
package com.quanetra.www.activities.work;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.PreviewImageActivity;
import com.quanetra.www.activities.SubmitTask;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.IPictureChooser;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.dao.Attachment;
import com.quanetra.www.dao.ImagePhoto;
import com.quanetra.www.dao.ImagePhotoDao;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.dao.taskDetail;
import com.quanetra.www.dao.taskDetailDao;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.model.Address;
import com.quanetra.www.model.BaseTaskDetail;
import com.quanetra.www.model.CheckList;
import com.quanetra.www.model.RemarkPictureHolder;
import com.quanetra.www.model.StepList;
import com.quanetra.www.model.TaskAttachment;
import com.quanetra.www.model.TaskDetail;
import com.quanetra.www.model.TaskSave;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Thin host: the real work happens in MyFragment, found by the R.id.embedded container, and the
 * activity only routes back presses and address results to it.
 */
public class TaskSaulshopActivity extends BaseFragmentActivity {

	/**
	 * Shared between the activity, which fills it from onNewIntent, and the fragment, whose
	 * getValue reads its last entry; the fragment's onDestroy sets it back to null.
	 */
	public static List<Address> addresses;

	/**
	 * Stamped as the check id on every thumbnail Attachment built by displayThumbnail, whichever
	 * region the photo belongs to.
	 */
	public static final Long DEF_CHECK_ID = 111L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_saul);
	};

	@Override
	public void onBackPressed() {
		// The system back behaviour is never invoked here; when no fragment is found, pressing
		// back does nothing, and otherwise the fragment decides whether to finish the activity.
		MyFragment fragment = (MyFragment) getSupportFragmentManager()
				.findFragmentById(R.id.embedded);
		if (fragment != null) {
			fragment.onBack();
		}
	}

	// 地址选择结果
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the whole shared list with the selection result, so getValue later takes the
		// region code and name from the last element of this list.
		addresses = (List<Address>) intent.getExtras().getSerializable(
				"addressList");

		MyFragment fragment = (MyFragment) getSupportFragmentManager()
				.findFragmentById(R.id.embedded);
		if (fragment != null) {
			// Only the visible text is updated here; the workshop record itself changes only when
			// getValue copies this text across.
			fragment.mAddressView
					.setText(Tools.completeWorkshopAddress(addresses));
		}

	}

	/**
	 * One form for one step of one task: which step and whether it is editable come from the host
	 * activity's intent each time the view is created.
	 */
	@SuppressLint("InflateParams")
	public static class MyFragment extends Fragment implements OnClickListener,
			OnLongClickListener {

		private BaseFragmentActivity mActivity;
		/**
		 * mRootView is kept across onCreateView calls and re-attached rather than re-inflated.
		 */
		private View mRootView, view;
		private EditText shop_tv, location_tv;
		public TextView mAddressView;
		private TextView area_tv, seats_tv, mTypeView;
		private Button bLastButton, mNextBtn;
		private LinearLayout takePhotos, takePhotosOtheres;
		private View clickaddphotoblock, clickaddphotoblockOthers;
		private LayoutInflater mInflater;

		/*
		 * Files and Sources
		 */
		private File mFileTemp;

		/* 界面传参 */
		private TaskDetail mTaskDetail;
		private int step;
		private Handler mTaskHandler;
		/**
		 * True when the form is read-only; it also switches the main button from submit to the
		 * convert request.
		 */
		private boolean isEditInhibit;
		private MyDialog mLoadingDialog;
		private boolean isOnlyView = false;

		/* 当前照片区域 0: 名片照片 1: 其他照片 */
		private int Index = 0;
		/**
		 * Fields from here on are written by several callbacks and read later by others, so their
		 * order of updates matters.
		 */
		private EditText mWorkshopRemark;
		private Dialog dialog;
		/* Action bar */
		private TextView mTitleleft;
		private TextView mSaveView;

		/**
		 * False after a watermarked photo has been added and before the next local save; while
		 * false, clearUnsavedPhoto deletes the new photo rows on back.
		 */
		private boolean hasDoneCache = true;
		// 防止重复点击
		private boolean isRequesting = false;
		/*
		 * 缓存底层图片url
		 */
		private List<String> mPrevCachedPhotoUrls = null;
		/**
		 * Holds the list behind the open choice dialog, so that a clicked position indexes the
		 * same array that was shown.
		 */
		private List<String> mShopAreas = new ArrayList<String>();
		/**
		 * Checked in removePictureAttach(LinearLayout, View) together with an "http" prefix on the
		 * photo path.
		 */
		boolean mIsZancun;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			mActivity = (BaseFragmentActivity) getActivity();
			mInflater = inflater;

			// On a later call the cached view is detached from its old parent before it is
			// returned, because a view can have only one parent. The setup calls below run on
			// every call: parseIntent must come first because the other steps read mTaskDetail,
			// step and isEditInhibit, and setupViews must run before setValue, which writes into
			// the views it finds.
			if (mRootView == null) {
				mRootView = inflater.inflate(R.layout.fragment_taskcheck_saul,
						container, false);
				mActivity
						.setActionbarCenterTitle(R.layout.titlebar_orgfilter);
			} else {
				ViewGroup parent = (ViewGroup) mRootView.getParent();
				if (parent != null) {
					parent.removeView(mRootView);
				}
			}
			parseIntent();
			setTitlebar();
			setupViews();
			setValue();

			return mRootView;
		}

		/**
		 * After a failed submit the user is asked first: confirm only closes the dialog so they
		 * can still save, and "不暂存" closes the screen. Otherwise photos added since the last save
		 * are dropped and the screen closes.
		 */
		public void onBack() {
			if (mActivity.isTaskSubmitError) {
				new AlertDialog.Builder(mActivity)
						.setTitle(R.string.tip)
						.setMessage("请暂存，否则数据将丢弃")
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										arg0.dismiss();
									}
								})
						.setNegativeButton("不暂存",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										arg0.dismiss();
										mActivity.finish();
									}
								}).show();
			} else {
				clearUnsavedPhoto();
				
				mActivity.finish();
			}
		}
		/**
		 * Runs only if a photo was added since the last save. For each region whose check item
		 * exists, it lists ImagePhoto rows matching the task main id, sub id, step id and check
		 * id, and deletes every row whose path was not loaded when the form opened. Example: the
		 * form opened with path A and the user then took B; both rows match the query, A is in
		 * mPrevCachedPhotoUrls and stays, B is deleted.
		 */
		private void clearUnsavedPhoto(){
			if (!hasDoneCache) {
				ImagePhotoDao imageDao = DBHelper.getInstance(getActivity())
						.getmIPhotoDao();
				for (int i = 0; i < 2; i++) {
					int pos = getCheckPos(i);
					if (pos == -1) {
						continue;
					}
					Long mainId = mTaskDetail.getTaskMainId();
					Long subId = mTaskDetail.getSubTaskId();
					int stepId = mTaskDetail.getStepList().get(step).getStepId();
					Long checkId = mTaskDetail.getStepList().get(step)
							.getCheckList().get(pos).getId();
					QueryBuilder<ImagePhoto> builder = imageDao.queryBuilder();
					WhereCondition w1 = ImagePhotoDao.Properties.TaskMainId.eq(mainId);
					WhereCondition w2 = ImagePhotoDao.Properties.SubTaskId.eq(subId);
					WhereCondition w3 = ImagePhotoDao.Properties.StepId.eq(stepId);
					WhereCondition w4 = ImagePhotoDao.Properties.CheckId.eq(checkId);
					List<ImagePhoto> list = builder.where(w1, w2, w3, w4).list();
					if (list != null) {
						for (ImagePhoto imagePhoto : list) {
							if(!isOldPhoto(imagePhoto.getPhotoPath()))
								imageDao.delete(imagePhoto);
						}
					}
				}
				
			}
		
		}
		/**
		 * Exact string match against the paths recorded by initTaskMainPhotos; with no recorded
		 * list, every path counts as new.
		 */
		private boolean isOldPhoto(String s) {
			boolean b = false;
			if (mPrevCachedPhotoUrls != null) {
				for (String oldPhotoUrl : mPrevCachedPhotoUrls) {
					if (oldPhotoUrl.equals(s)) {
						b = true;
					}
				}
			}
			return b;
		}
		/**
		 * The boolean extras default to false when absent, which makes the form editable and the
		 * main button visible.
		 */
		private void parseIntent() {

			Intent inputIntent = mActivity.getIntent();
			mTaskDetail = (TaskDetail) inputIntent.getExtras().getSerializable(
					"taskMain");
			step = inputIntent.getExtras().getInt("step");
			isEditInhibit = inputIntent.getExtras().getBoolean("editable");
			isOnlyView = inputIntent.getExtras().getBoolean("onlyView");
		}

		/**
		 * Read-only mode disables every input, hides both add-photo blocks, removes the address
		 * field's drawable and relabels the main button for the convert request; with onlyView set
		 * as well, the button is hidden.
		 */
		private void setValue() {
			if (isEditInhibit) {
				clickaddphotoblock.setVisibility(View.GONE);
				clickaddphotoblockOthers.setVisibility(View.GONE);
				shop_tv.setEnabled(false);
				mAddressView.setEnabled(false);
				mAddressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				location_tv.setEnabled(false);
				area_tv.setEnabled(false);
				seats_tv.setEnabled(false);
				mTypeView.setEnabled(false);
				mWorkshopRemark.setEnabled(false);
				
				mNextBtn.setText(R.string.make_it_gdtask);
				if(isOnlyView){
					mNextBtn.setVisibility(View.GONE);
				}
			}
			if (mTaskDetail != null) {
				WorkShop w = mTaskDetail.getWorkshop();
				if (w != null) {
					shop_tv.setText(w.getWorkShopName());
					// Address text comes from the stored about-address; failing that, from
					// province + city + region, but only when all three are non-empty; otherwise
					// the field stays as it was.
					if (!TextUtils.isEmpty(w.getWorkShopAboutAddress())) {
						mAddressView.setText(w.getWorkShopAboutAddress());
					} else if (!TextUtils.isEmpty(w.getProvinceName())
							&& !TextUtils.isEmpty(w.getCityName())
							&& !TextUtils.isEmpty(w.getRegionName())) {
						mAddressView.setText(w.getProvinceName()
								+ w.getCityName() + w.getRegionName());
					}
					// The specific address is preferred over the plain workshop address, which
					// getValue stores without spaces.
					if (!TextUtils.isEmpty(w.getWorkShopSpecificAddress())) {
						location_tv.setText(w.getWorkShopSpecificAddress());
					} else {
						location_tv.setText(w.getWorkShopAddress());
					}
					// In read-only mode the values are passed to setTextviewWithHint instead of
					// being set as editable text.
					if(isEditInhibit){

						Tools.setTextviewWithHint(mWorkshopRemark, w.getRemark());
						Tools.setTextviewWithHint(area_tv, w.getScale());
						Tools.setTextviewWithHint(seats_tv, w.getSeatsNum());
						Tools.setTextviewWithHint(mTypeView, w.getType());
					}else{

						Tools.setTextview(mWorkshopRemark, w.getRemark());
						area_tv.setText(w.getScale());
						Tools.setTextview(seats_tv, w.getSeatsNum());
						mTypeView.setText(w.getType());
					}
				}
			}
		}

		private void setupViews() {
			
			// Bound to the main looper so the callback may touch views. Message 0x16 turns the
			// main button back on and clears isRequesting, so the button works again. This handler
			// is what senSaveTaskInfo hands to SubmitTask.submitTaskDialog.
			mTaskHandler = new Handler(mActivity.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0x16:
						mNextBtn.setEnabled(true);
						isRequesting = false;
						break;
					default:
						break;
					}
				};
			};
			mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
			mNextBtn = (Button) mRootView.findViewById(R.id.next_btn);
			bLastButton = (Button) mRootView.findViewById(R.id.last_btn);
			mNextBtn.setOnClickListener(this);
			bLastButton.setOnClickListener(this);
			clickaddphotoblock = mRootView
					.findViewById(R.id.clickaddphotoblock);
			clickaddphotoblock.setOnClickListener(this);
			area_tv = (TextView) mRootView.findViewById(R.id.area_tv);
			seats_tv = (TextView) mRootView.findViewById(R.id.seatnum_tv);
			takePhotos = (LinearLayout) mRootView.findViewById(R.id.takephotos);
			shop_tv = (EditText) mRootView.findViewById(R.id.shop_tv);
			location_tv = (EditText) mRootView.findViewById(R.id.location_tv);
			takePhotosOtheres = (LinearLayout) mRootView
					.findViewById(R.id.takephotos_others);
			clickaddphotoblockOthers = mRootView
					.findViewById(R.id.clickaddphotoblock_others);
			clickaddphotoblockOthers.setOnClickListener(this);
			area_tv.setOnClickListener(this);
			// Editable default; setValue, which runs afterwards, relabels the button in read-only
			// mode.
			mNextBtn.setText(R.string.complete);
			bLastButton.setVisibility(View.GONE);
			mNextBtn.setClickable(true);
			
			mActivity.setTitleTxt(ChevronApplication.getApplication()
					.getResources().getString(R.string.workshop_saul));
			mNextBtn.setBackgroundResource(R.drawable.login_bg);
			mNextBtn.setEnabled(true);
			mAddressView = (TextView) mRootView.findViewById(R.id.address_tv);
			mAddressView.setOnClickListener(this);
			// Must run after takePhotos and takePhotosOtheres have been found, since thumbnails
			// are added to them.
			initTaskMainPhotos();

			mTypeView = (TextView) mRootView.findViewById(R.id.workshop_type);
			mTypeView.setOnClickListener(this);
			mWorkshopRemark = (EditText) mRootView
					.findViewById(R.id.workshop_remark);
			

		}

		/**
		 * Without a title bar none of the title controls are wired up, and onClick's comparison
		 * with mTitleleft then needs that field set.
		 */
		private void setTitlebar() {

			if (mActivity.getTitlebar() != null) {
				mTitleleft = (TextView) mActivity.getTitlebar().findViewById(
						R.id.tv_back);
				mActivity.getTitlebar().findViewById(R.id.broadenright)
						.setVisibility(View.GONE);
				mTitleleft.setText("");
				mTitleleft.setBackgroundResource(R.drawable.arrow_left);
				((View) mTitleleft.getParent()).setOnClickListener(this);
				mSaveView = (TextView) mActivity.getTitlebar().findViewById(
						R.id.tv_save);
				mActivity.justShowTitleTxt(false);

				mSaveView.setText(R.string.save_tv);

				// Saving is offered only in editable mode.
				if (isEditInhibit) {
					mSaveView.setVisibility(View.GONE);
				} else {
					mSaveView.setVisibility(View.VISIBLE);
					mSaveView.setOnClickListener(this);
				}
			}
		}

		/**
		 * Checks run in a fixed order and stop at the first failure, which shows one toast. The
		 * photo rule applies only when a business-card check item exists: it then needs at least
		 * one local path or one server attachment. After that, name, address, specific address,
		 * area, seat count and type must each be non-empty.
		 */
		private boolean isCanSubit() {
			
			int pos = getCheckPos(0);
			if (pos != -1
					&& mTaskDetail.getStepList().get(step).getCheckList()
							.get(pos).getmPhotoList().size() == 0
					&& mTaskDetail.getStepList().get(step).getCheckList()
							.get(pos).getAttachmentList().size() == 0) {
				Tools.showToast(mActivity,ChevronApplication.getApplication()
						.getResources().getString(R.string.photo_contact),1000);

				return false;

			}
			if (TextUtils.isEmpty(shop_tv.getText().toString())) {
				Tools.showToast(mActivity,ChevronApplication.getApplication()
						.getResources().getString(R.string.work_shop_input),1000);

				return false;
			}
			if (TextUtils.isEmpty(mAddressView.getText().toString())) {
				Tools.showToast(mActivity,ChevronApplication.getApplication()
						.getResources().getString(R.string.address_hint),1000);

				return false;
			}
			if (TextUtils.isEmpty(location_tv.getText().toString())) {
				Tools.showToast(mActivity,ChevronApplication.getApplication()
						.getResources().getString(R.string.work_address_input),1000);

				return false;
			}
			if (TextUtils.isEmpty(area_tv.getText().toString())) {
				Tools.showToast(mActivity,ChevronApplication.getApplication()
						.getResources()
						.getString(R.string.work_count_select_dialog),1000);

				return false;
			}
			if (TextUtils.isEmpty(seats_tv.getText().toString())) {
				Tools.showToast(mActivity,ChevronApplication.getApplication()
						.getResources().getString(R.string.work_seats_input),1000);

				return false;
			}
			if (TextUtils.isEmpty(mTypeView.getText().toString())) {
				Tools.showToast(mActivity,ChevronApplication.getApplication()
						.getResources()
						.getString(R.string.workshop_type_select),1000);

				return false;
			}

			return true;
		}

		/**
		 * Copies the form into the workshop record that both the save and submit paths send.
		 * Spaces are removed from the name and the plain address, but the specific address keeps
		 * them. The region code and name change only if an address was chosen, taking the last
		 * element of the list; otherwise the stored values stay.
		 */
		private void getValue() {
			
			mTaskDetail.getWorkshop().setWorkShopName(
					shop_tv.getText().toString().replace(" ", ""));
			mTaskDetail.getWorkshop().setScale(area_tv.getText().toString());
			mTaskDetail.getWorkshop()
					.setSeatsNum(seats_tv.getText().toString());
			mTaskDetail.getWorkshop().setWorkShopAboutAddress(
					mAddressView.getText().toString());
			mTaskDetail.getWorkshop().setWorkShopSpecificAddress(
					location_tv.getText().toString());
			mTaskDetail.getWorkshop().setWorkShopAddress(
					location_tv.getText().toString().replace(" ", ""));
			mTaskDetail.getWorkshop().setType(mTypeView.getText().toString());
			mTaskDetail.getWorkshop()
					.setRemark(mWorkshopRemark.getText().toString());
			if (addresses != null && addresses.size() != 0) {
				mTaskDetail
						.getWorkshop()
						.setRegionId(
								addresses.get(addresses.size() - 1)
										.getRegionCode());
				mTaskDetail
						.getWorkshop()
						.setRegionName(
								addresses.get(addresses.size() - 1)
										.getRegionName());
			}

		}

		/**
		 * Setting Index before showing the chooser is what routes the later photo result into the
		 * matching region.
		 */
		@Override
		public void onClick(View v) {

			if (clickaddphotoblock == v) {
				Index = 0;
				showPictureDialog();

			} else if (clickaddphotoblockOthers == v) {
				Index = 1;
				showPictureDialog();

			} else if (((View) mTitleleft.getParent()) == v) {
				onBack();

			} else if (v == mNextBtn) {
				if (isEditInhibit) {
					convertGDTaskAction();

				}else{
					// isRequesting blocks a second submit while one is pending. After a valid form
					// it stays true until the handler gets message 0x16; after a failed check it
					// is cleared at once.
					if(!isRequesting){
						isRequesting = true;
						
						if (isCanSubit()) {
							
							getValue();
							// The operation is set only after getValue, so the record sent carries
							// both the current form values and the SUBMIT marker.
							mTaskDetail.getWorkshop().setOperation("SUBMIT");
							senSaveTaskInfo();
							
						} else {
							isRequesting = false;
						}
					}
					
				}

			} else if (v == mSaveView) {
				temporary();

			} else if (R.id.picturewrapper == v.getId()) {
				gotoFilePreview(v);

			} else if (v == area_tv) {
				selectWorkShop(0);

			} else if (mTypeView == v) {
				selectWorkShop(1);

			} else if (v == mAddressView) {
				// The picker starts with id -1 and an empty list; its result comes back to the
				// host activity's onNewIntent, not to onActivityResult.
				Intent intent = new Intent(getActivity(),
						AddressSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", -1);
				bundle.putSerializable("addressList",
						new ArrayList<Address>());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		}

		// 预览网络图片和本地图片
		private void gotoFilePreview(View view) {
			// The tag holds a local file path for photos taken here, or a download URL built for
			// server attachments.
			String vObject = (String) view.getTag(R.id.tag_fileurl);
			if (vObject != null) {
				Intent intent = new Intent(getActivity(),
						PreviewImageActivity.class);
				intent.putExtra("urls", vObject);
				getActivity().startActivity(intent);
			}
		}

		/* 暂存 */
		private void temporary(boolean toast) {
			// Clearing the submit-error flag stops onBack from asking again. The task fields are
			// copied into a BaseTaskDetail and stored as JSON. If a row with the same sub task id
			// and main id exists, the first match's id is reused and that row is updated;
			// otherwise a new row is inserted. Marking the cache as done keeps the new photos when
			// the user goes back.
			mActivity.isTaskSubmitError = false;
			getValue();

			taskDetailDao userDao = DBHelper.getInstance(getActivity())
					.getmTaskDetailDao();

			BaseTaskDetail b = new BaseTaskDetail();
			b.setCode(mTaskDetail.getCode());
			b.setLastFeedback(mTaskDetail.getLastFeedback());
			b.setCheckResult(mTaskDetail.getCheckResult());
			b.setStepList(mTaskDetail.getStepList());
			b.setSubTaskId(mTaskDetail.getSubTaskId());
			b.setTaskAttachmentList(mTaskDetail.getTaskAttachmentList());
			b.setTaskCompetitiveProductList(mTaskDetail
					.getTaskCompetitiveProductList());
			b.setTaskInventoryList(mTaskDetail.getTaskInventoryList());
			b.setTaskMainId(mTaskDetail.getTaskMainId());
			b.setTmbTypeCode(mTaskDetail.getTmbTypeCode());
			b.setWorkshop(mTaskDetail.getWorkshop());
			taskDetail taskDetail = new taskDetail();
			taskDetail.setSubTaskId(b.getSubTaskId());
			taskDetail.setTaskMainId(b.getTaskMainId());
			taskDetail.setTaskDetails(JSON.toJSONString(b));
			QueryBuilder<taskDetail> aBuilder = userDao.queryBuilder();
			aBuilder.where(
					taskDetailDao.Properties.SubTaskId.eq(b.getSubTaskId()),
					taskDetailDao.Properties.TaskMainId.eq(b.getTaskMainId()));
			List<taskDetail> list = aBuilder.list();
			if (list != null && list.size() > 0) {
				taskDetail.setId(list.get(0).getId());
				userDao.update(taskDetail);
			} else {
				userDao.insert(taskDetail);
			}
			hasDoneCache = true;
			if (toast) {
				Tools.showToast(getActivity(), ChevronApplication.getApplication()
						.getResources().getString(R.string.zancun_successfully), 1000);
			}

		}

		/**
		 * Manual save from the title bar, which shows a success toast; the silent form is used
		 * after a photo is deleted.
		 */
		private void temporary() {
			temporary(true);
		}

		/**
		 * The payload is built from the Newstep and NewCompetitiveProduct lists of the task, not
		 * from the plain lists the local save stores.
		 */
		private void senSaveTaskInfo() {

			TaskSave taskSave = new TaskSave();

			taskSave.setAttachmentList(mTaskDetail.getTaskAttachmentList());
			taskSave.putWorkshop(mTaskDetail.getWorkshop());
			taskSave.setTmbTypeCode(mTaskDetail.getTmbTypeCode());
			taskSave.setTaskMainId(mTaskDetail.getTaskMainId());
			taskSave.setStepList(mTaskDetail.getNewstepList());
			taskSave.setInventoryList(mTaskDetail.getInventoryList());
			taskSave.setCompetitiveProductList(mTaskDetail
					.getNewCompetitiveProductList());
			taskSave.setSubTaskId(mTaskDetail.getSubTaskId());

			SubmitTask.submitTaskDialog(mActivity, taskSave, mTaskHandler,
					false);

		}

		/**
		 * Guarded by isRequesting like the submit path. On success it logs an analytics event,
		 * flags the tab list for refresh, brings PlatformManageActivity to the top with CLEAR_TOP
		 * and finishes; it does not clear isRequesting there, because the screen closes. On
		 * failure it clears the flag, re-enables the button and shows the server error.
		 */
		private void convertGDTaskAction() {
			if(!isRequesting){
				mNextBtn.setEnabled(false);
				isRequesting = true;
				mLoadingDialog.show();
				JsonRPCCallback callback = new JsonRPCCallback() {

					@Override
					public void onSuccess(String result) {
						MobclickAgent.onEvent(mActivity,
								"mp_event_create_visit");
						mLoadingDialog.dismiss();
						Toast.makeText(mActivity, R.string.convertgd_success, Toast.LENGTH_LONG)
								.show();

						TabConstant.isNeedRefresh = true;
						Intent intent = new Intent(mActivity,
								PlatformManageActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mActivity.startActivity(intent);
						mActivity.finish();
					}

					@Override
					public void onFailure(String result, String code) {
						isRequesting = false;
						mLoadingDialog.dismiss();
						mNextBtn.setEnabled(true);
						Tools.showErrorToast(mActivity, result, code);
					}
				};
				Tools.requestConvertGDTaskAPI(mActivity, callback,
						mTaskDetail.getSubTaskId());
			}
			
		}

		/**
		 * The camera path makes the target file first and keeps it in mFileTemp so the result
		 * handler can find it. Video recording is left as a no-op.
		 */
		private void showPictureDialog() {
			Tools.alertTipPictureFromcameraChooser(mActivity,
					new IPictureChooser() {

						@Override
						public void onVideoRecord() {

						}

						@Override
						public void onTakePictureFromCamera() {
							mFileTemp = FileUtils.createNewJPG();
							Tools.gotoPhotoCatch(MyFragment.this, mFileTemp);

						}

						@Override
						public void onTakePictureFromAlbum() {
							Tools.onGalleryHandlerClick(mActivity,
									MyFragment.this);

						}

					});
		}

		/**
		 * Only the photo request code is handled. A result code of 0, which is RESULT_CANCELED, is
		 * ignored, so a cancelled capture adds nothing.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case TaskUtils.Request_Check_Photo: {
				// 拍照返回
				if (resultCode != 0) {
					onCameraActivityResult(data);
				}
			}
				break;

			default:
				break;
			}
		}

		/**
		 * The workshop name is read now, on the main thread, so the watermark uses the saved
		 * record's name rather than unsaved form text. If the camera did not write mFileTemp, the
		 * path is taken from the returned data. In the background the photo is rotated by its
		 * stored orientation when that is non-zero, then watermarked in place. Afterwards
		 * hasDoneCache becomes false and the thumbnail goes into the region given by Index at that
		 * moment.
		 */
		private void dealWithWaterMarking(Intent data) throws Exception {
			mLoadingDialog.setMessage(getString(R.string.photo_watermarking));
			mLoadingDialog.show();
			final String workshopName = mTaskDetail.getWorkshop().getWorkShopName();
			if (TextUtils.isEmpty(workshopName)) {
				mLoadingDialog.setMessage(getString(R.string.running_deal));
			}
			final String s;
			// 拍照文件不存在时从返回的data中取照片路径
			if (!mFileTemp.exists()) {
				s = Tools.onAfterPhotoCatch(mActivity, data, null);
			} else {
				s = mFileTemp.getPath();
			}

			new AsyncTask<String, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(String... arg0) {
					int angle = FileUtils.readPictureDegree(s);
					if (angle != 0) {
						// 图片需要旋转
						FileUtils.rotaingBigImageAndSave(s, angle);
					}
					Tools.addingWaterMark(mActivity, s, workshopName);
					return null;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}

					hasDoneCache = false;
					switch (Index) {
					case 0:
						displayThumbnail(takePhotos,null, s, true);
						break;
					case 1:
						displayThumbnail(takePhotosOtheres,null, s, true);
						break;

					}

				}
			}.execute();

		}

		/**
		 * Nothing happens unless a capture target was created. Failures are only logged, so the
		 * loading dialog shown by dealWithWaterMarking may stay open if the failure comes after it
		 * is shown.
		 */
		private void onCameraActivityResult(Intent data) {
			try {
				if (mFileTemp != null) {
					dealWithWaterMarking(data);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Created on first use and only appended to; an empty or null list adds nothing.
		 */
		private void addUrlCached(List<String> subCollection) {
			if (subCollection != null && subCollection.size() != 0) {
				if (mPrevCachedPhotoUrls == null) {
					mPrevCachedPhotoUrls = new ArrayList<String>();
				}
				mPrevCachedPhotoUrls.addAll(subCollection);
			}

		}

		/**
		 * Index is set before each region because displayThumbnail tags every view with the
		 * current Index. Existing photos are shown with isLocal false, so no ImagePhoto rows are
		 * inserted for them. Their local paths are recorded as old so clearUnsavedPhoto keeps
		 * them. Server attachments follow the local paths in each strip.
		 */
		private void initTaskMainPhotos() {
			Index = 0;
			int pos = getCheckPos(0);
			if (pos != -1) {
				List<String> cachePaths = mTaskDetail.getStepList().get(step)
						.getCheckList().get(pos).getmPhotoList();
				if (cachePaths != null && cachePaths.size() > 0) {
					for (String string : cachePaths) {
						displayThumbnail(takePhotos,null, string,false);
					}
				}
				// Each region's loaded paths are recorded.
				addUrlCached(cachePaths);
				List<TaskAttachment> attachList = mTaskDetail.getStepList()
						.get(step).getCheckList().get(pos).getAttachmentList();
				if (attachList != null && attachList.size() > 0) {
					for (TaskAttachment taskAttachment : attachList) {
						displayThumbnail(takePhotos,taskAttachment, null,false);
					}
				}
			}
			Index = 1;
			int pos2 = getCheckPos(1);
			if (pos2 != -1) {
				List<String> cachePaths = mTaskDetail.getStepList().get(step)
						.getCheckList().get(pos2).getmPhotoList();
				if (cachePaths != null && cachePaths.size() > 0) {
					for (String string : cachePaths) {
						displayThumbnail(takePhotosOtheres,null, string, false);
					}
				}
				addUrlCached(cachePaths);
				List<TaskAttachment> attachList = mTaskDetail.getStepList()
						.get(step).getCheckList().get(pos2).getAttachmentList();
				if (attachList != null && attachList.size() > 0) {
					for (TaskAttachment taskAttachment : attachList) {
						displayThumbnail(takePhotosOtheres,taskAttachment, null, false);
					}
				}
			}
		}

		/**
		 * Maps region 0 to the first check item with code BUSINESS_CARD and region 1 to the first
		 * with OTHER_PHOTOS; any other index never matches. Example: codes [X, OTHER_PHOTOS,
		 * BUSINESS_CARD] give 2 for region 0 and 1 for region 1. Any exception while walking the
		 * step, such as a missing step list, is logged and -1 returned, which callers treat as no
		 * check item.
		 */
		private int getCheckPos(int index) {
			try {
				List<CheckList> checkLists = mTaskDetail.getStepList()
						.get(step).getCheckList();
				for (int i = 0; i < checkLists.size(); i++) {
					if ((checkLists.get(i).getCheckCode()
							.equals("BUSINESS_CARD") && index == 0)
							|| (checkLists.get(i).getCheckCode()
									.equals("OTHER_PHOTOS") && index == 1)) {
						return i;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return -1;
		}

		/**
		 * Each thumbnail shows either a local file or a server attachment. The view is added to
		 * the strip before its image is set. A local picture is decoded with rotation applied, and
		 * if decoding gives null the method returns early. An attachment is loaded from its
		 * download URL. The tags set below are what the click, long-click and delete handlers read
		 * back.
		 */
		@SuppressLint("InflateParams")
		private void displayThumbnail(LinearLayout mLayout, 
				TaskAttachment attachment, String picturePath, boolean isLocal) {
			// With neither a path nor an attachment, nothing is added.
			if (!TextUtils.isEmpty(picturePath) || attachment != null) {
				SimpleLogUtil.i(this, picturePath);
				View tempNewPictureView = mInflater.inflate(
						R.layout.element_picture, null);
				ImageView mThumbnailImage = (ImageView) tempNewPictureView
						.findViewById(R.id.picture);
				View removeView = tempNewPictureView.findViewById(R.id.remove);
				TextView uploadSts = (TextView) tempNewPictureView
						.findViewById(R.id.uploadstatus);
				RemarkPictureHolder remarkPictureHolder = new RemarkPictureHolder();
				mLayout.addView(tempNewPictureView);
				((LinearLayout.LayoutParams) tempNewPictureView.getLayoutParams()).leftMargin = ChevronApplication
						.getApplication().getResources()
						.getDimensionPixelOffset(R.dimen.margin_20dp);

				if (picturePath != null) {
					Bitmap bitmap = FileUtils
							.rotaingImageView(new File(picturePath));
					if (bitmap == null) {
						return;
					}
					mThumbnailImage.setImageBitmap(bitmap);
				} else {
					String url = JSONRPCUtil.constructDownloadUrl(attachment,
							"1");
					FileUtils.displayImageOptimized(mThumbnailImage,
							attachment, url, "3");
				}

				Attachment tempAttachment = new Attachment();
				if (picturePath != null) {
					tempAttachment.setFileName(Tools
							.extractFileName(picturePath));
				} else {
					tempAttachment.setFileName(attachment
							.getAttachmentFileName());
				}

				tempAttachment.setCheckId(DEF_CHECK_ID);
				tempAttachment.setPc(TaskUtils.New_PC_no);

				removeView.setTag(R.id.tag_viewholder, remarkPictureHolder);
				tempNewPictureView.setTag(R.id.tag_allowedit, true);
				tempNewPictureView.setTag(R.id.tag_filename,
						tempAttachment.getFileName());
				if (picturePath != null) {
					tempNewPictureView.setTag(R.id.tag_fileurl, picturePath);
				} else {
					String url = JSONRPCUtil.constructDownloadUrl(attachment,
							"1");
					tempNewPictureView.setTag(R.id.tag_fileurl, url);
				}

				// Long click reads this tag to pick the strip the view must be removed from.
				tempNewPictureView.setTag(R.id.tag_region, Index);
				tempNewPictureView.setTag(R.id.tag_filesize,
						tempAttachment.getFileSize());
				tempNewPictureView.setTag(R.id.tag_viewholder,
						remarkPictureHolder);

				remarkPictureHolder.setParentView(tempNewPictureView);
				remarkPictureHolder.setImageView(mThumbnailImage);
				remarkPictureHolder.setUploadstatus(uploadSts);
				remarkPictureHolder.setAttachment(tempAttachment);

				
				tempNewPictureView.setOnLongClickListener(this);
				tempNewPictureView.setOnClickListener(this);

				int pos = getCheckPos(Index);
				Log.e("************", "************" + pos);
				// Only newly taken photos that have a check item are recorded. Their path is
				// appended to that check item's photo list, and an ImagePhoto row is inserted with
				// main, sub, step and check ids. Example: a new photo in region 1 with
				// OTHER_PHOTOS at position 1 goes into check item 1's list and gets a row with
				// that item's id. Both cases do the same, differing only in the pos found for
				// Index.
				if (pos != -1 && picturePath != null && isLocal) {
					ImagePhoto im = new ImagePhoto();
					im.setTaskMainId(mTaskDetail.getTaskMainId());
					im.setSubTaskId(mTaskDetail.getSubTaskId());
					im.setPhotoPath(picturePath);
					switch (Index) {
					case 0:
						mTaskDetail.getStepList().get(step).getCheckList()
								.get(pos).AddmPhotoList(picturePath); // 底层图片缓存入节点
						im.setStepId(mTaskDetail.getStepList().get(step)
								.getStepId());
						im.setCheckId(mTaskDetail.getStepList().get(step)
								.getCheckList().get(pos).getId());
						break;
					case 1:
						mTaskDetail.getStepList().get(step).getCheckList()
								.get(pos).AddmPhotoList(picturePath); // 底层图片缓存入节点
						im.setStepId(mTaskDetail.getStepList().get(step)
								.getStepId());
						im.setCheckId(mTaskDetail.getStepList().get(step)
								.getCheckList().get(pos).getId());
						break;
					}
					ImagePhotoDao userDao = DBHelper.getInstance(getActivity())
							.getmIPhotoDao();
					userDao.insert(im);
				}

			}

		}

		/**
		 * Type 0 lists workshop areas into area_tv and type 1 lists workshop types into mTypeView,
		 * each from a string array resource. The dialog field is kept so the item-click listener
		 * can dismiss the dialog after writing the chosen text.
		 */
		private void selectWorkShop(final int type) {

			if (dialog != null) {
				dialog = null;
			}
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.activity_me_list, null);
			ListView listView = (ListView) view.findViewById(R.id.common_lsit);
			String[] workAreas = ChevronApplication.getApplication()
					.getResources().getStringArray(R.array.workshop_area);
			String[] workTypes = ChevronApplication.getApplication()
					.getResources().getStringArray(R.array.workshop_type);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			switch (type) {
			case 0:
				mShopAreas = Arrays.asList(workAreas);
				builder.setTitle(ChevronApplication.getApplication()
						.getResources()
						.getString(R.string.work_count_select_dialog));
				break;

			case 1:
				mShopAreas = Arrays.asList(workTypes);
				builder.setTitle(ChevronApplication.getApplication()
						.getResources()
						.getString(R.string.work_type_select_dialog));
				break;
			}

			PAdapter<String> mPA = new PAdapter<String>(getActivity(),
					mShopAreas, R.layout.activity_search_list_item) {

				@Override
				public void convert(PViewHolder helper, String item) {
					TextView tittleTv = helper.getView(R.id.tittle_tv);
					tittleTv.setText(item);
					tittleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				}
			};
			listView.setAdapter(mPA);
			builder.setView(view);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					switch (type) {
					case 0:
						area_tv.setText(mShopAreas.get(arg2));
						break;

					case 1:
						mTypeView.setText(mShopAreas.get(arg2));
						break;

					}

					dialog.dismiss();

				}
			});

			dialog = builder.create();
			dialog.show();

		}

		/**
		 * The server call runs off the main thread. The thumbnail leaves its strip only when that
		 * call returns true, so a failed removal keeps the view.
		 */
		private void removePictureAttach(final LinearLayout mLayout,
				final RemarkPictureHolder holder, boolean existLocal) {
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					return JSONRPCUtil.removeNewUploadAttach(mActivity,
							holder.getAttachment());
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result) {
						mLayout.removeView(holder.getParentView());
					}
				}
			}.execute();

		}

		/**
		 * The region tag chooses which strip the delete menu acts on. Returning false leaves the
		 * long click unconsumed.
		 */
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.picturewrapper: {
				Index = (Integer) v.getTag(R.id.tag_region);
				switch (Index) {
				case 0:
					onNewPictureDelete(takePhotos, v);
					break;
				case 1:
					onNewPictureDelete(takePhotosOtheres, v);
					break;

				}
				break;
			}
			}
			return false;
		}

		/**
		 * The only handled menu item is delete; every selection is reported as consumed.
		 */
		private void onNewPictureDelete(final LinearLayout mLayout, final View view) {
			PopupMenu popup = new PopupMenu(mActivity, view);
			popup.getMenuInflater().inflate(R.menu.action_for_newpicture,
					popup.getMenu());
			popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == R.id.menu_delete) {
						removePictureAttach(mLayout, view);
					}

					return true;
				}
			});
			popup.show();
		}

		/**
		 * Acts only when the view has a path tag. It starts the server removal, deletes the file
		 * when the path is an existing file (a URL tag is not), and drops the path from the cached
		 * check item. It then saves silently, so the local record and hasDoneCache match the new
		 * photo list.
		 */
		private void removePictureAttach(final LinearLayout mLayout, View view) {
			boolean existLocal = false;
			RemarkPictureHolder holder = (RemarkPictureHolder) view
					.getTag(R.id.tag_viewholder);
			String picturePath = (String) view.getTag(R.id.tag_fileurl);
			int photoRegionIndex = (Integer) view.getTag(R.id.tag_region);
			if (!TextUtils.isEmpty(picturePath)) {
				if (mIsZancun == true) { // 该工单已经被做过，某些照片保存在了网上，非本地文件
					if (picturePath.startsWith("http")) { // 网络图片
						existLocal = true;
					}
				}

				removePictureAttach(mLayout, holder, existLocal);
				try {
					File fTobeDelete = new File(picturePath);
					if (fTobeDelete != null && fTobeDelete.isFile()) {
						SimpleLogUtil.i("TaskSaulshopActivity",
								"同时是否成功删除本地照片："
										+ fTobeDelete.delete());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 删除底层缓存中图片URL组中对应的当前URL
				try {
					int checkPos = getCheckPos(photoRegionIndex);
					JSONRPCUtil.deletePhotoInCache(mTaskDetail, step, checkPos,
							picturePath);
					temporary(false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		/**
		 * Clearing the shared list keeps a later screen from starting with this one's address
		 * choice. The loading dialog is dismissed here if it is still showing.
		 */
		@Override
		public void onDestroy(){
			addresses = null;
			if(mLoadingDialog != null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			super.onDestroy();
		}
	};
}
