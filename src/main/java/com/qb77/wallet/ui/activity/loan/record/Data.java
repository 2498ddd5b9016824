/*
 * mState starts at 2 and nothing shown changes it, so getState always returns 2.
 */
package com.qb77.wallet.ui.activity.loan.record;

/**
 * State of the loan record screen; in state 2 its record fragment is shown.
 */
public class Data {

    private int mState = 2;

    public int getState() {
        return mState;
    }
}
