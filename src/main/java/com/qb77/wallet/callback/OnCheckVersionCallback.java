/*
 * Single-method callback; implementers supply onCancel, which takes no arguments and returns
 * nothing.
 */
package com.qb77.wallet.callback;

/**
 * 检查版本更新，点击取消按钮
 */
public interface OnCheckVersionCallback {
    void onCancel();
}
