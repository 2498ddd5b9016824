/*
 * Single-method callback that receives the dialog click result as a String.
 */
package com.qb77.wallet.callback;

public interface OnPayDialogClickCallback {
    void onClick(String result);
}
