/*
 * Gson-mapped reply carrying the loan record list, read from the JSON key loanRecordList into a
 * LoanInfo array and exposed through a getter and setter.
 */
package com.qb77.wallet.http.response;

import com.google.gson.annotations.SerializedName;
import com.qb77.wallet.bean.LoanInfo;

public class LoanRecordsResponse extends Response {
    @SerializedName("loanRecordList")
    private LoanInfo[] mDatas;
    public LoanInfo[] getDatas() {
        return mDatas;
    }

    public void setDatas(LoanInfo[] datas) {
        this.mDatas = datas;
    }
}
