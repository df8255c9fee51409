/*
 * Request body shared by the draft save and the final save. It says who is saving (code,
 * partnerId, partnerName), which warehouse the check is for (warehouseId, warehouseName), adds a
 * note, and carries the counted lines in detail. Every field is a nullable reference and starts
 * null.
 */
package com.example.scan.dao;

import java.util.List;

/**
 * Parameter of inventoryVerificationService.temporarySave (draft) and inventorySave (finish).
 */
public class WareCheckSaveTmpParam {

    /** The user id */
    private String code;
    private String note;
    private String warehouseId;
    private String warehouseName;
    /** The user's organisation */
    private String partnerId;
    private String partnerName;
    private List<WareCheckProduct> detail;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public List<WareCheckProduct> getDetail() {
        return detail;
    }

    /**
     * The list is stored as given, not copied, so later changes to the caller's list also change
     * what this parameter holds.
     */
    public void setDetail(List<WareCheckProduct> detail) {
        this.detail = detail;
    }
}
