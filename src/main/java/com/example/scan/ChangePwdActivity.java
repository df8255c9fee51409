/*
 * Password-change screen. When the button is pressed, it checks that both fields are filled and
 * differ, then changePwd shows a busy dialog. It sends the username and the old and new passwords
 * as a JSON-RPC call to userService.changeUserPassword, at a URL ending in the access token. On a
 * success code the stored password is updated, a toast is shown and the screen closes; on failure
 * the dialog is dismissed and an error toast is shown.
 */
package com.example.scan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.List;

//修改密码的Activity
public final class ChangePwdActivity extends BaseActivity {
	private EditText old_pwd;
	private EditText new_pwd;
	private Button btnchange;
	private MyDialog mLogingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);

		setupViews();
	}

	/**
	 * 设置之中的View
	 */
	@SuppressWarnings("unused")
    private void setupViews() {
		View rootView = findViewById(R.id.SCROLLER_ID);
		// The menu is hidden, and the title and back views come from BaseActivity, where the back
		// click finishes the screen.
		setMenuVisibility(false);
		setTitleTxt(getString(R.string.changepwd));
		setVisibilityOfBack(View.VISIBLE);

		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		
		btnchange = (Button) findViewById(R.id.btnchange);
		
		mLogingDialog = MyDialog.dealingDialogInstance(this);
		
		 btnchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order, and the first failure shows its toast for 1000 ms; a new
				// password equal to the old one is rejected before any request is sent.
				if(TextUtils.isEmpty(old_pwd.getText().toString())){
					Tools.showToast(ChangePwdActivity.this, getResources().getString(R.string.old_pwd), 1000);
				}else if(TextUtils.isEmpty(new_pwd.getText().toString())){
					Tools.showToast(ChangePwdActivity.this, getResources().getString(R.string.new_pwd), 1000);
				}else if(old_pwd.getText().toString().equals(new_pwd.getText().toString())){
					Tools.showToast(ChangePwdActivity.this, getResources().getString(R.string.new_old_pwd), 1000);
				}else{
					changePwd(old_pwd.getText().toString(),new_pwd.getText().toString());
				}
			}
		});
		
	}
	
	 private void changePwd(final String oldpwd,final String newpwd){
		  	mLogingDialog.show();
			String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
			// Parameters go in the order username, old password, new password.
			List<Object>  params = JSONRPCUtil.buildParams(AccountManager.getInstance().getUsername(),oldpwd,newpwd);
			String urlString = UrlFunctions.JSONRPC_APP_PREFIX + token;
			JsonRPCCallback callback = new JsonRPCCallback() {
			
				@Override
				public void onSuccess(String result) {
					mLogingDialog.dismiss();
					JSONObject object = JSONObject.parseObject(result);
					// Only code "success" updates the password and closes the screen; any other
					// code just leaves the user on the screen with the dialog gone.
					if(object.getString("code").equals("success")){
						// Keeps AccountManager's stored password equal to the new one.
						AccountManager.getInstance().updatePwd(newpwd);//更新密码
						Tools.showToast(ChangePwdActivity.this, getResources().getString(R.string.modify_pwd_success), 1000);
						ChangePwdActivity.this.finish();
						
					}
				}
				 @Override
	                public void onFailure(String result, String errorCode) {
					 mLogingDialog.dismiss();
	            	 Tools.showErrorToast(ChangePwdActivity.this, result,errorCode);
	        }
		};
		
		JsonRPCAsyncTask task = new JsonRPCAsyncTask(this, callback, params);
		// The task receives the URL first and the remote method name second.
		String[] args = new String[] {urlString, "userService.changeUserPassword"};
		task.execute(args);
	 	
	 
	 }
	 
}
