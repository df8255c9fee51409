/*
 * Groups TaskProduct entries under one category string. Equality and hash code depend only on the
 * category, so two instances with the same category but different product lists compare equal and
 * land on the same hash key.
 */
package com.quanetra.www.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String category;

	private List<TaskProduct> mCompetitiveProducts = new ArrayList<TaskProduct>();

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<TaskProduct> getmCompetitiveProducts() {
		return mCompetitiveProducts;
	}

	public void addCompetitiveProducts(TaskProduct competitiveProduct) {
		this.mCompetitiveProducts.add(competitiveProduct);
	}

	/**
	 * Null categories match only each other; the product list never takes part in the comparison.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o)
			return true;
		if (!(o instanceof ProductType))
			return false;
		ProductType pt = (ProductType) o;
		if (getCategory() == null)
			return pt.getCategory() == null;
		if (getCategory().equals(pt.getCategory()))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		return category == null ? 0 : category.hashCode();
	}
}
