/*
 * Callback that receives the zero-based URL index of a tapped banner image.
 */
package com.qb77.wallet.widget.banner;

/**
 * 描述: 轮播图点击回调
 */
public interface OnClickListener {
    void onClick(int index);
}
