// Stand-in for the Tencent X5 CookieManager: hands on to android.webkit.CookieManager, which the
// X5 WebView stand-in's wrapped WebView uses.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
