/*
 * Entity for one row of the scanner schema's USER table: five nullable columns that UserDao maps
 * one to one, with userId as the primary key.
 */
package com.example.scan.dao;

/**
 * User table of the scanner schema "chevronScanner". The screens read the logged-in user from the
 * main schema's com.quanetra.www.dao.User; this table only completes the scanner schema.
 */
public class User {

    private Long userId;
    private Long tenantId;
    private String chName;
    private Long orgId;
    private String orgName;

    public User() {
    }


    /**
     * Argument order must match UserDao's column order, because UserDao.readEntity passes the
     * cursor values to this constructor by position.
     */
    public User(Long userId, Long tenantId, String chName, Long orgId, String orgName) {
        this.userId = userId;
        this.tenantId = tenantId;
        this.chName = chName;
        this.orgId = orgId;
        this.orgName = orgName;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * UserDao.updateKeyAfterInsert calls this with the SQLite row id after an insert, so a user
     * saved with a null id receives one here.
     */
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

}
