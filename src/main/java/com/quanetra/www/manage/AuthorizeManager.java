/*
 * Keeps the signed-in account's session and settings in one AuthorizeData object, held by a single
 * eagerly created manager, and mirrors each value into the private preferences file "userInfo".
 * load(Context) must run first. It stores the context that every later write uses, and it refills
 * AuthorizeData from the file, using a default for each key that was never written. Each update
 * method sets the value in memory and then writes the same key with a synchronous commit, so a
 * later load reads back whatever was last set. Readers such as isAccessTokenExpired and isDidLogin
 * use only the in-memory copy. clear calls clear on AuthorizeData and wipes the file.
 */
package com.quanetra.www.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanetra.www.model.UserItem;

/**
 * 帐户授权管理类
 */
public final class AuthorizeManager {
    /**
     * Set only by load(Context). Every update method and clear dereference it, so calling them
     * before load fails with a NullPointerException. The context passed in is kept for the life of
     * the singleton.
     */
    private Context context;
    /**
     * Name of the preferences file behind every read and write here. Mode 0 is
     * Context.MODE_PRIVATE, so the calls that pass 0 and those that pass MODE_PRIVATE by name open
     * the same file.
     */
    public static final String DESIRED_PREFEREVCE_FILENAME = "userInfo";

    Object lock = new Object();

    /**
     * Preference key names. load reads each value back by its key, so changing a key's string
     * leaves values saved under the old string unread. Two keys with the same string would
     * overwrite each other.
     */
    public static final class Key {
        /**
         * the key of preference for user id
         */
        public static final String UserId = "user_id";
        public static final String UserName = "user_name";
        public static final String UserAccount = "user_account";
        public static final String PASSWORD = "password"; //账户密码

        public static final String AccessToken = "access_token";
        public static final String TenantID = "tenant_id";
        public static final String ExpiresIn = "expires_in";
        public static final String StartTime = "start_time";
        public static final String UserToken = "user_token";
        public static final String RefreshToken = "refresh_token";
        public static final String XmppSuccess = "backend_login_success";
        public static final String XmppId = "backend_id";
        public static final String XmppToken = "backend_token";
        public static final String XmppUsername = "backend_username";
        public static final String UserCompanyID = "user_companyid";
        public static final String UserCompany = "user_company";
        public static final String PushState = "push_state";
        public static final String WifiState = "wifi_state";
        public static final String UPDATE_LOAD_DATA = "update_load_data";
        public static final String UserPosition = "user_position";
        public static final String BaiduChannelId = "baidu_channelid";
        public static final String UserMenulist = "user_menulist";
        public static final String UserAddFlagList = "user_addflag";
        public static final String SpAdmin = "sp_admin";
        public static final String accessURL = "access_url";
        public static final String wechatCode = "wechatCode";
        public static final String workshop_Mechanic = "workshop_Mechanic";
        public static final String ChName = "ch_name";
        public static final String ZWYAdmin = "ZWY_Admin";
        public static final String SPStaff = "Service_Partner_CLERK";
        public static final String OrignName = "OrignName";
        public static final String OrignID = "OrignID";
    }

    private final AuthorizeData authorizeData = new AuthorizeData();
    /**
     * Created when the class is initialised, so instance() and sharedInstance() both return this
     * one object, and the private constructor stops callers from making another.
     */
    private static AuthorizeManager instance = new AuthorizeManager();

    private AuthorizeManager() {
    }

    public static AuthorizeManager instance() {
        return instance;
    }

    public static AuthorizeManager sharedInstance() {
        return instance;
    }

    public AuthorizeData getAuthorizeData() {
        return authorizeData;
    }

    public String getAccessTokenDirectly() {
        return authorizeData.getAccessToken();
    }

    /**
     * The deadline is the start time plus the lifetime in seconds converted to milliseconds. For
     * example, a token stored at 1,000,000 ms with expires_in 3600 gives 1,000,000 + 3,600,000 =
     * 4,600,000 ms, and any later clock reading counts as expired. After a load with nothing
     * stored, both values are -1, giving a deadline of -1 + (-1000) = -1001, so the token counts
     * as expired.
     */
    public boolean isAccessTokenExpired() {
        return (System.currentTimeMillis() > authorizeData.getStartTime() + (authorizeData.getExpiresIn() * 1000L));
    }

    public boolean isSpAdmin() {
        return authorizeData.isSpAdmin();
    }

    /**
     * Login is judged only by a non-empty backend id, set through updateBackendId or restored by
     * load. Both null and "" mean not logged in.
     */
    public boolean isDidLogin() {
        return !TextUtils.isEmpty(authorizeData.getXmppId());
    }

    /**
     * Must be called before any update method or clear, and before any read that depends on
     * restored values.
     */
    public void load(Context context) {
        this.context = context;
        load();
    }

