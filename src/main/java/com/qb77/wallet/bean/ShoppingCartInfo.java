/*
 * Serializable cart holding a list of ShoppingCartProductInfo items plus a selected count and a
 * selected amount. Item fields can be edited through setters, while the cart totals and each
 * item's selected flag are read-only.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartInfo implements Serializable {

    private List<ShoppingCartProductInfo> skuList;
    /**
     * selectedNum and selectedAmount are stored rather than derived from skuList, so editing an
     * item's number or price leaves them unchanged.
     */
    private int selectedNum;
    private String selectedAmount;

    public List<ShoppingCartProductInfo> getSkuList() {
        return skuList;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public String getSelectedAmount() {
        return selectedAmount;
    }

    public static class ShoppingCartProductInfo implements Serializable {

        /**
         * This is a boxed Integer that can be null; compare ids with equals, because == on two
         * Integer objects above 127 can be false.
         */
        private Integer skuId;
        private int skuNum;
        private String skuName;
        private String skuImg;
        private String specName;
        /**
         * This is a boxed Float, so unboxing a null price for arithmetic throws
         * NullPointerException.
         */
        private Float price;
        private String activityId;
        /**
         * There is no setter, so the selected state only changes when the object is replaced.
         */
        private boolean selected;

        public Integer getSkuId() {
            return skuId;
        }

        public void setSkuId(Integer skuId) {
            this.skuId = skuId;
        }

        public int getSkuNum() {
            return skuNum;
        }

        public void setSkuNum(int skuNum) {
            this.skuNum = skuNum;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSkuImg() {
            return skuImg;
        }

        public void setSkuImg(String skuImg) {
            this.skuImg = skuImg;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public Float getPrice() {
            return price;
        }

        public void setPrice(Float price) {
            this.price = price;
        }

        public String getActivityId() {
            return activityId;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
