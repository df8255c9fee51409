/*
 * Shows and edits the employee step of one task. The fragment first looks for a local draft row
 * for the task's SubTaskId and TaskMainId. If there is none, it fetches the task detail over
 * JSON-RPC. It then fills the name, phone and employee-type views from the first entry of the
 * workshop employee list. Choosing Mechanic or Owner in a dialog sets the type on the single
 * shared echanicList object, and getText later adds the typed name and phone to it. The bottom
 * button validates the input and submits a TaskSave, while the title-bar save writes a draft
 * instead. setupViews must run before parseIntent, because the network path uses the loading
 * dialog that setupViews creates.
 */
package com.quanetra.www.activities.work;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.SubmitTask;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.dao.helper.DBHelper;
import com.quanetra.www.dao.taskDetail;
import com.quanetra.www.dao.taskDetailDao;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.BaseTaskDetail;
import com.quanetra.www.model.MechanicList;
import com.quanetra.www.model.TaskDetail;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.model.TaskSave;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts MyFragment from its layout and hands back presses to it.
 */
public class TechnicianActivity extends BaseFragmentActivity {
	
	public static final Long DEF_CHECK_ID = 111L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_technician);
	}
	
	@Override
	public void onBackPressed() {
		// The fragment is found by the R.id.embedded container. super.onBackPressed is never
		// called, so if no fragment is found, back does nothing.
		MyFragment frg = (MyFragment)getSupportFragmentManager().findFragmentById(R.id.embedded);
	    if(frg!=null){
	    	frg.onBack();
	    }
	}
	
	@SuppressLint("InflateParams")
	public static class MyFragment extends Fragment implements View.OnClickListener {
		
		private TaskDetail mTaskMain;
		private LinearLayout mContenLayout;
		private EditText mNameEdit;
		private EditText mPhoneEdit;
		private CheckBox mCheckBox;
		private CheckBox mCheckPermissionBox;
		private Button bLastButton;
		private TextView mSaveView;
		private TextView mTitleleft;
		private TaskModel mTaskModel;
		View view;
		private LinearLayout weixin_layout;
		private TextView technician_name_view;
		private TextView technician_phone_view;
		private TextView mtechnicianTypeView;
		private Dialog dialog;
		private String[] mechanics;
		/**
		 * The list sent with a submission or saved in a draft. After getText it holds exactly one
		 * entry, echanicList.
		 */
		private List<MechanicList> mechanicList = new ArrayList<MechanicList>();   //发送的员工对象
		/**
		 * One object reused for every save and submit. The type dialog and displayCommonAttrubutes
		 * set its employee type, the permission listener sets its account flag, and getText sets
		 * its name and mobile.
		 */
		private final MechanicList echanicList=new MechanicList();   
		
	
		private View mRootView;
		private MyDialog mLoadingDialog;
		private BaseFragmentActivity mActivity;
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			mActivity=(BaseFragmentActivity)getActivity();
			// The root view is kept across view recreation. When it is reused, it is detached from
			// its old parent first, because Android throws if a view that still has a parent is
			// added again.
			if (mRootView == null) {
				mRootView = inflater.inflate(R.layout.fragment_techician, container, false);
				mActivity.setActionbarCenterTitle(R.layout.titlebar_orgfilter);
				} else{
				ViewGroup parent = (ViewGroup) mRootView.getParent();
				if (parent != null) {
					parent.removeView(mRootView);
				}
				}
			
			//员工类型
			mechanics = getResources().getStringArray(R.array.mechanics);
			// These three run on every onCreateView, even for a reused root. The order matters:
			// parseIntent may call requestTaskMainById, which shows mLoadingDialog, and that
			// dialog is only created in setupViews.
			setTitlebar();
			setupViews();
			parseIntent();
	
			return mRootView;
		}
		
		public void onBack() {
			mActivity.finish();
		}
		
		/**
		 * Reads the TaskModel from the "taskMain" extra. A saved draft row takes priority over
		 * server data, and the title is set from the task name in both cases.
		 */
		private void parseIntent(){
			Intent inputIntent = mActivity.getIntent();
			mTaskModel = (TaskModel)inputIntent.getExtras().getSerializable("taskMain");
			

			taskDetailDao maxDao = DBHelper.getInstance(getActivity()).getmTaskDetailDao();
			QueryBuilder<taskDetail> aBuilder = maxDao.queryBuilder();
			aBuilder.where(taskDetailDao.Properties.SubTaskId.eq(mTaskModel.getSubTaskId()),
					taskDetailDao.Properties.TaskMainId.eq(mTaskModel.getTaskMainId()));
			List<taskDetail> list = aBuilder.list();
			if (list != null && list.size() > 0) {
				// Only the first matching row is used, so any duplicate rows are ignored.
				mTaskMain = JSON.parseObject(list.get(0).getTaskDetails(),TaskDetail.class);
				 displayCommonAttrubutes();
			}else{
				requestTaskMainById(mTaskModel.getTaskMainId(),mTaskModel.getSubTaskId(),
						mTaskModel.getWorkShopId());
			}
			mActivity.setTitleTxt(mTaskModel.getTaskName());
		}
		
		/**
		 * Sends appTaskService.getSubTaskInfo with the parameters in the order taskMainId,
		 * subTaskId, workShopId. The URL is the task prefix followed by the access token.
		 */
		private void requestTaskMainById(final Long taskMainId, final Long subTaskId, final Long workShopId) {
			String mAccToken = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
			JsonRPCCallback callback = new JsonRPCCallback(){
				@Override
				public void onSuccess(String object) {
					mLoadingDialog.dismiss();
					mTaskMain = JSONRPCUtil.getTaskDetail(mActivity, object);
					
					// After the server reply is parsed, the local table is queried again by
					// mTaskModel's ids. If a draft row now exists, its JSON replaces the server
					// result before display.
					taskDetailDao maxDao = DBHelper.getInstance(getActivity()).getmTaskDetailDao();
					QueryBuilder<taskDetail> aBuilder = maxDao.queryBuilder();
					aBuilder.where(taskDetailDao.Properties.SubTaskId.eq(mTaskModel.getSubTaskId()),
							taskDetailDao.Properties.TaskMainId.eq(mTaskModel.getTaskMainId()));
					List<taskDetail> list = aBuilder.list();
					if (list != null && list.size() > 0) {
						mTaskMain = JSON.parseObject(list.get(0).getTaskDetails(),TaskDetail.class);
					}
					displayCommonAttrubutes();
				}

				@Override
				public void onFailure(String str, String description) {
					// On failure the loading dialog is closed and the activity finished, and only
					// then is the error toast shown.
					mLoadingDialog.dismiss();
					onBack();
					Tools.showErrorToast(mActivity, str, description);
				}
			};
			List<Object> params = JSONRPCUtil.buildParams(taskMainId, subTaskId, workShopId);
			String url = UrlFunctions.JSONRPC_APP_TASK_PREFIX + mAccToken;
			mLoadingDialog.show();

			JsonRPCAsyncTask       
			task = new JsonRPCAsyncTask(mActivity, callback, params);
			task.execute(url, "appTaskService.getSubTaskInfo");
		}

		
		/**
		 * Builds the type dialog once and reuses it on later taps. Position 0 selects the Mechanic
		 * labels and type, and any other position selects Owner. Either choice shows the content
		 * layout and hides the permission box, the weixin layout and the check box.
		 */
		private void selectTYpe(){
			if(dialog!=null)
		      dialog.show();
			else
			{
			List<String> list = Arrays.asList(mechanics);	
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_me_list, null);
			final ListView listView = (ListView)view.findViewById(R.id.common_lsit);
			PAdapter<String> mPA= new PAdapter<String>(getActivity(),list,R.layout.activity_search_list_item){
				@Override
				public void convert(PViewHolder helper, String item) {
					TextView tittleTv=(TextView)helper.getView(R.id.tittle_tv);
					tittleTv.setText(item);
					// Removes any drawables from the shared row layout, so each row shows text
					// only.
					tittleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}};
				listView.setAdapter(mPA);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(R.string.employee_type));
				builder.setView(view);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(position==0)
						{
							mContenLayout.setVisibility(View.VISIBLE);
							mtechnicianTypeView.setText(R.string.mechanic);
							mCheckPermissionBox.setVisibility(View.GONE);
							weixin_layout.setVisibility(View.GONE);
							mCheckBox.setVisibility(View.GONE);
							technician_name_view.setText(R.string.mechanic_name);
							technician_phone_view.setText(R.string.mechanic_phone);
							mNameEdit.setHint(R.string.mechanic_name_hint);
							mPhoneEdit.setHint(R.string.mechanic_phone_hint);
							echanicList.setEmployeeType("Mechanic");
						}else
						{
							mContenLayout.setVisibility(View.VISIBLE);
							mtechnicianTypeView.setText(R.string.owner);
							mCheckPermissionBox.setVisibility(View.GONE);
							weixin_layout.setVisibility(View.GONE);
							mCheckBox.setVisibility(View.GONE);
							echanicList.setEmployeeType("Owner");
							technician_name_view.setText(R.string.owner_name);
							technician_phone_view.setText(R.string.owner_phone);
							mNameEdit.setHint(R.string.owner_name_hint);
							mPhoneEdit.setHint(R.string.owner_phone_hint);
						}
						// dialog is assigned before the builder's dialog is shown, so it is set by
						// the time a row can be tapped.
						dialog.dismiss();
					}
				});
				
				dialog = builder.create();
				dialog.show();
			}
			
		}
		
		/**
		 * Stamps the start time with the current milliseconds and copies the task ids into
		 * mTaskMain. It then fills the form from the first employee, if there is one.
		 */
		private void displayCommonAttrubutes(){
			mTaskMain.setStartTime(System.currentTimeMillis());
			setValue();
			
			mechanicList = mTaskMain.getWorkshopEmployeeList();
			if(mechanicList == null){
				mechanicList = new ArrayList<MechanicList>();
			}
			if(mechanicList.size()>0){
				mContenLayout.setVisibility(View.VISIBLE);
				mNameEdit.setText(mechanicList.get(0).getName());
				// Puts the cursor after the restored text.
				mNameEdit.setSelection(mechanicList.get(0).getName().length());
				mPhoneEdit.setText(mechanicList.get(0).getMobile());
				mPhoneEdit.setSelection(mechanicList.get(0).getMobile().length());
				// Any type other than exactly "Mechanic" is shown as Owner.
				if(mechanicList.get(0).getEmployeeType().equals("Mechanic"))
				{
					mtechnicianTypeView.setText(R.string.mechanic);
					mCheckPermissionBox.setVisibility(View.GONE);
					weixin_layout.setVisibility(View.GONE);
					mCheckBox.setVisibility(View.GONE);
					echanicList.setEmployeeType("Mechanic");
					technician_name_view.setText(R.string.mechanic_name);
					technician_phone_view.setText(R.string.mechanic_phone);
					mNameEdit.setHint(R.string.mechanic_name_hint);
					mPhoneEdit.setHint(R.string.mechanic_phone_hint);
				}else
				{
					mtechnicianTypeView.setText(R.string.owner);
					mCheckPermissionBox.setVisibility(View.GONE);
					mCheckBox.setVisibility(View.GONE);
					echanicList.setEmployeeType("Owner");
					weixin_layout.setVisibility(View.GONE);
					// setupViews attached the permission listener before this runs, so if the
					// restored flag changes the box state, echanicList gets the same flag.
					mCheckPermissionBox.setChecked(mechanicList.get(0).isCreateSystemAccount());
					technician_name_view.setText(R.string.owner_name);
					technician_phone_view.setText(R.string.owner_phone);
					mNameEdit.setHint(R.string.owner_name_hint);
					mPhoneEdit.setHint(R.string.owner_phone_hint);
				}
			}else{
				// With no employees the form stays hidden until a type is chosen in the dialog.
				mContenLayout.setVisibility(View.GONE);
			}
			
		}
	
		/**
		 * For the TT_2_SD template code, the workshop name is taken from the task name; for every
		 * other code it comes from the model's workshop name. The ids and template code are copied
		 * so that both saving and submitting send the model's values.
		 */
		private void setValue(){
			if(mTaskModel.getTmbTypeCode().equals(TaskUtils.TMBTYPECODE.TT_2_SD.getName())){
				mTaskMain.setWorkShopName(mTaskModel.getTaskName());
			}else{
				mTaskMain.setWorkShopName(mTaskModel.getWorkShopName());
			}
			mTaskMain.setSubTaskId(mTaskModel.getSubTaskId());
			mTaskMain.setTaskMainId(mTaskModel.getTaskMainId());
			mTaskMain.setTmbTypeCode(mTaskModel.getTmbTypeCode());
			mTaskMain.getWorkshop().setId(mTaskModel.getWorkShopId());
		}
		
		@SuppressWarnings("deprecation")
		@SuppressLint("InlinedApi")
		private void setupViews() {
			// Runs on the main looper and is handed to SubmitTask. A message with what 22
			// re-enables the button that onClick disabled; all other messages are ignored.
			mTaskHandler = new Handler(mActivity.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 22:
						bLastButton.setEnabled(true);
						break;
	
					default:
						break;
					}
				}
			};
			mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
			bLastButton = (Button) mRootView.findViewById(R.id.next_btn);
			
	        mNameEdit = (EditText) mRootView.findViewById(R.id.technician_name);
	        mPhoneEdit = (EditText) mRootView.findViewById(R.id.technician_phone);
	        mCheckBox = (CheckBox) mRootView.findViewById(R.id.check);
	        mtechnicianTypeView = (TextView) mRootView.findViewById(R.id.technician_type);
	        mtechnicianTypeView.setOnClickListener(this);
	        weixin_layout = (LinearLayout) mRootView.findViewById(R.id.weixin_layout);
	        mCheckPermissionBox = (CheckBox) mRootView.findViewById(R.id.check_permission);
	        mContenLayout = (LinearLayout) mRootView.findViewById(R.id.content_layout);
	        technician_phone_view =(TextView) mRootView.findViewById(R.id.technician_phone_view);
	        technician_name_view=(TextView) mRootView.findViewById(R.id.technician_name_view);
	        
			bLastButton.setOnClickListener(this);
			// When checked, weixin_layout becomes INVISIBLE, which keeps its space, rather than
			// GONE.
			mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						weixin_layout.setVisibility(View.INVISIBLE);
					}else{
						weixin_layout.setVisibility(View.VISIBLE);
					}
				}
			});
			// The permission box writes straight into the shared echanicList.
			mCheckPermissionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					echanicList.setCreateSystemAccount(isChecked);
				}
			});
		}
		
		/**
		 * Does nothing when the activity has no title bar. Otherwise it turns tv_back into a back
		 * arrow whose parent view is the click target, and shows the save text view.
		 */
		private void setTitlebar(){
			if (mActivity.getTitlebar() != null) {
				mTitleleft = (TextView) mActivity.getTitlebar().findViewById(R.id.tv_back);
				mActivity.getTitlebar().findViewById(R.id.broadenright).setVisibility(View.GONE);
				mTitleleft.setText("");
				mTitleleft.setBackgroundResource(R.drawable.arrow_left);
				((View) mTitleleft.getParent()).setOnClickListener(this);
				mActivity.justShowTitleTxt(false);
	
				mSaveView = (TextView) mActivity.getTitlebar().findViewById(R.id.tv_save);
				mSaveView.setText(R.string.save_tv);
				mSaveView.setVisibility(View.VISIBLE);
				mSaveView.setOnClickListener(this);
			}
		}
	
		/**
		 * Dispatches by view identity: the back arrow's parent, the submit button, the title-bar
		 * save, or the type label.
		 */
		public void onClick(View v) {
			if (((View) mTitleleft.getParent()) == v) {
				onBack();
			}else if (v == bLastButton) {
				
				if(!isNull())//为空 提示
				{
				  // Disabled before submitting so a second tap cannot send twice. Only handler
				  // message 22 turns it back on.
				  bLastButton.setEnabled(false);
				  senSaveTaskInfo();
				}
			}else if(v == mSaveView){
				temporary();
			}else if (v == mtechnicianTypeView) {
				selectTYpe();
			}
		}
		
		
		/**
		 * Replaces the list contents with echanicList carrying the current name and phone. For a
		 * Mechanic the account flag is left as it was; for any other type it is read from the
		 * permission box.
		 */
		private void getText()
		{
			mechanicList.clear();
			echanicList.setName(mNameEdit.getText().toString());
			echanicList.setMobile(mPhoneEdit.getText().toString());
			if(!"Mechanic".equals(echanicList.getEmployeeType()))
			echanicList.setCreateSystemAccount(mCheckPermissionBox.isChecked());
			mechanicList.add(echanicList);
		}
		
		
		/**
		 * The submission uses the "new" step and competitive-product lists plus the inventory
		 * list, while the draft stores the plain step, inventory and competitive-product lists.
		 */
		private void senSaveTaskInfo() {
			getText();
			TaskSave taskSave = new TaskSave();
			taskSave.setAttachmentList(mTaskMain.getTaskAttachmentList());
			taskSave.putWorkshop(mTaskMain.getWorkshop());
			taskSave.setTmbTypeCode(mTaskMain.getTmbTypeCode());
			taskSave.setTaskMainId(mTaskMain.getTaskMainId());
			taskSave.setStepList(mTaskMain.getNewstepList());
			taskSave.setInventoryList(mTaskMain.getInventoryList());
			taskSave.setCompetitiveProductList(mTaskMain.getNewCompetitiveProductList());
			taskSave.setSubTaskId(mTaskMain.getSubTaskId());
			
			taskSave.setWorkshopEmployeeList(mechanicList);
			// The handler goes along so that SubmitTask can signal back to re-enable the button.
			SubmitTask.submitTaskDialog(mActivity, taskSave, mTaskHandler, false);
		}
		
		
		
		/**
		 * Returns true when input is missing or invalid, which is the opposite of what the name
		 * suggests. Checks run in order: type, name, phone, then mobile format, and only the first
		 * failure shows a toast. For example, with a type chosen but an empty name,
		 * employee_name_input is shown and submission is skipped.
		 */
		private boolean isNull()//这是用来 判断输入框里面是否有值
		{
			boolean IsNotNull=true;
			if(TextUtils.isEmpty(mtechnicianTypeView.getText().toString()))
			{
				Tools.showToast(mActivity, getResources().getString(R.string.employee_type) , 1000);
			}else if(TextUtils.isEmpty(mNameEdit.getText().toString()))
			{
				Tools.showToast(mActivity, getResources().getString(R.string.employee_name_input) , 1000);
			}else if(TextUtils.isEmpty(mPhoneEdit.getText().toString()))
			{
				Tools.showToast(mActivity, getResources().getString(R.string.employee_phone_input) , 1000);
			}else if(!Tools.isMobile(mPhoneEdit.getText().toString()))
			{
				Tools.showToast(mActivity, getResources().getString(R.string.employee_phone_input_correct) , 1000);
			}else
			{
				IsNotNull=false;
			}
			return IsNotNull;
		}
		
		/**
		 * Saves a local draft keyed by SubTaskId and TaskMainId. It updates the first matching row
		 * by id, otherwise inserts a new one. No input checks are made here. The draft holds what
		 * the submission sends: the ids, template type, workshop, steps, attachments, product lists
		 * and employee list.
		 */
		private void temporary() {
			getText();
			taskDetailDao maxDao = DBHelper.getInstance(getActivity()).getmTaskDetailDao();
			BaseTaskDetail b = new BaseTaskDetail();
			b.setSubTaskId(mTaskMain.getSubTaskId());
			b.setTaskMainId(mTaskMain.getTaskMainId());
			b.setWorkshop(mTaskMain.getWorkshop());
			b.setTmbTypeCode(mTaskMain.getTmbTypeCode());
			b.setStepList(mTaskMain.getStepList());
			b.setTaskAttachmentList(mTaskMain.getTaskAttachmentList());
			b.setTaskInventoryList(mTaskMain.getTaskInventoryList());
			b.setTaskCompetitiveProductList(mTaskMain.getTaskCompetitiveProductList());
			b.setWorkshopEmployeeList(mechanicList);
			taskDetail mTaskDetail = new taskDetail();
			mTaskDetail.setSubTaskId(b.getSubTaskId());
			mTaskDetail.setTaskMainId(b.getTaskMainId());
			// The whole BaseTaskDetail is stored as JSON, and parseIntent later reads it back as a
			// TaskDetail.
			mTaskDetail.setTaskDetails(JSON.toJSONString(b));
			
			QueryBuilder<taskDetail> aBuilder = maxDao.queryBuilder();
			aBuilder.where(taskDetailDao.Properties.SubTaskId.eq(b.getSubTaskId()),
					taskDetailDao.Properties.TaskMainId.eq(b.getTaskMainId()));
			List<taskDetail> list = aBuilder.list();
			if (list != null && list.size() > 0) {
				// The existing row's id is reused so the update overwrites that row instead of
				// adding another one.
				mTaskDetail.setId(list.get(0).getId());
				maxDao.update(mTaskDetail);
				Log.e("mSaveView","update=");
			}else{
				maxDao.insert(mTaskDetail);
				Log.e("mSaveView","insert=");
			}
			Tools.showToast(getActivity(), getResources().getString(R.string.zancun_successfully), 1000);
		}
		
		/**
		 * Set in setupViews and used by senSaveTaskInfo.
		 */
		private Handler mTaskHandler;
		
	}
	

}
