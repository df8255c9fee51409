/*
 * Two-field answer bean. type is 0 until it is set, and sheetDetail is raw text only for types 1
 * and 2, so callers check type before they parse it.
 */
package com.example.scan.models;

/**
 * Answer of appStockService.getStockInfoByStockNo: the sheet type, and for types 1 and 2 the raw
 * answer that the sheet screen parses, otherwise the message to show.
 */
public class WareCommodity {

    private int type;
    private String sheetDetail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSheetDetail() {
        return sheetDetail;
    }

    public void setSheetDetail(String sheetDetail) {
        this.sheetDetail = sheetDetail;
    }
}
