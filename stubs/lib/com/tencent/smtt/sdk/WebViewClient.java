// Stand-in for the Tencent X5 WebViewClient: the X5 WebView stand-in forwards the wrapped
// android.webkit.WebView's page events to it.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
