/*
 * Read-only icon and name pair, both strings.
 */
package com.qb77.wallet.bean;

public class SloganListDto {

    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
