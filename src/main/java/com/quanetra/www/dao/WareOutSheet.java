/*
 * Holds one outbound stock sheet as a plain mutable record. It covers the sending and receiving
 * parties (codes, kinds, names, addresses, phones), the linked order, the scan that signed the
 * sheet off, a status and audit fields. Values go in through the full constructor or the setters
 * and come out through the getters, with no checks, defaults or cross-field rules, so any field
 * may still be null when read. The only derived value is a text form of createTime built by Tools.
 * clone gives a field-by-field copy that can be edited without touching the original.
 */
package com.quanetra.www.dao;

import com.quanetra.www.utils.Tools;

/**
 * Implements Cloneable only so that the Object.clone call at the end of the class copies the
 * object instead of throwing CloneNotSupportedException.
 */
public class WareOutSheet implements Cloneable {

	/**
	 * A Long wrapper, not a primitive, so a sheet made by the no-argument constructor has a null
	 * id that callers can test for, instead of a 0 that could pass for a real key.
	 */
	private Long	id;				//仓库编号
	
	private String	stockOutNo;		//出库单号
	
	private	String	deliveryNumber;	//签收单号
	
	private String	stockFrom;		//出货方代码
	
	private String	stockFromType;	//出货商类型（组织、个人）
	
	private String	stockTo;		//收货方代码
	
	private String	stockToType;	//收货商类型（组织、个人）
	
	private String	stockFromOrgname;//出货方名称
	
	private String	stockFromAddress;//出货方地址
	
	private String	stockFromPhone;  //出货方电话
	
	private String	stockToOrgname;	//收货方名称
	
	private String	stockToAddress;	//收货方地址
	
	private String	stockToPhone;   //收货方电话
	
	private String	storageLocation;//仓库地址
	
	/**
	 * Like outTime, createTime and updateTime, this time is kept as a raw Long; only createTime
	 * has a formatted getter, so this one reaches callers as a bare number.
	 */
	private Long	requiredArriveTime;//最早送达时间
	
	private String	transportMode;	//运输方式
	
	private String	paymentTerms;	//支付方式
	
	private String	orderNo;		//关联期货单
	
	private String	orderType;		//期货单类型（出货、收货）
	
	/**
	 * Kept as one opaque String: nothing here parses or checks it, so whatever structure it has is
	 * agreed between the code that writes it and the code that reads it.
	 */
	private String	orderData;		//期货单数据
	
	private String	fobDestination;	//离岸目标
	
	private String	sealNo;			//签收码
	
	private Long	outTime;		//出库时间
	
	private String	scanGunNo;		//扫描枪
	
	private String	scanPersonId;	//签收人编号
	
	private String	scanPersonName;	//签收人
	
	/**
	 * Free text with no allowed set and no transition check in the setter, so the status codes and
	 * their order live entirely in the calling code.
	 */
	private String	status;			//出库单状态
	
	private Long	createTime;		//创建时间
	
	private Long	updateTime;		//更新时间
	
	private String	creator;		//创建人id
	
	private	String	updater;	//更新人id
	
	private String	remark;			//备注

	/**
	 * Leaves every field null, id included; the setters fill them in afterwards.
	 */
	public WareOutSheet() {
		
	}

	/**
	 * Sets only the id and leaves every other field null.
	 */
	public WareOutSheet(Long id) {
		this.id = id;
	}

