/*
 * Holds a user's profile and company details as serializable fields with getters and setters.
 * Identity rests on userId alone: equals and hashCode compare only that field, and toString shows
 * it with the verified flag. Some accessor names differ from their fields: getId/setId use userId,
 * and getName/setName use loginName.
 */
package com.example.scan.models;

import java.io.Serializable;

public final class UserItem implements Serializable {
    /**
     * The fixed serial version keeps objects serialized by this class readable after compatible
     * field changes; changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -6345893237975349030L;
    private String companyId;
    private String company;
    private String userId;
    private String loginName;// 姓名
    private String englishName;// 英文名
    private String shortHand;// 简称
    private String message;
    private String duty;// 职务
    private String departMent;// 部门
    private String gender;// 性别
    private String email;// 邮箱
    private String mobile;// 电话
    private String fixedPhone;// 固定电话
    private String address;// 地址
    private String formatedBirthday;// 生日
    private int departmentId;// 部门id
    private String remark;// 备注
    private String tags;// 兴趣标签
    /**
     * Starts at 1, so a user whose tenant is never set reports tenant 1.
     */
    private int tenantId = 1;// 租户号
    private boolean verified = false;

    /**
     * Returns userId; there is no separate id field.
     */
    public String getId() {
        return userId;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getMessage() {
        return message;
    }

    public String getShortHand() {
        return shortHand;
    }

    /**
     * Returns loginName, the same field that setName writes.
     */
    public String getName() {
        return loginName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getDuty() {
        return duty;
    }

    public String getDepartMent() {
        return departMent;
    }

    public String getgender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFixedPhoe() {
        return fixedPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getReMark() {
        return remark;
    }

    public String getTags() {
        return tags;
    }

    public String getFormatedBirthday() {
        return formatedBirthday;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setFormatedBirthday(String formatedBirthday) {
        this.formatedBirthday = formatedBirthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setId(String id) {
        this.userId = id;
    }

    public void setName(String loginName) {
        this.loginName = loginName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setDepartMent(String departMent) {
        this.departMent = departMent;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShortHand(String shortHand) {
        this.shortHand = shortHand;
    }

    /**
     * Two users are equal when their userId values match. Every other field, verified included, is
     * ignored, so two profiles that differ only in name or email still compare equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean eq = false;
        if (object == null) eq = false;
        else if (this == object)
            eq = true;
        else if (object instanceof UserItem) {
            String otherId = ((UserItem) object).userId;
            // Null-safe comparison: a null id equals only another null id, so ids "7" and "7"
            // match while "7" and null do not.
            eq = userId == null ? otherId == null : userId.equals(otherId);
        }
        return eq;
    }

    /**
     * Uses the same single field as equals and gives 0 for a null id, so users that are equal
     * always share a hash code.
     */
    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }

    /**
     * Shows only the id and the verified flag, for example User{id=7, verified=false}.
     */
    @Override
    public String toString() {
        return "User{" + "id=" + this.userId + ", verified=" + verified + '}';
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getTenantId() {
        return tenantId;
    }

}
