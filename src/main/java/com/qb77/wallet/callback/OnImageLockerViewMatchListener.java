/*
 * Single-method listener whose onMatchSuccess takes no arguments and returns nothing.
 */
package com.qb77.wallet.callback;

public interface OnImageLockerViewMatchListener{
    public void onMatchSuccess();
}
