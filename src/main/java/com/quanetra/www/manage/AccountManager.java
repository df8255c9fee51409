/*
 * Keeps the logged-in user's profile in one lazily created object, mixing locally stored fields
 * with values read through AuthorizeManager's current authorize data. Plain setters only change
 * this object, while the company, user id, nickname and account/password updaters also push the
 * value to AuthorizeManager. Several getters ignore the local field and read authorize data on
 * every call, so their result follows whatever AuthorizeManager holds at that moment. Calling
 * reset drops the shared instance, so the next getInstance starts with default field values.
 */
package com.quanetra.www.manage;

import android.text.TextUtils;

public class AccountManager {
  private String countryCode;
  private String authType;
  private String thirdAuthId;
  private String thirdName;
  /**
   * Starts at 0 and changes only through setUpdatePhoto.
   */
  private int updatePhoto = 0;
  /**
   * 序列号
   */
  private String serialNumber;
  private int belongedEmployeeId;
  private String companyName;
  private String companyID;
  /**
   * 注册时间
   */
  private String createDate;
  //id
  private String userId;
  //性别
  private int sex;
  //签名
  private String signature;
  private String zoneCode;
  //昵称
  private String nickName;
  //用户类型
  private int userType;
  //身份证号码
  private String userIdentified;
  //Openfire账号
  private String openfire;
  private String account;
  private String password;
  private boolean isLoginSuccess;
  //登录类型
  private int loginType;
  //用户的姓名
  private String userXingMing;
  private String userIconName;

  /**
   * Created lazily by getInstance and set back to null by reset.
   */
  private static AccountManager instance;

  public static AccountManager getInstance() {
    if (instance == null) {
      instance = new AccountManager();
    }
    return instance;
  }

