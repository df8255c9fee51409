/*
 * Entity for one out-stock product line that WareOutProductDao persists, with id as the key; rows
 * are read back by position through the nine-argument constructor. expectOutCount and
 * actualOutCount are Integer, so either one is null when its column is NULL. Cloneable lets a
 * caller take a separate copy of a line.
 */
package com.example.scan.dao;

/**
 * One product line of an out-stock sheet: the expected count from the server and the count
 * scanned so far. Stored in "wxOutProduct" (key: local row id) so that an unfinished scan can be
 * resumed, and sent back with confirmOutStock.
 */
public class WareOutProduct implements Cloneable {

    /**
     * Stays null until the row is first inserted; WareOutProductDao.updateKeyAfterInsert then sets
     * it to the new row id.
     */
    private Long id;
    /** 出库单号 */
    private String stockOutNo;
    private String sku;
    private String productName;
    /** 产品类别 */
    private String productCategory;
    /** 单位 */
    private String units;
    /** 应出数量 */
    private Integer expectOutCount;
    /** 实出数量 */
    private Integer actualOutCount;
    /** "New" for a line added by scanning */
    private String remark;

    public WareOutProduct() {
    }

    /**
     * Parameter order must match WareOutProductDao's column order, because its readEntity passes
     * cursor values to this constructor by position.
     */
    public WareOutProduct(Long id, String stockOutNo, String sku, String productName, String productCategory, String units, Integer expectOutCount, Integer actualOutCount, String remark) {
        this.id = id;
        this.stockOutNo = stockOutNo;
        this.sku = sku;
        this.productName = productName;
        this.productCategory = productCategory;
        this.units = units;
        this.expectOutCount = expectOutCount;
        this.actualOutCount = actualOutCount;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getExpectOutCount() {
        return expectOutCount;
    }

    public void setExpectOutCount(Integer expectOutCount) {
        this.expectOutCount = expectOutCount;
    }

    public Integer getActualOutCount() {
        return actualOutCount;
    }

    /**
     * Unboxing a null count, as in getActualOutCount() + 1, throws NullPointerException, so a line
     * loaded with a NULL count needs a null check before arithmetic.
     */
    public void setActualOutCount(Integer actualOutCount) {
        this.actualOutCount = actualOutCount;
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
        // Object.clone copies all nine fields, the id included, so the clone carries the
        // original's key.
        return super.clone();
    }

}
