/*
 * Holds the saved stock-check draft as a list of counted products plus a free-text note; both
 * fields stay null until they are set.
 */
package com.example.scan.dao;

import java.util.List;

/**
 * The stored stock-check draft, read from "resultLst" of
 * inventoryVerificationService.selectTemporaryStorage.
 */
public class WareCheckCommodity {

    private List<WareCheckProduct> detail;
    private String note;

    public List<WareCheckProduct> getDetail() {
        return detail;
    }

    public void setDetail(List<WareCheckProduct> detail) {
        this.detail = detail;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
