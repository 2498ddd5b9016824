/*
 * Serializable id and name pair; MerchantOrderInfo keeps a list of these in placeDtoList.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;

/**
 * 借款用途
 */
public class PlaceDto implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
