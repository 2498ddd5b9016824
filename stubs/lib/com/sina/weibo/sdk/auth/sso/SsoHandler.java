// Stand-in for the Sina Weibo SDK's SsoHandler (a sign-in service, not served by Maven Central):
// with no Weibo client or Weibo servers here, authorising reports an error.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo is not available"));
    }

    /** authorize() starts no activity, so no result here is an authorisation answer. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
