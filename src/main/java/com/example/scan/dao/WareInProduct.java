/*
 * Entity for one in-stock product line that WareInProductDao persists, with id as the key; rows
 * are read back by position through the ten-argument constructor. expectInCount and actualInCount
 * are Integer, so either one is null when its column is NULL. Cloneable lets a caller take a
 * separate copy of a line.
 */
package com.example.scan.dao;

/**
 * One product line of an in-stock sheet: the expected count from the server and the count
 * scanned so far. Stored in "wxInProduct" (key: local row id) so that an unfinished scan can be
 * resumed, and sent back with confirmInStock.
 */
public class WareInProduct implements Cloneable {

    /**
     * Stays null until the row is first inserted; WareInProductDao.updateKeyAfterInsert then sets
     * it to the new row id.
     */
    private Long id;
    /** 入库单号 */
    private String stockInNo;
    /** 出库单号 */
    private String stockOutNo;
    private String sku;
    private String productName;
    /** 产品类别 */
    private String productCategory;
    /** 单位 */
    private String units;
    /** 应收数量 */
    private Integer expectInCount;
    /** 实收数量 */
    private Integer actualInCount;
    /** "New" for a line added by scanning */
    private String remark;

    public WareInProduct() {
    }

    /**
     * Parameter order must stay the same as WareInProductDao's column order, because its
     * readEntity passes cursor values to this constructor by position.
     */
    public WareInProduct(Long id, String stockInNo, String stockOutNo, String sku, String productName, String productCategory, String units, Integer expectInCount, Integer actualInCount, String remark) {
        this.id = id;
        this.stockInNo = stockInNo;
        this.stockOutNo = stockOutNo;
        this.sku = sku;
        this.productName = productName;
        this.productCategory = productCategory;
        this.units = units;
        this.expectInCount = expectInCount;
        this.actualInCount = actualInCount;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStockInNo() {
        return stockInNo;
    }

    public void setStockInNo(String stockInNo) {
        this.stockInNo = stockInNo;
    }

    public String getStockOutNo() {
        return stockOutNo;
    }

    public void setStockOutNo(String stockOutNo) {
        this.stockOutNo = stockOutNo;
    }

    public String getSku() {
        return sku;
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

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public Integer getExpectInCount() {
        return expectInCount;
    }

    public void setExpectInCount(Integer expectInCount) {
        this.expectInCount = expectInCount;
    }

    public Integer getActualInCount() {
        return actualInCount;
    }

    /**
     * Unboxing a null count, as in getActualInCount() + 1, throws NullPointerException, so a line
     * whose column was NULL needs a null check before any arithmetic.
     */
    public void setActualInCount(Integer actualInCount) {
        this.actualInCount = actualInCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** Shallow copy; every field is immutable, so the copy shares nothing that can change. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies all ten fields, the id included, so the clone carries the original's
        // key.
        return super.clone();
    }

}
