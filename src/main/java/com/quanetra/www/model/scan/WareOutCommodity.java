/*
 * Pairs one stock-out sheet with its product lines. clone copies the sheet and each line through
 * their own clone methods into a fresh ArrayList.
 */
package com.quanetra.www.model.scan;

import com.example.scan.dao.WareOutProduct;
import com.example.scan.dao.WareOutSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 出库单据
 */
public class WareOutCommodity implements Cloneable {
	private WareOutSheet outstock;
	private List<WareOutProduct> productList;

	public List<WareOutProduct> getProductList() {
		// Creates and keeps an empty ArrayList on null, so this never returns null, even after
		// setProductList(null).
		if (productList == null) {
			productList = new ArrayList<>();
		}
		return productList;
	}

	public void setProductList(List<WareOutProduct> productList) {
		this.productList = productList;
	}

	public WareOutSheet getOutstock() {
		return outstock;
	}

	public void setOutstock(WareOutSheet outstock) {
		this.outstock = outstock;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		WareOutCommodity model = (WareOutCommodity) super.clone();
		if (outstock != null) {
			model.setOutstock((WareOutSheet) outstock.clone());
		}
		// An empty list, including one created by getProductList, is shared with the copy rather
		// than rebuilt, so adding to either list shows up in both.
		if (productList != null && productList.size() > 0) {
			List<WareOutProduct> list = new ArrayList<WareOutProduct>();
			for (WareOutProduct temp : productList) {
				list.add((WareOutProduct) temp.clone());
			}
			model.setProductList(list);
		}
		return model;
	}
}