    public void updateUserAccount(String userAccount) {
        authorizeData.setUserAccount(userAccount);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.UserAccount, authorizeData.getUserAccount());
        // commit writes synchronously on the calling thread. Every update method below follows the
        // same set-then-commit pattern.
        editor.commit();
    }

    public void updateUserPwd(String pwd) {
        authorizeData.setUserPwd(pwd);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.PASSWORD, authorizeData.getUserPwd());
        editor.commit();
    }

    public void updateWechatCode(String wechatCode) {
        authorizeData.setWechatCode(wechatCode);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.wechatCode, authorizeData.getWechatCode());
        editor.commit();
    }

    public void updateWorkshop_Mechanic(Boolean workshop_Mechanic) {
        authorizeData.setWorkshop_Mechanic(workshop_Mechanic);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(Key.workshop_Mechanic, authorizeData.isWorkshop_Mechanic());
        editor.commit();
    }

    public void updateUserMenuList(String userMenus) {
        authorizeData.setMenuList(userMenus);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.UserMenulist, authorizeData.getMenuList());
        editor.commit();
    }

    /**
     * A null flag is stored as 0, the same value load uses when the key is absent.
     */
    public void updateAddFlag(Integer addFlag) {
        if(addFlag==null) {
            addFlag = 0;
        }
        authorizeData.setAddFlag(addFlag);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt(Key.UserAddFlagList, authorizeData.getAddFlag());
        editor.commit();
    }

    /**
     * Stores an empty refresh token and a lifetime of 0. The deadline therefore equals the start
     * time, and isAccessTokenExpired reports true from the next millisecond.
     */
    public void updateAuthorization(String accessToken) {
        updateAuthorization(accessToken, "", 0);
    }

    /**
     * All four values go through one editor and one commit, so the file never holds the new token
     * beside the previous start time. The start time is taken from the device clock at the moment
     * of this call.
     */
    public void updateAuthorization(String accessToken, String refreshToken,
                                    int expires_in) {
        authorizeData.setAccessToken(accessToken);
        authorizeData.setRefreshToken(refreshToken);
        authorizeData.setExpiresIn(expires_in);
        authorizeData.setStartTime(System.currentTimeMillis());

        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.AccessToken, authorizeData.getAccessToken());
        editor.putString(Key.RefreshToken, authorizeData.getRefreshToken());
        editor.putInt(Key.ExpiresIn, authorizeData.getExpiresIn());
        editor.putLong(Key.StartTime, authorizeData.getStartTime());
        editor.commit();
    }

    /**
     * Name, id and tenant id are always written. The Chinese name is written only when it is
     * non-null, so a null leaves any earlier stored name in the file, while the in-memory value
     * becomes null.
     */
    public void updateUserInfo(UserItem user) {
        authorizeData.setUserName(user.getName());
        authorizeData.setUserId(user.getId());
        authorizeData.setChName(user.getChName());
        authorizeData.setTenantID(user.getTenantId());

        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.UserName, user.getName());
        editor.putString(Key.UserId, user.getId());
        editor.putInt(Key.TenantID, user.getTenantId());

        if (user.getChName() != null) {
            editor.putString(Key.ChName, user.getChName());
        }
        editor.commit();
    }

    /**
     * The id written here is the value isDidLogin tests.
     */
    public void updateBackendId(String xmppId) {
        authorizeData.setXmppId(xmppId);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.XmppId, xmppId);
        editor.commit();
    }

    public void updateBackendToken(String xmppToken) {
        authorizeData.setXmppToken(xmppToken);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.XmppToken, xmppToken);
        editor.commit();
    }

    public void updateUserToken(String userToken) {
        authorizeData.setUserToken(userToken);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.UserToken, userToken);
        editor.commit();
    }

    public void updateBackendSuccess(boolean success) {
        authorizeData.setXmppLogSuccess(success);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(Key.XmppSuccess, success);
        editor.commit();
    }

    public void updateUsername(String username) {
        authorizeData.setXmppUsername(username);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.XmppUsername, username);
        editor.commit();
    }

    public void updateUsercompanyid(String usercompanyid) {
        authorizeData.setCompanyID(usercompanyid);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.UserCompanyID, usercompanyid);
        editor.commit();
    }

    public void updateUserCompanyname(String company) {
        authorizeData.setCompanyName(company);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.UserCompany, company);
        editor.commit();
    }

    public void updateUserPosition(int postionno) {
        authorizeData.setPost(postionno);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt(Key.UserPosition, postionno);
        editor.commit();
    }

    public void updateSpAdmin(boolean spAdmin) {
        authorizeData.setSpAdmin(spAdmin);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(Key.SpAdmin, spAdmin);
        editor.commit();
    }

    public void updateWifiState(int isOn) {
        authorizeData.setWifiState(isOn);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt(Key.WifiState, isOn);
        editor.commit();
    }

    public void updatePushState(int isOn) {
        authorizeData.setPushState(isOn);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt(Key.PushState, isOn);
        editor.commit();
    }

    public void updateBaiduChannel(String BaiduChannel_id) {
        authorizeData.setBaiduChnanelId(BaiduChannel_id);
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.BaiduChannelId, BaiduChannel_id);
        editor.commit();
    }

    /**
     * Stores the URL only in the file, not in AuthorizeData. It is read back only through
     * getBackendURL, never by load.
     */
    public void updateBackendURL(String newURL) {
        SharedPreferences sh = context.getSharedPreferences(DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.accessURL, newURL);
        editor.commit();
    }

    /**
     * Uses the context passed in rather than the stored one, so it works before load. Returns null
     * when no URL has been stored.
     */
    public String getBackendURL(Context context) {
        return context.getSharedPreferences(DESIRED_PREFEREVCE_FILENAME, 0).getString(Key.accessURL, null);
    }

    /**
     * editor.clear removes every key in the file. That includes the backend URL from
     * updateBackendURL and settings such as push and wifi state.
     */
    public void clear() {
        authorizeData.clear();
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Each missing key falls back to a default: null for most strings, "" for company id and
     * company name, 1 for tenant id, push state and wifi state, 0 for position and add flag, false
     * for the boolean flags, and -1 for expires_in and start_time.
     */
    private void load() {
        SharedPreferences sh = context.getSharedPreferences(
                DESIRED_PREFEREVCE_FILENAME, 0);

        authorizeData.setUserId(sh.getString(Key.UserId, null));
        authorizeData.setUserAccount(sh.getString(Key.UserAccount, null));
        authorizeData.setUserPwd(sh.getString(Key.PASSWORD, null));
        authorizeData.setUserName(sh.getString(Key.UserName, null));
        authorizeData.setUserToken(sh.getString(Key.UserToken, null));

        authorizeData.setAccessToken(sh.getString(Key.AccessToken, null));
        authorizeData.setRefreshToken(sh.getString(Key.RefreshToken, null));
        authorizeData.setExpiresIn(sh.getInt(Key.ExpiresIn, -1));
        authorizeData.setStartTime(sh.getLong(Key.StartTime, -1));

        authorizeData.setXmppId(sh.getString(Key.XmppId, null));
        authorizeData.setXmppToken(sh.getString(Key.XmppToken, null));
        authorizeData.setXmppLogSuccess(sh.getBoolean(Key.XmppSuccess, false));
        authorizeData.setXmppUsername(sh.getString(Key.XmppUsername, null));

        authorizeData.setCompanyID(sh.getString(Key.UserCompanyID, ""));
        authorizeData.setCompanyName(sh.getString(Key.UserCompany, ""));
        authorizeData.setTenantID(sh.getInt(Key.TenantID, 1));

        authorizeData.setPushState(sh.getInt(Key.PushState, 1));
        authorizeData.setWifiState(sh.getInt(Key.WifiState, 1));
        authorizeData.setPost(sh.getInt(Key.UserPosition, 0));
        authorizeData.setBaiduChnanelId(sh.getString(Key.BaiduChannelId, null));
        authorizeData.setMenuList(sh.getString(Key.UserMenulist, null));
        authorizeData.setAddFlag(sh.getInt(Key.UserAddFlagList, 0));
        authorizeData.setSpAdmin(sh.getBoolean(Key.SpAdmin, false));
        authorizeData.setWechatCode(sh.getString(Key.wechatCode, null));
        authorizeData.setWorkshop_Mechanic(sh.getBoolean(Key.workshop_Mechanic, false));
        authorizeData.setChName(sh.getString(Key.ChName, null));
        authorizeData.setZWY_Admin(sh.getBoolean(Key.ZWYAdmin, false));
        authorizeData.setSPStaff(sh.getBoolean(Key.SPStaff, false));
        // The origin id is stored and restored as a string, matching updateOrignIDAndName, which
        // converts the Long with toString.
        authorizeData.setOrigId(sh.getString(Key.OrignID, null));
        authorizeData.setOrigName(sh.getString(Key.OrignName, null));
    }

    public void updateZWYAdmin(Boolean isZwyAdmin) {
        authorizeData.setZWY_Admin(isZwyAdmin);
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(Key.ZWYAdmin, authorizeData.isZWY_Admin());
        editor.commit();
    }

    public void updateSPStaff(Boolean isSPStaff) {
        authorizeData.setSPStaff(isSPStaff);
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(Key.SPStaff, authorizeData.isSPStaff());
        editor.commit();
    }

    /**
     * orignId must be non-null because toString is called on it. The id and the name are written
     * in one commit.
     */
    public void updateOrignIDAndName(Long orignId, String orignName) {
        authorizeData.setOrigName(orignName);
        authorizeData.setOrigId(orignId.toString());
        SharedPreferences sh = context.getSharedPreferences(
                AuthorizeManager.DESIRED_PREFEREVCE_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(Key.OrignID, authorizeData.getOrigId());
        editor.putString(Key.OrignName, authorizeData.getOrigName());
        editor.commit();
    }
}
