/*
 * Carries a banner image, a button label and a list of LoanContractProductInfo items, each with an
 * image, a name, a price string and a specId. All fields are read-only, and the list may be null
 * when absent.
 */
package com.qb77.wallet.bean;

import java.util.List;

/**
 * 放款结果页的推荐商品
 */
public class LoanContractInfo {

    private String bannerImg;
    private String btnName;
    private List<LoanContractProductInfo> contractProducts;

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBtnName() {
        return btnName;
    }

    public List<LoanContractProductInfo> getContractProducts() {
        return contractProducts;
    }

    /**
     * 推荐商品
     */
    public static class LoanContractProductInfo {

        private String smallImg;
        private String productName;
        /**
         * The price is text rather than a number, so it must be parsed before it is compared or
         * added.
         */
        private String price;
        private String specId;

        public String getSmallImg() {
            return smallImg;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getSpecId() {
            return specId;
        }
    }
}
