// Stand-in for the Tencent X5 WebChromeClient: the X5 WebView stand-in forwards the wrapped
// android.webkit.WebView's progress to it.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
