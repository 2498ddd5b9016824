// Stand-in for the Sina Weibo SDK's WeiboMultiMessage (old share API, not served by Maven Central).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
