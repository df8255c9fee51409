/*
 * Activity screen that lets the signed-in user change their password. initView binds the old and
 * new password fields and the button, and the click handler checks the input. Only valid input
 * reaches changePwd, which shows a progress dialog and sends a JSON-RPC request built from the
 * stored username, the old password and the new password. On a "success" code the locally kept
 * password is updated and the screen closes; on failure the dialog is dismissed and the error is
 * shown.
 */
package com.quanetra.www.activities.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.base.BaseCommonTittleActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.List;

public class ChangePwdActivity extends BaseCommonTittleActivity {
    /**
     * Created once in initView and reused for every request, so changePwd depends on initView
     * having run first.
     */
    private MyDialog mLogingDialog;
    private EditText old_pwd;
    private EditText new_pwd;
    private Button btnchange;
    @Override
    public void initView(Bundle arg0) {
        setTittleBarName(getResources().getString(R.string.modify_pwd));

        old_pwd=(EditText)findViewById(R.id.old_pwd);
        new_pwd=(EditText)findViewById(R.id.new_pwd);
        btnchange=(Button)findViewById(R.id.btnchange);
        mLogingDialog = MyDialog.dealingDialogInstance(this);

        btnchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (old field empty, new field empty, both identical), and
                // each failure shows its own toast instead of sending a request.
                if (TextUtils.isEmpty(old_pwd.getText().toString())){
                    Tools.showToast(ChangePwdActivity.this, getResources().getString(R.string.old_pwd_input), 1000);
                }else if (TextUtils.isEmpty(new_pwd.getText().toString())){
                    Tools.showToast(ChangePwdActivity.this, getResources().getString(R.string.new_pwd_input), 1000);

                }else if(old_pwd.getText().toString().equals(new_pwd.getText().toString())){
                    Tools.showToast(ChangePwdActivity.this, getResources().getString(R.string.new_old_pwd), 1000);
                }else{
                    changePwd(old_pwd.getText().toString(), new_pwd.getText().toString());
                }

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_change_pwd_acitivity;
    }

    /**
     * 修改密码
     */
    private void changePwd(String old_pwd,final String new_pwd){
        mLogingDialog.show();

        // The access token is appended straight onto the RPC URL prefix to form the request
        // address.
        final String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
        // Positional parameters in the order username, old password, new password.
        List<Object> params = JSONRPCUtil.buildParams(AccountManager.getInstance().getUsername(),old_pwd,new_pwd);
        final String urlString = UrlFunctions.JSONRPC_APP_PREFIX + token;

        JsonRPCCallback callback = new JsonRPCCallback() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the dialog closes whatever the response says.
                mLogingDialog.dismiss();
                JSONObject object = JSONObject.parseObject(result);
                // Only a "success" code updates the stored password and closes the screen; any
                // other code leaves the user on the form with no message.
                if (object.getString("code").equals("success")) {
                    AccountManager.getInstance().updatePwd(new_pwd);
                    Tools.showToast(ChangePwdActivity.this, getResources().getString(R.string.modify_pwd_success), 1000);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg, String code) {
                mLogingDialog.dismiss();
                Tools.showErrorToast(ChangePwdActivity.this, errorMsg, code);
            }
        };
        JsonRPCAsyncTask task = new JsonRPCAsyncTask(this, callback, params);
        // The URL and the remote method name go together as the task's execute arguments.
        task.execute(urlString, "userService.changeUserPassword");

    }


}
