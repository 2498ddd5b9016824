package cn.lorvemex.share.listener;

/**
 * 类名：OnShareListener
 * 类描述：分享监听
 */
public interface OnShareListener {
    /**
     * 分享成功
     */
    void onShareSuccess();

    /**
     * 取消分享
     */
    void onShareCancel();

    /**
     * 未授权
     */
    void onShareAuthDenied();

    /**
     * 不支持
     */
    void onShareUnSupport();

    /**
     * 分享过程中出错
     * @param error 错误码
     * @param message 错误信息
     */
    void onShareError(int error, String message);

}
