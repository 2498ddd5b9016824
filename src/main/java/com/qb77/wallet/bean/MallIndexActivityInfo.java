/*
 * Holds one activity entry of the mall home page as Gson reads it from JSON. It has scalar fields
 * for id, name, message and two image addresses, plus arrays of MallIndexHotInfo products and
 * MallTagInfo tags. The getters return the stored arrays themselves, so a caller that edits an
 * element changes this object too.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商城详情数据
 *
 */
public class MallIndexActivityInfo {
    @SerializedName("id")
    private String mId;
    /**
     * The false default holds when the JSON has no "first" key.
     */
    @SerializedName("first")
    private boolean isFirst = false;//是否为首页的第一个图
    @SerializedName("name")
    private String mName;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("img")
    private String mImg;
    @SerializedName("innerImg")
    private String mInnerImg;
    @SerializedName("productList")
    private MallIndexHotInfo[] mProductList;
    @SerializedName("tagInfoList")
    private MallTagInfo[] mTagList;

    private int mType;


    public String getInnerImg() { return mInnerImg; }

    public void setInnerImg(String mInnerImg) { this.mInnerImg = mInnerImg; }

    public int getType() { return mType; }

    public void setType(int mType) { this.mType = mType; }

    public String getMsg() { return mMsg; }

    public void setMsg(String mMsg) { this.mMsg = mMsg; }

    public boolean isFirst() { return isFirst; }//是否为首页的第一个图

    public void setFirst(boolean first) { isFirst = first; }//是否为首页的第一个图

    public MallTagInfo[] getTagList() { return mTagList; }

    public void setTagList(MallTagInfo[] mTagList) { this.mTagList = mTagList; }

    public String getId() { return mId; }

    public void setId(String id) { this.mId = id; }

    public String getName() { return mName; }

    public void setName(String name) { this.mName = name; }

    public String getImg() { return mImg; }

    public void setImg(String mImg) { this.mImg = mImg; }

    public MallIndexHotInfo[] getProductList() { return mProductList; }

    public void setProductList(MallIndexHotInfo[] mProductList) { this.mProductList = mProductList; }

}
