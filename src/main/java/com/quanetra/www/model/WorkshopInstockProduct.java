/*
 * Holds one product line of a stock receipt, pairing the expected and the confirmed count as
 * primitive ints.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * 门店入库产品 of an SI task: the expected count and the count the user confirms, in bottles.
 */
public class WorkshopInstockProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String sku;
	private String name;
	/**
	 * Primitive, so a count missing from the reply reads as 0 rather than null.
	 */
	private int expQuantity;
	/**
	 * Also 0 until set, and independent of expQuantity.
	 */
	private int actualQuantity;
	private String iconId;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getExpQuantity() {
		return expQuantity;
	}
	public void setExpQuantity(int expQuantity) {
		this.expQuantity = expQuantity;
	}
	public int getActualQuantity() {
		return actualQuantity;
	}
	public void setActualQuantity(int actualQuantity) {
		this.actualQuantity = actualQuantity;
	}
	public String getIconId() {
		return iconId;
	}
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}
}
