/*
 * Lazily created singleton that reads the current user's fields from AuthorizeManager's shared
 * AuthorizeData and forwards account and password changes to AuthorizeManager for storage. It
 * keeps no state of its own, so every getter reflects whatever AuthorizeManager last loaded or
 * updated, and AuthorizeManager.load must have run first for those values to come from storage.
 */
package com.example.scan.manage;

public final class AccountManager {
    private static AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public String getUserId() {
        return AuthorizeManager.instance().getAuthorizeData().getUserId();
    }

    public String getUsername() {
        return AuthorizeManager.instance().getAuthorizeData().getUserName();
    }

    public String getUserPwd() {
        return AuthorizeManager.instance().getAuthorizeData().getUserPwd();
    }

    public String getOrigID() {
        return AuthorizeManager.instance().getAuthorizeData().getOrigId();
    }

    public String getOrigName() {
        return AuthorizeManager.instance().getAuthorizeData().getOrigName();
    }

    public boolean canOperate() {
        /**
         * 判断当前用户是否可以操作由相应对象指示:
         * 如是否是管理员或服务人员
         */
        boolean isZWYAdmin = AuthorizeManager.instance().getAuthorizeData().isZWY_Admin();
        boolean isSPStaff = AuthorizeManager.instance().getAuthorizeData().isSPStaff();
        // Either role flag allows operation; after AuthorizeManager.load, a flag that was never
        // stored reads as false and denies it.
        return isZWYAdmin || isSPStaff;
    }

    public void updateAccount(String newAccount){
        AuthorizeManager.instance().updateUserAccount(newAccount);
    }

    public void updatePwd(String pwd){
        AuthorizeManager.instance().updateUserPwd(pwd);
    }
}
