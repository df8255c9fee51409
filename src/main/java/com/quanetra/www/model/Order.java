/*
 * Serializable order carrying its number, its date as text, a total price and its lines. Every
 * element of the line list is an OrderLineList, which is also Serializable, so a whole order can
 * be serialized together with its lines.
 */
package com.quanetra.www.model;

import java.io.Serializable;
import java.util.List;

/**
 * 门店实际订单 (appOrderService.queryActualOrdersByWorkshop, "orderList"). orderDate is text
 * starting "yyyy-MM-dd".
 */
public class Order implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderNo;
	private String orderDate;
	/**
	 * A primitive float, so an absent total reads as 0 and cannot be told apart from a real zero;
	 * float also rounds, so 0.1 is not stored exactly.
	 */
	private float orderTotalPrice;
	private List<OrderLineList> orderLineList;

	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public float getOrderTotalPrice() {
		return orderTotalPrice;
	}
	public void setOrderTotalPrice(float orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}
	public List<OrderLineList> getOrderLineList() {
		return orderLineList;
	}
	/**
	 * The list is stored by reference, and the getter returns that same list, so changes made
	 * through either one show up in this order.
	 */
	public void setOrderLineList(List<OrderLineList> orderLineList) {
		this.orderLineList = orderLineList;
	}
}
