// Stand-in for Alibaba Baichuan's AlibcTradeSDK (trade SDK, not served by Maven Central).
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {

    /** The stand-in keeps nothing open, so there is nothing to release. */
    public static void destory() {
    }
}
