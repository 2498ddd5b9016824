/*
 * Result callback keyed by intentCode with a response of any type; onFailure takes the message
 * first and intentCode as a String.
 */
package com.qb77.wallet.base;

public interface OnBaseModelListener {
    <T> void onResponse(int intentCode, T response);

    void onFailure(String msg, String intentCode);
}
