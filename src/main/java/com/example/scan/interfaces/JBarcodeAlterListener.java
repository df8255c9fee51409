package com.example.scan.interfaces;

/**
 * Callback for barcode removal. count is the list total passed by the caller, not computed here.
 */
public interface JBarcodeAlterListener {
    /**
     * 当一个条码被删除时回调
     *
     * @param qr 被删除的条码条项的二维码
     * @param labelType 当前列表条码作为:出库标签　or 入库标签 &&人库包装标签
     * @param count 当前列表条码总数
     */
    void onRemoved(String productCode, String qr, String labelType, int count);
}
