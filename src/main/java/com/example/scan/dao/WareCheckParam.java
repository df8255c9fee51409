/*
 * Carries one string, code, naming whose draft is read; it is null until setCode is called.
 */
package com.example.scan.dao;

/**
 * Parameter of inventoryVerificationService.selectTemporaryStorage: whose draft to read.
 */
public class WareCheckParam {

    /** The user id */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