	/**
	 * Takes one argument per field in declaration order. Most are Strings, so swapping two
	 * neighbours, such as stockFrom and stockTo, still compiles and quietly stores each code in
	 * the other's field; when a field is added or moved, update this list and every caller
	 * together.
	 */
	public WareOutSheet(Long id, String stockOutNo, String deliveryNumber, String stockFrom, String stockFromType,
			String stockTo, String stockToType, String stockFromOrgname, String stockFromAddress, String stockFromPhone,
			String stockToOrgname, String stockToAddress, String stockToPhone, String storageLocation,
			Long requiredArriveTime, String transportMode, String paymentTerms, String orderNo, String orderType,
			String orderData, String fobDestination, String sealNo, Long outTime, String scanGunNo,
			String scanPersonId, String scanPersonName, String status, Long createTime, Long updateTime, String creator,
			String updater, String remark) {
		// An explicit call to Object's constructor, which Java would insert anyway.
		super();
		this.id = id;
		this.stockOutNo = stockOutNo;
		this.deliveryNumber = deliveryNumber;
		this.stockFrom = stockFrom;
		this.stockFromType = stockFromType;
		this.stockTo = stockTo;
		this.stockToType = stockToType;
		this.stockFromOrgname = stockFromOrgname;
		this.stockFromAddress = stockFromAddress;
		this.stockFromPhone = stockFromPhone;
		this.stockToOrgname = stockToOrgname;
		this.stockToAddress = stockToAddress;
		this.stockToPhone = stockToPhone;
		this.storageLocation = storageLocation;
		this.requiredArriveTime = requiredArriveTime;
		this.transportMode = transportMode;
		this.paymentTerms = paymentTerms;
		this.orderNo = orderNo;
		this.orderType = orderType;
		this.orderData = orderData;
		this.fobDestination = fobDestination;
		this.sealNo = sealNo;
		this.outTime = outTime;
		this.scanGunNo = scanGunNo;
		this.scanPersonId = scanPersonId;
		this.scanPersonName = scanPersonName;
		this.status = status;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.creator = creator;
		this.updater = updater;
		this.remark = remark;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStockOutNo() {
		return stockOutNo;
	}

	public void setStockOutNo(String stockOutNo) {
		this.stockOutNo = stockOutNo;
	}

	public String getDeliveryNumber() {
		return deliveryNumber;
	}

	public void setDeliveryNumber(String deliveryNumber) {
		this.deliveryNumber = deliveryNumber;
	}

	public String getStockFrom() {
		return stockFrom;
	}

	public void setStockFrom(String stockFrom) {
		this.stockFrom = stockFrom;
	}

	public String getStockFromType() {
		return stockFromType;
	}

	public void setStockFromType(String stockFromType) {
		this.stockFromType = stockFromType;
	}

	public String getStockTo() {
		return stockTo;
	}

	public void setStockTo(String stockTo) {
		this.stockTo = stockTo;
	}

	public String getStockToType() {
		return stockToType;
	}

	public void setStockToType(String stockToType) {
		this.stockToType = stockToType;
	}

	public String getStockFromOrgname() {
		return stockFromOrgname;
	}

	public void setStockFromOrgname(String stockFromOrgname) {
		this.stockFromOrgname = stockFromOrgname;
	}

	public String getStockFromAddress() {
		return stockFromAddress;
	}

	public void setStockFromAddress(String stockFromAddress) {
		this.stockFromAddress = stockFromAddress;
	}

	public String getStockFromPhone() {
		return stockFromPhone;
	}

	public void setStockFromPhone(String stockFromPhone) {
		this.stockFromPhone = stockFromPhone;
	}

	public String getStockToOrgname() {
		return stockToOrgname;
	}

	public void setStockToOrgname(String stockToOrgname) {
		this.stockToOrgname = stockToOrgname;
	}

	public String getStockToAddress() {
		return stockToAddress;
	}

	public void setStockToAddress(String stockToAddress) {
		this.stockToAddress = stockToAddress;
	}

	public String getStockToPhone() {
		return stockToPhone;
	}

	public void setStockToPhone(String stockToPhone) {
		this.stockToPhone = stockToPhone;
	}

	public String getStorageLocation() {
		return storageLocation;
	}

	public void setStorageLocation(String storageLocation) {
		this.storageLocation = storageLocation;
	}

	public Long getRequiredArriveTime() {
		return requiredArriveTime;
	}

	public void setRequiredArriveTime(Long requiredArriveTime) {
		this.requiredArriveTime = requiredArriveTime;
	}

	public String getTransportMode() {
		return transportMode;
	}

	public void setTransportMode(String transportMode) {
		this.transportMode = transportMode;
	}

	public String getPaymentTerms() {
		return paymentTerms;
	}

	public void setPaymentTerms(String paymentTerms) {
		this.paymentTerms = paymentTerms;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderData() {
		return orderData;
	}

	public void setOrderData(String orderData) {
		this.orderData = orderData;
	}

	public String getFobDestination() {
		return fobDestination;
	}

	public void setFobDestination(String fobDestination) {
		this.fobDestination = fobDestination;
	}

	public String getSealNo() {
		return sealNo;
	}

	public void setSealNo(String sealNo) {
		this.sealNo = sealNo;
	}

	public Long getOutTime() {
		return outTime;
	}

	public void setOutTime(Long outTime) {
		this.outTime = outTime;
	}

	public String getScanGunNo() {
		return scanGunNo;
	}

	public void setScanGunNo(String scanGunNo) {
		this.scanGunNo = scanGunNo;
	}

	public String getScanPersonId() {
		return scanPersonId;
	}

	public void setScanPersonId(String scanPersonId) {
		this.scanPersonId = scanPersonId;
	}

	public String getScanPersonName() {
		return scanPersonName;
	}

	public void setScanPersonName(String scanPersonName) {
		this.scanPersonName = scanPersonName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getCreateTime() {
		return createTime;
	}
	
	/**
	 * Formats createTime on every call, so the text always follows the latest setCreateTime; the
	 * pattern asks for year.month.day then hour:minute:second, and a null createTime yields
	 * whatever Tools.longToDatestring returns for null. With no matching setter it reads as a
	 * read-only createTimeInStr property.
	 */
	public String getCreateTimeInStr(){
		return Tools.longToDatestring(createTime, "yyyy.MM.dd HH:mm:ss");
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getUpdater() {
		return updater;
	}

	public void setUpdater(String updater) {
		this.updater = updater;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/** 
	 * Returns a copy of this object as another WareOutSheet object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies each field's reference. Every field is a String or Long, both
		// immutable, so a setter on the copy never shows up in the original. The result is typed
		// Object and must be cast back; the declared exception is not raised here because the
		// class implements Cloneable.
		return super.clone();
	}

}
