/*
 * Describes one tag attached to a home-page activity and is the element type of
 * MallIndexActivityInfo's tag array. Its id, image, code and name strings are filled by Gson.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallTagInfo {
        @SerializedName("id")
        private String mId;
        @SerializedName("tagImg")
        private String mTagImg;
        /**
         * The class gives tagCode no meaning; it is passed through as sent, alongside the display
         * name in tagName.
         */
        @SerializedName("tagCode")
        private String mTagCode;
        @SerializedName("tagName")
        private String mTagName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTagImg() {
        return mTagImg;
    }

    public void setTagImg(String tagImg) {
        this.mTagImg = tagImg;
    }

    public String getTagCode() {
        return mTagCode;
    }

    public void setTagCode(String tagCode) {
        this.mTagCode = tagCode;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tagName) {
        this.mTagName = tagName;
    }
}
