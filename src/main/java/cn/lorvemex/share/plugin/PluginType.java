/*
 * Names the three share plugin kinds: QQ, WeChat and Weibo.
 */
package cn.lorvemex.share.plugin;

/**
 * 类名：PluginType
 * 类描述：分享插件枚举类
 */
public enum PluginType {
    QQ,
    WECHAT,
    WEIBO
}
