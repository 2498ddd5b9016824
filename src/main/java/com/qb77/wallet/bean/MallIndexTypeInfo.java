/*
 * Holds one mall category entry, with id, image and label filled by Gson or set in code.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商场分类
 *
 */
public class MallIndexTypeInfo {

    @SerializedName("id")
    private String mId;
    /**
     * Despite the field name, this holds the string from the "img" key, not a drawable resource.
     */
    @SerializedName("img")
    private String mDrawable;
    @SerializedName("name")
    private String mText;

    public MallIndexTypeInfo() {
    }

    /**
     * Builds an entry with only an id; image and text stay null.
     */
    public MallIndexTypeInfo(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getDrawable() {
        return mDrawable;
    }

    public void setDrawable(String drawable) {
        this.mDrawable = drawable;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }
}
