/*
 * Plain bean for one scanned-code record of an out-stock sheet, filled either field by field
 * through the no-argument constructor and setters or in one step through the eight-argument
 * constructor. It holds no logic and checks nothing, so any field may be null, including quantity.
 */
package com.example.scan.dao;

/**
 * A code scanned into an out-stock sheet, stored in "wxOutProductQR". A box or stack code also
 * stands for the codes whose parent_code it is.
 */
public class WareOutProductQR {

    /**
     * Number of the out-stock sheet this code was scanned into; the constructor takes it as its
     * first argument.
     */
    private String stockOutNo;
    /** 扫到的码 (key) */
    private String code;
    /** 码类型, one of Tools.codeTypes ("1" bottle, "2" box, "3" stack) */
    private String codeType;
    /** 扫码时间 */
    private String scanTime;
    /** 所属箱码或托码; null for a code scanned directly */
    private String parent_code;
    private String sku;
    private String skuName;
    /** 该码包含的瓶数 */
    private Integer quantity;

    public WareOutProductQR() {
    }

    /**
     * Arguments follow field order, and parent_code is the fifth: passing a box or stack code
     * there makes this record one of the codes that box or stack stands for.
     */
    public WareOutProductQR(String stockOutNo, String code, String codeType, String scanTime, String parent_code, String sku, String skuName, Integer quantity) {
        this.stockOutNo = stockOutNo;
        this.code = code;
        this.codeType = codeType;
        this.scanTime = scanTime;
        this.parent_code = parent_code;
        this.sku = sku;
        this.skuName = skuName;
        this.quantity = quantity;
    }

    public String getStockOutNo() {
        return stockOutNo;
    }

    public void setStockOutNo(String stockOutNo) {
        this.stockOutNo = stockOutNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    /**
     * Boxed, so it is null until set, and unboxing that null to an int throws
     * NullPointerException.
     */
    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

}
