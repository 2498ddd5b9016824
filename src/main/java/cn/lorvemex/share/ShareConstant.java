/*
 * Error codes reported when a login or share fails; each constant carries a fixed negative int,
 * from -1 to -9, which getValue returns.
 */
package cn.lorvemex.share;

/**
 * <p>分享模块常量</p>
 */
public class ShareConstant {

    /**
     * 登录、分享失败的错误码
     */
    public enum Error {
        EXCEPTION(-1),
        NET_ERROR(-2),
        SERVER_ERROR(-3),
        AUTH_DENIED(-4),
        CANCEL(-5),
        UN_SUPPORT(-6),
        GET_TOKEN_ERROR(-7),
        INIT_ERROR(-8),
        NOT_LOGIN_ERROR(-9);

        /**
         * Set once by the constructor and read only through getValue.
         */
        private int mValue;

        Error(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
