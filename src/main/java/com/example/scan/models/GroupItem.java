/*
 * Holder that grouping code fills in: title, code and count are set through setters, and codes are
 * added to the list that getItems returns. count is a plain int that starts at 0 and is never
 * worked out from items, so it must be set on its own.
 */
package com.example.scan.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One SKU group of a sheet's scanned codes: the product name as title, the SKU as code, the number
 * of bottles scanned, and the top-level codes of that SKU as items.
 */
public class GroupItem<T> {

    private String title;
    private String code;
    private int count;
    /**
     * Final and created with the object, so getItems always returns the same live list and never
     * null.
     */
    private final List<T> items = new ArrayList<T>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The count with its unit, for example "12瓶". */
    public String getCountUnit() {
        return count + "瓶";
    }

    public List<T> getItems() {
        return items;
    }
}
