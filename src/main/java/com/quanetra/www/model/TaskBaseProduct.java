/*
 * Holds the fields its product subclasses share. They are protected so subclasses read them
 * directly, and because Tools.reflectValueSet walks up the class chain, a field declared here can
 * also be set by name on a subclass instance.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * 工单产品基类: the product fields that stock counts (TaskProduct, TaskInventory) and competitor
 * records (CompetitiveProduct) share. Quantities and prices are kept as the text the user typed.
 */
public class TaskBaseProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String id;
	protected String sku;
	protected String name;
	protected String iconId;
	protected String category;
	protected String brand;
	protected String price;
	protected String salePrice;
	/**
	 * Stored as the typed text, e.g. "12" or "", so a count only becomes a number where a caller
	 * parses it; reflectValueSet stores text into these String fields unchanged, blanks included.
	 */
	protected String quantity;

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
	public String getIconId() {
		return iconId;
	}
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
