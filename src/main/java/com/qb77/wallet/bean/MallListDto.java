/*
 * Carries one row of a mall product list as parsed by Gson: name, sub-name, several price strings,
 * sales and stock counts, and a thumbnail. Unlike MallIndexProductDto, its id is an Integer.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallListDto {
    /**
     * Integer rather than int, so absent keys leave id, sold and stock null. Unboxing them without
     * a check throws a NullPointerException.
     */
    @SerializedName("id")
    private Integer mId;		//	ID
    @SerializedName("name")
    private String mName;		//	产品名称
    @SerializedName("subName")
    private String mSubName;		//	副名称
    @SerializedName("price")
    private String mPrice;		//	价格
    /**
     * Kept as a String like the other prices; no arithmetic happens in this class.
     */
    @SerializedName("couponPrice")
    private String mCouponPrice;		//  优惠券计算价
    @SerializedName("sold")
    private Integer mSold;		//	销量
    @SerializedName("stock")
    private Integer mStock;		//	库存
    /**
     * Only one image field exists here, with no fallback like MallIndexProductDto.getImg.
     */
    @SerializedName("thumImage")
    private String mThumImage;		//	图片

    /**
     * Read from "oldPrice", whereas MallIndexProductDto uses "originalPrice" for its original
     * price.
     */
    @SerializedName("oldPrice")
    private String	mOldPrice;	 	//	原价

    public String getCouponPrice() { return mCouponPrice; }

    public void setCouponPrice(String couponPrice) { this.mCouponPrice = couponPrice; }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getSubName() {
        return mSubName;
    }

    public void setSubName(String subName) {
        this.mSubName = subName;
    }

    public String getOldPrice() {
        return mOldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.mOldPrice = oldPrice;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public Integer getSold() {
        return mSold;
    }

    public void setSold(Integer sold) {
        this.mSold = sold;
    }

    public Integer getStock() {
        return mStock;
    }

    public void setStock(Integer stock) {
        this.mStock = stock;
    }

    public String getThumImage() {
        return mThumImage;
    }

    public void setThumImage(String thumImage) {
        this.mThumImage = thumImage;
    }



}
