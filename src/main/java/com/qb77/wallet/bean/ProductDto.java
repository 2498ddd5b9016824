/*
 * Maps the full JSON description of a product onto fields through Gson's @SerializedName keys.
 * Besides scalar fields, it holds nested objects for the brand link, category link, detail text,
 * extension data and spec price, plus arrays of spec images and images.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class ProductDto {


    @SerializedName("uuId")
    private String mUuId;
    @SerializedName("sname")
    private String mSname;
    @SerializedName("sregionId")
    private String mSregionId;
    @SerializedName("ownerId")
    private String mOwnerId;
    /**
     * Boxed Integer codes, like the other Integer fields here, stay null when their key is
     * missing.
     */
    @SerializedName("ownerType")
    private Integer mOwnerType;
    @SerializedName("selfClassId")
    private String mSelfClassId;
    @SerializedName("isPublic")
    private Integer isPublic;
    /**
     * isRepair is a String, while the other is-prefixed flags (isPublic, isInvoice, isHotSale and
     * isAutoOffShelf) are Integer, so code reading them must handle both types.
     */
    @SerializedName("isRepair")
    private String isRepair;
    @SerializedName("isInvoice")
    private Integer isInvoice;
    @SerializedName("soldMemo")
    private String mSoldMemo;
    @SerializedName("salesRemark")
    private String mSalesRemark;
    @SerializedName("feature")
    private String mFeature;
    /**
     * Times such as expireTime, createTime and updateTime stay as raw text.
     */
    @SerializedName("expireTime")
    private String mExpireTime;
    @SerializedName("isHotSale")
    private Integer isHotSale;
    @SerializedName("sortNo")
    private Integer mSortNo;
    @SerializedName("isAutoOffShelf")
    private Integer isAutoOffShelf;
    @SerializedName("prodTag")
    private String mProdTag;
    @SerializedName("expCorpId")
    private String mExpCorpId;
    @SerializedName("checkNopassReason")
    private String mCheckNopassReason;
    @SerializedName("id")
    private String mId;
    @SerializedName("partitionId")
    private String mPartitionId;
    @SerializedName("prodName")
    private String mProdName;
    @SerializedName("prodNo")
    private String mProdNo;
    @SerializedName("prodDesc")
    private String mProdDesc;
    @SerializedName("prodImg")
    private String mProdImg;
    @SerializedName("prodVideo")
    private String mProdVideo;
    @SerializedName("prodVolume")
    private String mProdVolume;
    @SerializedName("prodWeight")
    private String mProdWeight;
    @SerializedName("reminder")
    private String mReminder;
    /**
     * The same prodStatus key that ProductDocLinkDto holds on its own.
     */
    @SerializedName("prodStatus")
    private Integer mProdStatus;
    @SerializedName("brandId")
    private String mBrandId;
    @SerializedName("subName")
    private String mSubName;
    @SerializedName("resource")
    private String mResource;
    @SerializedName("createTime")
    private String mCreateTime;
    @SerializedName("updateTime")
    private String mUpdateTime;

    /**
     * These arrays are null, not empty, when imgSpeclist or imglist is absent from the JSON.
     */
    @SerializedName("imgSpeclist")
    private ProductSpecImgDto[] mImgSpeclist;
    @SerializedName("imglist")
    private ProductImgDto[] mImglist;

    @SerializedName("productBrandLink")
    private ProductBrandLinkDto mProductBrandLinkDto;
    @SerializedName("productCategoryLink")
    private ProductCategoryLinkDto mProductCategoryLinkDto;
    /**
     * The productDetail key here holds a whole object, read as ProductDetailTextDto rather than as
     * a string.
     */
    @SerializedName("productDetail")
    private ProductDetailTextDto mProductDetailTextDto;
    @SerializedName("theProductExt")
    private ProductExtDto mProductExtDto;
    @SerializedName("theProductSpecPrice")
    private ProductSpecDto mTheProductSpecPrice;

}
