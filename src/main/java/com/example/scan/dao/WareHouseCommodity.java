/*
 * Wraps a list of WareHouse objects behind a plain getter and setter.
 */
package com.example.scan.dao;

import java.util.List;

public class WareHouseCommodity {
    private List<WareHouse> mlist;

    public List<WareHouse> getMlist() {
        return mlist;
    }

    public void setMlist(List<WareHouse> mlist) {
        this.mlist = mlist;
    }
}
