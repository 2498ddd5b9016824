// Stand-in for Alibaba Baichuan's OpenType (trade SDK, not served by Maven Central).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
