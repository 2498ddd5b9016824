/*
 * Login body that sends the mobile as "phone" and the password as "password" with the common
 * Request fields. Both values can be replaced after construction.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class PasswdLoginRequest extends Request {
    @SerializedName("phone")
    private String mMobile;
    @SerializedName("password")
    private String mPasswd;


    /**
     * The arguments are stored as given, with no trimming or validation.
     */
    public PasswdLoginRequest(String mobile, String paswd) {
        mMobile = mobile;
        mPasswd = paswd;
    }

    public String getPasswd() {
        return mPasswd;
    }

    public void setPasswd(String passwd) {
        mPasswd = passwd;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }
}
