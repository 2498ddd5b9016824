/*
 * Base class for third-party SDK plugins. It keeps the login and share listeners, the context and
 * an initialisation flag, and gives subclasses protected methods that forward login and share
 * outcomes to those listeners. Subclasses set the context and the init flag in their constructors,
 * and callers set the listeners through the public setters. Each forwarding method returns
 * silently when its listener is unset, so outcomes reported before a listener is set are dropped.
 */
package cn.lorvemex.share.plugin;

import android.content.Context;

import cn.lorvemex.share.listener.OnLoginListener;
import cn.lorvemex.share.listener.OnShareListener;
import cn.lorvemex.share.model.UserInfo;

/**
 * 类名：Plugin
 * 类描述：三方数据回调，登录/用户信息回调
 */
public abstract class Plugin {
    private OnLoginListener mLoginListener;
    private OnShareListener mShareListener;
    private Context mContext;
    private boolean isInit = false;

    /**
     * 登录成功，提供登录监听器用户信息
     * @param userInfo
     */
    protected void onLoginSucess(UserInfo userInfo){
        // A null user is also dropped, so loginSuccess is only ever called with a non-null
        // UserInfo.
        if (null == userInfo || null == getLoginListener()){
            return;
        }
        getLoginListener().loginSuccess(userInfo);
    }

    /**
     * 登录失败，提供登录监听出错错误码与错误信息
     * @param error
     * @param message
     */
    protected void onLoginError(int error, String message){
        // message may be null; QQPlugin passes null for cancels and for missing tokens.
        if (null == getLoginListener()){
            return;
        }
        getLoginListener().loginFail(error,message);
    }

    protected void onShareSuccess(){
        if (null == mShareListener){
            return;
        }
        mShareListener.onShareSuccess();
    }

    protected void onShareCancel(){
        if (null == mShareListener){
            return;
        }
        mShareListener.onShareCancel();
    }

    /**
     * Forwards to the listener's onShareUnSupport, which is the differently named counterpart.
     */
    protected void onShareNotSupport(){
        if (null == mShareListener){
            return;
        }
        mShareListener.onShareUnSupport();
    }

    protected void onShareAuthDenied(){
        if (null == mShareListener){
            return;
        }
        mShareListener.onShareAuthDenied();
    }

    protected void onShareError(int error,String message){
        if (null == mShareListener){
            return;
        }
        mShareListener.onShareError(error, message);
    }

    /**
     * 登录监听事件
     * @return
     */
    public OnLoginListener getLoginListener() {
        return mLoginListener;
    }

    /**
     * 添加登录监听事件
     * @param loginListener
     */
    public void setLoginListener(OnLoginListener loginListener) {
        this.mLoginListener = loginListener;
    }

    /**
     * 添加分享监听
     * @param shareListener
     */
    public void setShareListener(OnShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    public OnShareListener getShareListener() {
        return mShareListener;
    }

    public Context getContext() {
        return mContext;
    }

    protected void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Protected, so only subclasses set the flag; QQPlugin sets it from whether the SDK instance
     * was created.
     */
    protected void setInit(boolean isInit) {
        this.isInit = isInit;
    }
}
