/*
 * Binds check list items to list rows in two modes: edit mode, where remarks, evaluations and
 * photos can be changed, and display mode (isEditDisable), where rows only show data and open tip
 * or preview dialogs. getView reuses rows through ViewHolder, lays out the remark field by field
 * type, restores the radio evaluation, and rebuilds the thumbnail strip from local photo paths and
 * server attachments through displayThumbnail. User input flows back in four ways: by writing into
 * the shared CheckList objects, by a Handler message asking for a photo, by a broadcast of list
 * choices from ListClickListener, and by removing an attachment through an AsyncTask and the
 * ITemporaryCache callback. setEditDisable does not refresh the list, so the mode should be set
 * before rows are bound.
 */
package com.quanetra.www.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.PreviewImageActivity;
import com.example.scan.interfaces.JEscapeDoubleClickListener;
import com.quanetra.www.activities.work.AddressSelectActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.ICheckItemTextChangedListener;
import com.quanetra.www.callback.ITemporaryCache;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.dao.Attachment;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.model.CheckList;
import com.quanetra.www.model.DictDataItem;
import com.quanetra.www.model.RemarkPictureHolder;
import com.quanetra.www.model.TaskAttachment;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter used for displaying check list items in check list activities(task form and task view)
 * 
 */
public class TaskCheckAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Log tag built from the class name; used when logging radio selections.
	 */
	protected static final String Tag = TaskCheckAdapter.class.getName();

	private final Context mContext;// caller context
	private final LayoutInflater mLayout;
	/**
	 * Receives message what=1 with arg1 set to the row position and obj set to that row's
	 * thumbnail layout when the add photo block is tapped.
	 */
	private final Handler mHandler;// notified when a photo is to be added
	// ITemporaryCache used to manipulate the files removed
	private final ITemporaryCache mTemporaryCache;
	/**
	 * Holds the caller's list itself, not a copy, so remark and evaluation edits made in rows land
	 * directly in the caller's CheckList objects.
	 */
	private List<CheckList> mCheckLists = new ArrayList<CheckList>();// the check list showed
	private ICheckItemTextChangedListener mCheckItemTextChangedListener = null;// item text changed listener

	/**
	 * Read on every bind and click; changing it through setEditDisable only shows on the next
	 * getView, because no refresh is triggered.
	 */
	private boolean isEditDisable = false;// edit disable or in edit mode

	public TaskCheckAdapter(Context context, List<CheckList> aList, Handler sendBroadcastHandler,
							ITemporaryCache deleteCheckItemPhotoCallBack) {
		mContext = context;
		mCheckLists = aList;
		mLayout = LayoutInflater.from(context);
		mHandler = sendBroadcastHandler;
		mTemporaryCache = deleteCheckItemPhotoCallBack;
	}

	/**
	 * the check list size
	 */
	@Override
	public int getCount() {
		return mCheckLists.size();
	}

	/**
	 * get current check list items
	 * 
	 * @return
	 */
	public List<CheckList> getmCheckLists() {
		return mCheckLists;
	}

	/**
	 * set and refresh the check list items
	 * 
	 * @param CheckLists
	 */
	public void setmCheckLists(List<CheckList> CheckLists) {
		// Replaces the list reference and asks the list view to rebind every visible row.
		this.mCheckLists = CheckLists;
		notifyDataSetChanged();
	}

	/**
	 * a check list item based on index
	 */
	@Override
	public CheckList getItem(int position) {
		return mCheckLists.get(position);
	}

	/**
	 * return the index as the id
	 */
	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not stable when the list contents change.
		return position;
	}

	/**
	 * calculate and fill in current view for the current check list item based on index
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the template once and caches its child views in a ViewHolder stored
		// as the row tag; a recycled row just reads that holder back, so every setting below must
		// be reapplied for the new item.
		if (convertView == null) {
			convertView = mLayout.inflate(R.layout.activity_check_template_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.clickaddphotoblock = (LinearLayout) convertView.findViewById(R.id.clickaddphotoblock);
			viewHolder.photo_layout =  (LinearLayout) convertView.findViewById(R.id.photo_layout);
			viewHolder.takephotos = (LinearLayout) convertView.findViewById(R.id.takephotos);
			viewHolder.mTitteLayout = (LinearLayout) convertView.findViewById(R.id.tittle_layout);
			viewHolder.photoblock_head = (TextView) convertView.findViewById(R.id.photoblock_head);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.EditText = (EditText) convertView.findViewById(R.id.item_value);
			viewHolder.lineView1 = convertView.findViewById(R.id.line_photo);
			viewHolder.lineView2 = convertView.findViewById(R.id.line_ed);
			viewHolder.lineView3 = convertView.findViewById(R.id.line_desc);
			viewHolder.rgroup = (RadioGroup) convertView.findViewById(R.id.rgroup);
			viewHolder.singletime = (RadioButton) convertView.findViewById(R.id.singletime);
			viewHolder.manytimes = (RadioButton) convertView.findViewById(R.id.manytimes);
			viewHolder.bushiyong = (RadioButton) convertView.findViewById(R.id.bushiyong);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Bound to this position and also captured by the listeners created below, which write
		// back into mCheckLists at the same index.
		CheckList checkList = getItem(position);

		// display item header(checkList.getCheckName())
		if (Tools.isRequired(checkList)) {
			viewHolder.tv_name.setText(checkList.getCheckName()
					+ Tools.getString(R.string.required_field));
		} else {
			viewHolder.tv_name.setText(checkList.getCheckName());
		}

		// if there are not photo in current item,hide the photo layout
		if (checkList.getPhotoType().equals("0") && !Tools.isPhotoField(checkList)) {
			SimpleLogUtil.i("TaskCheckAdapter",
					checkList.getCheckName() + " hide photo_layout!");
			viewHolder.photo_layout.setVisibility(View.GONE);
			viewHolder.lineView1.setVisibility(View.GONE);
		} else {
			SimpleLogUtil.i("TaskCheckAdapter",
					checkList.getCheckName() + " show photo_layout!");
			viewHolder.photo_layout.setVisibility(View.VISIBLE);
			viewHolder.lineView1.setVisibility(View.VISIBLE);

		}

		// reset settings for EditText, the hint, line views
		viewHolder.EditText.setTag(R.id.tag_checkoptvalue, checkList);
		// Drawables and focus are reset first because a recycled row may still carry the arrow
		// icon or the non-focusable state of a list field bound earlier.
		viewHolder.EditText.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);
		viewHolder.EditText.setFocusable(true);
		viewHolder.EditText.setFocusableInTouchMode(true);
		// remarkType "0" plus not an edit field hides the remark input, but special and list
		// fields bring it back as a tap-to-choose field instead of typed input.
		if (checkList.getRemarkType().equals("0") && !Tools.isEditField(checkList)) {
			viewHolder.EditText.setVisibility(View.GONE);
			viewHolder.lineView2.setVisibility(View.GONE);

			if (Tools.isSpecialField(checkList) || Tools.isListField(checkList)) {
				// special field, list field
				viewHolder.EditText.setInputType(InputType.TYPE_CLASS_TEXT);
				viewHolder.EditText.setVisibility(View.VISIBLE);
				if (!isEditDisable) { // in edit mode, hint and arrow show the field is selectable
					viewHolder.EditText.setHint(R.string.touch_choose);
					viewHolder.EditText
					.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.arrow_right, 0);
				}
				// Not focusable, so a tap reaches the click listener set further down instead of
				// opening the keyboard.
				viewHolder.EditText.setFocusable(false);
				viewHolder.EditText.setSingleLine(true);
				viewHolder.EditText.setMinimumHeight(0);
				viewHolder.EditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				viewHolder.lineView2.setVisibility(View.GONE);
				viewHolder.EditText.setCompoundDrawablePadding(Tools.dp2Px(null, 5));

				// The inline layout puts the field on the same horizontal row as a title fixed at
				// 200dp, with no vertical margins and a 12dp right margin.
				LinearLayout.LayoutParams edtLayout = (LinearLayout.LayoutParams) viewHolder.EditText.getLayoutParams();
				edtLayout.bottomMargin = 0;
				edtLayout.topMargin = 0;
				edtLayout.rightMargin = Tools.dp2Px(null, 12);
				viewHolder.EditText.setLayoutParams(edtLayout);

				((LinearLayout) viewHolder.EditText.getParent()).setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams titleLayout = (LinearLayout.LayoutParams) viewHolder.mTitteLayout.getLayoutParams();
				titleLayout.width = Tools.dp2Px(ChevronApplication.getApplication(), 200);
				viewHolder.mTitteLayout.setLayoutParams(titleLayout);
			} 
		} else {
			viewHolder.EditText.setVisibility(View.VISIBLE);
			viewHolder.EditText.setFocusable(true);
			// Visible remark input: the input type is derived from the item's option value string,
			// then one of two layouts is chosen from the field type and verticalType.
			Tools.setEditInputType(checkList.getCheckOptValue(), viewHolder.EditText);
			viewHolder.lineView2.setVisibility(View.VISIBLE);

			// Text field with verticalType 1 uses the same inline horizontal layout as list
			// fields, single line and right aligned.
			if (Tools.isTextField(checkList) && 1 == checkList.getVerticalType()) {
				viewHolder.EditText.setSingleLine(true);
				viewHolder.EditText.setMinimumHeight(0);
				viewHolder.EditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				viewHolder.lineView2.setVisibility(View.GONE);

				LinearLayout.LayoutParams edtLayout = (LinearLayout.LayoutParams) viewHolder.EditText.getLayoutParams();
				edtLayout.bottomMargin = 0;
				edtLayout.topMargin = 0;
				edtLayout.rightMargin = Tools.dp2Px(null, 12);
				viewHolder.EditText.setLayoutParams(edtLayout);

				((LinearLayout) viewHolder.EditText.getParent()).setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams titleLayout = (LinearLayout.LayoutParams) viewHolder.mTitteLayout.getLayoutParams();
				titleLayout.width = Tools.dp2Px(ChevronApplication.getApplication(), 200);
				viewHolder.mTitteLayout.setLayoutParams(titleLayout);
			} else if(Tools.isTextAreaField(checkList) || Tools.isTextField(checkList) && checkList.getVerticalType() == 0) {
				if (Tools.isTextAreaField(checkList)) {
					viewHolder.EditText.setSingleLine(false);
					// Text areas are multi-line with an 82dp minimum height; plain text fields
					// stay single line with no minimum.
					viewHolder.EditText.setMinimumHeight(Tools.dp2Px(null, 82));
				} else {
					viewHolder.EditText.setSingleLine(true);
					viewHolder.EditText.setMinimumHeight(0);
				}
				viewHolder.EditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				LinearLayout.LayoutParams edtLayout = (LinearLayout.LayoutParams) viewHolder.EditText.getLayoutParams();
				// The stacked layout uses 5dp top and bottom margins and no right margin, undoing
				// the inline settings a recycled row may carry.
				edtLayout.bottomMargin = Tools.dp2Px(null, 5);
				edtLayout.topMargin = Tools.dp2Px(null, 5);
				edtLayout.rightMargin = 0;
				viewHolder.EditText.setLayoutParams(edtLayout);

				((LinearLayout) viewHolder.EditText.getParent()).setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams titleLayout = (LinearLayout.LayoutParams) viewHolder.mTitteLayout.getLayoutParams();
				titleLayout.width = LinearLayout.LayoutParams.MATCH_PARENT;
				viewHolder.mTitteLayout.setLayoutParams(titleLayout);
			}
		}

		// detach the listener of a recycled row before restoring the checked state
		viewHolder.rgroup.setOnCheckedChangeListener(null);
		// show the evaluation radio group unless evaluationType is 0
		if (checkList.getEvaluationType().equals("0")) {
			viewHolder.rgroup.setVisibility(View.GONE);
		} else {
			viewHolder.rgroup.setVisibility(View.VISIBLE);
			// Stored value -1 clears the group, and 1, 2 and 3 check singletime, manytimes and
			// bushiyong in that order.
			switch (checkList.getEvaluation2()) {
			case -1:
				viewHolder.rgroup.clearCheck();
				break;
			case 1:
				viewHolder.singletime.setChecked(true);
				break;
			case 2:
				viewHolder.manytimes.setChecked(true);
				break;
			case 3:
				viewHolder.bushiyong.setChecked(true);
				break;
			}
		}

		if (isEditDisable) {
			Tools.disableRadioGroup(viewHolder.rgroup);
		} else {
			Tools.enableRadioGroup(viewHolder.rgroup);
			// Maps the chosen button back to "1", "2" or "3"; any other id, including -1 after
			// clearCheck, stores "-1".
			viewHolder.rgroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					Log.e(Tag, "checkedId =" + checkedId);
					switch (checkedId) {
					case R.id.singletime:
						mCheckLists.get(position).setEvaluation( String.valueOf(1));
						break;
					case R.id.manytimes:
						mCheckLists.get(position).setEvaluation( String.valueOf(2));
						break;
					case R.id.bushiyong:
						mCheckLists.get(position).setEvaluation( String.valueOf(3));
						break;
					default:
						mCheckLists.get(position).setEvaluation( String.valueOf(-1));
						break;
					}
				}
			});
		}

		// detach the text watcher of a recycled row
		if (viewHolder.textWatcher != null) {
			viewHolder.EditText.removeTextChangedListener(viewHolder.textWatcher);
			viewHolder.textWatcher = null;
		}

		if (isEditDisable) {
			// In display mode the field stays enabled but not focusable, so taps only open
			// dialogs: list fields open ListClickListener, which then shows the remark tip, and
			// every other field gets DisabledEditClickListener.
			viewHolder.EditText.setFocusable(false);
			if (Tools.isListField(checkList)) {
				viewHolder.EditText.setEnabled(true);
				viewHolder.EditText.setOnClickListener(new ListClickListener());
			} else {
				viewHolder.EditText.setEnabled(true);
				viewHolder.EditText.setOnClickListener(new DisabledEditClickListener());
			}
		} else {

			// Copies every edit into the item's remark, and calls the text change listener only
			// when one is set and the item has a non-empty property name.
			viewHolder.textWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					CheckList currCheck = (CheckList) mCheckLists.get(position);
	                currCheck.setRemark(s.toString());
	                if (null != mCheckItemTextChangedListener && !TextUtils.isEmpty(currCheck.getPropertyName())) {
	                    mCheckItemTextChangedListener.onChanged((CheckList) mCheckLists.get(position), s.toString());
	                }
				}
			};
			viewHolder.EditText.addTextChangedListener(viewHolder.textWatcher);

			// Region fields open the address picker; the constructor receives the same check that
			// chose this branch, so it is always true here.
			if (Tools.isQUERY_REGION(checkList)) {
				viewHolder.EditText.setOnClickListener(new RegionClickListener(Tools
						.isQUERY_REGION(checkList)));
			} else if (Tools.isListField(checkList)) {
				viewHolder.EditText.setOnClickListener(new ListClickListener());
			} else {
				// Plain text fields drop any click listener left from a previous item on this
				// recycled row.
				viewHolder.EditText.setOnClickListener(null);
			}
		}

		
		// The add photo block shows only in edit mode; getView always creates its listener with
		// the watermark flag true.
		if (isEditDisable) {
			SimpleLogUtil.i("TaskCheckAdapter",
					checkList.getCheckName() + " hide clickaddphotoblock!");
			viewHolder.clickaddphotoblock.setVisibility(View.GONE);
		} else {
			viewHolder.clickaddphotoblock.setVisibility(View.VISIBLE);
			SimpleLogUtil.i("TaskCheckAdapter",
					checkList.getCheckName() + " show clickaddphotoblock!");
			MyAddPhotoClickLister photoClickLister = new MyAddPhotoClickLister(
					position, viewHolder.takephotos, checkList, true);
			viewHolder.clickaddphotoblock.setOnClickListener(photoClickLister);
		}
		
		// Index 0 of the thumbnail strip is kept and only thumbnails from the previous binding are
		// removed; for example, 4 children leads to removeViews(1, 3).
		int childCount = viewHolder.takephotos.getChildCount();
		if ( childCount > 1) {
			SimpleLogUtil.i(
					"TaskCheckAdapter",
					checkList.getCheckName()
							+ " removed takephotos' children!"
							+ (childCount - 1));
			viewHolder.takephotos.removeViews(1, childCount - 1);
		}

		// Local photo paths are added first, followed by server attachments, so each bind rebuilds
		// the strip in that order.
		List<String> list = checkList.getmPhotoList();
		for (String string : list) {
			SimpleLogUtil.i("TaskCheckAdapter",
					checkList.getCheckName() + " takephotos add local photo!");
			displayThumbnail(viewHolder.takephotos, string, null, position);
		}
		

		// in display mode, the photo block head shows the attachment list title
		if (isEditDisable) {
			// Heading set by mode; the no-attachment text below overrides it only in display mode
			// when neither attachments nor local photos exist.
			viewHolder.photoblock_head.setText(R.string.check_attachment_list);
		} else {
			viewHolder.photoblock_head.setText(R.string.upload_photo);
		}
		
		// show the check list attachment pictures
		if (checkList.getAttachmentList() != null && checkList.getAttachmentList().size() > 0) {
			for (TaskAttachment Attachment : checkList.getAttachmentList()) {
				displayThumbnail(viewHolder.takephotos, null, Attachment, position);
			}
		} else {
			// if display mode(and no attachment), photo view's head button change
			// from upload_photo to common str
			if (isEditDisable && (list == null || list.size() == 0)) {
				viewHolder.photoblock_head.setText(R.string.no_check_attachment);
			} else {
				viewHolder.photoblock_head.setText(R.string.upload_photo);
			}
		}
		
		
		// fill in the remark
		viewHolder.EditText.setText(checkList.getRemark());

		// show the description with a red asterisk
		if (TextUtils.isEmpty(checkList.getCheckDescription())) {
			viewHolder.lineView3.setVisibility(View.GONE);
			viewHolder.tv_desc.setVisibility(View.GONE);
		} else {
			viewHolder.lineView3.setVisibility(View.VISIBLE);
			viewHolder.tv_desc.setVisibility(View.VISIBLE);
			
			// A leading "*" is dropped so exactly one red asterisk shows; for example "*Sign here"
			// and "Sign here" both render as a red "* " followed by "Sign here".
			if (checkList.getCheckDescription().startsWith("*")) {
				String html = String.format("<span style='color:red'>* </span>%s", checkList.getCheckDescription().substring(1));
				Tools.setTextviewHtml(viewHolder.tv_desc, html);
			} else {
				String html = String.format("<span style='color:red'>* </span>%s", checkList.getCheckDescription());
				Tools.setTextviewHtml(viewHolder.tv_desc, html);
			}
		}
		
		return convertView;
	}

	/**
	 * Appends one thumbnail for either a local file path or a server attachment; with both null
	 * nothing is added. The view carries tags for later preview and delete: file URL, row
	 * position, file name and its RemarkPictureHolder.
	 */
	private void displayThumbnail(LinearLayout takePhotos,
			String picturePath, TaskAttachment tempAttah,
			final int belongListItemPos) {
		if (picturePath != null || tempAttah != null) {
			SimpleLogUtil.i(this, "TaskCheckAdapter  displayThumbnail");

			View tempNewPictureView = mLayout.inflate(
					R.layout.element_picture, takePhotos, false);

			ImageView mThumbnailImage = (ImageView) tempNewPictureView
					.findViewById(R.id.picture);
			View removeView = tempNewPictureView.findViewById(R.id.remove);
			TextView uploadSts = (TextView) tempNewPictureView
					.findViewById(R.id.uploadstatus);
			RemarkPictureHolder remarkPictureHolder = new RemarkPictureHolder();
			// The view is attached before its layout params are read, so the params come from the
			// parent LinearLayout and can be cast.
			takePhotos.addView(tempNewPictureView);
			tempNewPictureView.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams tempLayoutParams = (LinearLayout.LayoutParams) tempNewPictureView
					.getLayoutParams();
			tempLayoutParams.leftMargin = Tools
					.getDimensionPixelOffset(R.dimen.margin_20dp);

			if (picturePath != null) {
				// Local files are decoded through FileUtils, which returns a bitmap; a null result
				// ends the method before the tags and click listeners are set.
				Bitmap bitmap = FileUtils.rotaingImageView(new File(picturePath));
				if (bitmap == null) return;
				mThumbnailImage.setImageBitmap(bitmap);
			} else {
				// Remote attachments get a download URL built from the attachment with argument
				// "1", and the same URL is stored below as the preview source.
				String httpPicturePath = JSONRPCUtil.constructDownloadUrl(tempAttah, "1");

				FileUtils.displayImageOptimized(mThumbnailImage, tempAttah, httpPicturePath,
						"3");
			}

			// Describes the thumbnail for the delete request: the file name comes from the path or
			// attachment, and the pc value is TaskUtils.New_PC_no.
			Attachment tempAttachment = new Attachment();
			if (picturePath != null) {
				tempAttachment.setFileName(Tools
						.extractFileName(picturePath));
			} else {
				tempAttachment
						.setFileName(tempAttah.getAttachmentFileName());
			}

			tempAttachment.setPc(TaskUtils.New_PC_no);

			// bind parent view holder(parent view,image view , upload status
			// view ,
			// attachment)
			removeView.setTag(R.id.tag_viewholder, remarkPictureHolder);

			tempNewPictureView.setTag(R.id.tag_allowedit, true);// editable
			tempNewPictureView.setTag(R.id.tag_filename,
					tempAttachment.getFileName());// attachment file name
			// Row position stored here tells removePictureAttach which item the photo belonged to
			// when notifying the temporary cache.
			tempNewPictureView.setTag(R.id.tag_region,
					Integer.valueOf(belongListItemPos));// remark position
			// bind file source(local or http)
			if (picturePath != null) {
				// Local paths and http URLs share this tag; removePictureAttach tells them apart
				// by the "http" prefix.
				tempNewPictureView.setTag(R.id.tag_fileurl, picturePath);
			} else {
				tempNewPictureView.setTag(R.id.tag_fileurl,
						JSONRPCUtil.constructDownloadUrl(tempAttah, "1"));
			}
			tempNewPictureView.setTag(R.id.tag_filesize,
					tempAttachment.getFileSize());
			tempNewPictureView.setTag(R.id.tag_viewholder, remarkPictureHolder);

			remarkPictureHolder.setParentView(tempNewPictureView);
			remarkPictureHolder.setImageView(mThumbnailImage);
			remarkPictureHolder.setUploadstatus(uploadSts);
			remarkPictureHolder.setAttachment(tempAttachment);

			// Every thumbnail, local or remote, starts with status 1 and the success text.
			remarkPictureHolder.setStatus(1);// upload success
			remarkPictureHolder.getUploadstatus().setText("上传成功");

			// Long press opens the delete menu in edit mode, and a click opens the preview for
			// thumbnails whose id is picturewrapper.
			tempNewPictureView.setOnLongClickListener(this);
			tempNewPictureView.setOnClickListener(this);
			remarkPictureHolder.setmParentLayoutView(takePhotos);
		}

	}

	/**
	 * the event listener for clicking the add photo block
	 * 
	 */
	private class MyAddPhotoClickLister implements View.OnClickListener {
		/**
		 * Row position sent to the handler as arg1 so the added photo can be matched to its check
		 * item.
		 */
		private final int ParsePosition;
		private final LinearLayout takephotos;
		private boolean demandWatermark = false;

		public MyAddPhotoClickLister(int ParsePosition,
				LinearLayout takephotos, CheckList cList, boolean isPromotion) {
			this.ParsePosition = ParsePosition;
			this.takephotos = takephotos;
			demandWatermark = isPromotion;
		}

		/**
		 * ask the handler to add a photo to this photo block
		 */
		@Override
		public void onClick(final View v) {
			// The watermark flag rides on the layout's tag because the handler message carries
			// only the layout and the position.
			takephotos.setTag(R.id.tag_addwatermark, demandWatermark);
			mHandler.sendMessage(mHandler.obtainMessage(1,
					ParsePosition, 0, takephotos));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Only edit mode consumes the long press and offers deletion.
		if (!isEditDisable) {
			onNewPictureDelete(v);
			return true;
		}
		// In display mode returns false, so the long press is not reported as consumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only views with the picturewrapper id open a preview; other views using this listener
		// are ignored.
		if (R.id.picturewrapper == v.getId()) {
			gotoFilePreview(v);
		}

	}

	private void gotoFilePreview(View view) {
		// Opens PreviewImageActivity with the local path or download URL under the "urls" extra;
		// views without that tag do nothing.
		String vObject = (String) view
				.getTag(R.id.tag_fileurl);
		if (vObject != null) {
			Intent intent = new Intent(mContext, PreviewImageActivity.class);
			intent.putExtra("urls", (String) vObject);
			mContext.startActivity(intent);
		}
	}

	private void onNewPictureDelete(final View view) {
		PopupMenu popup = new PopupMenu(mContext, view);
		popup.getMenuInflater().inflate(R.menu.action_for_newpicture,
				popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Any menu item is reported as handled, but only menu_delete removes the photo.
				if (item.getItemId() == R.id.menu_delete) {
					removePictureAttach(view);
				}
				return true;
			}
		});
		popup.show();
	}

	/**
	 * remove the photo bound to the given view
	 * 
	 * @param view
	 */
	private void removePictureAttach(View view) {
		// Both the holder and the URL come from tags set in displayThumbnail; a view with an empty
		// URL tag is left untouched.
		RemarkPictureHolder holder = (RemarkPictureHolder) view
				.getTag(R.id.tag_viewholder);
		String picturePath = (String) view
				.getTag(R.id.tag_fileurl);
		if (!TextUtils.isEmpty(picturePath)) {

			// A URL starting with "http" marks a server attachment; any other value is a local
			// file path.
			boolean isNetPictureAndBindTask = picturePath.startsWith("http");
			removePictureAttach(holder, isNetPictureAndBindTask);

			// remove from temporary cache queue
			if (null != mTemporaryCache) {
				// The cache is notified right away with the path and row position, whether or not
				// the server removal later succeeds.
				int belongItem = ((Integer) view
						.getTag(R.id.tag_region)).intValue();
				mTemporaryCache.onDeleteItem(picturePath, belongItem);
			}
		}
	}

	/**
	 * call async task to remove the attachment, then remove its view
	 * from the parent layout if that succeeded
	 * 
	 * @param holder
	 * @param existLocal
	 */
	private void removePictureAttach(final RemarkPictureHolder holder,
			boolean existLocal) {

		// The server removal runs off the main thread; the thumbnail is removed from its strip in
		// onPostExecute, on the main thread, and only when the call returns true.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return JSONRPCUtil.removeNewUploadAttach(mContext,
						holder.getAttachment());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					holder.getmParentLayoutView().removeView(
							holder.getParentView());
				}
			}
		}.execute(new Void[0]);
	}
	
	public ICheckItemTextChangedListener getmCheckItemTextChangedListener() {
		return mCheckItemTextChangedListener;
	}

	/**
	 * Set by the owner to hear remark edits; getView reads it on each text change, so it can be
	 * set after binding.
	 */
	public void setmCheckItemTextChangedListener(
			ICheckItemTextChangedListener mCheckItemTextChangedListener) {
		this.mCheckItemTextChangedListener = mCheckItemTextChangedListener;
	}
	
	public boolean isEditDisable() {
		return isEditDisable;
	}

	/**
	 * Does not rebind rows; call notifyDataSetChanged or setmCheckLists afterwards for visible
	 * rows to switch mode.
	 */
	public void setEditDisable(boolean isEditDisable) {
		this.isEditDisable = isEditDisable;
	}


	/**
	 * show a list choice dialog, or the remark tip dialog when editing is disabled
	 * 
	 */
	class ListClickListener implements View.OnClickListener {
		/**
		 * Each bound row gets its own listener, so this guard only stops repeated taps on the same
		 * field from stacking dialogs.
		 */
		private AlertDialog mAlertDialog;
		/**
		 * Per-option flags for the multi-choice dialog, indexed like the option lists built in
		 * parseJSONArray.
		 */
		private boolean[] mCheckedItems;

		@Override
		public void onClick(View v) {
			try {
				CheckList item = (CheckList) v.getTag(R.id.tag_checkoptvalue);
				if (null == item) {
					return;
				}

				if (isEditDisable) {
					Tools.alertTipDialogWithButton(mContext, item.getRemark());
				} else {
					// The option value is a JSON object naming multiSelect, textField, valueField
					// and either inline data or a url with params; any exception while parsing is
					// printed and the tap is ignored.
					String jsonOptionsStr = item.getCheckOptValue();
					JSONObject jsonOptions = JSONObject.parseObject(jsonOptionsStr);
					boolean isMulti = jsonOptions.getBoolean("multiSelect");
					String textField = jsonOptions.getString("textField");
					String valueField = jsonOptions.getString("valueField");
					String dataSource = jsonOptions.getString("data");

					// Options embedded as "data" are used directly; otherwise they are fetched
					// from the server, and the dialog opens in the callback.
					if (TextUtils.isEmpty(dataSource)) {
						requestDataSource(item, jsonOptions, isMulti, textField, valueField);
					} else {
						JSONArray sourceArray = JSONArray.parseArray(dataSource);
						parseJSONArray(item, isMulti, textField, valueField, sourceArray);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void requestDataSource(final CheckList item, JSONObject jsonOptions,
										final boolean isMulti, final String textField,
										final String valueField) {

			// The "url" entry is passed as the remote method name, and each parameter is sent as
			// its string form.
			String methodName = jsonOptions.getString("url");
			JSONArray params = jsonOptions.getJSONArray("params");
			List<Object> objects = new ArrayList<Object>();
			if (null != params) {
				Iterator<Object> iterator = params.iterator();
				while (iterator.hasNext()) {
					Object jsonObject = iterator.next();
					objects.add(jsonObject.toString());
				}
			}

			Tools.requestDataDictAPI(mContext,
					new JsonRPCCallback() {
						@Override
						public void onSuccess(String result) {
							JSONArray jsonArray1 = Tools.parseCheckOptionsResult(result);
							parseJSONArray(item, isMulti, textField, valueField, jsonArray1);
						}

						@Override
						public void onFailure(String result, String code) {
							// On failure only an error toast appears and no dialog opens.
							Tools.showErrorToast(mContext, result, code);
						}
					},
					methodName,
					objects.toArray());
		}

		private void parseJSONArray(CheckList item,
									boolean isMulti, String textField,
									String valueField, JSONArray jsonArray1) {
			// A null array, from a failed parse, opens no dialog.
			if (null != jsonArray1) {
				int size = jsonArray1.size();
				List<DictDataItem> dataItems = new ArrayList<DictDataItem>();
				List<String> dataStrs = new ArrayList<String>();
				DictDataItem tempItem;
				JSONObject tempObject;
				// Names and items are filled in the same order, so index i in the dialog maps to
				// dataItems.get(i) when building codes.
				for (int i = 0; i < size; i++) {
					tempObject = jsonArray1.getJSONObject(i);
					tempItem = new DictDataItem();
					tempItem.setDicItemName(tempObject.getString(textField));
					tempItem.setDicItemCode(tempObject.getString(valueField));
					dataStrs.add(tempItem.getDicItemName());
					dataItems.add(tempItem);
				}
				// The item's current check value preselects options, as comma-separated codes in
				// multi mode or a single code in single mode.
				showListDialog(item.getCheckId(), item.getCheckName(), item
								.getCheckValue(), dataItems, dataStrs, isMulti);
			}
		}

		/**
		 * show a single or multi choice dialog and broadcast the chosen codes and names
		 */
		private void showListDialog(final String checkId,
									final String title, String checkedCombineCodes,
									final List<DictDataItem> dataItems,
									final List<String> showItems, final boolean isMultiSelect) {
			if (null == mAlertDialog || !mAlertDialog.isShowing()) {
				final String[] items = new String[showItems.size()];
				showItems.toArray(items);
				if (isMultiSelect) {
					// Flags are rebuilt for every dialog, then set for codes already chosen.
					mCheckedItems = new boolean[showItems.size()];
					Arrays.fill(mCheckedItems, false);
					pickupCheckedItems(checkedCombineCodes, dataItems);
					mAlertDialog = new AlertDialog.Builder(mContext,
							AlertDialog.THEME_HOLO_LIGHT).setTitle(title)
							.setMultiChoiceItems(items, mCheckedItems,
									new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which, boolean isChecked) {
									try {
										mCheckedItems[which] = isChecked;
									} catch (Exception e) {
									}

								}
							})
							.setPositiveButton(R.string.confirm,
							   new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
									try {

										StringBuffer codeBuf = new StringBuffer();
										StringBuffer remarkBuf = new StringBuffer();
										int index = 0;
										// Joins chosen codes and names in list order; for example
										// flags true, false, true give codes "A,C" and names "Name
										// A,Name C". No choice sends empty strings.
										for (boolean b : mCheckedItems) {
											if (b) {
												if (codeBuf.length() > 0) {
													codeBuf.append(",");
												}
												if (remarkBuf.length() > 0) {
													remarkBuf.append(",");
												}
												codeBuf.append(dataItems.get(index)
														.getDicItemCode());
												remarkBuf.append(dataItems
														.get(index)
														.getDicItemName());
											}
											index++;
										}
										// The selection goes out as a broadcast with action
										// Action_taskItemListChoosed, type "list" and the item's
										// checkId; the adapter itself does not change the item.
										Intent broadIntent = new Intent(
												"com.quanetra.www.Action_taskItemListChoosed");
										broadIntent.putExtra("type", "list");

										broadIntent.putExtra("checkId", checkId);
										broadIntent.putExtra("remark", remarkBuf.toString());
										broadIntent.putExtra("code", codeBuf.toString());
										ChevronApplication.getApplication().sendBroadcast(broadIntent);
									} catch (Exception e) {
									}
								}
							}).setNegativeButton(R.string.cancel,
							  new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();

					mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// Dismissal clears the flags so no stale selection carries
									// over.
									if (mCheckedItems != null) {
										Arrays.fill(mCheckedItems, false);
									}
								}
							});
				} else {
					// Single choice broadcasts as soon as an option is tapped and then dismisses;
					// there is no confirm button.
					int checkedItem = pickupSingleCheckedItem(checkedCombineCodes, dataItems);
					mAlertDialog = new AlertDialog.Builder(mContext,
							AlertDialog.THEME_HOLO_LIGHT).setTitle(title)
							.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											try {
												Intent broadIntent = new Intent(
														"com.quanetra.www.Action_taskItemListChoosed");
												broadIntent.putExtra(
														"type",
														"list");
												broadIntent.putExtra(
														"checkId",
														checkId);
												broadIntent
														.putExtra(
																"remark",
																showItems.get(which));
												broadIntent.putExtra(
														"code",
														dataItems
																.get(which)
																.getDicItemCode());
												ChevronApplication.getApplication()
														.sendBroadcast(
																broadIntent);

											} catch (Exception e) {
											}
											dialog.dismiss();
										}
									}).show();
				}
			}
		}

		/**
		 * mark the items whose codes are already chosen.
		 * 
		 */
		private void pickupCheckedItems(String checkedCombineCodes,
				List<DictDataItem> dataItems) {
			try {
				if (!TextUtils.isEmpty(checkedCombineCodes)) {
					// Marks each option whose code appears in the list; for codes "A,C" over
					// options A, B, C the flags become true, false, true.
					String[] checkedValues = checkedCombineCodes.split(",");
					int index = 0;
					int searchedNumber = 0;
					for (DictDataItem dataItem : dataItems) {
						for (String code : checkedValues) {
							if (code.equals(dataItem.getDicItemCode())) {
								mCheckedItems[index] = true;
								// Stops scanning codes for the current option once the count of
								// matches reaches the number of codes; the outer loop over options
								// continues.
								if (++searchedNumber == checkedValues.length) {
									break;
								}
							}
						}
						index++;
					}
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Compares the whole stored string to each option code and returns the first matching
		 * index, or -1, which opens the dialog with nothing checked.
		 */
		private int pickupSingleCheckedItem(String checkedCombineCodes,
				List<DictDataItem> dataItems) {
			int checkedItem = -1;
			try {
				if (!TextUtils.isEmpty(checkedCombineCodes)) {
					int index = 0;
					for (DictDataItem dataItem : dataItems) {
						if (dataItem.getDicItemCode().equals(checkedCombineCodes)) {
							checkedItem = index;
							break;
						}
						index++;
					}
				}
			} catch (Exception e) {
			}
			return checkedItem;
		}
	}

	/**
	 * show the remark of a form edit text when editing is disabled
	 * 
	 */
	class DisabledEditClickListener extends JEscapeDoubleClickListener {

		@Override
		public void onNoDoubleClick(View v) {
			try {
				CheckList item = (CheckList) v
						.getTag(R.id.tag_checkoptvalue);
				// Shows the remark as a tip only in display mode; a missing item tag does nothing.
				if (null != item && isEditDisable) {
					Tools.alertTipDialogWithButton(mContext,
							item.getRemark());
				}
			} catch (Exception e) {
			}
		}

	}

	/***
	 * region manager,区域地址管理
	 * 
	 */
	class RegionClickListener implements View.OnClickListener {

		private boolean isRegionCode = false;

		public RegionClickListener(boolean enableRegionChoose) {
			isRegionCode = enableRegionChoose;
		}

		@Override
		public void onClick(View v) {
			// Opens AddressSelectActivity with id -1 and an empty address list in its bundle.
			if (isRegionCode) {
				Intent intent = new Intent(mContext,
						AddressSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", -1);
				ArrayList<DictDataItem> dataItems = new ArrayList<DictDataItem>();
				bundle.putSerializable(
						"addressList", dataItems);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		}

	}

	

	/**
	 * Cached child views of one row, reused across bindings; textWatcher is kept so the row can
	 * detach its previous watcher before it is bound again.
	 */
	class ViewHolder {
		TextView tv_name, tv_desc,photoblock_head;
		LinearLayout takephotos, mTitteLayout;
		EditText EditText;
		View lineView1, lineView2 ,lineView3;

		LinearLayout clickaddphotoblock;
		
		LinearLayout photo_layout;

		
		RadioGroup rgroup;
		RadioButton singletime, manytimes, bushiyong;

		TextWatcher textWatcher;
	}

}
