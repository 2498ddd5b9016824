/*
 * Coupon entry read by Gson, with a distribute id, a type and an amount string, plus a local
 * selection flag.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class CouponsDetailDto {

    /**
     * The JSON key distributeId is exposed as getDiscountId and setDiscountId despite the
     * different name.
     */
    @SerializedName("distributeId")
    private Integer mDiscountId;

    @SerializedName("distributeType")
    private Integer mDistributeType;

    /**
     * The amount stays a string, so parse it before doing arithmetic.
     */
    @SerializedName("amount")
    private String mAmount;

    /**
     * No annotation; it starts false and is toggled only through setSelected.
     */
    private boolean isSelected = false;

    public Integer getDiscountId() {
        return mDiscountId;
    }

    public void setDiscountId(Integer mDiscountId) {
        this.mDiscountId = mDiscountId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Integer getDistributeType() {
        return mDistributeType;
    }

    public void setDistributeType(Integer distributeType) {
        this.mDistributeType = distributeType;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }
}
