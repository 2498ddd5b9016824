/*
 * Holds a mall search result as Gson reads it: the product list as MallIndexProductDto elements
 * and a list of BrandFilterDto brand filters.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

/**
 * 商城商品搜索
 *
 */
public class MallQueryListDto extends LibObject {

    /**
     * Mapped from "productList". It is null, not empty, when the key is absent.
     */
    @SerializedName("productList")
    private MallIndexProductDto[] mdatas; //所有的集合
    @SerializedName("brandList")
    private BrandFilterDto[] mFilters; //品牌分类

    public MallIndexProductDto[] getMdatas() {
        return mdatas;
    }

    public void setMdatas(MallIndexProductDto[] mdatas) {
        this.mdatas = mdatas;
    }

    public BrandFilterDto[] getFilters() {
        return mFilters;
    }

    public void setFilters(BrandFilterDto[] filters) {
        this.mFilters = filters;
    }

}
