/*
 * Holds one sheet's header record as a mutable object: identifiers and order details, the from and
 * to locations with organisation names, addresses and phones, the scanning device and person, and
 * audit fields. Every field is a String or Long, and every accessor just reads or writes its field
 * with no checks or conversion. The one exception is getCreateTimeInStr, which hands createTime to
 * Tools.longToDatestring. clone yields a field-by-field copy that can be changed without touching
 * the original.
 */
package com.example.scan.dao;

import com.quanetra.www.utils.Tools;

/**
 * Implementing Cloneable is what lets Object.clone succeed in clone(); without it that call throws
 * CloneNotSupportedException.
 */
public class WareOutSheet implements Cloneable{
	/**
	 * A wrapper type, so null means no id has been assigned; nothing in this class sets it on its
	 * own.
	 */
	private Long id;
	/** 出库单 */
	private String stockOutNo;
	/** 配货单号 */
	private String deliveryNumber;
	/** 货位 */
	private String stockFrom;
	/** 货位类型 */
	private String stockFromType;
	/** 去货位 */
	private String stockTo;
	/** 去货位类型 */
	private String stockToType;
	/** 归属货位组织名称 */
	private String stockFromOrgname;
	/** 归属货位地址 */
	private String stockFromAddress;
	/** 归属货位联系电话 */
	private String stockFromPhone;
	/** 去货位组织名称 */
	private String stockToOrgname;
	/** 去货位地址 */
	private String stockToAddress;
	/** 去货位联系电话 */
	private String stockToPhone;
	/** 储位 */
	private String storageLocation;
	/** 要求到货时间 */
	private Long requiredArriveTime;
	/** 运输方式 */
	private String transportMode;
	/** 付款方式 */
	private String paymentTerms;
	/** 订单单号 */
	private String orderNo;
	/** 订单类型 */
	private String orderType;
	/** 订单日期 */
	private String orderData;
	/** 目的地 */
	private String fobDestination;
	/** 封条号 */
	private String sealNo;
	/** 出库时间 */
	private Long outTime;
	/** 扫描枪编号 */
	private String scanGunNo;
	/** 发货人ID */
	private String scanPersonId;
	/** 发货人姓名 */
	private String scanPersonName;
	/** （预留） */
	private String status;
	/**
	 * createTime, updateTime and the other time fields are held as raw Long values; only
	 * createTime has a string accessor.
	 */
	private Long createTime;
	private Long updateTime;
	/**
	 * creator and updater are plain Strings; nothing here ties them to scanPersonId or
	 * scanPersonName.
	 */
	private String creator;
	private String updater;
	private String remark;
	
	/**
	 * Leaves every field null; callers fill it in through the setters.
	 */
	public WareOutSheet() {
	}

	/**
	 * Sets only the id; every other field stays null.
	 */
	public WareOutSheet(Long id) {
		this.id = id;
	}

	/**
	 * Takes all 32 fields positionally, in declaration order. Most neighbours are Strings, so
	 * swapping two of them, such as stockFromAddress and stockFromPhone, compiles cleanly and
	 * silently stores data in the wrong field. If the order changes, every call site must change
	 * with it.
	 */
	public WareOutSheet(Long id, String stockOutNo, String deliveryNumber,
			String stockFrom, String stockFromType, String stockTo,
			String stockToType, String stockFromOrgname,
			String stockFromAddress, String stockFromPhone,
			String stockToOrgname, String stockToAddress, String stockToPhone,
			String storageLocation, Long requiredArriveTime,
			String transportMode, String paymentTerms, String orderNo,
			String orderType, String orderData, String fobDestination,
			String sealNo, Long outTime, String scanGunNo, String scanPersonId,
			String scanPersonName, String status, Long createTime,
			Long updateTime, String creator, String updater, String remark) {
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
		// requiredArriveTime is a Long while orderData is kept as a String; neither is parsed or
		// converted here.
		this.requiredArriveTime = requiredArriveTime;
		this.transportMode = transportMode;
		this.paymentTerms = paymentTerms;
		this.orderNo = orderNo;
		this.orderType = orderType;
		this.orderData = orderData;
		this.fobDestination = fobDestination;
		this.sealNo = sealNo;
		// outTime is stored exactly as passed; nothing in this class fills it from the clock.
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

	/**
	 * Like every setter here, accepts null or any value, so a sheet can sit in any partial state.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * stockOutNo shares its name with the STOCK_OUT_NO column of wxOutProductQR and with a
	 * WareSheet field, but this class does not link them.
	 */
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
	 * The only derived value in the class: it passes createTime and the pattern yyyy.MM.dd
	 * HH:mm:ss to Tools.longToDatestring and returns the result. createTime is passed even when
	 * null, so the output for a missing time depends on Tools.
	 */
	public String getCreateTimeInStr() {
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
	 * This is a shallow copy by Object.clone. Because every field is an immutable String or Long,
	 * setting a field on the copy never changes the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException{  
	      
        // The exception cannot occur here since the class implements Cloneable, but callers must
        // still catch it and cast the Object result to WareOutSheet.
        return super.clone();  
    }  

}