  /**
   * Only the static reference is cleared: code still holding the old object keeps its values,
   * while the next getInstance builds a fresh one with every field at its default.
   */
  public void reset() {
    instance = null;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public int getBelongedEmployeeId() {
    return belongedEmployeeId;
  }

  public void setBelongedEmployeeId(int belongedEmployeeId) {
    this.belongedEmployeeId = belongedEmployeeId;
  }

  public String getCompanyName() {
    // Loaded from authorize data only while the field is null; after that the cached name is
    // returned even if authorize data changes, unless setCompanyName replaces it.
    if (companyName == null) {
      companyName = AuthorizeManager.sharedInstance().getAuthorizeData().getCompanyName();
    }
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
    AuthorizeManager.sharedInstance().updateUserCompanyname(companyName);
  }

  public String getCreateDate() {
    return createDate;
  }

  public void setCreateDate(String createDate) {
    this.createDate = createDate;
  }

  public String getUserId() {
    // Reads authorize data on every call and overwrites the local field, so the value given to
    // setUserId comes back only if the authorize data holds the same id.
    userId = AuthorizeManager.sharedInstance().getAuthorizeData().getUserId();
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
    // Derives the icon file name from the id, so id 42 gives user_icon_42.png and a null id gives
    // user_icon_null.png. The authorize data's xmppId is then updated, not its userId.
    this.userIconName = "user_icon_" + userId + ".png";
    //同时更新xmppid
    AuthorizeManager.sharedInstance().getAuthorizeData().setXmppId(userId);
  }

  public int getSex() {
    return sex;
  }

  public void setSex(int sex) {
    this.sex = sex;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public String getZoneCode() {
    return zoneCode;
  }

  public void setZoneCode(String zoneCode) {
    this.zoneCode = zoneCode;
  }

  public String getNickName() {
    // Returns the nickName field that setNickName stores.
    return nickName;
  }

  public void setNickName(String nickName) {
    // Keeps nickName and userXingMing equal; setUserXingMing does the same from the other side, so
    // whichever setter runs last sets both fields.
    this.nickName = nickName;
    this.userXingMing = nickName;
    //同时更新xmpp的userName
    AuthorizeManager.sharedInstance().updateUsername(nickName);
  }

  public int getUserType() {
    return userType;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }

  public String getUserIdentified() {
    return userIdentified;
  }

  public void setUserIdentified(String userIdentified) {
    this.userIdentified = userIdentified;
  }

  public String getOpenfire() {
    return openfire;
  }

  public void setOpenfire(String openfire) {
    this.openfire = openfire;
  }

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public boolean isLoginSuccess() {
    return isLoginSuccess;
  }

  public void setLoginSuccess(boolean loginSuccess) {
    isLoginSuccess = loginSuccess;
  }

  public int getLoginType() {
    return loginType;
  }

  public void setLoginType(int loginType) {
    this.loginType = loginType;
  }

  /**
   * 用户的姓名
   *
   * @return
   */
  public String getUserXingMing() {
    // Returns the authorize data's xmppUsername rather than the userXingMing field set by the
    // setters here.
    return AuthorizeManager.sharedInstance().getAuthorizeData().getXmppUsername();
  }

  /**
   * 用户的姓名，真实姓名，登录用的姓名
   *
   * @return
   */
  public String getUsername() {
    return AuthorizeManager.sharedInstance().getAuthorizeData().getUserName();
  }

  public String getUserPwd() {
    return AuthorizeManager.sharedInstance().getAuthorizeData().getUserPwd();
  }

  public String getOrigID() {
    return AuthorizeManager.sharedInstance().getAuthorizeData().getOrigId();
  }

  public String getOrigName() {
    return AuthorizeManager.sharedInstance().getAuthorizeData().getOrigName();
  }

  /** A warehouse administrator or a service-partner clerk may operate the scanner menu. */
  public boolean canOperate() {
    // Reads the current authorize data on each call, so the answer changes as soon as either role
    // flag changes there.
    AuthorizeData data = AuthorizeManager.sharedInstance().getAuthorizeData();
    return data.isZWY_Admin() || data.isSPStaff();
  }

  /**
   * 设置登陆后返回的userName
   *
   * @param userXingMing
   */
  public void setUserXingMing(String userXingMing) {
    this.userXingMing = userXingMing;
    this.nickName = userXingMing;
    //同时更新XMPP的用户名
    AuthorizeManager.sharedInstance().updateUsername(userXingMing);
  }

  public String getUserIconName() {
    return userIconName;
  }

  public void setUserIconName(String userIconName) {
    this.userIconName = userIconName;
  }

  public String getCountryCode() {
    return this.countryCode;
  }

  public void setCountryCode(String code) {
    this.countryCode = code;
  }

  public String getAuthType() {
    return this.authType;
  }

  public void setAuthType(String auth) {
    this.authType = auth;
  }

  public String getThirdAuthId() {
    return this.thirdAuthId;
  }

  public void setThirdAuthId(String id) {
    this.thirdAuthId = id;
  }

  public String getThirdName() {
    return this.thirdName;
  }

  public void setThirdName(String name) {
    this.thirdName = name;
  }

  public int getUpdatePhoto() {
    return updatePhoto;
  }

  public void setUpdatePhoto(int updatePhoto) {
    this.updatePhoto = updatePhoto;
  }

  /**
   * 返回原厂生产后的code
   *
   * @return
   */
  public String getMechanicID() {
    // Returns the wechatCode held in authorize data; there is no local copy.
    return AuthorizeManager.sharedInstance().getAuthorizeData().getWechatCode();
  }

  /**
   * 是否原厂登陆的身份
   *
   * @return
   */
  public boolean isMechanicRole() {
    return AuthorizeManager.sharedInstance().getAuthorizeData().isWorkshop_Mechanic();
  }

  /**
   * 更新帐号
   *
   * @param account
   */
  public void updateAccount(String account) {
    // Only forwards to AuthorizeManager; the local account field read by getAccount is left
    // unchanged.
    AuthorizeManager.sharedInstance().updateUserAccount(account);
  }


  /**
   * 更新密码
   */
  public void updatePwd(String pwd) {
    // Also leaves the local password field untouched, while getUserPwd reads authorize data
    // instead.
    AuthorizeManager.sharedInstance().updateUserPwd(pwd);
  }

  /**
   * 返回中文名
   *
   * @return
   */
  public String getDisplayName() {
    String name = AuthorizeManager.sharedInstance().getAuthorizeData().getChName();
    // TextUtils.isEmpty treats null and zero-length alike, so a chName of null or "" falls back to
    // the login userName from getUsername, which may itself be null.
    if (TextUtils.isEmpty(name)) {
      name = getUsername();
    }
    return name;
  }

  public String getCompanyID() {
    // Uses the same lazy caching as getCompanyName: once the field is non-null, later changes in
    // authorize data are not seen here.
    if (companyID == null) {
      companyID = AuthorizeManager.sharedInstance().getAuthorizeData().getCompanyID();
    }
    return companyID;
  }

  public void setCompanyID(String companyID) {
    this.companyID = companyID;
    //更新 companyID
    AuthorizeManager.sharedInstance().updateUsercompanyid(companyID);
  }

  public long getTenantID() {
    // Comes straight from authorize data, where it starts at 1 until setTenantID changes it.
    return AuthorizeManager.sharedInstance().getAuthorizeData().getTenantID();
  }
}
