/*
 * Read-only status flag with a message; the flag defaults to false.
 */
package com.qb77.wallet.bean;

public class ProductStatusCheckDto {

    private boolean productsStatus;
    private String msg;

    public boolean isProductsStatus() {
        return productsStatus;
    }

    public String getMsg() {
        return msg;
    }
}
