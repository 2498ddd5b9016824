/*
 * User profile extending LibObject, holding a name, two phone strings, an invite code (the only
 * settable field), two int goods counts and two repay amounts.
 */
package com.qb77.wallet.bean;

import java.math.BigDecimal;

import cn.waterelephant.lib.bean.LibObject;

public class UserInfo extends LibObject {

    private String name;
    private String phone;
    private String phoneNormal;
    private String inviteCode;
    private int unPayGoods;
    private int unReceiveGoods;
    /**
     * mallRepayMoney is a string while repayMoney is a BigDecimal, so the two are separate values
     * that need different handling for arithmetic.
     */
    private String mallRepayMoney;
    private BigDecimal repayMoney;
    /**
     * This is a boxed Float, so it is null when absent.
     */
    private Float starLevel;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneNormal() {
        return phoneNormal;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getUnPayGoods() {
        return unPayGoods;
    }

    public int getUnReceiveGoods() {
        return unReceiveGoods;
    }

    public String getMallRepayMoney() {
        return mallRepayMoney;
    }

    public BigDecimal getRepayMoney() {
        return repayMoney;
    }

    public Float getStarLevel() {
        return starLevel;
    }
}
