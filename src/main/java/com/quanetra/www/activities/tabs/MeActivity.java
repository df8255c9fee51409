/*
 * Hosts the profile tab. The nested fragment shows the current user's name, email and avatar and
 * routes taps on its entries. onCreateView reuses the cached root view, registers a receiver for
 * avatar-change broadcasts, binds views and listeners, looks up the user by id and sets the title.
 * The receiver calls back onAvatarChanged to reload the avatar, and onDestroy unregisters it. The
 * mechanic role decides which of three layout sections are visible.
 */
package com.quanetra.www.activities.tabs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.example.scan.MainActivity;

public class MeActivity extends BaseFragmentActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        //不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
    }

    @SuppressLint("InflateParams")
	public static class MyFragment extends Fragment implements OnClickListener, IAvatarChangeAction {
        private View mRootView;
        private TextView mTextView;
        private TextView mEmail; //邮箱显示
        private TextView mloginName; //用户姓名显示
        private TextView notice; //通知公告
        private TextView video; //视频管理
        private TextView cultivate; //人才培养
        private TextView business_cooperation; //商务合作
        private TextView product_parameter; //产品参数
        private TextView mSettingsView;
        private TextView mQRcodeView;
        private TextView mJSHXView;

        private LinearLayout head_layout;
        private ImageView mImgHead; //用户头像显示处
        private AvatarChangeBroadcaster mBroadListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        
        @Override
        public void onHiddenChanged(boolean hidden) {
        	super.onHiddenChanged(hidden);
        	if (!hidden){
        		initTitlebar();
        	}
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment_me,
                        container,
                        false);
            }
            else {
                ViewGroup parent= (ViewGroup)mRootView.getParent();
                if (parent != null) {
                    parent.removeView(mRootView);
                }
            }
            
            // setupViews must run before setNameEmail and initTitlebar, because both write into
            // the views it looks up.
            registerListener();
            setupViews();
            setNameEmail();
            initTitlebar();
            
            return mRootView;
        }
        
        @Override
		public void onResume() {
			super.onResume();
			TabConstant.isNeedRefresh = false;
		}

        private void registerListener(){
        	// The broadcaster gets this fragment as its IAvatarChangeAction. It is registered on
        	// the host activity and only for the avatar-change action.
        	mBroadListener = new AvatarChangeBroadcaster(this);
        	IntentFilter filter = new IntentFilter();
    		filter.addAction("com.anta.www.ACTION_CHANGE_AVATAR");
    		getActivity().registerReceiver(mBroadListener, filter);
        }
        
        private void unregisterListener(){
        	// The null check covers onDestroy running when registerListener never created a
        	// receiver.
        	if (mBroadListener != null){
        		getActivity().unregisterReceiver(mBroadListener);
        	}
        }
        @Override
        public void onDestroy() {
        	super.onDestroy();
        	unregisterListener();
        }

        private void setNameEmail() {
            // 查询当前用户信息
            String userId = AccountManager.getInstance().getUserId();
            // Long.parseLong throws NumberFormatException if the stored id is null or not numeric.
            // A null user leaves both text views as they are.
            User user = JSONRPCUtil.findUserById(getActivity(),
                    Long.parseLong(userId));
            if (user != null) {
            	Tools.setTextview(mloginName, user.getChName());
            	Tools.setTextview(mEmail, user.getEmail());
            }
        }

        private void setupViews() {
            mloginName = (TextView) mRootView.findViewById(R.id.loginName);
            mEmail = (TextView) mRootView.findViewById(R.id.email);         
            mImgHead = (ImageView) mRootView.findViewById(R.id.head);
            UserUtils.loadMyAvatar(getActivity(), mImgHead);
            notice= (TextView) mRootView.findViewById(R.id.notice);
            video= (TextView) mRootView.findViewById(R.id.video);
            cultivate= (TextView) mRootView.findViewById(R.id.cultivate);
            business_cooperation= (TextView) mRootView.findViewById(R.id.business_cooperation);
            product_parameter= (TextView) mRootView.findViewById(R.id.product_parameter);
            head_layout = (LinearLayout) mRootView.findViewById(R.id.head_layout);
            head_layout.setOnClickListener(this);
            notice.setOnClickListener(this);
            video.setOnClickListener(this);
            cultivate.setOnClickListener(this);
            business_cooperation.setOnClickListener(this);
            product_parameter.setOnClickListener(this);
            
            mTextView = (TextView) mRootView.findViewById(R.id.tv_title);
            mSettingsView= (TextView) mRootView.findViewById(R.id.settings);
            mSettingsView.setOnClickListener(this);
            mQRcodeView= (TextView) mRootView.findViewById(R.id.qrcode);
            mQRcodeView.setOnClickListener(this);
            mJSHXView= (TextView) mRootView.findViewById(R.id.jshx);
            mJSHXView.setOnClickListener(this);
            boolean isJS = AccountManager.getInstance().isMechanicRole();
            setVisual(isJS);
            // This back control finishes the whole host activity, not just this fragment.
            mRootView.findViewById(R.id.broadenleft).setOnClickListener(
					new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							getActivity().finish();
						}
					});
        }
        /**
         * The mechanic role shows jslayout and hides msglayout and splayout. Any other role does
         * the reverse.
         */
        private void setVisual(Boolean isJS){

        	if(isJS){
        		mRootView.findViewById(R.id.jslayout).setVisibility(View.VISIBLE);
        		mRootView.findViewById(R.id.msglayout).setVisibility(View.GONE);
        		mRootView.findViewById(R.id.splayout).setVisibility(View.GONE);
        		
        	}else{
        		mRootView.findViewById(R.id.jslayout).setVisibility(View.GONE);
        		mRootView.findViewById(R.id.msglayout).setVisibility(View.VISIBLE);
        		mRootView.findViewById(R.id.splayout).setVisibility(View.VISIBLE);
        		
        	}
        }

        private void initTitlebar() {
            mTextView.setText(R.string.label_tab3);
        }

        private void gotoSettingActivity() {
            // The background step only adds the host activity to AppStackManager's stack.
            // onPostExecute then starts the settings screen on the main thread, so the activity is
            // always recorded before the new screen opens.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    AppStackManager.getAppManager()
                            .addActivity(MyFragment.this.getActivity());
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    startActivity(new Intent(MyFragment.this.getActivity(), MeSettingFragmentActivity.class));
                }
            }.execute();
        }

        @Override
        public void onClick(View v) {
            // Settings is matched by view reference, while qrcode and jshx are matched by id.
            // head_layout and the five menu entries fall through to the last branch, which shows
            // the not-open toast.
            if (mSettingsView == v) {
                gotoSettingActivity();
            } else if(v.getId()==R.id.qrcode){

				QRcodedialog  qRcodedialog = new  QRcodedialog (getActivity(), R.style.progress_style);
				qRcodedialog.show();

			}
			else if(v.getId()==R.id.jshx){
				gotoJSHX();
			}
				else{
				Tools.showToast(getActivity(),getResources().getString(R.string.no_open),1000);
			}


        }

		private void gotoJSHX() {
			// This opens the scanning screen from the scan package's MainActivity.
			startActivity(new Intent(getActivity(), MainActivity.class));//打开扫描页面
		}

		@Override
		public void onAvatarChanged() {
			UserUtils.loadMyAvatar(getActivity(), mImgHead);
		}

    }

}
