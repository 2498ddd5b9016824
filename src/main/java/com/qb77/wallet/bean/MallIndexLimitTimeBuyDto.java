/*
 * Models a timed-sale block of the mall home page, read by Gson: its own id, name, intro, image,
 * type and timing, plus arrays of MallIndexProductDto items, MallIndexChoiceDto entries and
 * further blocks of this same type. Because mMallActivityList nests the class inside itself, the
 * JSON can form a tree of any depth. The tree ends at a level with no "mallActivityList" key,
 * where the field stays null.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallIndexLimitTimeBuyDto {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("intro")
    private String mIntro;
    @SerializedName("img")
    private String mImg;
    /**
     * This is a String here, unlike the int type in MallIndexActivityInfo.
     */
    @SerializedName("type")
    private String mType;
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a time.
     */
    @SerializedName("nextTime")
    private String mNextTime;
    /**
     * This is a boxed Integer, so a missing "second" key leaves it null. Unboxing getEndSeconds()
     * into an int in that case throws a NullPointerException.
     */
    @SerializedName("second")
    private Integer mEndSeconds;

    @SerializedName("productList")
    private MallIndexProductDto[] mProductList;


    @SerializedName("mallActivityList")
    private MallIndexLimitTimeBuyDto[] mMallActivityList;
    @SerializedName("choicenessList")
    private MallIndexChoiceDto[] mChoicenessList;

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String mIntro) {
        this.mIntro = mIntro;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setImg(String mImg) {
        this.mImg = mImg;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setNextTime(String mNextTime) {
        this.mNextTime = mNextTime;
    }

    public void setEndSeconds(Integer mEndSeconds) {
        this.mEndSeconds = mEndSeconds;
    }

    public void setMallActivityList(MallIndexLimitTimeBuyDto[] mMallActivityList) {
        this.mMallActivityList = mMallActivityList;
    }

    public void setProductList(MallIndexProductDto[] mProductList) {
        this.mProductList = mProductList;
    }

    public void setChoicenessList(MallIndexChoiceDto[] mChoicenessList) {
        this.mChoicenessList = mChoicenessList;
    }

    public String getNextTime() { return mNextTime; }

    public Integer getEndSeconds() { return mEndSeconds; }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getImg() {
        return mImg;
    }

    public String getType() {
        return mType;
    }

    public MallIndexLimitTimeBuyDto[] getMallActivityList() {
        return mMallActivityList;
    }

    public MallIndexProductDto[] getProductList() {
        return mProductList;
    }

    public MallIndexChoiceDto[] getChoicenessList() {
        return mChoicenessList;
    }
}
