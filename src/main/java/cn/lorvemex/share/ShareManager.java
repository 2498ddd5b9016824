package cn.lorvemex.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.lorvemex.share.listener.OnLoginListener;
import cn.lorvemex.share.listener.OnShareListener;
import cn.lorvemex.share.model.UserInfo;
import cn.lorvemex.share.plugin.Plugin;
import cn.lorvemex.share.plugin.PluginType;
import cn.lorvemex.share.plugin.QQPlugin;
import cn.lorvemex.share.plugin.WeChatPlugin;
import cn.lorvemex.share.plugin.WeiboPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>分享统一管理器</p>
 */
public class ShareManager {

    // 分享文字
    public static final String SHARE_TEXT = "share_text";
    // 分享信息标题
    public static final String SHARE_TITLE = "share_title";
    // 分享图片
    public static final String SHARE_IMAGE = "share_image";
    // 分享信息描述
    public static final String SHARE_DESC = "share_desc";
    // 分享跳转地址
    public static final String SHARE_TARGET_URL = "share_target_url";
    // 分享图标(缩略图)
    public static final String SHARE_ICON = "share_icon";
    // 分享图片 url 列表
    public static final String SHARE_IMAGE_URLS = "share_image_urls";
    // 分享图标(缩略图) url
    public static final String SHARE_ICON_URL = "share_icon_url";

    // 已初始化的平台插件
    private static List<Plugin> mPlugins = new ArrayList<Plugin>();
    // 登录监听器
    private static OnLoginListener mOnLoginListener;
    // 分享监听器
    private static OnShareListener mOnShareListener;

