/*
 * FingerDto subclass holding a list of contacts under the JSON key contacts.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactFingerDto extends FingerDto {

    @SerializedName("contacts")
    private List<ContactDto> mDatas;

    public ContactFingerDto() {
        this.mDatas = new ArrayList<>();
    }

    /**
     * Returns the live list and there is no setter, so contacts are added by mutating this list.
     */
    public List<ContactDto> getDatas() {
        return mDatas;
    }

}
