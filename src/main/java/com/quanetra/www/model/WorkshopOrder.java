/*
 * Holds one order of a workshop. fastjson fills it in Tools.parseWorkshopOrderResult for the list
 * rows and in parsePurchaseOrderResult for a single purchase order. Unlike the other models here
 * it doesn't implement Serializable, so it can't be put into a Bundle with putSerializable.
 */
package com.quanetra.www.model;

import java.util.List;

/**
 * 门店订单. orderType "DA_DDBX" is an O2O order, "A" a purchase order and "DA_DD" a maintenance
 * card order; the list shows orderTypeText and statusText as the server words them. orderLines
 * come with the purchase order detail only.
 */
public final class WorkshopOrder {
    /**
     * Boxed ids and times stay null when the reply leaves them out.
     */
    private Long   id;
    private String orderNo;
    private String orderType;
    private String orderTypeText;
    /**
     * Epoch milliseconds, kept beside the ready-made createTimeStr text; nothing here keeps the
     * two in step.
     */
    private Long   createTime;
    private String createTimeStr;
    private String statusText;
    private List<OrderLines> orderLines;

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
    public String getOrderType() {
        return orderType;
    }
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public String getOrderTypeText() {
        return orderTypeText;
    }
    public void setOrderTypeText(String orderTypeText) {
        this.orderTypeText = orderTypeText;
    }
    public Long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    public String getCreateTimeStr() {
        return createTimeStr;
    }
    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }
    public String getStatusText() {
        return statusText;
    }
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
    public List<OrderLines> getOrderLines() {
        return orderLines;
    }
    public void setOrderLines(List<OrderLines> orderLines) {
        this.orderLines = orderLines;
    }
}
