/*
 * Carries one workshop's descriptive data (codes, names, addresses, contacts, bank details, region
 * and coordinates) as a mutable bean with plain getters and setters and no validation. A few
 * getters substitute a fallback for null. Some return "" and leave the field null.
 * getWorkShopName, getRegionName and getDistanceFromMe instead write the fallback back into the
 * field, so a later toString or clone sees the stored value. fastjson skips distanceFromMe when
 * serializing, and the class supports Java serialization and field-by-field cloning.
 */
package com.quanetra.www.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WorkShop implements Serializable,Cloneable {
	public static final String STATUS_0 = "0";
	public static final String STATUS_3 = "3";
	/**
	 * Kept fixed so that serialized instances stay readable after the class changes, as long as
	 * field types stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String excuteUserId;
	private Long id;// 主键ID
	private String workShopCode;// 修理点编码
	private String workShopName;// 修理点名称
	private String workShopAboutAddress;// 修理点附近地址
	private String workShopSpecificAddress;// 修理点详细地址
	private String workShopAddress;// 修理店地址

	private String userId;// 绑定人
	private String buttInChargePerson;// 对接人
	private String buttInChargePersonTel;// 对接人电话
	private String remark;// 备注
	private String area;// 片区

	private String parnterCode;// 合作商代码
	private String parnterName;// 合作商名称
	private String regionId;// 地区ID
	private String regionName;// 地区名称

	private String bank;// 开户行
	private String businessLicenseExpiryDate;// 营业执照过期日期
	private String operation;// 营业时间
	/**
	 * Zero also means "no coordinate": isValidLocation treats 0 on either axis as missing, so an
	 * instance that was never given a position reports false.
	 */
	private double longitude = 0;// 经度
	private double latitude = 0;// 纬度
	
	private String status;// 状态
	private String workshopNameFirstLetter;// 修理点首字母
	private String workshopNamePinyin;// 修理点拼音
	private String cityName;// 城市名称
	private String cityId;// 城市ID
	private String provinceName;// 省份名称
	private String provinceId;// 省份ID
	/**
	 * fastjson leaves this field out of JSON output. It starts at 1E18, so an instance whose
	 * distance was never set compares larger than any real distance.
	 */
	@JSONField(serialize=false)
	private Double distanceFromMe = 1E18;//离我的距离
	
	/**
	 * Starts at 1E18 like distanceFromMe, but it has no null fallback and stays in JSON output, so
	 * getRelativeDistance returns null after setRelativeDistance(null).
	 */
	private Double relativeDistance = 1E18;

	public String getExcuteUserId() {
		return excuteUserId;
	}

	public void setExcuteUserId(String excuteUserId) {
		this.excuteUserId = excuteUserId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getWorkShopCode() {
		return workShopCode;
	}

	public void setWorkShopCode(String workShopCode) {
		this.workShopCode = workShopCode;
	}

	/**
	 * Stores "" into the field on the first null read. Afterwards toString prints an empty name
	 * instead of null, and a clone copies the empty string.
	 */
	public String getWorkShopName() {
		if (workShopName == null) {
			workShopName = "";
		}
		return workShopName;
	}

	public void setWorkShopName(String workShopName) {
		this.workShopName = workShopName;
	}

	/**
	 * Returns "" for null but leaves the field null, unlike getWorkShopName, so toString still
	 * prints null for this value.
	 */
	public String getWorkShopAboutAddress() {
		if (workShopAboutAddress == null) {
			return "";
		}
		return workShopAboutAddress;
	}

	/**
	 * Writes workShopAboutAddress despite the parameter name. workShopAddress is untouched here
	 * and has its own setter.
	 */
	public void setWorkShopAboutAddress(String workShopAddress) {
		this.workShopAboutAddress = workShopAddress;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * True only when both axes are non-zero. Latitude 0.0 with longitude 116.4 gives false, and so
	 * does a fresh instance. Points exactly on the equator or the prime meridian therefore also
	 * count as missing.
	 */
	public boolean isValidLocation(){
		return latitude != 0 && longitude != 0;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * These counts are kept as strings and are never parsed in this class, so any numeric check is
	 * up to the caller.
	 */
	private String seatsNum;// 工位数量
	private String employeesNum;// 员工数量
	private String serviceScope;// 服务范围

	public String getSeatsNum() {
		return seatsNum;
	}

	public void setSeatsNum(String seatsNum) {
		this.seatsNum = seatsNum;
	}

	public String getEmployeesNum() {
		return employeesNum;
	}

	public void setEmployeesNum(String employeesNum) {
		this.employeesNum = employeesNum;
	}

	public String getServiceScope() {
		return serviceScope;
	}

	public void setServiceScope(String serviceScope) {
		this.serviceScope = serviceScope;
	}

	public String getArea() {
		return area;
	}

	public String getParnterCode() {
		return parnterCode;
	}

	public void setParnterCode(String parnterCode) {
		this.parnterCode = parnterCode;
	}

	public String getParnterName() {
		return parnterName;
	}

	public void setParnterName(String parnterName) {
		this.parnterName = parnterName;
	}

	private String createTime;// 录入时间
	private String updateTime;// 更新时间
	private String creator;// 录入人

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBusinessLicenseCode() {
		return businessLicenseCode;
	}

	public void setBusinessLicenseCode(String businessLicenseCode) {
		this.businessLicenseCode = businessLicenseCode;
	}

	private String businessLicenseCode;// 营业执照
	private String reserveServiceTel;// 该店铺统一服务电话
	private String contactPerson;// 联系人
	private String contactPersonTel;// 联系人电话
	private String harvestPerson;// 收货人
	private String harvestPersonTel;// 收货电话
	private String bankAcountName;// 开户名称
	private String bankAcount;// 开户账号
	private String creditRating;// 信誉指数
	private String businessDetail;// 业务详细介绍
	private String mechanicCount;// 维修工数量
	private String scale;// 规模

	public String getReserveServiceTel() {
		return reserveServiceTel;
	}

	public void setReserveServiceTel(String reserveServiceTel) {
		this.reserveServiceTel = reserveServiceTel;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPersonTel() {
		return contactPersonTel;
	}

	public void setContactPersonTel(String contactPersonTel) {
		this.contactPersonTel = contactPersonTel;
	}

	public String getBusinessDetail() {
		return businessDetail;
	}

	public void setBusinessDetail(String businessDetail) {
		this.businessDetail = businessDetail;
	}

	public String getHarvestPerson() {
		return harvestPerson;
	}

	public void setHarvestPerson(String harvestPerson) {
		this.harvestPerson = harvestPerson;
	}

	public String getHarvestPersonTel() {
		return harvestPersonTel;
	}

	public void setHarvestPersonTel(String harvestPersonTel) {
		this.harvestPersonTel = harvestPersonTel;
	}

	public String getButtInChargePerson() {
		return buttInChargePerson;
	}

	public void setButtInChargePerson(String buttInChargePerson) {
		this.buttInChargePerson = buttInChargePerson;
	}

	public String getButtInChargePersonTel() {
		return buttInChargePersonTel;
	}

	public void setButtInChargePersonTel(String buttInChargePersonTel) {
		this.buttInChargePersonTel = buttInChargePersonTel;
	}

	public String getBankAcountName() {
		return bankAcountName;
	}

	public void setBankAcountName(String bankAcountName) {
		this.bankAcountName = bankAcountName;
	}

	public String getBankAcount() {
		return bankAcount;
	}

	public void setBankAcount(String bankAcount) {
		this.bankAcount = bankAcount;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCreditRating() {
		return creditRating;
	}

	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		// Like getWorkShopName, this writes "" back into the field on null, so the field stays
		// non-null from then on.
		if(regionName==null){
			regionName = "";
		}
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getMechanicCount() {
		return mechanicCount;
	}

	public void setMechanicCount(String mechanicCount) {
		this.mechanicCount = mechanicCount;
	}

	public String getBusinessLicenseExpiryDate() {
		return businessLicenseExpiryDate;
	}

	public void setBusinessLicenseExpiryDate(String businessLicenseExpiryDate) {
		this.businessLicenseExpiryDate = businessLicenseExpiryDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getStatus() {
		// Returns "" for null without storing it, so comparisons such as equals on the result need
		// no null check while the field itself stays null.
		if(status ==null){
			return "";
		}
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	private String type;
	public String getType(){
		// Same null-to-"" rule as getStatus, and the field is likewise left null.
		if(type ==null){
			return "";
		}
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	private String signedType;// 签约类型
	public String getSignedType() {
		return signedType;
	}

	public void setSignedType(String signedType) {
		this.signedType = signedType;
	}
	
	private String source;
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getWorkshopNameFirstLetter() {
		return workshopNameFirstLetter;
	}

	public void setWorkshopNameFirstLetter(String workshopNameFirstLetter) {
		this.workshopNameFirstLetter = workshopNameFirstLetter;
	}

	public String getWorkshopNamePinyin() {
		// Returns "" for null without storing it, so toString can still show null for this field.
		if(workshopNamePinyin == null){
			return "";
		}
		return workshopNamePinyin;
	}

	public void setWorkshopNamePinyin(String workshopNamePinyin) {
		this.workshopNamePinyin = workshopNamePinyin;
	}


	public String getWorkShopSpecificAddress() {
		return workShopSpecificAddress;
	}

	public void setWorkShopSpecificAddress(String workShopSpecificAddress) {
		this.workShopSpecificAddress = workShopSpecificAddress;
	}

	public String getWorkShopAddress() {
		return workShopAddress;
	}

	public void setWorkShopAddress(String workShopAddress) {
		this.workShopAddress = workShopAddress;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}



	public String getCityName() {
		// Maps null to "" on each call without writing back, the same as getProvinceName.
		return cityName==null?"":cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName==null?"":provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	@Override
	public String toString() {
		// Reads fields directly rather than through getters, so null values print as null. Only
		// fields already filled by a storing getter, such as workShopName, print empty.
		// Coordinates, contacts, bank data and distances are not included.
		return "WorkShop [id=" + id + ", workShopCode=" + workShopCode + ", workShopName=" + workShopName
				+ ", workShopAboutAddress=" + workShopAboutAddress + ",workShopSpecificAddress" + workShopSpecificAddress
				+ ",workShopAddress" + workShopAddress + ", status=" + status
				+ ", source=" + source + ", workshopNameFirstLetter=" + workshopNameFirstLetter + ", workshopNamePinyin=" + workshopNamePinyin
				+ ", provinceName=" + provinceName 
				+ ",cityName=" + cityName 
				+ ",cityId=" + cityId 
				+ ",provinceId" + provinceId + "]";
	}

	private Long attId;//图片记录的Id

	public Long getAttId() {
		return attId;
	}

	/**
	 * Text form of attId: 42L gives "42", and null gives "".
	 */
	public String getAttIdStr() {
		return attId==null?"":String.valueOf(attId);
	}
	
	public void setAttId(Long attId) {
		this.attId = attId;
	}

	public Double getDistanceFromMe() {
		// Side effect: a null distance is replaced by 100000000.0 and stored. That is smaller than
		// the 1E18 a fresh instance starts with, so an instance set to null compares closer than
		// one never set.
		if(distanceFromMe == null ){
			distanceFromMe = 100000000.0;
		}
		return distanceFromMe;
	}

	public void setDistanceFromMe(Double distanceFromMe) {
		this.distanceFromMe = distanceFromMe;
	}

	public Double getRelativeDistance() {
		return relativeDistance;
	}

	public void setRelativeDistance(Double relativeDistance) {
		this.relativeDistance = relativeDistance;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies every field as is. Every field is a String, Long, Double or double,
		// all of which are immutable, so the copy shares no mutable state with the original.
		// Implementing Cloneable is what keeps super.clone from throwing
		// CloneNotSupportedException.
		return super.clone();
	}
	
	
}
