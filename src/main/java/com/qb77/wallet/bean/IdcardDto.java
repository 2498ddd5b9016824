/*
 * Read-only holder of a real name and an id card code, both strings.
 */
package com.qb77.wallet.bean;

public class IdcardDto {

    private String realName;
    private String idcardCode;

    public String getRealName() {
        return realName;
    }

    public String getIdcardCode() {
        return idcardCode;
    }
}
