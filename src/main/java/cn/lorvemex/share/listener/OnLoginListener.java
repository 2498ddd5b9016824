package cn.lorvemex.share.listener;

import cn.lorvemex.share.model.UserInfo;

/**
 * 类名：OnLoginListener
 * 类描述：登录
 */
public interface OnLoginListener {
    /**
     * 登录成功回调此方法
     * @param userInfo 返回用户信息
     */
    void loginSuccess(UserInfo userInfo);
    /**
     * 登录失败回调此方法
     * @param error 错误码
     * @param message 错误信息
     */
    void loginFail(int error, String message);
}
