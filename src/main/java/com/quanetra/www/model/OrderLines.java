/*
 * Serializable purchase-order line with a product name, a photo reference, an amount, units and
 * the capacity as text. getCapacityInt turns that text into a number for calculations and returns
 * -1 whenever it cannot.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * 采购订单行 of a WorkshopOrder. capacity is the litres of one unit, as text.
 */
public class OrderLines implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productName;
	private String productPhoto;
	private Integer actualAmount;
	/**
	 * Kept as text and parsed only in getCapacityInt, so it may hold a value that is not a number.
	 */
	private String capacity;
	private String units;

	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductPhoto() {
		return productPhoto;
	}
	public void setProductPhoto(String productPhoto) {
		this.productPhoto = productPhoto;
	}
	public Integer getActualAmount() {
		return actualAmount;
	}
	public void setActualAmount(Integer actualAmount) {
		this.actualAmount = actualAmount;
	}
	public String getCapacity() {
		return capacity;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	/**
	 * The capacity as a whole number of litres, or -1 when it is missing or not a whole number
	 * ("4" gives 4, "1.5" and null give -1).
	 */
	public int getCapacityInt() {
		// trim makes " 4 " give 4; a null capacity throws NullPointerException, which the catch
		// turns into -1 just like a NumberFormatException; "4.0" and "3000000000", which is too
		// large for an int, also give -1.
		try {
			return Integer.parseInt(capacity.trim());
		} catch (Exception e) {
			return -1;
		}
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
}
