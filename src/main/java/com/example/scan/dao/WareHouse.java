/*
 * Warehouse entry with an id and a display name; an instance holds exactly what its setters were
 * given, and both fields start null.
 */
package com.example.scan.dao;

/**
 * A warehouse of the user's organisation, as inventoryWarehouseService.getWarehouse lists it in
 * "resultLst".
 */
public class WareHouse {

    private String id;
    private String warehouseName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
