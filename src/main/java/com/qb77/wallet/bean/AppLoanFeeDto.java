/*
 * Holds three loan fee values as strings under the keys loanFeeOne, loanFeeTwo and loanFeeThree;
 * AppSinglePaymentDto nests one of these under its loanFeeDetail key.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

public class AppLoanFeeDto extends LibObject {
    @SerializedName("loanFeeOne")
    private String mLoanFeeOne;
    @SerializedName("loanFeeTwo")
    private String mLoanFeeTwo;
    @SerializedName("loanFeeThree")
    private String mLoanFeeThree;

    /**
     * This is not a no-arg constructor, so when Gson builds the object from JSON it does not run
     * it and fills the fields straight from the keys; in code, pass the fees in the order one,
     * two, three.
     */
    public AppLoanFeeDto(String loanFeeOne, String loanFeeTwo, String loanFeeThree) {
        mLoanFeeOne = loanFeeOne;
        mLoanFeeTwo = loanFeeTwo;
        mLoanFeeThree = loanFeeThree;
    }

    public String getLoanFeeOne() {
        return mLoanFeeOne;
    }

    public void setLoanFeeOne(String loanFeeOne) {
        mLoanFeeOne = loanFeeOne;
    }

    public String getLoanFeeTwo() {
        return mLoanFeeTwo;
    }

    public void setLoanFeeTwo(String loanFeeTwo) {
        mLoanFeeTwo = loanFeeTwo;
    }

    public String getLoanFeeThree() {
        return mLoanFeeThree;
    }

    public void setLoanFeeThree(String loanFeeThree) {
        mLoanFeeThree = loanFeeThree;
    }
}
