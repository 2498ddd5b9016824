// Stand-in for the Tencent QQ SDK's UserInfo (fetches the profile from QQ's servers; the SDK is
// not served by Maven Central): with no QQ servers here, the request reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not available", "QQ is not available"));
    }
}
