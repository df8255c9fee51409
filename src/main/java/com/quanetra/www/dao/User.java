/*
 * Plain holder for a user record, filled either through the nine-argument constructor, whose
 * argument order UserDao.readEntity relies on, or through the setters. Every field is boxed so any
 * of them can be absent, and UserDao stores an absent value as SQL NULL.
 */
package com.quanetra.www.dao;

/**
 * The logged-in user and the address-book contacts, as the server sends them ("user" of
 * validateUserNew, "userInfo" of searchUserInfo, "addressList"). userId is the key, so saving the
 * same user again replaces its row.
 */
public class User {

    /**
     * When null at insert, SQLite picks a value, because USER_ID is an INTEGER PRIMARY KEY, and
     * UserDao writes that value back here.
     */
    private Long userId;
    private Long tenantId;
    private String chName;
    private String email;
    private String mobileTel;
    private Long orgId;
    private String orgName;
    /** Attachment id of the avatar; null when the user has none. */
    private Long photoId;
    /** Sort key of the address book. */
    private String pinyin;

    public User() {
    }


    /**
     * The parameter order matches USER columns 0 to 8, and UserDao.readEntity passes cursor values
     * in exactly that order; swapping two parameters of the same type, such as email and
     * mobileTel, would silently swap their data.
     */
    public User(Long userId, Long tenantId, String chName, String email, String mobileTel, Long orgId, String orgName, Long photoId, String pinyin) {
        this.userId = userId;
        this.tenantId = tenantId;
        this.chName = chName;
        this.email = email;
        this.mobileTel = mobileTel;
        this.orgId = orgId;
        this.orgName = orgName;
        this.photoId = photoId;
        this.pinyin = pinyin;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

}
