/*
 * Immutable holder of one handler id, which is set at construction and only read afterwards.
 */
package com.qb77.wallet.plugins.response;

/**
 * 插件的处理结果：网页界面按 handlerId 处理（0 回首页借款，4 关闭，5 关闭并返回结果 5）
 */
public class BaseResponse {

    private int mHandlerId;

    public BaseResponse(int handlerId) {
        mHandlerId = handlerId;
    }

    public int getHandlerId() {
        return mHandlerId;
    }
}
