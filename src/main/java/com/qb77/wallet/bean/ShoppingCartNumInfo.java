/*
 * Read-only count and search strings; count must be parsed before any numeric use.
 */
package com.qb77.wallet.bean;

public class ShoppingCartNumInfo {

    private String count;
    private String search;

    public String getCount() {
        return count;
    }

    public String getSearch() {
        return search;
    }
}
