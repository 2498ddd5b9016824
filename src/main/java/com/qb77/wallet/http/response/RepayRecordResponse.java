/*
 * Gson-mapped repayment-record reply: an array of RepayRecordInfo entries read from
 * batchDetailList, plus the overall repayment total, which stays a String exactly as sent, so no
 * number parsing happens here.
 */
package com.qb77.wallet.http.response;

import com.google.gson.annotations.SerializedName;
import com.qb77.wallet.bean.RepayRecordInfo;

public class RepayRecordResponse extends Response {
    @SerializedName("batchDetailList")
    private RepayRecordInfo[] mBatchDetailList;

    //totalRepaymentAmount	总的还款金额
    @SerializedName("totalRepaymentAmount")
    private String mTotalRepaymentAmount;
    public String getTotalRepaymentAmount() {
        return mTotalRepaymentAmount;
    }

    public void setTotalRepaymentAmount(String totalRepaymentAmount) {
        this.mTotalRepaymentAmount = totalRepaymentAmount;
    }

    public RepayRecordInfo[] getBatchDetailList() {
        return mBatchDetailList;
    }

    public void setBatchDetailList(RepayRecordInfo[] batchDetailList) {
        this.mBatchDetailList = batchDetailList;
    }
}
