/*
 * Serializable user profile. Equality and hashing use only userId, so two items with the same id
 * but different other fields count as equal, and hash collections keep one of them. getBirth turns
 * the birth timestamp into a "yyyy-MM-dd" string on first use and caches it in formatedBirthday.
 * getProfileUrl builds the avatar address by appending the id to a fixed prefix.
 */
package com.quanetra.www.model;

import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.utils.Tools;

import java.io.Serializable;

public class UserItem implements Serializable{

	private static final long serialVersionUID = -6345893237975349030L;
	private String userId;
	/**
	 * An unset item is unverified.
	 */
	private boolean verified = false;
	private String message;
	private String shortHand;
	private String loginName;
	private String englishName;
	private String duty;
	private String departMent;
	private String gender;
	private Long birth;
	private String formatedBirthday;
	private String email;
	private String mobile;
	private String fixedPhone;
	private String address;
	private String remark;
	private String tags;
	private int departmentId;
	
	public String getId() {
		return userId;
	}

	public int getDepartmentId() {
		return departmentId;
	}
	
	/**
	 * Plain string concatenation: with the id "42" the result is the prefix followed by "42", and
	 * a null id appends the text "null".
	 */
	public String getProfileUrl() {
		return UrlFunctions.JSONRPC_USERAVATAR + userId;
	}

	public boolean isVerified() {
		return verified;
	}

	public String getMessage(){
		return message;
	}
	
	public String getShortHand(){
		return shortHand;
	}
		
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

	/**
	 * The first call formats birth and caches the text, and later calls return the cache. A later
	 * setBirth therefore does not change the result unless setFormatedBirthday is also called. If
	 * formatting throws, the error is logged, null is returned, and the cache stays null so the
	 * next call tries again.
	 */
	public String getBirth() {
		if (birth == null)
			return null;
		if (formatedBirthday == null) {
			try {
				formatedBirthday = Tools.formatDate(birth, "yyyy-MM-dd");
			} catch (Exception e) {
				SimpleLogUtil.ex(e);
				return null;
			}
		}
		return formatedBirthday;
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
	
	public String getTags(){
		return tags;
	}
	
	public String getFormatedBirthday() {
		return formatedBirthday;
	}

	/**
	 * Whatever is set here becomes getBirth's result whenever birth is non-null, bypassing the
	 * formatting.
	 */
	public void setFormatedBirthday(String date) {
		formatedBirthday = date;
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

	public void setName(String name) {
		this.loginName = name;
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

	public void setBirth(Long birth) {
		this.birth = birth;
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
	
	public void setShortHand(String shortHand){
		this.shortHand = shortHand;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			if (this == obj) {
				return true;
			} else {
				if (obj instanceof UserItem) {
					UserItem u = (UserItem) obj;
					// Two null ids compare equal, which matches hashCode returning 0 for a null
					// id.
					if(u.userId == null ? this.userId == null : u.userId.equals(this.userId)){
						return true;
					}else{
						return false;
					}
				} else {
					return false;
				}
			}
		}
	}

	@Override
	public int hashCode() {
		return userId == null ? 0 : userId.hashCode();
	}
	
	public String toString() {  
        // Only the id and the verified flag are printed.
        return "User{id=" + this.userId + ", verified=" + this.verified+ "}";  
    }

	private String company;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	private String companyId;
	
	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	/**
	 * The tenant defaults to 1 when no setter runs.
	 */
	private int tenantId = 1;

	public void setTenantId(int tenantId) {
		this.tenantId = tenantId;
	}

	public int getTenantId() {
		return tenantId;
	}

	private String chName;

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}
	
	
}
