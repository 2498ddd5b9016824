/*
 * Region with a settable int id and a read-only name.
 */
package com.qb77.wallet.bean;

public class RegionInfo {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
