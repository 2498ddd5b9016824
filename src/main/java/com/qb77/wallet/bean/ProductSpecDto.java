/*
 * Read-only spec with an id, a name and a sell price, all strings.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class ProductSpecDto {

    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("sellPrice")
    private String mSellPrice;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getSellPrice() {
        return mSellPrice;
    }
}
