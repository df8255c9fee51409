/*
 * Pairs an outstock sheet with its product list. clone() copies the pair, cloning the sheet and
 * each product through their own clone() methods.
 */
package com.example.scan.models;

import com.example.scan.dao.WareOutProduct;
import com.example.scan.dao.WareOutSheet;

import java.util.ArrayList;
import java.util.List;

public class WareOutCommodity implements Cloneable {
    private WareOutSheet outstock;
    private List<WareOutProduct> productList;

    public List<WareOutProduct> getProductList() {
        // Creates the list on first read and keeps it in the field, so callers can add products
        // without a null check.
        if (productList == null) productList = new ArrayList<>();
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
        WareOutCommodity cloned = (WareOutCommodity) super.clone();
        if (outstock != null) cloned.setOutstock((WareOutSheet) outstock.clone());
        // A null or empty list is carried over by reference from super.clone(); only a non-empty
        // list is replaced by a new list of cloned products.
        if (productList != null && productList.size() > 0) {
            List<WareOutProduct> productListTmp = new ArrayList<>();
            for (WareOutProduct product : productList) {
                productListTmp.add((WareOutProduct) product.clone());
            }
            cloned.setProductList(productListTmp);
        }
        return cloned;
    }
}
