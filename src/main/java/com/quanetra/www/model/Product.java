/*
 * Carries one product row of the product search and the competitor lookup.
 * Tools.parseSearchProdsResult and parseCompetitorProdResult let fastjson build it from each
 * element of resultLst through these setters, so a JSON key only reaches a field when it matches
 * the property name. Being Serializable, a row can travel to another screen in an Intent extra or
 * a Bundle.
 */
package com.quanetra.www.model;

import java.io.Serializable;

/**
 * 产品 as the product search returns it. iconId and docId are attachment ids for the download
 * service; capacity is in litres.
 */
public class Product implements Serializable {
	/**
	 * Fixed, so a serialized row still reads back after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String iconId;
	private String category;
	private String categoryText;
	private String viscosity;
	/**
	 * Kept as text, so any arithmetic or sorting on it needs a parse first.
	 */
	private String capacity;
	private String oilGrade;
	private String oilTypeText;
	/**
	 * Text as received; nothing here turns it into a number.
	 */
	private String salePrice;
	private String salesChannels;
	private String detailDesc;
	/**
	 * Boxed, so a row without a document stays null rather than 0.
	 */
	private Integer docId;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getCategoryText() {
		return categoryText;
	}
	public void setCategoryText(String categoryText) {
		this.categoryText = categoryText;
	}
	public String getViscosity() {
		return viscosity;
	}
	public void setViscosity(String viscosity) {
		this.viscosity = viscosity;
	}
	public String getCapacity() {
		return capacity;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public String getOilGrade() {
		return oilGrade;
	}
	public void setOilGrade(String oilGrade) {
		this.oilGrade = oilGrade;
	}
	public String getOilTypeText() {
		return oilTypeText;
	}
	public void setOilTypeText(String oilTypeText) {
		this.oilTypeText = oilTypeText;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public String getSalesChannels() {
		return salesChannels;
	}
	public void setSalesChannels(String salesChannels) {
		this.salesChannels = salesChannels;
	}
	public String getDetailDesc() {
		return detailDesc;
	}
	public void setDetailDesc(String detailDesc) {
		this.detailDesc = detailDesc;
	}
	public Integer getDocId() {
		return docId;
	}
	public void setDocId(Integer docId) {
		this.docId = docId;
	}
}
