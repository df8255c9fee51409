/*
 * Eagerly created singleton that holds the logged-in user's AuthorizeData in memory and mirrors it
 * into the private SharedPreferences file named by DESIRED_PREFEREVCE_FILENAME. load(Context) must
 * be called first: it stores the context that every update method and clear need, then fills the
 * data from stored values. Each update method sets the in-memory field and then writes that key
 * with a synchronous commit, so memory and file match key by key; clear empties both.
 * getAccessTokenDirectly reads from a different AuthorizeManager class in another package.
 */
package com.example.scan.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetra.www.model.UserItem;

public final class AuthorizeManager {

    private static AuthorizeManager instance = new AuthorizeManager();
    /**
     * Null until load(Context) runs; every update method and clear dereference it.
     */
    private Context context;
    /**
     * Final and returned directly by getAuthorizeData, so callers holding it see later updates on
     * the same object.
     */
    private final AuthorizeData authorizeData = new AuthorizeData();

    public static AuthorizeManager instance() {
        return instance;
    }

    private AuthorizeManager() {

    }

    /**
     * 取得当前登录用户信息
     *
     * @return AuthorizeData
     */
    public AuthorizeData getAuthorizeData() {
        return authorizeData;
    }


    public void load(Context context) {
        this.context = context;
        load();
    }


    public String getAccessTokenDirectly() {
        // Delegates to the other package's AuthorizeManager instead of returning the access token
        // field loaded here.
        return com.quanetra.www.manage.AuthorizeManager.sharedInstance().getAccessTokenDirectly();
    }

    /**
     * 用户信息保存的本地
     */
    public static final String DESIRED_PREFEREVCE_FILENAME = "userInfo";

    /**
     * Preference keys; each update method writes only its own keys, and renaming one makes load
     * miss values saved under the old name.
     */
    public final static class Key {
        public final static String UserId = "user_id";
        public final static String UserAccount = "user_account";
        public final static String UserName = "user_name";
        public final static String AccessToken = "access_token";
        public final static String RefreshToken = "refresh_token";
        public final static String SpAdmin = "sp_admin";
        public final static String ZWYAdmin = "ZWY_Admin";
        public final static String SPStaff = "Service_Partner_CLERK";
        public final static String OrignName = "OrignName";
        public final static String OrignID = "OrignID";
        public final static String PASSWORD = "password";
    }

    public void updateUserAccount(String userAccount) {
        authorizeData.setUserAccount(userAccount);
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.UserAccount, authorizeData.getUserAccount());
        // commit writes synchronously; its boolean result is ignored here and in the other update
        // methods.
        editor.commit();

    }

    public void updateUserPwd(String pwd) {
        authorizeData.setUserPwd(pwd);
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.PASSWORD, authorizeData.getUserPwd());
        editor.commit();
    }

    public void updateZWYAdmin(Boolean isZwyAdmin){
        // 更新是否为ZWY管理员
        authorizeData.setZWY_Admin(isZwyAdmin);
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(Key.ZWYAdmin, authorizeData.isZWY_Admin());
        editor.commit();


    }
    public void updateSPStaff(Boolean isSPStaff){
        // 更新是否为服务人员
        authorizeData.setSPStaff(isSPStaff);
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(Key.SPStaff, authorizeData.isSPStaff());
        editor.commit();
    }

    private void load() {
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        // Missing string keys load as null, and the two role flags load as false.
        authorizeData.setUserId(sh.getString(Key.UserId, null));
        authorizeData.setUserAccount(sh.getString(Key.UserAccount,
                null));
        authorizeData.setUserPwd(sh.getString(Key.PASSWORD,
                null));

        authorizeData.setUserName(sh.getString(Key.UserName, null));
        authorizeData.setAccessToken(sh.getString(Key.AccessToken, null));
        // The SpAdmin key fills the user role field, and no method in this class writes that key.
        authorizeData.setUserRole(sh.getString(Key.SpAdmin, null));
        authorizeData.setZWY_Admin(sh.getBoolean(Key.ZWYAdmin, false));
        authorizeData.setSPStaff(sh.getBoolean(Key.SPStaff, false));
        authorizeData.setOrigId(sh.getString(Key.OrignID,null));
        authorizeData.setOrigName(sh.getString(Key.OrignName, null));

    }

    /**
     * Sets name and id in memory first, then saves the same two values taken from the user object.
     */
    public void updateUserInfo(UserItem user) {
        authorizeData.setUserName(user.getName());
        authorizeData.setUserId(user.getId());
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.UserName, user.getName());
        editor.putString(Key.UserId, user.getId());
        editor.commit();

    }

    public void updateAuthorization(String accessToken) {
        authorizeData.setAccessToken(accessToken);
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.AccessToken, authorizeData.getAccessToken());
        editor.commit();
    }

    /**
     * Clears the in-memory data, then removes every key in the file, including keys not listed in
     * Key.
     */
    public void clear() {
        authorizeData.clear();
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.clear();
        editor.commit();

    }

    public void  updateOrignIDAndName(Long orignId, String orignName) {
        authorizeData.setOrigName(orignName);
        // orignId must be non-null; it is stored as its decimal string, so 42L becomes "42".
        authorizeData.setOrigId(orignId.toString());
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.OrignID, authorizeData.getOrigId());
        editor.putString(Key.OrignName, authorizeData.getOrigName());
        editor.commit();

    }


}
