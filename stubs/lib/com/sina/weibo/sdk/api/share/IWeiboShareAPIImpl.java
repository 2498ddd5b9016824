// Stand-in for the Sina Weibo SDK's share API (a share service, not served by Maven Central): with
// no Weibo client or Weibo servers here, nothing is registered or sent and the request's listener
// gets an error.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class IWeiboShareAPIImpl implements IWeiboShareAPI {

    public IWeiboShareAPIImpl(Context context, String appKey, boolean needDownloadWeibo) {
    }

    @Override
    public boolean registerApp() {
        return false;
    }

    @Override
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                               String token, WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo is not available"));
        return false;
    }

    /** Only Weibo puts a response into an intent, and it never ran. */
    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        return false;
    }
}