    // 插件登录监听器
    private static OnLoginListener mPluginLoginListener = new OnLoginListener() {

        @Override
        public void loginSuccess(final UserInfo userInfo) {
            // The user listener is checked now but read again when the posted task runs, so it
            // must stay non-null until then.
            if (mOnLoginListener != null)
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Plugin callbacks may come from any thread; they are posted to the main
                        // handler so the user listener always runs on the main thread.
                        mOnLoginListener.loginSuccess(userInfo);
                    }
                });
        }

        @Override
        public void loginFail(final int errCode, final String errMsg) {
            if (mOnLoginListener != null)
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mOnLoginListener.loginFail(errCode, errMsg);
                    }
                });
        }
    };

    // 插件分享监听器
    private static OnShareListener mPluginShareListener = new OnShareListener() {
        @Override
        public void onShareError(final int errCode, final String errMsg) {
            // Same pattern as the login relay: every share outcome is forwarded to the main
            // thread, and it is dropped when no listener is set.
            if (mOnShareListener != null)
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mOnShareListener.onShareError(errCode, errMsg);
                    }
                });
        }

        @Override
        public void onShareSuccess() {
            if (mOnShareListener != null)
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mOnShareListener.onShareSuccess();
                    }
                });
        }

        @Override
        public void onShareCancel() {
            if (mOnShareListener != null)
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mOnShareListener.onShareCancel();
                    }
                });
        }

        @Override
        public void onShareAuthDenied() {
            if (mOnShareListener != null)
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mOnShareListener.onShareAuthDenied();
                    }
                });
        }

        @Override
        public void onShareUnSupport() {
            if (mOnShareListener != null)
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mOnShareListener.onShareUnSupport();
                    }
                });
        }
    };

    /**
     * 初始化QQ插件
     *
     * @param context 上下文对象
     * @param appId   申请的APPID
     */
    public static synchronized void initQQ(Context context, String appId) {
        // Replacing any earlier QQ plugin keeps at most one instance per platform, so repeated
        // init calls do not make one share run twice.
        removeExistPlugin(QQPlugin.class);
        QQPlugin qqPlugin = new QQPlugin(context, appId);
        // Plugins report to the internal relays, never to user listeners directly, so listeners
        // set later still receive events.
        qqPlugin.setLoginListener(mPluginLoginListener);
        qqPlugin.setShareListener(mPluginShareListener);
        mPlugins.add(qqPlugin);
    }

    /**
     * 初始化微博插件
     *
     * @param context 上下文对象
     * @param appKey  申请的appKey
     */
    public static synchronized void initWeiBo(Context context, String appKey) {
        removeExistPlugin(WeiboPlugin.class);
        WeiboPlugin weiboPlugin = new WeiboPlugin(context, appKey);
        weiboPlugin.setLoginListener(mPluginLoginListener);
        weiboPlugin.setShareListener(mPluginShareListener);
        mPlugins.add(weiboPlugin);
    }

    /**
     * 初始化微信插件
     *
     * @param context   上下文对象
     * @param appId     申请的appId
     * @param appSecret 申请的secret
     */
    public static synchronized void initWeChat(final Context context,
                                               final String appId, final String appSecret) {
        // Same replacement rule as initQQ; calling initWeChat again drops the old plugin and its
        // app id and secret.
        removeExistPlugin(WeChatPlugin.class);
        final WeChatPlugin weChatPlugin = new WeChatPlugin(context, appId,
                appSecret);
        weChatPlugin.setLoginListener(mPluginLoginListener);
        weChatPlugin.setShareListener(mPluginShareListener);
        mPlugins.add(weChatPlugin);

    }

    /**
     * 移除已经存在的插件
     *
     * @param cls 插件类型
     */
    private static void removeExistPlugin(Class<? extends Plugin> cls) {
        // Removes only the first match, then breaks; removing through the list while iterating is
        // safe only because the loop stops right away.
        if (mPlugins.size() > 0) {
            Iterator<Plugin> iterator = mPlugins.iterator();
            while (iterator.hasNext()) {
                Plugin plugin = iterator.next();
                if (cls.isInstance(plugin)) {
                    mPlugins.remove(plugin);
                    break;
                }
            }
        }
    }

    /**
     * 将Activity的onActivityResult结果转交给QQ和微博插件
     */
    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        // WeChat is left out because only QQ and Weibo return results through onActivityResult;
        // this method is not synchronized with the init methods.
        QQPlugin qqPlugin = isInitQQPlugin();
        if (qqPlugin != null) {
            qqPlugin.onActivityResult(requestCode, resultCode, data);
        }
        WeiboPlugin weiboPlugin = isInitWeiboPlugin();
        if (weiboPlugin != null) {
            weiboPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登录唤起授权页面
     *
     * @param activity 当前Activity
     * @param type     平台类型
     */
    public static synchronized void login(Activity activity, PluginType type) {
        // cls stays null for a type other than QQ, WECHAT or WEIBO, and the isInstance call below
        // would then throw a NullPointerException once any plugin is registered.
        Class<?> cls = null;
        if (type.compareTo(PluginType.QQ) == 0) {
            cls = QQPlugin.class;
        } else if (type.compareTo(PluginType.WECHAT) == 0) {
            cls = WeChatPlugin.class;
        } else if (type.compareTo(PluginType.WEIBO) == 0) {
            cls = WeiboPlugin.class;
        }
        // If the platform was never initialized, login does nothing and no callback fires.
        if (mPlugins.size() > 0) {
            for (Plugin plugin : mPlugins) {
                if (cls.isInstance(plugin)) {
                    // WeChat login takes no Activity; QQ and Weibo need one to launch their
                    // authorization screen.
                    if (type.compareTo(PluginType.QQ) == 0) {
                        ((QQPlugin) plugin).onLogin(activity);
                    } else if (type.compareTo(PluginType.WECHAT) == 0) {
                        ((WeChatPlugin) plugin).onLogin();
                    } else if (type.compareTo(PluginType.WEIBO) == 0) {
                        ((WeiboPlugin) plugin).onLogin(activity);
                    }
                }
            }
        }
    }

    /**
     * 处理Activity的OnNewIntent方法
     *
     * @param intent Intent
     */
    public static void handleNewIntent(Intent intent) {
        // Only Weibo handles new intents; a null intent is ignored.
        if (intent == null) {
            return;
        }
        WeiboPlugin weiboPlugin = isInitWeiboPlugin();
        if (weiboPlugin != null) {
            weiboPlugin.handleIntent(intent);
        }
    }

    /**
     * 分享到微博
     *
     * @param activity  当前Activity
     * @param text      分享文本
     * @param bm        分享的图片或缩略图
     * @param title     图文标题
     * @param targetUrl 目标地址
     * @param thumb     缩略图
     * @param desc      分享描述
     */
    public static synchronized void shareToWeibo(Activity activity,
                                                 String text, final Bitmap bm, String title, String targetUrl,
                                                 final Bitmap thumb, String desc) {
        // As with the other share methods, sharing to a platform that was never initialized does
        // nothing and sends no callback.
        if (mPlugins.size() > 0) {
            for (Plugin plugin : mPlugins) {
                if (WeiboPlugin.class.isInstance(plugin)) {
                    ((WeiboPlugin) plugin).share(activity, text, bm, title,
                            targetUrl, thumb, desc);
                }
            }
        }
    }

    /**
     * 分享到微信好友
     *
     * @param title     分享标题
     * @param text      分享信息描述
     * @param targetUrl 目标地址
     * @param thumb     缩略图
     */
    public static synchronized void shareToWeChatMsg(String title, String text,
                                                     String targetUrl, Bitmap thumb) {
        // CHAT and TIME_LINE differ only in the scene passed to the same WeChat share call.
        if (mPlugins.size() > 0) {
            for (Plugin plugin : mPlugins) {
                if (WeChatPlugin.class.isInstance(plugin)) {
                    ((WeChatPlugin) plugin).share(title, text, targetUrl, thumb,
                            WeChatPlugin.Scene.CHAT);
                }
            }
        }
    }

    /**
     * 分享到微信朋友圈
     *
     * @param title     分享标题
     * @param text      分享信息描述
     * @param targetUrl 目标地址
     * @param thumb     缩略图
     */
    public static synchronized void shareToWeChatTimeLine(String title,
                                                          String text, String targetUrl, Bitmap thumb) {
        if (mPlugins.size() > 0) {
            for (Plugin plugin : mPlugins) {
                if (WeChatPlugin.class.isInstance(plugin)) {
                    ((WeChatPlugin) plugin).share(title, text, targetUrl, thumb,
                            WeChatPlugin.Scene.TIME_LINE);
                }
            }
        }
    }

    /**
     * 分享到QQ好友
     *
     * @param activity  当前Activity
     * @param title     分享标题
     * @param text      分享信息描述
     * @param desc      分享描述
     * @param targetUrl 目标地址
     * @param imageUrl  图片地址
     */
    public static synchronized void shareToQQMsg(Activity activity,
                                                 String title, String text, String desc, String targetUrl,
                                                 String imageUrl) {
        if (mPlugins.size() > 0) {
            for (Plugin plugin : mPlugins) {
                if (QQPlugin.class.isInstance(plugin)) {
                    ((QQPlugin) plugin).shareToMsg(activity, title, text, desc,
                            targetUrl, imageUrl);
                }
            }
        }
    }

    /**
     * 分享到Qzone
     *
     * @param activity  当前Activity
     * @param title     标题
     * @param desc      描述
     * @param url       URL
     * @param imageUrls 图片地址列表
     */
    public static synchronized void shareToQzone(Activity activity,
                                                 String title, String desc, String url,
                                                 ArrayList<String> imageUrls) {
        if (mPlugins.size() > 0) {
            for (Plugin plugin : mPlugins) {
                if (QQPlugin.class.isInstance(plugin)) {
                    ((QQPlugin) plugin).shareToQzone(activity, title, desc, url,
                            imageUrls);
                }
            }
        }
    }

    /**
     * 判断微信插件是否存在
     *
     * @return 如果存在则返回WeChatPlugin, 否则返回null
     */
    public static WeChatPlugin isInitWeChatPlugin() {
        // Returns the first match; the init methods keep at most one plugin per platform.
        if (mPlugins.size() > 0) {
            for (Plugin plugin : mPlugins) {
                if (WeChatPlugin.class.isInstance(plugin)) {
                    return (WeChatPlugin) plugin;
                }
            }
        }
        return null;
    }

    /**
     * 判断微博插件是否存在
     *
     * @return 如果存在则返回WeiboPlugin, 否则返回null
     */
    public static WeiboPlugin isInitWeiboPlugin() {
        if (mPlugins.size() > 0) {
            for (Plugin plugin : mPlugins) {
                if (WeiboPlugin.class.isInstance(plugin)) {
                    return (WeiboPlugin) plugin;
                }
            }
        }
        return null;
    }

    /**
     * 判断QQ插件是否存在
     *
     * @return 如果存在则返回QQPlugin, 否则返回null
     */
    public static QQPlugin isInitQQPlugin() {
        if (mPlugins.size() > 0) {
            for (Plugin plugin : mPlugins) {
                if (QQPlugin.class.isInstance(plugin)) {
                    return (QQPlugin) plugin;
                }
            }
        }
        return null;
    }

    /**
     * 设置登录授权回调
     *
     * @param loginListener 登录监听器
     */
    public static void setOnLoginListener(OnLoginListener loginListener) {
        // Null is ignored, so a listener can be replaced but never cleared; it keeps any object it
        // refers to for the life of the process.
        if (loginListener == null) {
            return;
        }
        mOnLoginListener = loginListener;
    }

    /**
     * 设置分享回调
     *
     * @param shareListener 分享监听器
     */
    public static void setOnShareListener(OnShareListener shareListener) {
        if (shareListener == null) {
            return;
        }
        mOnShareListener = shareListener;
    }

    /**
     * 获取已经初始化的插件列表
     *
     * @return 插件集合
     */
    public static List<Plugin> getPlugins() {
        // Returns the live, unsynchronized list, so callers that change it can break the
        // one-plugin-per-platform rule.
        return mPlugins;
    }

}
