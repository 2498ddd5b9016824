/*
 * One sale attribute name with its values. Each SaleAttrInfo pairs a value with the list of sku
 * ids that carry it, so a chosen value maps to its skus by a lookup in that list.
 */
package com.qb77.wallet.bean;

import java.util.List;

public class ProductSpecInfo {

    private String saleName;
    private List<SaleAttrInfo> saleAttrList;

    public String getSaleName() {
        return saleName;
    }

    public List<SaleAttrInfo> getSaleAttrList() {
        return saleAttrList;
    }

    public static class SaleAttrInfo {

        private String saleValue;
        private List<String> skuIds;

        public String getSaleValue() {
            return saleValue;
        }

        public List<String> getSkuIds() {
            return skuIds;
        }
    }
}
