/*
 * Holds the login session's data in memory: user identity, access and refresh tokens with their
 * expiry and start time, XMPP credentials, company details, tenant id, device settings and role
 * flags. Each setter only stores its argument, with no checks. The clear method resets the
 * identity, token, company and mechanic fields, while the rest keep their values.
 */
package com.quanetra.www.manage;

public final class AuthorizeData {

  //---------五个变量
  private String userId;  //用户的ID

  private String userAccount;

  private String userName;

  private String userDepartment;

  private String userPwd;


  private String xmppId;

  private String xmppToken;

  private String xmppUsername;

  private String accessToken;

  /**
   * Reset to 0 by clear.
   */
  private int expiresIn;

  private String refreshToken;

  /**
   * 用户所在的公司名字
   */
  private String companyName;
  /**
   * 用户所在的公司ID
   */
  private String companyID;
  /**
   * 原厂帐号
   */
  private String wechatCode;
  /**
   * 用于原厂扫码系统
   */
  private boolean workshop_Mechanic;


  private String chName;


  /**
   * Returns null until setPost is called, so unboxing the result to int before then throws
   * NullPointerException.
   */
  public Integer getPost() {
    return post;
  }

  public void setPost(Integer post) {
    this.post = post;
  }

  /**
   * Has the same null default as getPost.
   */
  public Integer getAddFlag() {
    return addFlag;
  }

  public void setAddFlag(Integer addFlag) {
    this.addFlag = addFlag;
  }

  private long startTime;
  //向后台发送数据请求需要,businessId，从1开始
  private long tenantID = 1L;
  private String userToken;
  private Long photoID = -1L;
  /**
   * Both wifiState and pushState start at 1 and are not reset by clear.
   */
  private int wifiState = 1;
  private int pushState = 1;
  private String baiduChnanelId;
  private String menuList = null;

  private Integer addFlag = null;
  //对应post的枚举对象
  private Integer post = null;
  private boolean isSpAdmin = false;
  //用户的角色名字
  private String userRole;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUserAccount() {
    return userAccount;
  }

  public void setUserAccount(String userAccount) {
    this.userAccount = userAccount;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserDepartment() {
    return userDepartment;
  }

  public String getUserPwd() {
    return userPwd;
  }

  public void setUserPwd(String userPwd) {
    this.userPwd = userPwd;
  }

  public void setUserDepartment(String userDepartment) {
    this.userDepartment = userDepartment;
  }

  /**
   * Because the class is final, protected here means only code in this package can read the token,
   * while any class may set it.
   */
  protected String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String token) {
    this.accessToken = token;
  }


  public int getExpiresIn() {
    return expiresIn;
  }


  public void setExpiresIn(int expiresIn) {
    this.expiresIn = expiresIn;
  }

  public String getRefreshToken() {
    return refreshToken;
  }


  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public long getStartTime() {
    return startTime;
  }

  /**
   * 保存获得accessToken时的系统时间
   *
   * @param startTime
   */
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public String getXmppId() {
    return xmppId;
  }

  public void setXmppId(String xmppId) {
    this.xmppId = xmppId;
  }

  public String getXmppToken() {
    return xmppToken;
  }

  public void setXmppToken(String xmppToken) {
    this.xmppToken = xmppToken;
  }

  @Override
  public String toString() {
    // Prints only the access token, refresh token and expiry, each on its own line with a leading
    // newline.
    final StringBuilder sb = new StringBuilder();
    sb.append("\nAccessToken=").append(this.accessToken);
    sb.append("\nRefreshToken=").append(this.refreshToken);
    sb.append("\nExpireIn=").append(this.expiresIn);
    return sb.toString();
  }

  /**
   * Leaves userAccount, xmppUsername, chName, tenantID, userToken, photoID, wifiState, pushState,
   * baiduChnanelId, menuList, addFlag, post, isSpAdmin, userRole, xmppLogSuccess, zwyAdmin,
   * spStaff, origId and origName as they were, so readers of those fields after clear see the
   * previous values.
   */
  public void clear() {
    userId = null;
    userName = null;
    userDepartment = null;
    accessToken = null;
    refreshToken = null;
    expiresIn = 0;
    startTime = 0;
    xmppId = null;
    xmppToken = null;
    companyID = null;
    companyName = null;
    userPwd = null;

    workshop_Mechanic = false;
    wechatCode = null;
  }

