/*
 * Models one node of the mall category tree read by Gson: id, parent id, name, image, an optional
 * ProCategoryActivityDto, and child nodes of this same type, so the tree can nest to any depth.
 * Each node also carries a selection flag, which Gson maps only under the key "isSelect".
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallTypeTreeDto {
    @SerializedName("id")
    private String mId; //id
    @SerializedName("parentId")
    private String mParentId; //父分类id
    /**
     * Filled from "innerName", not "name".
     */
    @SerializedName("innerName")
    private String mName;
    @SerializedName("mallProCategoryActivityDto")
    private ProCategoryActivityDto mCategoryActivityDto;

    public ProCategoryActivityDto getCategoryActivityDto() { return mCategoryActivityDto; }

    public void setCategoryActivityDto(ProCategoryActivityDto categoryActivityDto) { this.mCategoryActivityDto = categoryActivityDto; }

    @SerializedName("image")
    private String mImage; //图片
    @SerializedName("children")
    private MallTypeTreeDto[] mChildren; //子分类

    public void setChildren(MallTypeTreeDto[] children) {
        this.mChildren = children;
    }

    /**
     * Starts false for each parsed or new node. Setting it on one node changes no parent or child.
     */
    private boolean isSelect=false; //是否选中

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getId() {
        return mId;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getName() {
        return mName;
    }

    public String getImage() {
        return mImage;
    }

    public MallTypeTreeDto[] getChildren() {
        return mChildren;
    }
}
