/*
 * Brand entry used for filtering. It extends HotSearchDto, so it also carries the inherited
 * keyContent word and id, and it adds the brand logo, name, a product image and a local selection
 * flag.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 品牌筛选实体对象
 */

public class BrandFilterDto extends HotSearchDto {

    @SerializedName("logo")
    private String mLogo; //品牌logo

    @SerializedName("name")
    private String mName; //品牌名称

    @SerializedName("mainProImg")
    private String mMainProImg; //限时抢购商品主图

    /**
     * Not mapped by an annotation; it starts false and is changed only through setSelect.
     */
    private boolean isSelect = false; //是否选中

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    public String getMainProImg() {
        return mMainProImg;
    }

    public void setMainProImg(String mainProImg) {
        this.mMainProImg = mainProImg;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
