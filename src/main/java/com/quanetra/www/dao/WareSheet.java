/*
 * Holds one inbound stock sheet as a plain mutable record. Its fields mirror WareOutSheet's, plus
 * stockInNo and a stockOutNo that links it to an outbound sheet by number only, with inTime where
 * that class has outTime and quiredArriveTime where it has requiredArriveTime. Data goes in
 * through the full constructor or setters and comes out through getters, with no validation,
 * defaults or cross-field rules. createTime alone has a formatted getter, built by Tools, and
 * clone yields a copy that shares no changeable state with the original.
 */
package com.quanetra.www.dao;

import com.quanetra.www.utils.Tools;

/**
 * Cloneable is what lets the inherited Object.clone, called from clone below, succeed rather than
 * throw CloneNotSupportedException. The class shares no parent type with WareOutSheet, so moving
 * data between the two means copying field by field.
 */
public class WareSheet implements Cloneable {

	/**
	 * A Long wrapper, so an instance built without an id holds null here rather than the 0 a
	 * primitive would default to.
	 */
	private Long	id;				//id
	
	private String	stockInNo;		//入库单号
	
	private String	deliveryNumber;	//签收单号
	
	/**
	 * Stored as text only: nothing here looks up or checks an outbound sheet with this number, so
	 * keeping the link valid is up to callers.
	 */
	private String	stockOutNo;		//出库单号
	
	private String	stockFrom;		//供货商代码
	
	private String	stockFromType;  //供货类型
	
	private String	stockTo;		//收货方代码
	
	private String	stockToType;	//收货商类型
	
	private String	stockFromOrgname;//供货商名称
	
	private String	stockFromAddress;//供货商地址
	
	private String	stockFromPhone;	//供货商电话
	
	private String	stockToOrgname;	//收货商名称
	
	private String	stockToAddress;	//收货商地址
	
	private String	stockToPhone;	//收货商电话
	
	private String	storageLocation;//仓库地址
	
	/**
	 * The getter and setter keep this spelling, so under JavaBeans naming the property is
	 * quiredArriveTime; code copying from WareOutSheet's requiredArriveTime has to map it by hand,
	 * since matching by name will not pair them.
	 */
	private Long	quiredArriveTime;//最晚到达时间
	
	private String	transportMode;	//运输方式
	
	private String	paymentTerms;	//支付方式
	
	private String	orderNo;		//订货单号
	
	private String	orderType;		//订货单类型（出、入库）
	
	/**
	 * One unparsed String; the class never reads into it, so its layout is a contract between
	 * writer and reader.
	 */
	private String	orderData;		//订货单数据
	
	private String	fobDestination;	//离岸目标
	
	private String	sealNo;			//签收码
	
	private Long	inTime;			//入库时间
	
	private String	scanGunNo;		//扫描枪号
	
	private String	scanPersonId;	//扫描人id
	
	private String	scanPersonName;	//扫描人姓名
	
	/**
	 * Any String is accepted; no setter restricts values or checks transitions, so callers own the
	 * set of states.
	 */
	private String	status;			//库单状态
	
	private Long	createTime;		//创建时间
	
	private Long	updateTime;		//更新时间
	
	private String	creator;		//创建人id
	
	private String	updater;		//更新人id
	
	private String	remark;			//备注

	/**
	 * Every field starts null, id included.
	 */
	public WareSheet() {
		
	}

	/**
	 * Only id is set; every other field stays null until a setter runs.
	 */
	public WareSheet(Long id) {
		this.id = id;
	}

	/**
	 * Arguments follow field declaration order. Most are Strings, so putting stockInNo where
	 * stockOutNo belongs compiles and silently stores each number in the other's field; change
	 * this list and all callers together.
	 */
	public WareSheet(Long id, String stockInNo, String deliveryNumber, String stockOutNo, String stockFrom,
			String stockFromType, String stockTo, String stockToType, String stockFromOrgname, String stockFromAddress,
			String stockFromPhone, String stockToOrgname, String stockToAddress, String stockToPhone,
			String storageLocation, Long quiredArriveTime, String transportMode, String paymentTerms, String orderNo,
			String orderType, String orderData, String fobDestination, String sealNo, Long inTime, String scanGunNo,
			String scanPersonId, String scanPersonName, String status, Long createTime, Long updateTime, String creator,
			String updater, String remark) {
		// Explicit Object constructor call, the same one Java would insert without it.
		super();
		this.id = id;
		this.stockInNo = stockInNo;
		this.deliveryNumber = deliveryNumber;
		this.stockOutNo = stockOutNo;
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
		this.quiredArriveTime = quiredArriveTime;
		this.transportMode = transportMode;
		this.paymentTerms = paymentTerms;
		this.orderNo = orderNo;
		this.orderType = orderType;
		this.orderData = orderData;
		this.fobDestination = fobDestination;
		this.sealNo = sealNo;
		this.inTime = inTime;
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

	public String getStockInNo() {
		return stockInNo;
	}

	public void setStockInNo(String stockInNo) {
		this.stockInNo = stockInNo;
	}

	public String getDeliveryNumber() {
		return deliveryNumber;
	}

	public void setDeliveryNumber(String deliveryNumber) {
		this.deliveryNumber = deliveryNumber;
	}

	public String getStockOutNo() {
		return stockOutNo;
	}

	public void setStockOutNo(String stockOutNo) {
		this.stockOutNo = stockOutNo;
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

	public Long getQuiredArriveTime() {
		return quiredArriveTime;
	}

	public void setQuiredArriveTime(Long quiredArriveTime) {
		this.quiredArriveTime = quiredArriveTime;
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

	public Long getInTime() {
		return inTime;
	}

	public void setInTime(Long inTime) {
		this.inTime = inTime;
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
	 * Rebuilt from createTime on each call, never cached; the pattern gives year.month.day then
	 * hour:minute:second, and a null createTime produces whatever Tools.longToDatestring returns
	 * for null.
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
	 * Returns a copy of this object as another WareSheet object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies each field reference through Object.clone; since every field is an immutable
		// String or Long, later setters on either object leave the other unchanged. The caller
		// must cast the Object result back to WareSheet.
		return super.clone();
	}

}
