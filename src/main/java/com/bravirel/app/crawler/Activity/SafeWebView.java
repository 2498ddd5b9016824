/*
 * WebView subclass that removes three named script interfaces when it is built, so pages cannot
 * call them; the one-argument constructor goes through the two-argument one.
 */
package com.bravirel.app.crawler.Activity;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The crawler's web view, without the script bridges the system adds that pages could misuse.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        this(context, null);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }
}
