// Stand-in for the Tencent QQ SDK's IUiListener (sign-in/share SDK, not served by Maven Central).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
