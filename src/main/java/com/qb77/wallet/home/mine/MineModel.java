/*
 * Holds the state of the "mine" screen, which MinePresenter writes and its view reads when it
 * redraws: the fetched user info, a loading flag, a toast message, an attached flag, and a borrow
 * count and total amount. It has no logic of its own, and each member is a plain getter or setter
 * over one field.
 */
package com.qb77.wallet.home.mine;

import com.qb77.wallet.bean.UserInfo;

import java.math.BigDecimal;

public class MineModel implements IMine.IMineModel{
    private UserInfo mUserInfo;
    /**
     * Starts at 1, while the borrow total starts at zero.
     */
    private int mBorrowCount = 1;
    private BigDecimal mBorrowTotalMoney = new BigDecimal(0);
    private boolean isShowLoading = false;
    private String mToastStr;
    private boolean isAttach = false;

    public boolean isAttach() {
        return isAttach;
    }

    public void setAttach(boolean attach) {
        isAttach = attach;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String toastStr) {
        mToastStr = toastStr;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void setBorrowCount(int borrowCount) {
        mBorrowCount = borrowCount;
    }

    public int getBorrowCount() {
        return mBorrowCount;
    }

    public BigDecimal getBorrowTotalMoney() {
        return mBorrowTotalMoney;
    }

    public void setBorrowTotalMoney(BigDecimal borrowTotalMoney) {
        mBorrowTotalMoney = borrowTotalMoney;
    }
}
