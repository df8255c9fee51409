/*
 * One line of an Order. The fields are boxed, so absent values stay null, unlike the order's
 * primitive float total.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * 订单行 of an Order.
 */
public class OrderLineList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productName;
	private Integer amount;
	private String units;
	/**
	 * Boxed, so computing price times amount throws NullPointerException when either value is
	 * missing.
	 */
	private Float price;

	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public Integer getAmount() {
		return amount;
	}
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public Float getPrice() {
		return price;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
}
