/*
 * Shows the signed-in user's profile screen. The activity sets the shared template layout and
 * places a MyFragment in it under the tag "me0407". The fragment inflates its layout once and then
 * reuses it, binds its views, and fills name and email from JSONRPCUtil.findUserById. Every click
 * goes through one onClick that opens history, message or settings screens. A broadcast receiver
 * registered in onCreateView and removed in onDestroy reloads the head image when the avatar
 * changes.
 */
package com.quanetra.www.activities.new0407;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.me.MeSettingFragmentActivity;
import com.quanetra.www.broadcast.AvatarChangeBroadcaster;
import com.quanetra.www.callback.IAvatarChangeAction;
import com.quanetra.www.dao.User;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AppStackManager;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.quanetra.www.utils.UserUtils;
import com.quanetra.www.widgets.dialog.QRcodedialog;
import com.umeng.analytics.MobclickAgent;

public final class MeNewActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template);
		initFragment();
	}
	
	/**
	 * Called from onCreate only after setContentView has installed the template layout that
	 * showFragmentInTemplate fills.
	 */
	private void initFragment(){
		MyFragment fragment = new MyFragment();
		showFragmentInTemplate(fragment, "me0407", false);
	}
	
	/**
	 * Holds the profile views as fields assigned in setupViews; onClick identifies the clicked
	 * view by comparing it against these fields, so they must be bound before any click can
	 * arrive.
	 */
	@SuppressLint("InflateParams")
	public static class MyFragment extends Fragment implements View.OnClickListener,IAvatarChangeAction {
		/**
		 * Kept across onCreateView calls so the layout is inflated only once and later calls hand
		 * back the same view tree.
		 */
		private View mRootView;
		private TextView mEmail;
		private TextView mloginName;		
		private ImageView mImgHead;
		private TextView mSettingsView,notice,mymsg,cultivate,product_parameter,mQRcodeView;
		private TextView mTextView, mTaskView1,mTaskView2,mTaskView3;
		/**
		 * Receiver for the avatar-change action, created in registerListener and released in
		 * onDestroy through unregisterListener.
		 */
		private AvatarChangeBroadcaster mBroadListener;
		private LinearLayout head_layout;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		/**
		 * hide/show does not recreate the view, so the title is written again each time the
		 * fragment becomes visible.
		 */
		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			if (!hidden) {
				initTitlebar();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
			if (mRootView == null) {
				// attachToRoot is false because the fragment manager attaches the returned view to
				// the container itself.
				mRootView = inflater.inflate(R.layout.fragment_me_0407,container, false);
			} else {
				// A reused view may still be attached to the container from the previous creation;
				// a View can have only one parent, so it is detached before being returned again.
				ViewGroup parent = (ViewGroup) mRootView.getParent();
				if (parent != null) {
					parent.removeView(mRootView);
				}
			}
			// setupViews must run before setNameEmail and initTitlebar, because both write into
			// TextViews that setupViews looks up.
			registerListener();
			setupViews();					
			setNameEmail();
			initTitlebar();
			return mRootView;
		}
		
		@Override
		public void onResume() {
			super.onResume();
		}

		/**
		 * The receiver is given this fragment as its IAvatarChangeAction, and onAvatarChanged is
		 * the method that reloads the head image.
		 */
		private void registerListener() {
			mBroadListener = new AvatarChangeBroadcaster(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.anta.www.ACTION_CHANGE_AVATAR");
			getActivity().registerReceiver(mBroadListener, filter);
		}
		
		/**
		 * The null check covers a fragment destroyed before onCreateView ever registered a
		 * receiver.
		 */
		private void unregisterListener() {
			if (mBroadListener != null) {
				getActivity().unregisterReceiver(mBroadListener);
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			unregisterListener();
		}
		
		/**
		 * Long.parseLong throws NumberFormatException when the stored user id is null or not
		 * numeric. When no user is found, both views keep their layout text.
		 */
		private void setNameEmail(){
			String userId = AccountManager.getInstance().getUserId();
			User user = JSONRPCUtil.findUserById(getActivity(), Long.parseLong(userId));
			if(user!=null){
				Tools.setTextview(mloginName, user.getChName());			
				Tools.setTextview(mEmail, user.getEmail());
			}
		}
		
		private void setupViews() {
			mloginName = (TextView) mRootView.findViewById(R.id.loginName);
			mEmail = (TextView) mRootView.findViewById(R.id.email);
			mImgHead = (ImageView) mRootView.findViewById(R.id.head);
			// The avatar is loaded once here, and onAvatarChanged loads it again on each change
			// broadcast.
			UserUtils.loadMyAvatar(getActivity(), mImgHead);						
			Tools.setTextPhoneLink((TextView)mRootView.findViewById(R.id.lnkServiceCenter));
			notice =(TextView) mRootView.findViewById(R.id.notice);
			mymsg =(TextView) mRootView.findViewById(R.id.mymsg);
			cultivate =(TextView) mRootView.findViewById(R.id.cultivate);
			product_parameter =(TextView) mRootView.findViewById(R.id.product_parameter);
			head_layout =(LinearLayout) mRootView.findViewById(R.id.head_layout);
			
			// All of these views share this fragment as their listener, so onClick must handle
			// each of them.
			head_layout.setOnClickListener(this);  
			notice.setOnClickListener(this);
			mymsg.setOnClickListener(this);
			cultivate.setOnClickListener(this);
			product_parameter.setOnClickListener(this);
			
			mTextView = (TextView) mRootView.findViewById(R.id.tv_title);
			mTaskView1 = (TextView) mRootView.findViewById(R.id.sdtask);
			mTaskView2 = (TextView) mRootView.findViewById(R.id.gdtask);
			mTaskView3 = (TextView) mRootView.findViewById(R.id.xdtask);
			mTaskView1.setOnClickListener(this);
			mTaskView2.setOnClickListener(this);
			mTaskView3.setOnClickListener(this);
			mSettingsView = (TextView) mRootView.findViewById(R.id.settings);
			mSettingsView.setOnClickListener(this);
			//二维码分享
			mQRcodeView =(TextView) mRootView.findViewById(R.id.qrcode);
			mQRcodeView.setOnClickListener(this);
			
			// back button closes the hosting activity
			mRootView.findViewById(R.id.broadenleft).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					getActivity().finish();
				}
			});
		}

		private void initTitlebar() {
			mTextView.setText(R.string.label_tab3);
		}

		/**
		 * doInBackground registers the hosting activity with AppStackManager on a worker thread.
		 * onPostExecute then starts the settings screen on the main thread, so the registration
		 * always finishes before that screen opens.
		 */
		private void gotoSettingActivity() {
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					AppStackManager.getAppManager().addActivity(getActivity());
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					startActivity(new Intent(getActivity(),MeSettingFragmentActivity.class));
				}
			}.execute();
		}
		
		
		//公告列表
		private void gotoPublicMessageList(){
			Intent intent = new Intent(getActivity(),MsgDetailActivity.class);
			startActivity(intent);
		}
		//我的消息列表
		private void gotoPrivateMessageList(){
			Intent intent = new Intent(getActivity(),MsgDetailActivity.class);
			startActivity(intent);
		}
		//巡店列表
		private void gotoXDList(){
			Intent intent = new Intent(getActivity(),MeXDHistoryActivity.class);
			startActivity(intent);
		}
		//扫店列表
		private void gotoSDList(){
			Intent intent = new Intent(getActivity(),MeSDHistoryActivity.class);
			startActivity(intent);
		}
		//共店列表
		private void gotoGDList(){
			Intent intent = new Intent(getActivity(),MeGDHistoryActivity.class);
			startActivity(intent);
		}

		/**
		 * Branches are tested in order: settings and the task views are matched by reference, and
		 * the QR code view is matched by id. Clickable views with no branch of their own, such as
		 * head_layout, cultivate and product_parameter, reach the final else and show the no_open
		 * toast. The back button has its own listener and never reaches this method.
		 */
		@Override
		public void onClick(View v) {
			if (mSettingsView == v) {
				gotoSettingActivity();
			}else if( v.getId() == R.id.qrcode){
				QRcodedialog qRdialog =new QRcodedialog(getActivity(), R.style.progress_style);
				qRdialog.show();
			}else if(notice == v){
				gotoPublicMessageList();
			}else if(mymsg == v){
				gotoPrivateMessageList();
			}else if(mTaskView1 == v){
				// The analytics event is sent before navigation, so it is recorded even though the
				// new screen is started right after.
				MobclickAgent.onEvent(getActivity(), "mp_event_click_saodian_history");
				gotoSDList();
			}else if(mTaskView2 == v){
				MobclickAgent.onEvent(getActivity(), "mp_event_click_gongdian_history");
				gotoGDList();
			}else if(mTaskView3 == v){
				MobclickAgent.onEvent(getActivity(), "mp_event_click_xundian_history");
				gotoXDList();
			}else{
				Tools.showToast(getActivity(), getResources().getString(R.string.no_open), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * This runs on a broadcast after the view exists, so mImgHead has already been set by
		 * setupViews.
		 */
		@Override
		public void onAvatarChanged() {
			UserUtils.loadMyAvatar(getActivity(), mImgHead);
		}
	}
}
