/*
 * One call-log entry, serialized by Gson under the keys type, contactNumber, name and date.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

/**
 * 通话记录实体对象
 */

public class CallLogDto extends LibObject {

    @SerializedName("type")
    private String mType;//通话类型
    @SerializedName("contactNumber")
    private String mContactPhone;//联系人手机号
    @SerializedName("name")
    private String mContactName;//联系人姓名
    @SerializedName("date")
    private String mDate;//通话日期

    /**
     * The argument order is name, phone, type, time, which differs from the field order. With no
     * getters, the values leave the object only through serialization.
     */
    public CallLogDto(String contactName,String phone,String dialType,String callTime) {
        this.mContactName = contactName;
        this.mContactPhone = phone;
        this.mType = dialType;
        this.mDate = callTime;
    }

}
