/*
 * Mutable holder for one order record: ids, a receiver name, plate number, oil and coupon details,
 * display texts for type and status, and two Long times. Fields go through plain accessors with no
 * checks. The only derived value is a formatted service date, produced on demand from the stored
 * service time through CalendarUtils.
 */
package com.quanetra.www.model;

import com.quanetra.www.utils.CalendarUtils;

public final class O2oOrder {
    private Long   id;
    private String  orderNo;
    private String  receiveUserName;
    /**
     * Kept as a raw Long; getServiceTimeStr formats it on each call instead of caching a string,
     * so a new value from the setter shows up at once.
     */
    private Long   serviceTime;
    
    private String  plateNumber;
    private String  oilInjection;
    private String  viscosity;
    private String  couponCode;
    private String  oilTypeText;
    private String  statusText;
    /**
     * Unlike serviceTime, this has no formatted variant, so callers format it themselves.
     */
    private Long    createTime;
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public String getReceiveUserName() {
        return receiveUserName;
    }
    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }
    public Long getServiceTime() {
        return serviceTime;
    }
    
    /**
     * Returns null when no service time is set. Otherwise it passes the value to
     * CalendarUtils.longToDatestring with a pattern of four-digit year, two-digit month and
     * two-digit day joined by dots. How the Long is read as a moment is decided by CalendarUtils.
     */
    public String getServiceTimeStr(){
        return serviceTime==null?null:CalendarUtils.longToDatestring(serviceTime, "yyyy.MM.dd");
    }
    public void setServiceTime(Long serviceTime) {
        this.serviceTime = serviceTime;
    }
    public String getPlateNumber() {
        return plateNumber;
    }
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
    public String getOilInjection() {
        return oilInjection;
    }
    public void setOilInjection(String oilInjection) {
        this.oilInjection = oilInjection;
    }
    public String getViscosity() {
        return viscosity;
    }
    public void setViscosity(String viscosity) {
        this.viscosity = viscosity;
    }
    public String getCouponCode() {
        return couponCode;
    }
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
    public String getOilTypeText() {
        return oilTypeText;
    }
    public void setOilTypeText(String oilTypeText) {
        this.oilTypeText = oilTypeText;
    }
    public String getStatusText() {
        return statusText;
    }
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
    public Long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    
}
