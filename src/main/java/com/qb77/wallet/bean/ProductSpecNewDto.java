/*
 * Serializable spec whose id, name, sell price, tag, primary image and feacuher are all read-only
 * strings. ProductRechargeDto and ProductVirtualSampleDto use it as their list item.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;

public class ProductSpecNewDto implements Serializable {

    private String id;
    private String name;
    private String sellPrice;
    private String tag;
    private String specPrimaryImg;
    private String feacuher;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getTag() {
        return tag;
    }

    public String getSpecPrimaryImg() {
        return specPrimaryImg;
    }

    public String getFeacuher() {
        return feacuher;
    }
}
