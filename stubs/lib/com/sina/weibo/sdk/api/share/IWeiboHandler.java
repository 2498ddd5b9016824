// Stand-in for the Sina Weibo SDK's IWeiboHandler (old share API, not served by Maven Central).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
