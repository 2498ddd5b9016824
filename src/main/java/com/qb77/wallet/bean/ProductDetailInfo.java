/*
 * Product detail with a spec list, an int installment flag, an owner id, a float activity price,
 * an image, a one-period price string and nested installment settings; getters only.
 */
package com.qb77.wallet.bean;

import java.util.List;

public class ProductDetailInfo {

    private List<ProductSpecDto> specList;
    /**
     * isInstallment is an int rather than a boolean, and its values are not defined here.
     */
    private int isInstallment;
    private int ownerId;
    /**
     * This is a float, unlike the string prices elsewhere, so decimal amounts such as 0.1 are held
     * only approximately.
     */
    private float activityPrice;
    private String prodImg;
    private String installmentOneprice;
    private ProductInstallmentDto productInstallmentDto;

    public List<ProductSpecDto> getSpecList() {
        return specList;
    }

    public int getIsInstallment() {
        return isInstallment;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public float getActivityPrice() {
        return activityPrice;
    }

    public String getProdImg() {
        return prodImg;
    }

    public String getInstallmentOneprice() {
        return installmentOneprice;
    }

    public ProductInstallmentDto getProductInstallmentDto() {
        return productInstallmentDto;
    }

    public static class ProductInstallmentDto {

        private String isDefault;
        private String unit;

        public String getIsDefault() {
            return isDefault;
        }

        public String getUnit() {
            return unit;
        }
    }
}
