// Stand-in for the Sina Weibo SDK's share response (old share API, not served by Maven Central).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
