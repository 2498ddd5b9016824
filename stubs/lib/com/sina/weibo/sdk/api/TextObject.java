// Stand-in for the Sina Weibo SDK's TextObject (old share API, not served by Maven Central).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
