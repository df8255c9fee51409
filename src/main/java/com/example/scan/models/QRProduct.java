/*
 * Holds one scanned product: its text fields, a count and a list of bottle codes. The code type
 * falls back to "bottle" whenever it is empty, both when it is written and when it is read.
 */
package com.example.scan.models;

import android.text.TextUtils;

import java.util.List;

public final class QRProduct {
    private String capacity;
    private String sku;// 编号
    private String productName;// 商品名称
    private int productCount;
    private List<String> bottleCode;
    private String viscosity;
    private String codeType;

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

    public String getSku() {
        return sku;
    }

    /**
     * True for both a null and an empty sku, because TextUtils.isEmpty treats them alike.
     */
    public boolean isSkuNull() {
        return TextUtils.isEmpty(sku);
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public List<String> getBottleCode() {
        return bottleCode;
    }

    public void setBottleCode(List<String> bottleCode) {
        this.bottleCode = bottleCode;
    }

    /**
     * The default is written back into the field, so from the first read onward an instance with
     * no type keeps "bottle" for every later read.
     */
    public String getCodeType() {
        if (TextUtils.isEmpty(codeType)) codeType = "bottle";
        return codeType;
    }

    /**
     * Null or empty input stores "bottle" instead of the empty value.
     */
    public void setCodeType(String codeType) {
        if (TextUtils.isEmpty(codeType)) this.codeType = "bottle";
        else this.codeType = codeType;
    }
}
