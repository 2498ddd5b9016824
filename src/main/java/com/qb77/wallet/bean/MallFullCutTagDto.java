/*
 * Read-only id and name pair, both strings.
 */
package com.qb77.wallet.bean;

public class MallFullCutTagDto {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