  /**
   * Starts false, and clear does not reset it.
   */
  private boolean xmppLogSuccess = false;

  /**
   * true:xmpp登录成功
   * false:xmpp登录失败
   *
   * @return
   */
  public boolean isXmppLogSuccess() {
    return xmppLogSuccess;
  }

  public void setXmppLogSuccess(boolean xmppLogSuccess) {
    this.xmppLogSuccess = xmppLogSuccess;
  }

  public String getXmppUsername() {
    return xmppUsername;
  }

  public void setXmppUsername(String xmppUsername) {
    this.xmppUsername = xmppUsername;
  }

  public String getCompanyID() {
    return companyID;
  }

  public void setCompanyID(String companyID) {
    this.companyID = companyID;
  }

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public String getUserToken() {
    return userToken;
  }

  public void setUserToken(String userToken) {
    this.userToken = userToken;
  }

  public long getTenantID() {
    return tenantID;
  }

  public void setTenantID(long tenantID) {
    this.tenantID = tenantID;
  }

  public Long getPhotoID() {
    return photoID;
  }

  public void setPhotoID(Long photoID) {
    this.photoID = photoID;
  }

  public int getWifiState() {
    return wifiState;
  }

  public void setWifiState(int wifiState) {
    this.wifiState = wifiState;
  }

  public int getPushState() {
    return pushState;
  }

  public void setPushState(int pushState) {
    this.pushState = pushState;
  }

  public String getBaiduChnanelId() {
    return baiduChnanelId;
  }

  public void setBaiduChnanelId(String baiduChnanelId) {
    this.baiduChnanelId = baiduChnanelId;
  }

  public String getMenuList() {
    return menuList;
  }

  public void setMenuList(String menuList) {
    this.menuList = menuList;
  }

  public boolean isSpAdmin() {
    return isSpAdmin;
  }

  public void setSpAdmin(boolean spAdmin) {
    isSpAdmin = spAdmin;
  }

  /**
   * 用户角色
   *
   * @return
   */
  public String getUserRole() {
    return userRole;
  }

  public void setUserRole(String userRole) {
    this.userRole = userRole;
  }

  /**
   * true:作为一名原厂检修者，原厂员工
   * false:其他
   *
   * @return
   */
  public boolean isWorkshop_Mechanic() {
    return workshop_Mechanic;
  }

  public void setWorkshop_Mechanic(boolean workshop_Mechanic) {
    this.workshop_Mechanic = workshop_Mechanic;
  }

  /**
   * Also returned by AccountManager.getMechanicID.
   */
  public String getWechatCode() {
    return wechatCode;
  }

  public void setWechatCode(String wechatCode) {
    this.wechatCode = wechatCode;
  }

  public String getChName() {
    return chName;
  }

  public void setChName(String chName) {
    this.chName = chName;
  }

  /**
   * Read by AccountManager.canOperate together with spStaff; clear resets neither flag.
   */
  private boolean zwyAdmin;
  private boolean spStaff;
  /**
   * The origId and origName fields are exposed through AccountManager.getOrigID and getOrigName.
   */
  private String origId;
  private String origName;

  public boolean isZWY_Admin() {
    return zwyAdmin;
  }

  public void setZWY_Admin(boolean zwyAdmin) {
    this.zwyAdmin = zwyAdmin;
  }

  public boolean isSPStaff() {
    return spStaff;
  }

  public void setSPStaff(boolean spStaff) {
    this.spStaff = spStaff;
  }

  public String getOrigId() {
    return origId;
  }

  public void setOrigId(String origId) {
    this.origId = origId;
  }

  public String getOrigName() {
    return origName;
  }

  public void setOrigName(String origName) {
    this.origName = origName;
  }
}
