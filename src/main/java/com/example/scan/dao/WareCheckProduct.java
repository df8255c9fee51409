/*
 * Per-SKU stock-check line: sku and productName identify the product, and quantity holds its
 * count.
 */
package com.example.scan.dao;

/**
 * One counted product of a stock check: the server's stored draft sends it, and the draft and the
 * final save send it back.
 */
public class WareCheckProduct {

    private String sku;
    private String productName;
    /** 盘点数量: bottles counted so far */
    private int quantity;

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

    public int getQuantity() {
        return quantity;
    }

    /**
     * quantity is a primitive int, so it defaults to 0 and can never be null, unlike the Integer
     * counts of the in-stock and out-stock lines.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
