/*
 * Phone-book contact sent to JSON as id, name and mobile, built by one of two constructors.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

/**
 * 通讯录数据实体对象
 */

public class ContactDto extends LibObject {

    /**
     * A primitive int, and both constructors require it, so every contact built here has an id.
     */
    @SerializedName("id")
    private int mId; //手机通讯录ID

    @SerializedName("name")
    private String mDisplayName; //联系人姓名

    @SerializedName("mobile")
    private String mPhone; //联系人手机号，逗号分隔

    /**
     * Full form: the phone string is stored as passed, with no splitting of comma-separated
     * numbers.
     */
    public ContactDto(int id, String displayName, String phone) {
        this.mId = id;
        this.mDisplayName = displayName;
        this.mPhone = phone;
    }

    /**
     * Leaves mPhone null, so getPhone returns null until setPhone is called.
     */
    public ContactDto(int id, String displayName) {
        this.mId = id;
        this.mDisplayName = displayName;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }
}
