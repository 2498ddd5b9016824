package cn.lorvemex.share;

/**
 * <p>定义第三方分享路径</p>
 */
public enum ShareTargetEnum {
    
    /** QQ */
    QQ,
    
    /** QQ空间 */
    QZONE,
    
    /** 微信 */
    WECHAT,
    
    /** 朋友圈 */
    TIMELINE,
    
    /** 微博 */
    SINA_WEIBO,
    
    /**
     * Share targets; WeChat has two, friend chat and timeline.
     */
    ;

}
