/*
 * Pairs one stock-in sheet with its product lines. clone calls clone on the sheet and on each
 * product, collecting the products into a new ArrayList.
 */
package com.quanetra.www.model.scan;

import com.example.scan.dao.WareInProduct;
import com.example.scan.dao.WareSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库单据
 */
public class WareInCommodity implements Cloneable{
	private WareSheet instock;
	private List<WareInProduct> productList;
	public List<WareInProduct> getProductList() {
		return productList;
	}
	public void setProductList(List<WareInProduct> productList) {
		this.productList = productList;
	}
	public WareSheet getInstock() {
		return instock;
	}
	public void setInstock(WareSheet instock) {
		this.instock = instock;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		WareInCommodity model = (WareInCommodity)super.clone();
		if(instock!=null){
			model.setInstock((WareSheet)instock.clone());
		}
		// An empty list is not rebuilt, so the original and the copy share one list instance. A
		// null list stays null.
		if(productList !=null && productList.size()>0){
			List<WareInProduct> list = new ArrayList<WareInProduct>();
			for(WareInProduct temp:productList){
				list.add((WareInProduct)temp.clone());
			}
			model.setProductList(list);
		}
		return model;
	}
}
