/*
 * Wraps a list of CallLogDto entries under the JSON key callLog.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录实体
 */
public class CallLogFingerDto extends LibObject {

    /**
     * Starts as an empty list, so getDatas returns non-null unless setDatas is given null.
     */
    @SerializedName("callLog")
    private List<CallLogDto> mDatas = new ArrayList<>();//通话记录

    public List<CallLogDto> getDatas() {
        return mDatas;
    }

    public void setDatas(List<CallLogDto> datas) {
        this.mDatas = datas;
    }
}
