/*
 * Search-word bean mapped from the JSON keys keyContent and id, and the base class of
 * BrandFilterDto.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

/**
 * 热门搜索和搜索历史实体对象
 */

public class HotSearchDto extends LibObject {

    @SerializedName("keyContent")
    private String mWord;//搜索词

    @SerializedName("id")
    private String mId; //品牌ID


    /**
     * The empty constructor leaves both fields null.
     */
    public HotSearchDto() {
    }

    /**
     * Sets only the word; the id stays null.
     */
    public HotSearchDto(String word) {
        this.mWord = word;
    }

    public void setWord(String word) {
        this.mWord = word;
    }

    public String getWord() {
        return mWord;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }
}
