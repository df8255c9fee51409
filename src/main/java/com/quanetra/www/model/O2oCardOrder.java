/*
 * Final holder for a card order's number and the number of uses the card allows; the class cannot
 * be subclassed.
 */
package com.quanetra.www.model;

/**
 * 保养卡订单 (order type "DA_DD"): the order number and how many services the card allows.
 */
public final class O2oCardOrder {
    private String  orderNo;
    /**
     * Integer, so an absent count is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer cardEnableTimes;

    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public Integer getCardEnableTimes() {
        return cardEnableTimes;
    }
    public void setCardEnableTimes(Integer cardEnableTimes) {
        this.cardEnableTimes = cardEnableTimes;
    }
}
