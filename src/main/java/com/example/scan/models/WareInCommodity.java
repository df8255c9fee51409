/*
 * Pairs a warehouse sheet with its product list. clone() copies the pair, cloning the sheet and
 * each product through their own clone() methods.
 */
package com.example.scan.models;

import com.example.scan.dao.WareInProduct;
import com.example.scan.dao.WareSheet;

import java.util.ArrayList;
import java.util.List;

public class WareInCommodity implements Cloneable {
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
        WareInCommodity cloned = (WareInCommodity) super.clone();
        if (instock != null) cloned.setInstock((WareSheet) instock.clone());
        // An empty or null list is not rebuilt, so the copy keeps the reference taken by
        // super.clone(). Only a non-empty list gets a fresh ArrayList of cloned products.
        if (productList != null && productList.size() > 0) {
            List<WareInProduct> productListTmp = new ArrayList<>();
            for (WareInProduct product : productList) {
                productListTmp.add((WareInProduct) product.clone());
            }
            cloned.setProductList(productListTmp);
        }
        return cloned;
    }
}
