/*
 * Password-change body that sends oldPassword and newPassword, both set once by the constructor,
 * with the common Request fields.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 用户修改密码请求体
 */
public class ResetPasswdRequest extends Request {

    @SerializedName("oldPassword")
    private String mOldPasswd;

    @SerializedName("newPassword")
    private String mNewPasswd;


    public ResetPasswdRequest(String oldPswd, String newPsd) {
        mOldPasswd = oldPswd;
        mNewPasswd = newPsd;
    }

}
